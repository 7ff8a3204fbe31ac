package com.lzy.okgo.request.base;

// Stand-in for OkGo's base request (com.lzy.okgo.request.base.Request): url, tag, form params and the
// asynchronous execute on the OkHttp client that OkGo holds.

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Form fields; later values replace earlier ones under the same key. */
    public R params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The OkHttp request this one sends. */
    protected abstract okhttp3.Request generateRequest();

    /**
     * Sends the request off the main thread. On the main thread: onStart, then onSuccess or
     * onError, then onFinish; convertResponse runs on the worker.
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                Call call;
                try {
                    call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
                } catch (final RuntimeException e) {
                    // e.g. a malformed url: no answer
                    deliverError(main, callback, null, null, e);
                    return;
                }
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Each IOException goes straight to onError. OkGo first re-enqueues a
                        // timed-out call while the request's retry count allows, and only then
                        // reports the failure.
                        deliverError(main, callback, call, null, e);
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        // Every answer outside 2xx goes to onError here. OkGo itself reports only
                        // a 404 or a code of 500 and above as a network error, and passes other
                        // codes on to convertResponse.
                        if (!response.isSuccessful()) {
                            response.close();
                            deliverError(main, callback, call, response,
                                    new IOException("HTTP " + response.code() + " " + response.message()));
                            return;
                        }
                        final T body;
                        try {
                            body = callback.convertResponse(response);
                        } catch (Throwable t) {
                            deliverError(main, callback, call, response, t);
                            return;
                        } finally {
                            response.close();
                        }
                        final Response<T> success = Response.success(body, call, response);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(success);
                                callback.onFinish();
                            }
                        });
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }

    private void deliverError(Handler main, final AbsCallback<T> callback, Call call,
                              okhttp3.Response rawResponse, Throwable t) {
        final Response<T> error = Response.error(call, rawResponse, t);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
                callback.onFinish();
            }
        });
    }
}
