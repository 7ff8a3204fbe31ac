/*
 * Settings screen that shows the installed version name and offers four actions through one click
 * handler: going back, opening WebActivity, an on-demand update check and a logout confirmation.
 * The update check posts the token and platform, compares the server version with the installed
 * version code, and shows a popup for either outcome. A newer APK can then be downloaded through
 * AppDownloadManager. Logout posts the token and, on success, deletes the app's shared preferences
 * files and terminates the process. Resume and pause are forwarded to the download manager created
 * in initData.
 */
package com.sy.miyuan.homepageactivity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.mybean.AppuploadBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.AppDownloadManager;
import com.sy.miyuan.utils.SharedPreUtils;
import com.sy.miyuan.utils.SystemUtil;
import com.sy.miyuan.utils.httpheadutil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

//设置界面
public class InstallActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private RelativeLayout rl_protocol;
    private ImageView iv_back;
    private LinearLayout ll_install;
    private RelativeLayout rl_login_out;
    private TextView tv_edition;
    private RelativeLayout rl_uploadapk;
    private  File file;
    /**
     * Decides what the update popup's button does: download when true, close when false. It is set
     * before each call to upload.
     */
    private boolean isupload = false;
    private String apkPath;
    /**
     * onResume and onPause call this without a null check, so they rely on initData having run
     * first.
     */
    private AppDownloadManager mDownloadManager;
    private PopupWindow mUploadPopupWindow;

    @Override
    protected void initData() {
        // This must exist before the first onResume, which uses it unguarded.
        mDownloadManager = new AppDownloadManager(this);
        rl_protocol.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_login_out.setOnClickListener(this);
        rl_uploadapk.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 0x03);
        rl_protocol = findViewById(R.id.rl_protocol);
        iv_back = findViewById(R.id.iv_back);
        rl_login_out = findViewById(R.id.rl_login_out);
        rl_uploadapk = findViewById(R.id.rl_uploadapk);
        tv_edition = findViewById(R.id.tv_edition);
        // The screen shows the version name, while the update check compares the numeric version
        // code.
        tv_edition.setText(SystemUtil.getVersionName(this));

        ll_install = findViewById(R.id.ll_install);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_install;
    }

    /**
     * Same popup layout as the update prompt on the home screen, but the close image always stays
     * visible, because this popup also reports the up-to-date case.
     */
    private void upload(String s) {
        View inflate = LayoutInflater.from(InstallActivity.this).inflate(R.layout.upload_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(inflate);
        mUploadPopupWindow = popupWindow;


        final TextView tv_text_upload=inflate.findViewById(R.id.tv_text_upload);
        tv_text_upload.setText(s);
        ImageView ivDialogUpload = inflate.findViewById(R.id.ph_dialog_upload);
        final Button btn_dialog_upload=inflate.findViewById(R.id.btn_dialog_upload);

        popupWindow.showAtLocation(ll_install, Gravity.BOTTOM, 0, 0);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.setFocusable(true);
        btn_dialog_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isupload){
                    // Hidden so a second tap cannot start a second download.
                    btn_dialog_upload.setVisibility(View.GONE);
                    mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                        @Override
                        public void update(int increment, int totalBytes) {
                            // Shows the raw increment after a prefix, and closes the popup once
                            // increment equals totalBytes.
                            tv_text_upload.setText("下载中 "+increment);
                            if (increment==totalBytes){
                                popupWindow.dismiss();
                            }
                        }
                    });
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
    public void onClick(View view) {
        // One handler for the four rows wired in initData. Any other id falls through and does
        // nothing.
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_protocol:
                startActivity(new Intent(this, WebActivity.class));
                break;
            case R.id.rl_login_out:
                popup();
                break;
            case R.id.rl_uploadapk:
                getAppUpdateInfo();
                break;
        }
    }

    /**
     * Confirmation popup for logout. Its button sends the logout request, and its image closes the
     * popup without logging out.
     */
    private void popup() {
        View inflate = LayoutInflater.from(InstallActivity.this).inflate(R.layout.out_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(inflate);
        ImageView ivDialogImage = inflate.findViewById(R.id.ou_dialog_image);
        Button btnLogout = inflate.findViewById(R.id.ou_dialog_btn);

        popupWindow.showAtLocation(ll_install, Gravity.BOTTOM, 0, 0);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.setFocusable(true);

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appLogout();
            }
        });

        ivDialogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        mDownloadManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDownloadManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only the update popup is tracked, so it is the only one dismissed here.
        if (mUploadPopupWindow != null) {
            mUploadPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the same request body as the home screen's check. Unlike there, a successful non-null
     * response opens a popup in both cases, with isupload set first so the popup's button either
     * downloads or just closes.
     */
    public void getAppUpdateInfo() {
        JSONObject jb = new JSONObject();
        try {
            jb = new JSONObject();
            jb.put("token", Constants.token);
            jb.put("vplatform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject am = new JSONObject();

        try {
            am.put("header", httpheadutil.gethttphead());
            am.put("data", jb);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(InstallActivity.this, Api.APP_UPDALOAD_URL, am.toString(), new DialogCallback<AppuploadBean>(InstallActivity.this) {
            @Override
            public void onSuccess(AppuploadBean appUpload) {
                OkLogger.e("获取app更新信息成功");
                int versionCode = SystemUtil.getVersionCode(InstallActivity.this);
                if (appUpload != null) {
                    // getVersion() must parse as a decimal integer. Example: server "5" with
                    // installed 5 is not greater, so the up-to-date message appears and the button
                    // only dismisses.
                    if (Integer.valueOf(appUpload.getVersion()) > versionCode) {
                        isupload = true;
                        apkPath = appUpload.getVurl();
                        upload("当前不是最新版本，需要下载更新");
                    }else {
                        isupload = false;
                        upload("当前已经是最新版本");
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                OkLogger.e("code: " + code + "; message:" + msg + "; throwable:" + e.toString());
            }
        });
    }

    /**
     * Posts only the token, wrapped with the common header, to the logout endpoint. Local data is
     * wiped only on success.
     */
    public void appLogout() {
        JSONObject jb = new JSONObject();
        try {
            jb = new JSONObject();
            jb.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject am = new JSONObject();

        try {
            am.put("header", httpheadutil.gethttphead());
            am.put("data", jb);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(InstallActivity.this, Api.MY_APPLOGOUT_URL, am.toString(), new DialogCallback<String>(InstallActivity.this) {
            @Override
            public void onSuccess(String response) {
                // The shared_prefs files are listed from the app's private data path and passed to
                // SharedPreUtils.deleteCache before the process is killed. System.exit(0) is
                // reached only if killProcess returns.
                OkLogger.e("（我）用户退出登录接口成功");
                //清除数据
                SharedPreUtils.deleteCache(new File("/data/data/" + getPackageName() + "/shared_prefs").listFiles());
                //结束进程
                android.os.Process.killProcess(android.os.Process.myPid()) ;
                System.exit(0);
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                // On failure the error is only logged, and no local data is deleted.
                OkLogger.e("code: " + code + "; message:" + msg + "; throwable:" + e.toString());
            }
        });
    }

}
