package com.sy.miyuan.homepageactivity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.network.Constants;

/**
 * 协议页面：WebView 显示 Constants.protocol（由个人资料接口给出）的地址
 */
public class WebActivity extends BaseAppCompatActivity {
    private TextView tv_back_web;
    private WebView wv_web;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        tv_back_web = findViewById(R.id.tv_back_web);
        wv_web = findViewById(R.id.wv_web);
        // 页面内的链接仍在本 WebView 中打开
        wv_web.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        tv_back_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (Constants.protocol != null) {
            wv_web.loadUrl(Constants.protocol);
        }
    }
}
