/*
 * Shows the signed-in user's blacklist and lets them lift a block. Once the views are built,
 * initData requests page 1 with 100 rows. The response is kept in blackListBean and handed to the
 * adapter. Tapping an item's text looks up that row's user id in the stored response, copies it
 * into blackuserid and posts a "remove" action. On success the same page is requested again, so
 * the adapter receives the list as the server now has it.
 */
package com.sy.miyuan.homepageactivity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.homepageactivity.xrecadps.BlacklistAdps;
import com.sy.miyuan.mybean.BlackListBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.httpheadutil;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private XRecyclerView xrv_blacklist;
    private ImageView mImage;
    /**
     * Last list response. Row positions reported by the adapter are used as indexes into its
     * getList(), so it has to be the same list the adapter was given.
     */
    private BlackListBean blackListBean;
    private BlacklistAdps blacklistAdps;
    /**
     * Target of the next actionBlackList call. The item click listener writes it just before the
     * request is built.
     */
    private String blackuserid;

    @Override
    protected void initData() {
        mImage.setOnClickListener(this);
        // Only page 1 with 100 rows is ever requested in this class; the reload after a removal
        // uses the same values.
        getMemberBlackList(1, 100);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);
        mImage = findViewById(R.id.iv_back_blacklist);
        xrv_blacklist = findViewById(R.id.xrv_blacklist);
        blacklistAdps = new BlacklistAdps(this);
        blacklistAdps.setOnItemClickListener(new BlacklistAdps.OnTextViewClickListener() {
            @Override
            public void ontextviewClick(int positon) {
                if (blackListBean != null) {
                    // The numeric userid becomes a String by concatenation. If no list has arrived
                    // yet, blackuserid keeps its earlier value and the remove request is still
                    // sent.
                    blackuserid = blackListBean.getList().get(positon).getUserid() + "";
                }
                actionBlackList("remove");
            }
        });
        xrv_blacklist.setLayoutManager(new LinearLayoutManager(this));
        xrv_blacklist.setAdapter(blacklistAdps);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back_blacklist) {
            finish();
        }
    }

    //用户添加黑名单 接口 操作黑名单
    public void actionBlackList(String action) {
        // The body fields go into a "data" object, which is wrapped together with the shared
        // header under "header". getMemberBlackList sends the same envelope. A JSONException is
        // only printed, so the request is still posted with whatever fields were put before it.
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2 = new JSONObject();
            jsonObject2.put("userid", Constants.userid);
            jsonObject2.put("token", Constants.token);
            jsonObject2.put("blackuserid", blackuserid);
            jsonObject2.put("action", action);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", httpheadutil.gethttphead());
            jsonObject.put("data", jsonObject2);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        HttpAction.post(this, Api.PULLBLACK_URL, jsonObject.toString(), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String response) {
                OkLogger.e("用户添加黑名单（取消黑名单）接口成功");
                toast("已取消屏蔽");
                // Reloads the same page so the adapter receives the server's list after the
                // change.
                getMemberBlackList(1, 100);
            }

            @Override
            public void onError(int errno, String msg, Throwable throwable) {
                // Failures are only logged; nothing is shown to the user and the list on screen
                // stays as it was.
                OkLogger.e("code: " + errno + "; message:" + msg + "; throwable:" + throwable.toString());
            }
        });
    }

    //获取黑名单列表接口
    public void getMemberBlackList(int page, int rows) {
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2 = new JSONObject();
            // Paging values are sent as strings, so page 1 goes out as "1" and rows 100 as "100".
            jsonObject2.put("rows", rows + "");
            jsonObject2.put("page", page + "");
            jsonObject2.put("userid", Constants.userid);
            jsonObject2.put("token", Constants.token);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", httpheadutil.gethttphead());
            jsonObject.put("data", jsonObject2);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        HttpAction.post(this, Api.MY_BLACKLIST_URL, jsonObject.toString(), new DialogCallback<BlackListBean>(this) {
            @Override
            public void onSuccess(BlackListBean blackListBean) {
                OkLogger.e("获取黑名单列表接口成功");
                // Stored before the adapter update, so a click on any shown row looks up the same
                // response the adapter displays.
                BlacklistActivity.this.blackListBean = blackListBean;
                blacklistAdps.setData(blackListBean.getList());
            }

            @Override
            public void onError(int errno, String msg, Throwable throwable) {
                OkLogger.e("code: " + errno + "; message:" + msg + "; throwable:" + throwable.toString());
            }
        });
    }
}
