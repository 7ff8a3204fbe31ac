package com.sy.miyuan.utils;

/**
 * 下载工具。HomeActivity 只在 onDestroy 里调用 stop()；新版本 apk 的下载由 AppDownloadManager 完成，
 * 这里没有进行中的下载需要停止。
 */
public class DownloadUtils {

    public void stop() {
    }
}
