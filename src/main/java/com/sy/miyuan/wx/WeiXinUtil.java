/*
 * Static helpers around the WeChat OpenSDK: reg builds and registers an IWXAPI for APP_ID, and
 * success asks that API whether the WeChat client is installed.
 */
package com.sy.miyuan.wx;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinUtil {
    //添加自己的微信AppId
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 这是一个工具类，私有化构造器
     */
    private WeiXinUtil() {
    }

    /**
     * 判断微信客户端是否安装
     *
     * @return true 为调用成功，false为调用失败
     */
    public static boolean success(Context context) {
        // reg returns null for a null context, so this call needs a non-null one.
        if (reg(context).isWXAppInstalled()) {
            return true;
        }
        return false;
    }

    public static IWXAPI reg(Context context) {
        if (context != null) {
            // A fresh API object is created and registered on every call; nothing is cached.
            IWXAPI api = WXAPIFactory.createWXAPI(context,
                    APP_ID,
                    true);
            api.registerApp(APP_ID);
            return api;
        }
        return null;
    }
}
