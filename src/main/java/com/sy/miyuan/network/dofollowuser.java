/*
 * Sends one follow or unfollow request: a data object is built from the session userid and token
 * in Constants plus the target id and action, wrapped with the common header from httpheadutil
 * under header and data, and posted as JSON text to HOMEFOLLOW_URL through HttpAction.
 */
package com.sy.miyuan.network;

import android.content.Context;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.httpheadutil;

import org.json.JSONException;
import org.json.JSONObject;

public class dofollowuser {
    public static void doFollow(Context context, String attenUserId, String action) {
        JSONObject body = new JSONObject();
        try {
            body = new JSONObject();
            // Read at call time, so calling before login sends userid 0 and whatever token holds.
            body.put("userid", Constants.userid);
            body.put("token", Constants.token);
            body.put("attenuserid", attenUserId);
            body.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("header", httpheadutil.gethttphead());
            params.put("data", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks only log, so the caller learns nothing of success or failure.
        HttpAction.post(context, Api.HOMEFOLLOW_URL, params.toString(), new DialogCallback<String>(context) {

            @Override
            public void onSuccess(String result) {
                OkLogger.e("关注或者取消关注成功");
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }
}
