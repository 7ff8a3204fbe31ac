package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for PictureSelector's ToastManage: a short toast, shown on the main thread whatever
 * thread asks for it.
 */
public class ToastManage {

    public static void s(Context context, final String s) {
        final Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, s, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
