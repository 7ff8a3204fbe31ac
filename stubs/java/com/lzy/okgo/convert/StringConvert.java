package com.lzy.okgo.convert;

// Stand-in for OkGo's StringConvert (com.lzy.okgo.convert.StringConvert): reads a response body as a string.

import okhttp3.Response;
import okhttp3.ResponseBody;

public class StringConvert {

    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        return body.string();
    }
}
