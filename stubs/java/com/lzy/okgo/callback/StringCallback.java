package com.lzy.okgo.callback;

// Stand-in for OkGo's StringCallback (com.lzy.okgo.callback.StringCallback): the body as a string.

import com.lzy.okgo.convert.StringConvert;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    private final StringConvert convert = new StringConvert();

    @Override
    public String convertResponse(Response response) throws Throwable {
        String s = convert.convertResponse(response);
        response.close();
        return s;
    }
}
