/*
 * Shows a phone-number field; pressing the button trims the input and checks it with
 * MobileUtil.checkPhone, showing a toast and returning early if the format is rejected.
 */
package com.sy.miyuan.loginactivitys;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.utils.MobileUtil;

public class ForgetPassWordActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Button button;
    private EditText mPhone;
    private String phone;

    @Override
    protected void initData() {
        button.setOnClickListener(this);
        // Clicks on the field also come into onClick, where no case matches them, so nothing
        // happens.
        mPhone.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil. setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this,false);
        StatusBarUtil.setStatusBarFontIconDark(this,3);
        button = findViewById(R.id.iv_button_password);
        mPhone = findViewById(R.id.iv_edietext_pone);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pass_word;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_button_password:
                // Trimming first means leading or trailing spaces do not cause a valid number to
                // be rejected.
                phone = mPhone.getText().toString().trim();
                boolean b = MobileUtil.checkPhone(phone);
                if (b==false){
                    Toast.makeText(ForgetPassWordActivity.this,"请输入正确格式的手机号",Toast.LENGTH_SHORT).show();
                    return;
                }

                break;
        }
    }

}
