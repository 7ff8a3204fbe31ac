package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ToastManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector's entry class. The gallery is the phone's own picker
 * (ACTION_GET_CONTENT); obtainMultipleResult turns what it returned into LocalMedia, cropping and
 * compressing as the last forResult call asked.
 */
public final class PictureSelector {
    private static final String TAG = "PictureSelector";
    private static int seq;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    Activity getActivity() {
        return activity;
    }

    Fragment getFragment() {
        return fragment;
    }

    /**
     * 读取相册返回的结果 (data.getData() 或 getClipData())
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        PictureSelectionModel.Options o = PictureSelectionModel.last;
        if (o == null) {
            o = new PictureSelectionModel.Options();
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (o.maxSelectNum > 0 && uris.size() > o.maxSelectNum) {
            if (o.context != null) {
                ToastManage.s(o.context, "你最多可以选择" + o.maxSelectNum + "张");
            }
            uris = uris.subList(0, o.maxSelectNum);
        }
        for (Uri uri : uris) {
            try {
                result.add(toMedia(o, uri));
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + uri, e);
            }
        }
        return result;
    }

    private static LocalMedia toMedia(PictureSelectionModel.Options o, Uri uri) throws IOException {
        Context context = o.context;
        String scheme = uri.getScheme();
        String path;
        String type = null;
        if ("content".equals(scheme)) {
            if (context == null) {
                throw new IOException("no context for " + uri);
            }
            try {
                type = context.getContentResolver().getType(uri);
            } catch (RuntimeException e) {
                type = null;
            }
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            File copy = new File(PictureFileUtils.getCacheDir(context), newName("pick") + extOf(type));
            PictureFileUtils.copy(in, copy);
            path = copy.getAbsolutePath();
        } else {
            path = uri.getPath();
            if (path == null || !new File(path).isFile()) {
                throw new IOException("no file " + uri);
            }
        }
        if (type == null) {
            type = typeOf(path, o.mimeType);
        }
        LocalMedia media = new LocalMedia(path, 0, PictureMimeType.pictureToVideo(type), type);
        String src = path;
        if (o.enableCrop && type.startsWith("image") && context != null) {
            String cut = crop(context, o, path);
            if (cut != null) {
                media.setCut(true);
                media.setCutPath(cut);
                src = cut;
            }
        }
        if (o.compress && context != null) {
            media.setCompressPath(compress(context, o, src));
            media.setCompressed(true);
        }
        return media;
    }

    /**
     * 按 withAspectRatio 的比例居中裁剪, 图片读不出时返回 null
     */
    private static String crop(Context context, PictureSelectionModel.Options o, String path) throws IOException {
        Bitmap bm = decode(path);
        if (bm == null) {
            return null;
        }
        int ax = o.aspectX > 0 ? o.aspectX : 1;
        int ay = o.aspectY > 0 ? o.aspectY : 1;
        int w = bm.getWidth();
        int h = bm.getHeight();
        int cw = w;
        int ch = w * ay / ax;
        if (ch > h) {
            ch = h;
            cw = h * ax / ay;
        }
        Bitmap cut = Bitmap.createBitmap(bm, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
        File out = new File(PictureFileUtils.getCacheDir(context), newName("crop") + ".jpg");
        boolean ok = write(cut, out, o.cropCompressQuality);
        return ok ? out.getAbsolutePath() : null;
    }

    /**
     * 压缩到 compressSavePath; 小于 minimumCompressSize (KB) 或读不出的图原样拷贝
     */
    private static String compress(Context context, PictureSelectionModel.Options o, String src) throws IOException {
        File dir = null;
        if (!TextUtils.isEmpty(o.compressSavePath)) {
            dir = new File(o.compressSavePath);
            dir.mkdirs();
            if (!dir.isDirectory() || !dir.canWrite()) {
                dir = null;
            }
        }
        if (dir == null) {
            dir = PictureFileUtils.getCacheDir(context);
        }
        String name = newName("compress");
        if (new File(src).length() > o.minimumCompressSize * 1024L) {
            Bitmap bm = decode(src);
            if (bm != null) {
                File out = new File(dir, name + ".jpg");
                if (write(bm, out, 80)) {
                    return out.getAbsolutePath();
                }
            }
        }
        File out = new File(dir, name + extOf(typeOf(src, o.mimeType)));
        PictureFileUtils.copyFile(src, out.getAbsolutePath());
        return out.getAbsolutePath();
    }

    // 解码, 长边缩到 1280 左右
    private static Bitmap decode(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= 1280) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    private static boolean write(Bitmap bm, File out, int quality) throws IOException {
        FileOutputStream os = new FileOutputStream(out);
        boolean ok;
        try {
            ok = bm.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } finally {
            os.close();
        }
        return ok && out.length() > 0;
    }

    private static synchronized String newName(String prefix) {
        return prefix + "_" + System.currentTimeMillis() + "_" + (seq++);
    }

    private static String typeOf(String path, int mimeType) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        if (TextUtils.isEmpty(ext) && path.lastIndexOf('.') >= 0) {
            ext = path.substring(path.lastIndexOf('.') + 1);
        }
        ext = ext == null ? "" : ext.toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type != null) {
            return type;
        }
        if (ext.equals("png") || ext.equals("gif") || ext.equals("webp") || ext.equals("bmp")) {
            return "image/" + ext;
        }
        if (ext.equals("mp4") || ext.equals("3gp")) {
            return "video/" + ext;
        }
        return mimeType == PictureMimeType.ofImage() ? "image/jpeg" : "application/octet-stream";
    }

    private static String extOf(String type) {
        if (type == null) {
            return ".jpg";
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (ext == null) {
            ext = type.substring(type.indexOf('/') + 1);
            if (ext.equals("jpeg") || ext.equals("*") || ext.isEmpty()) {
                ext = "jpg";
            }
        }
        return "." + ext;
    }
}
