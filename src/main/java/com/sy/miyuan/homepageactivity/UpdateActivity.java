/*
 * Holds a screen with two password fields and a submit button: the back image closes the screen,
 * and submit reads both fields, trimmed, into pass and pass1.
 */
package com.sy.miyuan.homepageactivity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;

public class UpdateActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private EditText mPass;
    private EditText mPass1;
    private Button button;
    private String pass;
    private String pass1;
    private ImageView mImage;

    @Override
    protected void initData() {
      mImage.setOnClickListener(this);
      button.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        mImage = findViewById(R.id.im_update_image);
        mPass = findViewById(R.id.ed_update_pass);
        mPass1 = findViewById(R.id.ed_update_pass1);
        button = findViewById(R.id.bt_update_sumbit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_update_image:
                finish();
                break;
            case R.id.bt_update_sumbit:
                 // trim drops leading and trailing whitespace, so "  abc " is stored as "abc" and
                 // a field holding only spaces becomes an empty string.
                 pass = mPass.getText().toString().trim();
                 pass1 = mPass1.getText().toString().trim();
                 break;
        }
    }
}
