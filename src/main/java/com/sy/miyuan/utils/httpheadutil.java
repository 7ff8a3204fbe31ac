/*
 * Builds the JSON "header" object sent with the app's requests, holding the app version, a
 * platform string of "Android_" plus OS version and device model, and a fixed app name; returns
 * null if a put fails.
 */
package com.sy.miyuan.utils;

import com.sy.miyuan.app.App;

import org.json.JSONException;
import org.json.JSONObject;

public class httpheadutil {
    public static JSONObject gethttphead(){
        JSONObject head = new JSONObject();
        try {
            head.put("version", SystemUtil.getVersionName(App.getApplication()));
            head.put("platform", "Android_"+SystemUtil.getSystemVersion()+"_"+SystemUtil.getSystemModel());
            head.put("appname", "miyuanapp");
            return head;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
