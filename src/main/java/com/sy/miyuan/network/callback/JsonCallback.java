/*
 * Turns each HTTP response into a String and parses it as a wrapper with code, message and data. A
 * code of "0" deserializes the "data" field into the subclass's generic type T and passes it to
 * onSuccess(T). Any other code, a parse failure or a transport error goes to the three-argument
 * onError. Both OkGo entry points are final, so subclasses only implement the typed handlers.
 */
package com.sy.miyuan.network.callback;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.sy.miyuan.network.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：JsonCallback 支持解析自定义的javabean模式</p>
 * 1.支持自定义继承JsonCallBack<model>方式,直接返回对象、集合<br>
 * 2.支持回调数据结果自定义解析处理<convert><br>
 */
public abstract class JsonCallback<T> extends AbsCallback<String> {

    private final String DATA = "data";


    @Override
    public String convertResponse(Response response) throws Throwable {
        // The body is read fully into a String before the response is closed, so the connection is
        // released and the string is still usable.
        String s = new StringConvert().convertResponse(response);
        response.close();
        return s;
    }

    @Override
    public final void onSuccess(com.lzy.okgo.model.Response<String> result) {

        String body = result.body();
        if (body == null) {
            onError(-1,"数据解析失败");
            return;
        }
        ResponseBean responseBean = Convert.fromJson(body, ResponseBean.class);
        if (responseBean==null){
            onError(-1,"数据解析异常");
            return;
        }

        Log.e("okgojsoncallback", "code: "+responseBean.getCode()+"; data:"+String.valueOf(responseBean.getData())+"; message:"+responseBean.getMessage());

        // Only the string "0" counts as success; any other code is passed on to onError along with
        // the server's message.
        if ((responseBean.getCode()).equals("0")){
            try {
                onSuccess(getData(body));
            } catch (JSONException e) {
                e.printStackTrace();
                onError(-1,"数据解析失败");
            } catch (JsonSyntaxException e) {
                onError(-1,"数据解析失败");
                e.printStackTrace();
            } catch (Exception e) {
                // Any other exception, including one thrown by the subclass's onSuccess, is only
                // printed and does not reach onError.
                e.printStackTrace();
            }
        }else {
            onError(Integer.valueOf(responseBean.getCode()),responseBean.getMessage());
        }
    }

    public T getData(String body) throws JSONException {
        JSONObject jsonObject = new JSONObject(body);
        String data = jsonObject.getString(DATA);
        if (data == null) return null;

            // The type argument comes from the runtime class's direct superclass. For example, new
            // DialogCallback<UserBean>(ctx){} yields DialogCallback<UserBean>, so data is parsed
            // as UserBean. A raw or non-parameterized subclass falls through to the exception
            // below.
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                if (parameterizedType.getActualTypeArguments().length > 0) {
                    return Convert.fromJson(data, parameterizedType.getActualTypeArguments()[0]);
                }
            }
            throw new JSONException("泛型参数错误");

    }
    /**网络请求错误的回调-- msg为error的问题内容*/
    public void onError(int code,String msg){
        try {
            // A new RuntimeException is passed so the three-argument handler always gets a
            // non-null error.
            onError(code,msg,new RuntimeException());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 网络请求失败的回调
     */
    @Override
    public final void onError(com.lzy.okgo.model.Response<String> response) {
        if (response == null) {
            onError(-2,"数据异常");
            return;
        }

        try {
            // The HTTP status code is forwarded with a fixed network-failure message, and OkGo's
            // exception is passed on as the cause.
            onError(response.code(),"网络连接失败，请检查你的网络设置",response.getException());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public abstract void onError(int code,String msg ,Throwable error);


    public abstract void onSuccess(T bean);


    /**
     * Does nothing by default. Subclasses that need a list position can override it.
     */
    public void onSuccess(T bean, int position) {
    }
}
