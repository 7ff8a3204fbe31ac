/*
 * Hosts the main screen: five tab fragments are added once into a shared container, and a radio
 * group swaps which one is visible. Setup also asks the server for the latest app version.
 * initView must run before initData, because initData wires a listener onto the radio group that
 * initView looks up. When the server reports a higher version code, a full-screen popup offers the
 * download, which AppDownloadManager performs while writing progress back into the popup's text.
 * Resume and pause are forwarded to that manager, and destruction logs out of NimUIKit and
 * dismisses any open update popup.
 */
package com.sy.miyuan.homepageactivity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lzy.okgo.utils.OkLogger;
import com.netease.nim.uikit.api.NimUIKit;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.homepageactivity.add.AddFragment;
import com.sy.miyuan.homepageactivity.circle.CircleFragment;
import com.sy.miyuan.homepageactivity.head.HeanFragment;
import com.sy.miyuan.homepageactivity.mine.MyFragment;
import com.sy.miyuan.homepageactivity.rele.ReleFragment;
import com.sy.miyuan.mybean.AppuploadBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.AppDownloadManager;
import com.sy.miyuan.utils.DownloadUtils;
import com.sy.miyuan.utils.SystemUtil;
import com.sy.miyuan.utils.httpheadutil;
import com.sy.miyuan.utils.towhichpagehttp;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseAppCompatActivity {
    private HeanFragment mHeanFragment;
    private FrameLayout fl_fragment_homepage;
    private RadioGroup mRadioGroup;
    private CircleFragment mCircleFragment;
    private AddFragment mAddFragment;
    private ReleFragment mReleFragment;
    private MyFragment mMyFragment;
    private FragmentTransaction mFragmentTransaction;
    private DownloadUtils mDownloadUtils;
    private AppDownloadManager mDownloadManager;
    /**
     * The last update popup shown, kept so onDestroy can dismiss it rather than leave it attached
     * to a finishing window.
     */
    private PopupWindow mUploadPopupWindow;
    private File file;
    private String versioncode;
    /**
     * Set to true only after the server reported a newer version. The popup's button downloads
     * when it is set and simply closes the popup otherwise.
     */
    private boolean isupload = false;
    /**
     * The download URL from the last update response, read when the popup's download button is
     * tapped.
     */
    private String apkPath;

    @Override
    protected void initData() {
        mDownloadManager = new AppDownloadManager(this);
        towhichpagehttp.getimtoken(HomeActivity.this);

        mHeanFragment = new HeanFragment();
        mCircleFragment = new CircleFragment();
        mAddFragment = new AddFragment();
        mReleFragment = new ReleFragment();
        mMyFragment = new MyFragment();

        mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        // All five fragments are added in one transaction, and only the first is shown. Tabs are
        // later switched with show/hide rather than replace, so each fragment and its views stay
        // alive across tab changes.
        mFragmentTransaction.add(R.id.fl_fragment_homepage, mHeanFragment).add(R.id.fl_fragment_homepage, mCircleFragment).add(R.id.fl_fragment_homepage, mAddFragment)
                .add(R.id.fl_fragment_homepage, mReleFragment).add(R.id.fl_fragment_homepage, mMyFragment).show(mHeanFragment).hide(mCircleFragment).hide(mAddFragment).hide(mReleFragment)
                .hide(mMyFragment).commit();

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            private FragmentTransaction mBeginTow;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A fresh transaction is needed on every change because a committed
                // FragmentTransaction cannot be committed again. Each branch shows exactly one
                // fragment and hides the other four, so the visible tab matches the checked
                // button. An unknown id begins a transaction that is never committed and changes
                // nothing.
                mBeginTow = getSupportFragmentManager().beginTransaction();

                switch (checkedId) {
                    case R.id.rb_homepage_homepage:
                        mBeginTow.show(mHeanFragment).hide(mCircleFragment).hide(mAddFragment).hide(mReleFragment).hide(mMyFragment).commit();
                        break;
                    case R.id.rb_circle_homepage:
                        mBeginTow.show(mCircleFragment).hide(mHeanFragment).hide(mAddFragment).hide(mReleFragment).hide(mMyFragment).commit();
                        break;
                    case R.id.rb_add_homepage:
                        mBeginTow.show(mAddFragment).hide(mCircleFragment).hide(mHeanFragment).hide(mReleFragment).hide(mMyFragment).commit();
                        break;

                    case R.id.rb_rele_homepage:
                        mBeginTow.show(mReleFragment).hide(mAddFragment).hide(mHeanFragment).hide(mCircleFragment).hide(mMyFragment).commit();
                        break;
                    case R.id.rb_mine_homepage:
                        mBeginTow.show(mMyFragment).hide(mHeanFragment).hide(mCircleFragment).hide(mReleFragment).hide(mAddFragment).commit();
                        break;
                    default:
                }
            }
        });
        // The version check starts only after the tabs are set up, and its response arrives later
        // through the callback.
        getAppUpdateInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Posts {header: httpheadutil.gethttphead(), data: {token, vplatform: "android"}} to the
     * update endpoint and compares the returned version with the installed version code. A
     * JSONException while building either object is only logged, so the request is still sent with
     * whatever fields were set.
     */
    public void getAppUpdateInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("token", Constants.token);
            jsonObject.put("vplatform", "android");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObjectdata = new JSONObject();

        try {
            jsonObjectdata.put("header", httpheadutil.gethttphead());
            jsonObjectdata.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(HomeActivity.this, Api.APP_UPDALOAD_URL, jsonObjectdata.toString(), new DialogCallback<AppuploadBean>(HomeActivity.this) {
            @Override
            public void onSuccess(AppuploadBean appUpload) {
                OkLogger.e("获取app更新信息成功");
                int versionCode = SystemUtil.getVersionCode(HomeActivity.this);
                if (appUpload != null) {
                    // getVersion() must be a decimal integer string, or Integer.valueOf throws.
                    // Example: server "12" against installed 11 opens the download popup, while
                    // "11" or lower only clears isupload and shows nothing on this screen.
                    if (Integer.valueOf(appUpload.getVersion()) > versionCode) {
                        isupload = true;
                        apkPath = appUpload.getVurl();
                        versioncode = appUpload.getVersion();
                        upload("当前不是最新版本，需要下载更新");
                    }else {
                        isupload = false;
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                // Failures are only logged, and no popup is shown.
                OkLogger.e("code: " + code + "; message:" + msg + "; throwable:" + e.toString());
            }
        });
    }

    /**
     * Builds a full-screen popup anchored to the fragment container, with s as its message. Here
     * it is reached only after isupload was set to true, so the close image is hidden and the
     * button is the popup's remaining shown control.
     */
    private void upload(String s) {
        View inflate = LayoutInflater.from(HomeActivity.this).inflate(R.layout.upload_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(inflate);
        mUploadPopupWindow = popupWindow;

        TextView tv_text_upload=inflate.findViewById(R.id.tv_text_upload);
        tv_text_upload.setText(s);
        final ImageView ivDialogUpload = inflate.findViewById(R.id.ph_dialog_upload);
        if (isupload){
            ivDialogUpload.setVisibility(View.GONE);
        }else {
            ivDialogUpload.setVisibility(View.VISIBLE);
        }
        final Button btn_dialog_upload=inflate.findViewById(R.id.btn_dialog_upload);

        // showAtLocation needs an anchor view that is already attached, and fl_fragment_homepage
        // is assigned in initView.
        popupWindow.showAtLocation(fl_fragment_homepage, Gravity.BOTTOM, 0, 0);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.setFocusable(true);
        btn_dialog_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isupload){
                    // Hiding the button keeps a second tap from starting another download.
                    btn_dialog_upload.setVisibility(View.GONE);

                    mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                        @Override
                        public void update(int increment, int totalBytes) {
                            // Progress replaces the message with a prefix plus the raw increment
                            // value. The popup closes only when increment equals totalBytes, for
                            // example 4096 of 4096.
                            tv_text_upload.setText("下载中 "+increment);
                            if (increment==totalBytes){
                                popupWindow.dismiss();
                            }
                        }
                    });
                   // Starts the download from the URL saved in onSuccess, with a fixed title and
                   // an empty third argument.
                   mDownloadManager.downloadApk(apkPath, "秘缘", "");

                }else {
                    popupWindow.dismiss();
                }
            }
        });

        ivDialogUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });



    }

    @Override
    protected void initView() {
        fl_fragment_homepage = findViewById(R.id.fl_fragment_homepage);
        mRadioGroup = findViewById(R.id.rg_selection_homepage);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 0x03);
    }

    @Override
    protected void onDestroy() {
        // Ends the NimUIKit session whenever this activity is destroyed, before the popup cleanup.
        NimUIKit.logout();
        if (mDownloadUtils != null) {
            mDownloadUtils.stop();
        }
        if (mUploadPopupWindow != null) {
            mUploadPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null-checked because the manager is created only in initData.
        if (mDownloadManager != null) {
            mDownloadManager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDownloadManager != null) {
            mDownloadManager.onPause();
        }
    }

}
