/*
 * Copies the given text to the system clipboard as a plain-text clip labelled "miyuan", replacing
 * the current primary clip.
 */
package com.sy.miyuan.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Copyutil {
    /**
     * 复制
     */
    public static void  copy(Context context,String content)
    {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("miyuan", content));
    }


}
