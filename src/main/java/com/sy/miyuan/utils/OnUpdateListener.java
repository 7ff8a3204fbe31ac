/*
 * Declares callbacks for a file download's progress, success with the resulting file, and failure
 * with a message; it is Serializable so instances can travel where serialization is required.
 */
package com.sy.miyuan.utils;

import java.io.File;
import java.io.Serializable;

public abstract class OnUpdateListener implements Serializable {

    /**
     * 下载进度
     */
    public abstract void onProgress(int g, int p, float pr);

    /**
     * 下载完成
     */
    public abstract void onSucceed(File file);

    /**
     * 下载失败
     */
    public abstract void onFailed(String message);

}
