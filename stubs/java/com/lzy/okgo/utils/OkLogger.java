package com.lzy.okgo.utils;

// Stand-in for OkGo's logger (com.lzy.okgo.utils.OkLogger): writes to the Android log.

import android.util.Log;

public class OkLogger {

    private static final String TAG = "OkGo";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable t) {
        if (t != null) Log.e(TAG, Log.getStackTraceString(t));
    }
}
