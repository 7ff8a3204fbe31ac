package com.sy.miyuan.network;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.sy.miyuan.R;

/**
 * 网络请求时显示的加载框（中间一个转圈的 ProgressBar）
 */
public class Loading_view extends Dialog {

    public Loading_view(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_view);
    }
}
