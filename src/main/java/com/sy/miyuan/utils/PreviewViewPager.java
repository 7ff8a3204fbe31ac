/*
 * Plain ViewPager subclass: both constructors only forward to the matching ViewPager constructors,
 * so paging, measuring and touch handling are the parent's.
 */
package com.sy.miyuan.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片预览页面（PictureExternalPreviewActivity）的 ViewPager
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
