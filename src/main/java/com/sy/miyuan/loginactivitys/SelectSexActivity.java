/*
 * Asks the user to pick one of two radio buttons and posts the chosen sex, with check "0", to the
 * same save-user endpoint that SaveuserinfoActivity uses. On success it stores the value in
 * SharedPreUtils and Constants.sex, then opens InviteCodeActivity for the boy button or
 * SaveuserinfoActivity for the girl button, and finishes.
 */
package com.sy.miyuan.loginactivitys;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.SharedPreUtils;
import com.sy.miyuan.utils.httpheadutil;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSexActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private RadioButton mGirl, mBoy;
    /**
     * doSex sets this before sending; when neither button is checked it returns early, so the
     * default is never sent.
     */
    private String sex = "f";
    private Button mButton;
    private TextView textView;

    @Override
    public int getLayoutId() {


        return R.layout.activity_select_sex;
    }

    @Override
    protected void initData() {
        // mButton is found in initView, so that method must already have run.
        mButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {

        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));

        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);


        textView = findViewById(R.id.tv_text_yousex);
        mButton = findViewById(R.id.button_sex_sexselect);

        mBoy = findViewById(R.id.rb_boy_sexselect);
        mGirl = findViewById(R.id.rb_girl_sexselect);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sex_sexselect:
                doSex();

                break;
        }
    }

    private void doSex() {
        // The girl button maps to "m" and the boy button to "f"; SaveuserinfoActivity later reads
        // this value from Constants.sex.
        if (mGirl.isChecked()) {
            sex = "m";
        } else if (mBoy.isChecked()) {
            sex = "f";
        } else {
            toast("请选择男女");
            return;
        }
        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("userid", SharedPreUtils.getInt(SelectSexActivity.this, "userid"));
            jsonData.put("token", SharedPreUtils.getString(SelectSexActivity.this, "token"));
            jsonData.put("sex", sex);
            jsonData.put("check", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonsetSexInfo = new JSONObject();
        try {
            jsonsetSexInfo.put("header", httpheadutil.gethttphead());
            jsonsetSexInfo.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this, Api.HOMESAVEUSER_URL, jsonsetSexInfo.toString(), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                OkLogger.e("成功");
                // The value is saved and set globally before the next screen opens, so that screen
                // reads the new sex.
                SharedPreUtils.put(SelectSexActivity.this, "sex", sex);
                Constants.sex = sex;
                // The next screen is chosen from the radio state again rather than from sex.
                if (mBoy.isChecked()) {
                    //输入邀请码
                    startActivity(new Intent(SelectSexActivity.this, InviteCodeActivity.class));
                } else if (mGirl.isChecked()) {
                    //完善女生资料
                    startActivity(new Intent(SelectSexActivity.this, SaveuserinfoActivity.class));
                }
                finish();

            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // On failure the toast is shown and this screen stays open for another try.
                toast("设置性别信息失败");
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }
}
