/*
 * Subclass that only forwards its four arguments to GridLayoutManager and adds no behaviour, so it
 * lays out and measures exactly as the parent does.
 */
package com.sy.miyuan.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 图片九宫格用的 GridLayoutManager（嵌在滚动布局里时按全部内容测量高度，RecyclerView 自带的自动测量即可）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
