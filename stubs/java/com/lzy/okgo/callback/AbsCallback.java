package com.lzy.okgo.callback;

// Stand-in for OkGo's AbsCallback (com.lzy.okgo.callback.AbsCallback): the request callback.
// onStart, onSuccess/onError and onFinish run on the main thread; convertResponse on the worker.

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        OkLogger.printStackTrace(response.getException());
    }

    public void onFinish() {
    }

    /** Runs on the worker thread; turns the raw answer into T. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
