/*
 * Handles the invite-code step after login. The enter button reads the trimmed code into edit and
 * calls doInvite. On success that opens SaveuserinfoActivity with where="InviteCodeActivity" and
 * finishes this screen. The query link calls doQuer, which asks the server for the user's existing
 * code, fills it into the field and shows a QuerDialog. The two remaining links open
 * OpeningVipActivity and ApplyCodeActivity. Both requests send Constants.userid and token inside
 * the header/data envelope.
 */
package com.sy.miyuan.loginactivitys;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.homepageactivity.wight.QuerDialog;
import com.sy.miyuan.mybean.CheckInviteCodeBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.httpheadutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码界面
 */
public class InviteCodeActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Button comeMiYuan;
    private EditText editText;
    private Button button;
    private TextView textView;
    private QuerDialog dialog;
    /**
     * No code here assigns this field, so QuerDialog receives the int default of 0.
     */
    private int theme;
    /**
     * Set by the click handler just before doInvite, which reads it into the request.
     */
    private String edit;
    private TextView mQure;


    @Override
    protected void initData() {
        comeMiYuan.setOnClickListener(this);
        textView.setOnClickListener(this);
        button.setOnClickListener(this);
        mQure.setOnClickListener(this);


    }


    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);

        comeMiYuan = findViewById(R.id.tv_come_putcode);
        editText = findViewById(R.id.et_inputcode_putcode);
        textView = findViewById(R.id.tv_vip_putcode);
        button = findViewById(R.id.tv_apply_putcode);
        mQure = findViewById(R.id.tv_apply_qure);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_come_putcode:
                // Must be read before doInvite runs, because the request body takes the code from
                // this field rather than from the view.
                edit = editText.getText().toString().trim();
                doInvite();

                break;
            case R.id.tv_vip_putcode:
                startActivity(new Intent(InviteCodeActivity.this, OpeningVipActivity.class));
                break;
            case R.id.tv_apply_putcode:
                startActivity(new Intent(InviteCodeActivity.this, ApplyCodeActivity.class));
                break;
            case R.id.tv_apply_qure:
                doQuer();
                break;
        }

    }

    /**
     * Posts only userid and token; a reply whose invite code is present fills the field and opens
     * the confirmation dialog.
     */
    public void doQuer() {
        JSONObject jsonObjectData = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObjectData.put("header", httpheadutil.gethttphead());
            jsonObjectData.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this, Api.HOMEQUERY_URL, jsonObjectData.toString(), new DialogCallback<CheckInviteCodeBean>(this) {
            @Override
            public void onSuccess(CheckInviteCodeBean invitateCode) {
                OkLogger.e("查收邀请码");

                // A null bean or a null code leaves the field unchanged and shows nothing.
                if (invitateCode != null) {
                    if (invitateCode.getInvitatecode() != null) {
                        // Putting the code into the field means a later press of the enter button
                        // submits it, because the click handler reads the field again.
                        editText.setText(invitateCode.getInvitatecode());
                        dialog = new QuerDialog(InviteCodeActivity.this, theme, "邀请码验证通过", "欢迎加入秘缘!请勿把你的账号给他人,一经发现登录异常,账户会被自动冻结");
                        dialog.show();
                    }
                }
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
                // Any error, network failures included, is shown to the user as "no invite code".
                toast("没有邀请码，请点击马上申请邀请码");
            }
        });
    }

    public void doInvite() {
        JSONObject jsonObjectData = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
            // Holds the trimmed text as typed; an empty field sends an empty string.
            jsonObject.put("applyinvitatecode", edit);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObjectData.put("header", httpheadutil.gethttphead());
            jsonObjectData.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this, Api.HOMEVERIFY_URL, jsonObjectData.toString(), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                OkLogger.e("验证邀请码成功");
                Intent intent = new Intent(InviteCodeActivity.this, SaveuserinfoActivity.class);
                intent.putExtra("where", "InviteCodeActivity");
                startActivity(intent);
                // finish() removes this screen, so Back from the next screen does not return to
                // code entry.
                finish();
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // A rejected code is only logged, and the user sees no message.
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }
}
