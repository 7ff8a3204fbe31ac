/*
 * Shows one page of system messages in a list, either social-account notices or income reminders
 * depending on the "type" extra. initView picks the request URL and title from that extra and
 * attaches a MessageAdps built with the same type. initData then posts the request, so it relies
 * on url and the views having been set in initView. A successful reply hands its list to the
 * adapter, while this class's error handler only logs.
 */
package com.sy.miyuan.homepageactivity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.homepageactivity.xrecadps.MessageAdps;
import com.sy.miyuan.mybean.IcmListBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.httpheadutil;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView iv_back_systemmessage;
    private TextView tv_list_systemmessage;
    private XRecyclerView xrv_systemmsg;
    private String type;
    private String url;
    private MessageAdps messageAdps;

    @Override
    protected void initData() {
        iv_back_systemmessage.setOnClickListener(this);
        getSocialAccountList(url);
    }

    @Override
    protected void initView() {

        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this,false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);

        tv_list_systemmessage = findViewById(R.id.tv_list_systemmessage);
        iv_back_systemmessage = findViewById(R.id.iv_back_systemmessage);
        xrv_systemmsg = findViewById(R.id.xrv_systemmsg);

        // Only "account" selects the social-account URL; any other non-null value selects income
        // reminders, and a null type leaves url null and the title as laid out.
        type = getIntent().getStringExtra("type");
        if (type!=null){
            if (type.equals("account")){
                url = Api.APP_ACCOUNTMESSAGE_URL;
                tv_list_systemmessage.setText("社交账号");
            }else {
                tv_list_systemmessage.setText("收益提醒");
                url = Api.APP_INCOMEMESSAGE_URL;
            }
        }
        // The adapter receives the same type string, which may be null.
        messageAdps = new MessageAdps(this,type);
        xrv_systemmsg.setLayoutManager(new LinearLayoutManager(this));
        xrv_systemmsg.setAdapter(messageAdps);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_systemmessage;
    }

    /**
     * Requests page 1 with up to 100 rows in a single call, with no further paging; the body is
     * {header, data}, where data holds the token and user id. A JSONException while building is
     * only printed and the request still goes out.
     */
    public void getSocialAccountList(String url2){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", Constants.token);
            jsonObject.put("userid",Constants.userid);
            jsonObject.put("page","1");
            jsonObject.put("rows","100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("header",httpheadutil. gethttphead());
            jsonObject1.put("data",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this, url2, jsonObject1.toString(), new DialogCallback<IcmListBean>(this) {
            @Override
            public void onSuccess(IcmListBean listBeanBaseResult) {
                OkLogger.e("系统消息社交账号列表接口获取成功");
                // A null reply or a null list leaves the adapter's current data untouched.
                if (listBeanBaseResult!=null){
                    if (listBeanBaseResult.getList() !=null){
                        messageAdps.setData(listBeanBaseResult.getList());
                    }
                }
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // Failures are only logged here, so the list keeps whatever it showed before.
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back_systemmessage:
                finish();
                break;
        }
    }

}
