/*
 * Requests a verification SMS for a phone number and, on success, acts according to which screen
 * called it. From StartPageActivity it stores the number and moves to code entry. From
 * InputVerificationCodeActivity it restarts the resend countdown and clears the typed code. For
 * any other context it only logs. On failure it shows a toast and logs the code, message and
 * throwable.
 */
package com.sy.miyuan.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.loginactivitys.InputVerificationCodeActivity;
import com.sy.miyuan.loginactivitys.StartPageActivity;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.tuo.customview.VerificationCodeView;

import org.json.JSONException;
import org.json.JSONObject;

public class resendcodehttp {
    public static void codehttp(Context context, String phone, TextView textView, VerificationCodeView et_input) {
        JSONObject data = new JSONObject();
        try {
            data.put("phoneno", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", httpheadutil.gethttphead());
            // Here data is stored as a JSON string inside the envelope, not as a nested object as
            // in the other requests of this package.
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(context, Api.HOMECODE_URL, jsonObject.toString(), new DialogCallback<String>(context) {
            @Override
            public void onSuccess(String s) {
                OkLogger.e("发送验证码成功");

                // textView and et_input are used only in the second branch, so the start-page path
                // never touches them.
                if (context instanceof StartPageActivity) {
                    //缓存手机号码，供输入验证码页面使用
                    SharedPreUtils.put(context, "phoneno", phone);
                    Constants.phone = phone;
                    context.startActivity(new Intent(context, InputVerificationCodeActivity.class));
                    ((StartPageActivity) context).finish();
                } else if (context instanceof InputVerificationCodeActivity) {
                    // Passes 60000 ms and 1000 ms along with the resend TextView, so each
                    // successful resend starts a new timer.
                    new CountDownTimerUtils(textView, 60000L, 1000L).start();
                    et_input.clearInputContent();
                }
            }

            @Override
            public void onError(int code, String message, Throwable e) {
                Toast.makeText(context, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
            }
        });
    }
}
