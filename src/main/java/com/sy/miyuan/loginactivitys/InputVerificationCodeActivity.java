/*
 * Handles the code-entry step of phone login. initData fills in the phone number stored under
 * "phoneno" in shared preferences, and initView starts a 60-second resend countdown and listens
 * for code input. A complete 4-character code goes to doLogin, which posts phoneno, the code and
 * login type "phonev". On success it stores the token and userid both in Constants and in shared
 * preferences, then lets towhichpagehttp choose the next screen. The countdown is cancelled in
 * onDestroy.
 */
package com.sy.miyuan.loginactivitys;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.mybean.SuBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.CountDownTimerUtils;
import com.sy.miyuan.utils.SharedPreUtils;
import com.sy.miyuan.utils.httpheadutil;
import com.sy.miyuan.utils.resendcodehttp;
import com.sy.miyuan.utils.towhichpagehttp;
import com.tuo.customview.VerificationCodeView;

import org.json.JSONException;
import org.json.JSONObject;

public class InputVerificationCodeActivity extends BaseAppCompatActivity {
    private VerificationCodeView verification;
    private TextView tvphone;
    private ImageView mImage;
    private String phoneno;
    /**
     * Filled from the login reply and then copied into Constants and shared preferences.
     */
    private int userid;
    private String token;
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    protected void initData() {
        //通过shareprenceutil拿到之前想服务器发送的手机号码
        phoneno = SharedPreUtils.getString(this, "phoneno");
        tvphone.setText(phoneno);
        //返回键，返回上一个页面
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);
        //倒计时60秒重新获取验证码
        final TextView tv_resentcode = findViewById(R.id.tv_resentcode);
        // A total of 60000 ms with 1000 ms ticks gives 60 updates of the resend label before it
        // finishes.
        countDownTimerUtils = new CountDownTimerUtils(tv_resentcode, 60000, 1000);
        countDownTimerUtils.start();
        tv_resentcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新获取验证码
                resendcodehttp.codehttp(InputVerificationCodeActivity.this, phoneno, tv_resentcode, verification);
            }
        });

        mImage = findViewById(R.id.iv_codetext_image);
        tvphone = findViewById(R.id.tv_phone);
        verification = findViewById(R.id.vic_edittext_code);
        verification.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {//输入完成的验证码
                String inputContent = verification.getInputContent();
                // Only an input of exactly 4 characters triggers login; any other length is
                // ignored.
                if (inputContent.length()==4){
                    doLogin(inputContent);
                }
            }

            @Override
            public void deleteContent() {//是输入的验证码不完整

            }
        });
    }

    /**
     * Wraps phoneno, the entered code and login type "phonev" as {"header": ..., "data": {...}};
     * DialogCallback maps the reply to SuBean.
     */
    private void doLogin(String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneno",phoneno);
            jsonObject.put("vertifycode",content);
            jsonObject.put("logintype","phonev");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("header", httpheadutil.gethttphead());
            jsonObjectData.put("data",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this,Api.HOMELOG_URL,jsonObjectData.toString(),new DialogCallback<SuBean>(this) {

            @Override
            public void onSuccess(SuBean suBean) {
                OkLogger.e("登录成功");
                token = suBean.getToken();
                userid = suBean.getUserid();
                // The authentication and invite-code screens in this code read Constants.userid
                // and Constants.token for their requests, so these values must be set before those
                // screens run.
                Constants.userid=userid;
                Constants.token=token;
                SharedPreUtils.put(InputVerificationCodeActivity.this,"token",token);
                SharedPreUtils.put(InputVerificationCodeActivity.this,"userid",userid);
                //跳转到下一个页面
                towhichpagehttp.toActivity(InputVerificationCodeActivity.this,token,userid);
                }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // Every failure is shown as a wrong-code message, whatever the actual cause; the
                // details are only logged.
                toast("验证码错误，请重新输入");
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_verification_code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭后倒计时不再更新它的视图
        countDownTimerUtils.cancel();
    }

}
