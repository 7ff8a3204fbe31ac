/*
 * Shows the user's invitation details and lets them copy the invite code or the app download
 * address to the clipboard. initData wires the clicks and requests the share info. The response
 * fills the code, invited-count and income views and stores the download address in url.
 */
package com.sy.miyuan.homepageactivity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.mybean.ShareAppInfoBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.Copyutil;
import com.sy.miyuan.utils.httpheadutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享页面
 */
public class ShareActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView mImage;
    private TextView tv_code_share, tv_copy_share;
    private TextView tv_user_number, tv_money_share;
    /**
     * Download address from the share info response; null until that request succeeds.
     */
    private String url;
    private Button btn_add_share;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initData() {
        mImage.setOnClickListener(this);
        tv_copy_share.setOnClickListener(this);
        btn_add_share.setOnClickListener(this);
        getShareAppInfo();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);
        mImage = findViewById(R.id.im_share_image);
        tv_code_share = findViewById(R.id.tv_code_share);
        tv_copy_share = findViewById(R.id.tv_copy_share);
        tv_user_number = findViewById(R.id.tv_user_number);
        tv_money_share = findViewById(R.id.tv_money_share);
        btn_add_share = findViewById(R.id.btn_add_share);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_share_image:
                finish();
                break;
            case R.id.tv_copy_share:
                // Copies the code view's current text, so before the response arrives it copies
                // whatever the layout initially shows.
                Copyutil.copy(this, tv_code_share.getText().toString());
                toast("专属邀请码已复制");
                break;
            case R.id.btn_add_share:
                // While url is still null the tap does nothing and shows no toast.
                if (url != null) {
                    Copyutil.copy(this, url);
                    toast("邀请好友地址已复制");
                }
                break;
        }
    }

    /**
     * Posts userid and token under the shared header; the DialogCallback parses the reply into
     * ShareAppInfoBean.
     */
    public void getShareAppInfo() {
        JSONObject jbj = new JSONObject();
        try {
            jbj = new JSONObject();
            jbj.put("userid", Constants.userid);
            jbj.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("header", httpheadutil.gethttphead());
            jo.put("data", jbj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this, Api.HOME_GET_SHAREMYINFO_URL, jo.toString(),
                new DialogCallback<ShareAppInfoBean>(this) {
                    @Override
                    public void onSuccess(ShareAppInfoBean shareAppInfoBean) {
                        OkLogger.e("分享秘缘信息接口成功");
                        tv_code_share.setText(shareAppInfoBean.getInvitatecode());
                        tv_user_number.setText(shareAppInfoBean.getInvitednum());
                        tv_money_share.setText(shareAppInfoBean.getZincome());
                        url = shareAppInfoBean.getAppdownload();
                    }

                    @Override
                    public void onError(int code, String message, Throwable throwable) {
                        // Failures are only logged, leaving the views and url unchanged.
                        OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
                    }
                });
    }
}
