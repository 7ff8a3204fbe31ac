/*
 * Phone-number entry screen that checks the number and asks for a verification code.
 * BaseAppCompatActivity takes the layout from getLayoutId and calls initView and initData.
 * initView must run first, because initData uses the button and clause text views it assigns. Each
 * tap trims the input, checks it with MobileUtil.checkPhone, and either passes it to
 * resendcodehttp.codehttp or shows a format-error toast.
 */
package com.sy.miyuan.loginactivitys;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.utils.MobileUtil;
import com.sy.miyuan.utils.resendcodehttp;

public class StartPageActivity extends BaseAppCompatActivity {

    private Button mLoginButton;
    private EditText mPhone;
    /**
     * Holds the most recent trimmed input; it is overwritten on every tap.
     */
    private String phone;
    private TextView tv_clause_start;
    private ImageView mWeixinlogin;

    /**
     * Uses tv_clause_start and mLoginButton, which stay null until initView has run.
     */
    @Override
    protected void initData() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this,false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);

        tv_clause_start.setText(Html.fromHtml("<html><font color=\"#666666\">点击下一步即表示您同意秘缘</font><font color=\"#ee6e61\">用户协议</font></html>和</font><font color=\"#ee6e61\">隐私条款</font></html>"));

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means leading or trailing spaces do not cause an otherwise valid
                // number to fail the check.
                phone = mPhone.getText().toString().trim();
                if(MobileUtil.checkPhone(phone)){
                    // The last two arguments are passed as null here.
                    resendcodehttp.codehttp(StartPageActivity.this, phone,null,null);
                }else{
                    Toast.makeText(StartPageActivity.this,"请输入正确格式的手机号",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initView() {
        mLoginButton = findViewById(R.id.iv_button_start);
        mPhone = findViewById(R.id.et_phone_start);
        tv_clause_start = findViewById(R.id.tv_clause_start);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_page;
    }
}
