package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's PictureMimeType: media types of the gallery and of picked items.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    /**
     * 由 mime 类型 ("image/png", "video/mp4" ...) 得到媒体种类: 1 图片, 2 视频, 3 音频
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return 2;
            }
            if (pictureType.startsWith("audio")) {
                return 3;
            }
        }
        return 1;
    }

    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
