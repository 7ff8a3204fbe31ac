/*
 * Decides the post-login screen from the server's short user record, then finishes the calling
 * activity. toActivity posts the given userid and token. Its success callback sends a missing
 * record or sex to sex selection, a missing nickname to the profile or invite-code screen
 * depending on sex, and a complete profile to HomeActivity, caching sex and vipstate or authstate
 * in both SharedPreUtils and Constants. For a complete profile it also calls getimtoken, which
 * fetches the IM token using Constants.userid and Constants.token and hands it to IMutil. Errors
 * in either request are only logged, and the activity then stays open.
 */
package com.sy.miyuan.utils;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.utils.OkLogger;
import com.netease.nim.uikit.util.IMutil;
import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.loginactivitys.InviteCodeActivity;
import com.sy.miyuan.loginactivitys.SaveuserinfoActivity;
import com.sy.miyuan.loginactivitys.SelectSexActivity;
import com.sy.miyuan.mybean.ImtokenBean;
import com.sy.miyuan.mybean.SimpleUserinfoBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;

import org.json.JSONException;
import org.json.JSONObject;

public class towhichpagehttp {
    public static void toActivity(AppCompatActivity context, String token, final int userid) {
        JSONObject data = new JSONObject();
        try {
            data.put("userid", userid);
            data.put("token", token);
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
        HttpAction.post(context, Api.HOMESUI_URL, jsonObject.toString(), new DialogCallback<SimpleUserinfoBean>(context) {

            @Override
            public void onSuccess(SimpleUserinfoBean body) {
                OkLogger.e("获取简单用户信息成功");
                // A null body is treated like a user with no sex yet and goes to
                // SelectSexActivity.
                if (body != null) {
                    if (body.getSex() == null) {
                        context.startActivity(new Intent(context, SelectSexActivity.class));
                    } else if (body.getNickname() == null) {
                        if (body.getSex().equals("m")) {
                            Constants.sex = "m";
                            SharedPreUtils.put(context, "sex", "m");
                            // authstate is written to SharedPreUtils and Constants only when the
                            // server sent one.
                            if (body.getAuthstate() != null) {
                                SharedPreUtils.put(context, "authstate", body.getAuthstate());
                                Constants.authstate = body.getAuthstate();
                            }
                            if (body.getNickname() == null) {
                                Intent intent = new Intent(context, SaveuserinfoActivity.class);
                                // The same where value is sent on each of the three paths into
                                // SaveuserinfoActivity.
                                intent.putExtra("where", "InviteCodeActivity");
                                context.startActivity(intent);
                            }
                        } else if (body.getSex().equals("f")) {
                            Constants.sex = "f";
                            SharedPreUtils.put(context, "sex", "f");
                            // A female account skips the invite-code screen when it is vip or
                            // already has a registration invite code; otherwise InviteCodeActivity
                            // comes first.
                            if ("vip".equals(body.getVipstate())) {
                                SharedPreUtils.put(context, "vipstate", body.getVipstate());
                                Constants.vipstate = body.getVipstate();
                                Intent intent = new Intent(context, SaveuserinfoActivity.class);
                                intent.putExtra("where", "InviteCodeActivity");
                                context.startActivity(intent);
                            } else if (body.getReginvitatecode() != null) {
                                Intent intent = new Intent(context, SaveuserinfoActivity.class);
                                intent.putExtra("where", "InviteCodeActivity");
                                context.startActivity(intent);
                            } else {
                                context.startActivity(new Intent(context, InviteCodeActivity.class));
                            }
                        }
                    } else {
                        // getimtoken runs its own request and returns at once, so the home screen
                        // opens before the IM token is known.
                        getimtoken(context);
                        context.startActivity(new Intent(context, HomeActivity.class));
                        SharedPreUtils.put(context, "sex", body.getSex());
                        Constants.sex = body.getSex();
                        // For f the vipstate is stored, and for any other sex the authstate, each
                        // taken from the body as is.
                        if (body.getSex().equals("f")) {
                            SharedPreUtils.put(context, "vipstate", body.getVipstate());
                            Constants.vipstate = body.getVipstate();
                        } else {
                            SharedPreUtils.put(context, "authstate", body.getAuthstate());
                            Constants.authstate = body.getAuthstate();
                        }
                    }
                } else {
                    context.startActivity(new Intent(context, SelectSexActivity.class));
                }
                // Runs after every branch of a successful reply, including the null-body case, so
                // the calling activity is removed from the back stack.
                context.finish();
            }

            @Override
            public void onError(int code, String message, Throwable e) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
            }
        });
    }

    /**
     * Reads userid and token from Constants rather than from parameters, so those must already
     * hold the logged-in user's values when this is called.
     */
    public static void getimtoken(AppCompatActivity context) {
        JSONObject data = new JSONObject();
        try {
            data.put("userid", Constants.userid);
            data.put("token", Constants.token);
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
        HttpAction.post(context, Api.HOMEGETIMTOKEN_URL, jsonObject.toString(), new DialogCallback<ImtokenBean>(context) {

            @Override
            public void onSuccess(ImtokenBean body) {
                // Constants.imtoken is updated and IMutil is called only for a non-null body; the
                // success log is written either way.
                if (body != null) {
                    Constants.imtoken = body.getImtoken();
                    new IMutil(). im(context,Constants.userid+"",Constants.imtoken);
                }
                OkLogger.e("获取云信token成功");
            }

            @Override
            public void onError(int code, String message, Throwable e) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
            }
        });
    }
}
