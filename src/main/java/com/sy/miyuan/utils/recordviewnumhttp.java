/*
 * Builds and posts two view-count requests for a module, each wrapped as a header object from
 * httpheadutil plus a data object. getNums sends the stored token, userid and module, and only
 * logs the outcome. doNums sends the read user's id, userid and module, and returns a bean that
 * its success callback updates with leftnum once the reply arrives. If building the JSON throws a
 * JSONException, the stack trace is printed and the request still goes out with the keys put so
 * far.
 */
package com.sy.miyuan.utils;

import android.content.Context;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.mybean.CheckViewNumBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;

import org.json.JSONException;
import org.json.JSONObject;

public class recordviewnumhttp {
    private CheckViewNumBean checkViewNumBean;

    public void getNums(Context context, String module) {
        JSONObject data = new JSONObject();
        try {
            data.put("token", Constants.token);
            data.put("userid", Constants.userid);
            data.put("module", module);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", httpheadutil.gethttphead());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The typed reply is not kept; success and failure both end in a log line only.
        HttpAction.post(context, Api.GETVIEWNUMS_TA_URL, jsonObject.toString(), new DialogCallback<CheckViewNumBean>(context) {
            @Override
            public void onSuccess(CheckViewNumBean reply) {
                OkLogger.e("获取可查看次数成功");
            }

            @Override
            public void onError(int code, String message, Throwable e) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
            }
        });
    }
    /**
     * Unlike getNums, this payload carries readuserid in place of token.
     */
    public static CheckViewNumBean doNums(Context context, String module, String readuserid) {
        JSONObject data = new JSONObject();
        try {
            data.put("readuserid", readuserid);
            data.put("userid", Constants.userid);
            data.put("module", module);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", httpheadutil.gethttphead());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The returned bean starts empty, never null; the callback fills it in when the reply
        // arrives, after this method has returned.
        final CheckViewNumBean[] checkViewNumBean = {new CheckViewNumBean()};
        HttpAction.post(context, Api.DOVIEWNUMS_TA_URL, jsonObject.toString(), new DialogCallback<CheckViewNumBean>(context) {
            @Override
            public void onSuccess(CheckViewNumBean reply) {
                OkLogger.e("记录可查看次数成功");
                // Only leftnum is copied onto the returned bean; its other fields keep whatever
                // the new CheckViewNumBean holds.
                checkViewNumBean[0].setLeftnum(reply.getLeftnum());
            }

            @Override
            public void onError(int code, String message, Throwable e) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
            }
        });
        // Returned right after the post is queued, so a caller reading getLeftnum at once sees the
        // value from before any reply; it must read the same object again after the callback has
        // run.
        return checkViewNumBean[0];
    }
}
