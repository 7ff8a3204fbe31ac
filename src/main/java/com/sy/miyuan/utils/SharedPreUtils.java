/*
 * Thin static wrapper over one private SharedPreferences file shared by every caller. Each put
 * commits synchronously before returning, and each get returns a fixed default when the key is
 * absent.
 */
package com.sy.miyuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 本地保存登录信息等（SharedPreferences）
 */
public class SharedPreUtils {
    private static final String FILE_NAME = "miyuan";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // A key must be read back with the getter that matches the put overload used;
        // SharedPreferences throws ClassCastException on a type mismatch.
        sp(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    /**
     * 没有保存过时返回空字符串
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    /**
     * 没有保存过时返回 0
     */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    /**
     * 删除给定的文件；files 为 null（目录不存在）时什么也不做
     */
    public static void deleteCache(File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
