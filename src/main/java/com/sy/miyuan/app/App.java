package com.sy.miyuan.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;
import com.sy.miyuan.network.Api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class App extends Application {

    private static App application;

    public static App getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Fresco.initialize(this);
        OkGo.getInstance().init(this).setOkHttpClient(buildClient());
    }

    /**
     * 网络请求的 OkHttpClient。系统属性 miyuan.server 为一个基地址（如 http://127.0.0.1:PORT/）时，
     * 以 Api.BASE_URL 开头的请求改发到该地址；未设置时不做改动。
     */
    private static OkHttpClient buildClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String server = System.getProperty("miyuan.server");
                        String url = request.url().toString();
                        if (server != null && !server.isEmpty() && url.startsWith(Api.BASE_URL)) {
                            HttpUrl target = HttpUrl.parse(server + url.substring(Api.BASE_URL.length()));
                            if (target != null) {
                                request = request.newBuilder().url(target).build();
                            }
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }
}
