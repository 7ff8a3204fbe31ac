/*
 * Screen that collects four text fields, posts them as an application request and moves to
 * InviteCodeActivity on success. initView binds the views and styles the status bar, initData
 * wires the submit button and the back image to onClick, and onClick copies the trimmed field
 * values into members before doApply reads them. doApply puts those values, together with the
 * user's id and token, under "data" beside a shared header under "header", and posts the JSON
 * string to Api.HOMEAPPLY_URL.
 */
package com.sy.miyuan.loginactivitys;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.mybean.ApplyBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.httpheadutil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCodeActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private EditText mAddress;
    private EditText mCity;
    private EditText mFrom;
    private EditText mXuan;
    private Button button;
    private ImageView mImage;
    private String city;
    private String address;
    private String from;
    private String xuan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_code;
    }

    @Override
    protected void initData() {
        // Relies on initView having already assigned button and mImage.
        button.setOnClickListener(this);
        mImage.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);
        button = findViewById(R.id.but_up_applycode);
        mImage = findViewById(R.id.ed_apply_iamge);
        mAddress = findViewById(R.id.ed_apply_address);
        mCity = findViewById(R.id.ed_apply_city);
        mFrom = findViewById(R.id.ed_apply_from);
        mXuan = findViewById(R.id.ed_apply_xuan);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_up_applycode:
                // Values are kept in fields rather than passed as arguments because doApply reads
                // city, address, from and xuan directly; empty inputs are sent as empty strings
                // with no check here.
                city = mCity.getText().toString().trim();
                address = mAddress.getText().toString().trim();
                from = mFrom.getText().toString().trim();
                xuan = mXuan.getText().toString().trim();
                doApply();
                break;
            case R.id.ed_apply_iamge:
                finish();

                break;
            default:
                break;
        }
    }

    private ApplyBean applyBean;

    /**
     * 申请邀请码
     */
    public void doApply() {

        JSONObject data = new JSONObject();
        try {
            data = new JSONObject();

            // Keys differ from the view names: mAddress is sent as channelinfo, mFrom as wechat
            // and mXuan as referrer.
            data.put("userid", Constants.userid);
            data.put("token", Constants.token);
            data.put("livingcity", city);
            data.put("channelinfo", address);
            data.put("wechat", from);
            data.put("referrer", xuan);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject object = new JSONObject();
        try {
            // The body has the shape {"header": ..., "data": {...}}, the same envelope
            // AppointmentActivity builds for its request.
            object.put("header", httpheadutil.gethttphead());
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(ApplyCodeActivity.this, Api.HOMEAPPLY_URL, object.toString(), new DialogCallback<String>(ApplyCodeActivity.this) {
            @Override
            public void onSuccess(String s) {
                OkLogger.e("申请邀请码成功");

                // Opens InviteCodeActivity and finishes this screen, so pressing back does not
                // return to the form.
                startActivity(new Intent(ApplyCodeActivity.this, InviteCodeActivity.class));
                finish();
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // A failure is only logged; the screen stays open with its input, so the user can
                // submit again.
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }

}
