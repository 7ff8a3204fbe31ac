/*
 * Static helpers that start an OkGo POST and hand the response to the caller's callback. The
 * overloads differ in body type: form fields, one file, a list of files under one key, a raw JSON
 * string, or no body. Each overload can also set or omit a request tag. Every call runs
 * asynchronously through execute, so results arrive only via the callback.
 */
package com.sy.miyuan.network.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * <p>描述: 网络请求</p>
 */
public class HttpAction {

    //POST 表单 请求
    public static <T> void post(Object tag, String url, Map<String, String> params, AbsCallback<T> callback) {
        OkGo.<T>post(url)//
                .tag(tag)//
                .params(params)//
                .execute(callback);
    }



    //post 上传文件
    public static <T> void post(Object tag, String url, String key, File file, AbsCallback<T> callback) {
        OkGo.<T>post(url)//
                .tag(tag)//
                .params(key,file)//
                .execute(callback);
    }
    /**
     * Every file in the list is sent under the same form key, for example several images as
     * "pics".
     */
    public static <T> void post(Object tag, String url, String key, List<File> files, AbsCallback<T> callback) {
        OkGo.<T>post(url)//
                .tag(tag)//
                .addFileParams(key,files)//路径集合的远程图片上传
                .execute(callback);
    }




    //POST 表单 请求
    public static <T> void post(String url, Map<String, String> params, AbsCallback<T> callback) {

        // No tag is set, so tag-based cancellation in OkGo cannot target this request.
        OkGo.<T>post(url)//不定义网络请求的tag
                .params(params)//
                .execute(callback);
    }




    //POST 请求入参json类
    public static <T> void post(Object tag, String url, String upJson, AbsCallback<T> callback) {
        // upJson sends the string as the request body with a JSON content type instead of form
        // fields.
        OkGo.<T>post(url)//
                .tag(tag)//
                .upJson(upJson)
                .execute(callback);
    }

    //POST 请求不含参数
    public static <T> void post(Object tag, String url, AbsCallback<T> callback) {
        OkGo.<T>post(url)//
                .tag(tag)//
                .execute(callback);
    }


    //post 请求 入参json
    public static <T> void post(String url, String upJson, AbsCallback<T> callback) {
        OkGo.<T>post(url)//不定义网络请求的tag
                .upJson(upJson)
                .execute(callback);
    }


}
