/*
 * Resolves a picked Uri to a file path. File Uris give their path directly. Media-provider
 * document Uris are mapped to a MediaStore table and looked up by row id. Any other content Uri is
 * queried itself for its DATA column through getDataColumn. Other schemes and failed lookups yield
 * null.
 */
package com.sy.miyuan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由选择文件返回的 Uri 取得文件的真实路径
 */
public class RealPathFromUriUtils {

    /**
     * file:// 直接取路径；content:// 从媒体库查 _data 列；取不到时返回 null
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // Example: document id "video:42" splits into "video" and "42", picks the video table and
        // queries it with _id=42; any type other than image or video falls to the audio table.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 文档 id 形如 "video:123"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // Only the first row counts; a null cursor or an empty result returns null, and the
            // finally block closes the cursor both on return and on any exception.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
