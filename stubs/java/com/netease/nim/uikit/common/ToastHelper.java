package com.netease.nim.uikit.common;

// Stand-in for the NIM uikit ToastHelper (com.netease.nim.uikit.common.ToastHelper): a short toast.

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
