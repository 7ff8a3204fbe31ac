/*
 * Privacy settings screen: two radio buttons choose whether the album is open or charged, and
 * three switches set the hide-me, hide-distance and hide-account flags. initData attaches a
 * checked listener to each control, then loads the current settings with getUserPermissionInfo and
 * checks the controls to match. Each change made by a press stores a key selector in setwhich and
 * the new value in value, then calls saveUserPermissionInfo, which sends only that one key.
 * Listeners ignore changes not caused by a press, so the checks applied from the server reply, and
 * those one radio button makes on the other, send nothing. Requests use the same header/data
 * envelope with userid and token from Constants.
 */
package com.sy.miyuan.homepageactivity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.mybean.MyalbumBean;
import com.sy.miyuan.mybean.UserPermissionBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.httpheadutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the back image goes through the shared onClick; the radio buttons and switches use their
 * own checked listeners.
 */
public class PrivacActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView mImage;
    /**
     * Kept exclusive in code: checking one by press unchecks the other.
     */
    private RadioButton cb_setopen_my,cb_payalbum_my;
    private Switch switch_hideme,switch_hidedistance,switch_hideaccount;
    private RelativeLayout rl_title;
    private PopupWindow mPopupWindow;
    private ImageView iv_money_album_cancle;
    private Button btn_money_album;
    private EditText et_money_album;
    private String money;
    private int setwhich=0;//1是viewpermission；3是hideaccount；4是hphide；5是sthide
    /**
     * String sent for the key chosen by setwhich: "open" or "charge" for viewpermission, "1" or
     * "0" for the hide flags. Both fields are written together just before each save and read when
     * the request is built.
     */
    private String value;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privac;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 0x03);

        mImage = findViewById(R.id.iv_back);
        cb_setopen_my=findViewById(R.id.cb_setopen_my);
        cb_payalbum_my=findViewById(R.id.cb_payalbum_my);
        switch_hideme=findViewById(R.id.switch_hideme);
        switch_hidedistance=findViewById(R.id.switch_hidedistance);
        switch_hideaccount=findViewById(R.id.switch_hideaccount);
        rl_title=findViewById(R.id.rl_title);

        et_money_album=findViewById(R.id.et_money_album);
        iv_money_album_cancle = findViewById(R.id.iv_money_album_cancle);

        iv_money_album_cancle =findViewById(R.id.iv_money_album_cancle);

    }

    @Override
    protected void initData() {
        mImage.setOnClickListener(this);

        cb_setopen_my.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without this guard, setChecked from the server reply or from the sibling radio
                // button would each send a save.
                boolean ispress = buttonView.isPressed();
                //只有CheckBox被点击时才认为它被选中
                if(!ispress){
                    return;
                }
                // Only the checked transition saves. Selecting charge, for example, sends "charge"
                // once; the open button's uncheck done in code is then filtered by its own press
                // guard.
                if(isChecked){
                    cb_payalbum_my.setChecked(false);
                    setwhich=1;
                    value="open";
                    saveUserPermissionInfo();
                }
            }
        });
        cb_payalbum_my.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean ispress = buttonView.isPressed();
                //只有CheckBox被点击时才认为它被选中
                if(!ispress){
                    return;
                }
                if(isChecked){
                    cb_setopen_my.setChecked(false);
                    setwhich=1;
                    value="charge";
                    saveUserPermissionInfo();
                }
            }
        });
        switch_hideme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean ispress = buttonView.isPressed();
                //只有CheckBox被点击时才认为它被选中
                if(!ispress){
                    return;
                }
                // Both directions are saved: on sends hphide "1", off sends "0".
                setwhich=4;
                if(isChecked){
                    value="1";
                }else{
                    value="0";
                }
                saveUserPermissionInfo();
            }
        });
        switch_hidedistance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean ispress = buttonView.isPressed();
                //只有CheckBox被点击时才认为它被选中
                if(!ispress){
                    return;
                }
                // Same pattern as hide-me, for the sthide key.
                setwhich=5;
                if(isChecked){
                    value="1";
                }else{
                    value="0";
                }
                saveUserPermissionInfo();
            }
        });
        switch_hideaccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean ispress = buttonView.isPressed();
                //只有CheckBox被点击时才认为它被选中
                if(!ispress){
                    return;
                }
                // setwhich is 3 in both branches; only value differs.
                if(isChecked){
                    setwhich=3;
                    value="1";
                }else{
                    setwhich=3;
                    value="0";
                }
                saveUserPermissionInfo();
            }
        });
        // Runs after the listeners are attached; the press guard keeps the resulting setChecked
        // calls from saving.
        getUserPermissionInfo();
    }


    /**
     * Builds a new price popup on each call, replacing mPopupWindow and the view references found
     * in initView.
     */
    private void popupPayAlbum() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.album_money_popupwindow, null);
        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(contentView);
        iv_money_album_cancle = contentView.findViewById(R.id.iv_money_album_cancle);
        et_money_album=contentView.findViewById(R.id.et_money_album);
        btn_money_album=contentView.findViewById(R.id.btn_money_album);
        mPopupWindow.showAsDropDown(rl_title);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.setFocusable(true);

        iv_money_album_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        btn_money_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toString on the field text gives a string, possibly empty, so any input goes on
                // to save viewpermission as "charge" and close the popup.
                money=et_money_album.getText().toString();
                if(money!=null){
                    setwhich=1;
                    value="charge";
                    saveUserPermissionInfo();
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /*********************************************
     * 获取隐私与连麦设置
     */
    public void getUserPermissionInfo() {
        // Reads the stored settings with only userid and token in the data block.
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

        HttpAction.post(this, Api.HOME_GET_PERMISSIONINFO_URL,
                jsonObject1.toString(),
                new DialogCallback<UserPermissionBean>(this) {

                    @Override
                    public void onSuccess(UserPermissionBean body) {
                        OkLogger.e("获取隐私与连麦接口成功");
                        // Only "open" or "charge" checks a radio button; any other value leaves
                        // both unchecked. The switches are on for "1", as they are saved.
                        if(body.getViewpermission().equals("open")){
                            cb_setopen_my.setChecked(true);
                        }else if(body.getViewpermission().equals("charge")){
                            cb_payalbum_my.setChecked(true);
                            body.getCost();
                        }
                        // Hide-account is only switched on here, never off, whereas the next two
                        // switches are set to match the reply either way.
                        if(body.getHideaccount().equals("1")){
                            switch_hideaccount.setChecked(true);
                        }
                        // "1".equals(...) gives false for a null value instead of throwing.
                        switch_hideme.setChecked("1".equals(body.getHphide()));
                        switch_hidedistance.setChecked("1".equals(body.getSthide()));
                    }

                    @Override
                    public void onError(int code,String message, Throwable e) {
                        OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
                        OkLogger.e("获取隐私与连麦设置失败");
                    }
                });
    }

    /*********************************************
     * 修改隐私与连麦信息接口
     */
    public void saveUserPermissionInfo() {
        // Adds exactly one setting key chosen by setwhich; with 0 or any other number only userid
        // and token go out. For example, turning on hide-distance gives setwhich 5 and value "1",
        // so data is {userid, token, sthide: "1"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
            if(setwhich==1){
                jsonObject.put("viewpermission", value);
            }
            if(setwhich==3){
                jsonObject.put("hideaccount", value);
            }
            if(setwhich==4){
                jsonObject.put("hphide", value);
            }
            if(setwhich==5){
                jsonObject.put("sthide", value);
            }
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

        // The reply is typed MyalbumBean and not read; the controls are not reverted on failure,
        // which is only logged.
        HttpAction.post(this, Api.HOME_SAVE_PERMISSIONINFO_URL,
                jsonObject1.toString(),
                new DialogCallback<MyalbumBean>(this) {

                    @Override
                    public void onSuccess(MyalbumBean body) {
                        OkLogger.e("隐私与连麦设置接口成功");

                    }

                    @Override
                    public void onError(int code,String message, Throwable e) {
                        OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
                        OkLogger.e("隐私与连麦设置接口失败");
                    }
                });
    }
}
