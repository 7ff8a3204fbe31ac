/*
 * Wallet screen that shows the total and withdrawable balances, a list of wallet entries and the
 * bound Alipay account, and lets the user bind an account and ask for a withdrawal. initView wires
 * the views and attaches the adapter. initData registers the click handler and fires two requests
 * at once: wallet info fills the labels and list, and the payout-account lookup fills zfbaccount
 * and zfbname, which popupZFB uses to prefill its fields. Every request nests userid and token
 * from Constants plus its own fields under "data", beside a "header" from httpheadutil, and posts
 * it through HttpAction with a DialogCallback. The withdrawal checks read the label text currently
 * on screen, so they depend on the wallet reply or a successful save having set those labels.
 */
package com.sy.miyuan.homepageactivity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.mybean.GetPayAccountBean;
import com.sy.miyuan.mybean.GetmoneyBean;
import com.sy.miyuan.mybean.WalletInfoBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.MyWalletAdapter;
import com.sy.miyuan.utils.httpheadutil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back image, the Alipay label and the withdraw button, told apart by view
 * id.
 */
public class MoneyActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView mImage;
    private TextView tv_zwallet_my,tv_cwallet_my,tv_zfb_bind;
    private RecyclerView wallet_my_recycler;
    /**
     * Stays the empty list handed to the adapter at setup; server rows reach the adapter through
     * setData instead, so this list is not refilled here.
     */
    private List<WalletInfoBean.listBean> piclist = new ArrayList<>();
    private MyWalletAdapter myWalletAdapter;
    private RelativeLayout rl_money,rl_title;
    /**
     * Holds the popup most recently built by popupZFB; a successful save dismisses it, which works
     * because saves are only started from inside that popup.
     */
    private PopupWindow mPopupWindow;
    private ImageView mClose;
    private EditText et_zfb_name,et_zfb_account;
    private Button btn_zfb_save,btn_income_submit;
    /**
     * Last known Alipay account and holder name: set by getUserPaccountInfo when the server
     * reports an account, or by the popup's save button, and stay null until one of these runs.
     */
    private String zfbaccount,zfbname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_money;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 0x03);

        mImage = findViewById(R.id.im_Money_image);
        tv_zwallet_my=findViewById(R.id.tv_zwallet_my);//总额
        tv_cwallet_my=findViewById(R.id.tv_cwallet_my);//可提现金额
        tv_zfb_bind=findViewById(R.id.tv_zfb_bind);//支付宝
        wallet_my_recycler=findViewById(R.id.wallet_my_recycler);//中间列表
        btn_income_submit=findViewById(R.id.btn_income_submit);
        rl_money=findViewById(R.id.rl_money);
        rl_title=findViewById(R.id.rl_title);


        // The list starts empty and is filled once the wallet request returns.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        wallet_my_recycler.setLayoutManager(layoutManager);
        myWalletAdapter = new MyWalletAdapter(this);
        myWalletAdapter.setList(piclist);
        wallet_my_recycler.setAdapter(myWalletAdapter);


    }

    @Override
    protected void initData() {
        mImage.setOnClickListener(this);
        btn_income_submit.setOnClickListener(this);
        tv_zfb_bind.setOnClickListener(this);
        // The two requests run independently and may finish in any order; only the wallet reply
        // touches the visible labels.
        getUserWalletInfo();
        getUserPaccountInfo("alipay");
    }

    /*********************************************
     * 获取我的钱包信息
     */
    public void getUserWalletInfo() {
        // Data block asks for page 1 with a page size of 100 alongside the user's credentials.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
            jsonObject.put("page", "1");
            jsonObject.put("rows", "100");
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the partly filled object is still sent.
            e.printStackTrace();
        }
        // Envelope has the form {"header": ..., "data": {...}}, shared by every request in this
        // class.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("header", httpheadutil.gethttphead());
            jsonObject1.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The envelope is sent as a JSON string; onSuccess receives the reply as a WalletInfoBean.
        HttpAction.post(this, Api.HOME_MYWALLET_URL,
                jsonObject1.toString(),
                new DialogCallback<WalletInfoBean>(this) {

                    @Override
                    public void onSuccess(WalletInfoBean body) {
                        OkLogger.e("获取我的钱包信息成功");
                        if(body != null) {
                            // The list changes only when it is non-empty; balances and label always.
                            if(body.getList().size()>0){
                                myWalletAdapter.setData(body.getList());
                            }
                            // Balances are shown exactly as the server formats them; onClick later
                            // compares the withdrawable text with the literal "0.00元", so that
                            // format matters.
                            tv_zwallet_my.setText(body.getZwallet());
                            tv_cwallet_my.setText(body.getCwallet());

                            // When the server sends the unbound marker the label keeps its current
                            // text; any other value replaces it and then counts as bound for the
                            // withdraw check.
                            if(!body.getAlipay().equals("未绑定")){
                                tv_zfb_bind.setText(body.getAlipay());
                            }
                        }
                    }

                    @Override
                    public void onError(int code,String message, Throwable e) {
                        // Failure is only logged; labels and list keep their earlier content.
                        OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
                        OkLogger.e("获取我的钱包信息失败");
                    }
                });
    }

    /*********************************************
     * 提现金额到账户
     */
    public void getUserCashOut() {
        // Only userid and token are sent; no amount or account field is put in this request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("header", httpheadutil.gethttphead());
            jsonObject1.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(this, Api.HOME_GETMONEYWALLET_URL,
                jsonObject1.toString(),
                new DialogCallback<GetmoneyBean>(this) {

                    @Override
                    public void onSuccess(GetmoneyBean body) {
                        OkLogger.e("提现成功");

                            // Reloads balances and list after a withdrawal; the GetmoneyBean body
                            // itself is not read.
                            getUserWalletInfo();

                    }

                    @Override
                    public void onError(int code,String message, Throwable e) {
                        // Failure is only logged, with no message shown to the user.
                        OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
                        OkLogger.e("提现失败");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_Money_image:
                finish();
                break;
            case R.id.tv_zfb_bind:
                popupZFB();
                break;
            case R.id.btn_income_submit:
                // The zero check is an exact text match: only "0.00元" blocks, so any other text,
                // including whatever the label shows before the wallet reply, passes on to the
                // account check.
                if(tv_cwallet_my.getText().toString().equals("0.00元")){
                    toast("可提现金额为零");
                }else if(tv_zfb_bind.getText()==null||tv_zfb_bind.getText().toString().trim().isEmpty()||tv_zfb_bind.getText().toString().trim().equals("未绑定")){
                    toast("请绑定支付宝账号");
                }else{
                    getUserCashOut();
                }
                break;
        }

    }

    /*********************************************
     * 保存提现账号
     */
    public void saveUserPaccountInfo(String account,String fullname,String platform) {
        // Called from the popup's save button with platform "alipay", after both fields passed the
        // non-empty check.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
            jsonObject.put("account", account);
            jsonObject.put("fullname", fullname);
            jsonObject.put("platform", platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("header", httpheadutil.gethttphead());
            jsonObject1.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is taken as a plain String and not inspected; success alone closes the popup
        // and updates the label.
        HttpAction.post(this, Api.HOME_SAVEPAYACCOUNT_URL,
                jsonObject1.toString(),
                new DialogCallback<String>(this) {

                    @Override
                    public void onSuccess(String body) {
                        OkLogger.e("保存提现账号成功");
                        mPopupWindow.dismiss();
                        // For account "user1" and name "Name" the label reads "user1 (Name)",
                        // which then satisfies the withdraw check without a reload.
                        tv_zfb_bind.setText(account+" ("+fullname+")");
                    }

                    @Override
                    public void onError(int code,String message, Throwable e) {
                        OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
                        OkLogger.e("保存提现账号失败");
                    }
                });
    }

    /*********************************************
     * 获取提现账号
     */
    public void getUserPaccountInfo(String platform) {
        // initData passes "alipay"; the reply only fills the shared fields and changes nothing on
        // screen.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
            jsonObject.put("platform", platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("header", httpheadutil.gethttphead());
            jsonObject1.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(this, Api.HOME_GETPAYACCOUNT_URL,
                jsonObject1.toString(),
                new DialogCallback<GetPayAccountBean>(this) {

                    @Override
                    public void onSuccess(GetPayAccountBean body) {
                        OkLogger.e("获取提现账号成功");
                        // Fields change only when exist is "1"; otherwise they keep their previous
                        // values, null on first load.
                        if(body.getExist().equals("1")){
                            zfbaccount=body.getAccount();
                            zfbname=body.getFullname();
                        }
                    }

                    @Override
                    public void onError(int code,String message, Throwable e) {
                        OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
                        OkLogger.e("获取提现账号失败");
                    }
                });
    }

    private void popupZFB() {
        // A new view and PopupWindow are built on each tap, replacing mPopupWindow and the field
        // references.
        View contentView = LayoutInflater.from(this).inflate(R.layout.zfb_save_popupwindow, null);
        // Full screen, and the last argument makes it focusable so the EditTexts can take input.
        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(contentView);
        mClose = contentView.findViewById(R.id.iv_zfb_cancle);
        et_zfb_account = contentView.findViewById(R.id.et_zfb_account);
        et_zfb_name = contentView.findViewById(R.id.et_zfb_name);
        btn_zfb_save = contentView.findViewById(R.id.btn_zfb_save);
        // Prefills with the last known account and name, empty while they are still null.
        et_zfb_account.setText(zfbaccount);
        et_zfb_name.setText(zfbname);
        // Anchored just below the title bar.
        mPopupWindow.showAsDropDown(rl_title);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.setFocusable(true);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        btn_zfb_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is stored in the shared fields before validation, so even a
                // rejected attempt changes what the popup prefills next time.
                zfbaccount=et_zfb_account.getText().toString().trim();
                zfbname=et_zfb_name.getText().toString().trim();
                // The account is checked first, then the name; both must be non-empty before a
                // save is sent.
                if(zfbaccount==null||zfbaccount.isEmpty()){
                    toast("请填写支付宝账号");
                }else if(zfbname==null||zfbname.isEmpty()){
                    toast("请填写支付宝姓名");
                }else{
                    saveUserPaccountInfo(zfbaccount,zfbname,"alipay");
                }
            }
        });
    }

}
