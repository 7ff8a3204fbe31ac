/*
 * Full-screen launch screen that asks for seven runtime permissions as soon as it is created and
 * then decides where the user goes. The request is sent through MPermission with code 110. The
 * system's result is passed back to MPermission, which calls whichever annotated method carries
 * that same code. When permission is granted, the saved userid and token are copied into the
 * static fields of Constants. A missing login opens StartPageActivity, and a present one is handed
 * to towhichpagehttp.toActivity. When permission is refused, only a toast is shown and the screen
 * stays where it is.
 */
package com.sy.miyuan.loginactivitys;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.sy.miyuan.R;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.utils.SharedPreUtils;
import com.sy.miyuan.utils.towhichpagehttp;

public class SplashActivity extends AppCompatActivity {


    /**
     * The same constant is used for the request and in all three callback annotations. Annotation
     * values must be compile-time constants, which this final field with a literal initializer is.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    /**
     * All seven permissions go out in a single request under the one code. The grant callback
     * fires only for the request as a whole.
     */
    private  static final String []BASIC_PERMISSIONS= {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * 动态权限申请
     */
    private void requestBasicPermission() {
        MPermission.with(SplashActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This forwarding is required: without it MPermission never sees the result, so neither
        // annotated callback would run.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){

        // 打开新的页面
        Constants.userid= SharedPreUtils.getInt(SplashActivity.this,"userid");
        // These Constants fields are static, so the values read here stay in place for later
        // screens to use without reading storage again.
        Constants.token= SharedPreUtils.getString(SplashActivity.this,"token");
        // A stored userid of 0 or an empty token counts as not logged in, and the user is sent to
        // the phone-entry screen. For example, userid 0 with any token goes there.
        if(Constants.userid==0||Constants.token.isEmpty()){
            startActivity(new Intent(SplashActivity.this, StartPageActivity.class));
            // Finishing removes the splash from the back stack, so Back from the start page does
            // not return here.
            finish();
        }else{
            // Unlike the other branch, this one makes no finish() call.
            towhichpagehttp.toActivity(SplashActivity.this,Constants.token,Constants.userid);
        }
    }

    /**
     * 响应授权<BR>
     * 这里失败也会回调这个函数, 可以根据需要进行处理
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
        // Both a plain denial and a never-ask-again denial end here. Only a toast is shown and no
        // navigation happens, so the user remains on the splash screen.
        ToastHelper.showToast(SplashActivity.this, "授权失败");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The permission request starts only after the layout is set, so the splash is visible
        // while the system dialog is shown.
        requestBasicPermission();
    }

}
