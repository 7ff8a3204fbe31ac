/*
 * Receives WeChat OpenSDK callbacks. initData registers the API and passes the launching intent to
 * handleIntent, which calls onReq or onResp. onResp acts only on ERR_OK: on the UI thread it reads
 * the authorization code into mCode and logs that it arrived. Requests and failed responses are
 * ignored.
 */
package com.sy.miyuan.wx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

/**
 * 微信回调类在包名文件夹下
 */
public class WXEntryActivity extends BaseAppCompatActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private String mCode;
    private SharedPreferences mSP;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wxentry;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        mSP = getSharedPreferences("user", MODE_PRIVATE);
        // 微信把回应交给 onResp
        WeiXinUtil.reg(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; handleIntent is called from initData, so a new intent
        // is dispatched only when initData runs with it.
        setIntent(intent);
    }

    @Override
    public void onResp(final BaseResp baseResp) {
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 从baseResp获取code的数值
                    mCode = ((SendAuth.Resp) baseResp).code;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", mCode);
                    Log.e(TAG, "auth code received");
                }
            });
        }
    }
}
