/*
 * Lets the user buy a membership plan through the Alipay SDK. Plans load into a two-column grid,
 * and tapping one shows its price and remembers its rankid. The open button checks that a plan and
 * Alipay are chosen, then asks the server for an order. The order string is paid on a background
 * thread with PayTask, and the result returns through mHandler on the main thread. A success
 * status then sends a final request that records the payment with the tradeno saved from the order
 * response, so rankid and tradeno carry state between these steps.
 */
package com.sy.miyuan.loginactivitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.mybean.PayBean;
import com.sy.miyuan.mybean.VIPBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.VIPAdapter;
import com.sy.miyuan.utils.httpheadutil;
import com.sy.miyuan.zfb.AuthResult;
import com.sy.miyuan.zfb.PayResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpeningVipActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView mImage;
    private RecyclerView mRecyclerView;
    private TextView textView;
    private VIPAdapter vipAdapter;
    /**
     * Starts empty and is replaced only by a non-empty server list; the grid click handler indexes
     * into it, so it must hold the same list given to the adapter.
     */
    private List<VIPBean.ListBean> piclist = new ArrayList<>();
    private TextView tv_totalmoney;
    private Button btn_open_vip;
    /**
     * Null until a plan is tapped; the open button refuses to start payment while it is null.
     */
    private String rankid;
    /**
     * Message codes read by mHandler; payV2 sends SDK_PAY_FLAG with the SDK result map as msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private RadioButton rb_alipay, rb_wechat;
    /**
     * Set from the order response and sent by recordUserPayInfo after a successful payment.
     */
    private String tradeno;

    @Override
    public int getLayoutId() {
        return R.layout.activity_opening_vip;
    }

    @Override
    protected void initData() {
        mImage.setOnClickListener(this);
        textView.setOnClickListener(this);
        btn_open_vip.setOnClickListener(this);
        vipAdapter = new VIPAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(vipAdapter);
        vipAdapter.setVIP(new VIPAdapter.VIP() {
            @Override
            public void onclick(View v, int position) {
                // Position indexes piclist, which is the same list given to the adapter, so the
                // shown price and the stored rankid match the tapped cell.
                tv_totalmoney.setText("¥ " + piclist.get(position).getRankprice());
                rankid = piclist.get(position).getRankid();
            }
        });
        getRechargeRankInfo();

    }

    @Override
    protected void initView() {

        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);

        mImage = findViewById(R.id.im_opening_image);
        mRecyclerView = findViewById(R.id.re_opening_recyclerView);
        textView = findViewById(R.id.tv_opening_tao);
        tv_totalmoney = findViewById(R.id.tv_totalmoney);
        btn_open_vip = findViewById(R.id.btn_open_vip);
        rb_alipay = findViewById(R.id.rb_alipay);
        rb_wechat = findViewById(R.id.rb_wechat);
    }

    @Override
    public void onClick(View v) {
        // textView is registered in initData but has no case here, so its clicks do nothing.
        switch (v.getId()) {
            case R.id.im_opening_image:
                finish();
                break;
            case R.id.btn_open_vip:
                // Checks run in order: a plan first, then any payment method. Only Alipay leads to
                // an order request; WeChat just shows a notice.
                if (rankid == null) {
                    toast("请选择套餐");
                    return;
                }
                if (rb_alipay.isChecked() == false && rb_wechat.isChecked() == false) {
                    toast("请选择支付宝支付");
                    return;
                }
                if (rb_alipay.isChecked() == true) {
                    getPayinfo();
                } else {
                    toast("暂不支持微信支付");
                }

                break;
        }
    }

    //获取会员资费标准
    public void getRechargeRankInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("header", httpheadutil.gethttphead());
            jsonObject2.put("data", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(OpeningVipActivity.this, Api.HOME_GETVIPRANK_URL, jsonObject2.toString(), new DialogCallback<VIPBean>(this) {
            @Override
            public void onSuccess(VIPBean vipBean) {
                OkLogger.e("获取会员资费标准接口成功");
                // A null or empty response leaves the previous piclist and grid data as they were.
                if (vipBean != null && vipBean.getList().size() > 0) {
                    piclist = vipBean.getList();
                    vipAdapter.setData(vipBean.getList());
                }

            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
                OkLogger.e("获取会员资费标准接口失败");

            }
        });
    }

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it is run on a new thread. The result
     * map is passed to mHandler instead of touching views from that thread.
     */
    public void payV2(String orderinfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OpeningVipActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and can start requests and show dialogs.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw map from payV2 is wrapped to read its status; any status other than
                    // the success value ends the flow here without a message to the user.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        recordUserPayInfo();
                    }
                    break;
                }
                // For authorization results, an alert shows the result text whether it succeeded
                // or failed.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(OpeningVipActivity.this, "授权成功:" + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(OpeningVipActivity.this, "授权失败:" + authResult);

                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Overload with no dismiss listener.
     */
    private void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * The positive button has no click listener, so it only dismisses the dialog; onDismiss may be
     * null.
     */
    private void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    //会员获取支付信息
    public void getPayinfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            // Sends the chosen rankid with the user id and token, and module as the fixed string
            // "6", wrapped in the same header/data envelope as the other requests.
            jsonObject.put("puserid", Constants.userid);
            jsonObject.put("rankid", rankid);
            jsonObject.put("token", Constants.token);
            jsonObject.put("module", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("header", httpheadutil.gethttphead());
            jsonObject2.put("data", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(OpeningVipActivity.this,Api.HOME_GET_ORDERINFO_URL, jsonObject2.toString(), new DialogCallback<PayBean>(this) {
            @Override
            public void onSuccess(PayBean payBean) {
                OkLogger.e("获取订单信息成功");
                // payV2 starts the payment thread before tradeno is stored; tradeno is read only
                // later, when the pay result message is handled.
                payV2(payBean.getOrderinfo());
                tradeno = payBean.getTradeno();
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
                OkLogger.e("获取订单信息失败");

            }
        });
    }

    //记录用户支付信息
    public void recordUserPayInfo() {
        // Runs only after the success status. The tradeno from the order response links this
        // record to that payment, and the reply is only logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
            jsonObject.put("tradeno", tradeno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("header", httpheadutil.gethttphead());
            jsonObject2.put("data", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(OpeningVipActivity.this, Api.HOME_SEND_PAYRECORD_URL, jsonObject2.toString(), new DialogCallback<PayBean>(this) {
            @Override
            public void onSuccess(PayBean payBean) {
                OkLogger.e("记录用户支付信息数据成功");


            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());

            }
        });
    }


}
