/*
 * Shows the user's video verification status and lets them upload a verification video. initData
 * wires the click targets and calls check(), which posts Constants.userid and token to the
 * review-state endpoint. Only when the "where" extra is "MyFragment" does check() update the
 * result icon, the text and the upload button, and that same extra hides the skip link. A picked
 * video goes from onActivityResult through compression into external storage, then to
 * uploadAuthVideo. That method stores the returned id in Constants.videoid and passes it to
 * saveVideoToServer, which opens HomeActivity. The spinner made in createDialog is shown when
 * compression starts and dismissed by the compression-failure or upload callbacks.
 */
package com.sy.miyuan.loginactivitys;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.mybean.AuVideoBean;
import com.sy.miyuan.mybean.CheckAuthVideoBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.Convert;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.network.callback.ResponseBean;
import com.sy.miyuan.utils.RealPathFromUriUtils;
import com.sy.miyuan.utils.httpheadutil;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证界面
 */
public class AuthenticationActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView mImage;
    private Button button;
    private TextView mSkip;
    private TextView tv_authentication;
    /**
     * Built once in createDialog during initView, so it exists before any compression callback
     * calls show or dismiss on it.
     */
    private ProgressDialog dialog;
    private ImageView iv_auth_result;
    private TextView tv_auth_result;
    /**
     * Intent extra read in initView; "MyFragment" hides the skip link and is the only value for
     * which check() changes the result views.
     */
    private String where;

    @Override
    protected void initData() {
        // Uses the views that initView looked up, so initView must already have run; check() is
        // sent only after the listeners are set.
        mImage.setOnClickListener(this);
        button.setOnClickListener(this);
        mSkip.setOnClickListener(this);
        check();

    }

    @Override
    protected void initView() {
        // The dialog is created before anything else in setup, so later callbacks that reference
        // it always find an instance.
        createDialog();
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);
        button = findViewById(R.id.bt_authen_btn);
        mImage = findViewById(R.id.im_authen_image);
        mSkip = findViewById(R.id.tv_authen_skip);
        tv_authentication = findViewById(R.id.tv_authentication);
        // Shows a fixed label followed by the current Constants.userid.
        tv_authentication.setText("秘缘"+ Constants.userid);
        iv_auth_result = findViewById(R.id.iv_auth_result);
        tv_auth_result = findViewById(R.id.tv_auth_result);
        where = getIntent().getStringExtra("where");
        // The null check comes first, so an Intent without the extra does not throw; the skip link
        // stays visible then.
        if(where!=null&&where.equals("MyFragment")) {
            mSkip.setVisibility(View.GONE);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_authen_image:
                this.finish();
                break;
            case R.id.bt_authen_btn:
                // Opens the system picker over external video media; request code 2 must match the
                // case handled in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        "video/*");
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_authen_skip:
                // finish() after starting HomeActivity means Back does not return to this screen.
                startActivity(new Intent(AuthenticationActivity.this,HomeActivity.class));
                finish();
                break;
        }
    }

    /**
     * Sends the file as a multipart field named "file". On success the body is parsed twice: first
     * into ResponseBean to read the code, where "0" means success, then as raw JSON so that "data"
     * can be mapped to AuVideoBean. A non-empty video id triggers saveVideoToServer; any other
     * code is only logged. The spinner is dismissed on both success and error.
     */
    private void uploadAuthVideo(File file) {
        HttpAction.post(this, Api.HOMEUPLOAD_VIDEO_URL,
                "file", file, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        ResponseBean bean = Convert.fromJson(response.body(), ResponseBean.class);
                        if (bean.getCode().equals("0")) {
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                AuVideoBean avb = Convert.fromJson(obj.getString("data"), AuVideoBean.class);
                                Constants.videoid = avb.getVideoid();
                                // An empty id skips the save step, and the user stays on this
                                // screen with no message.
                                if (!Constants.videoid.isEmpty()) {
                                    saveVideoToServer(Constants.videoid);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            OkLogger.e(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        Toast.makeText(AuthenticationActivity.this, "请求服务器失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 压缩之后的视频存放的地方
     *
     * @return
     */
    private String getPath() {
        // mkdirs returns false when the folder already exists, so the empty branch changes nothing
        // and the path is returned either way, ending in a slash.
        String path = Environment.getExternalStorageDirectory() + "/miyuan/video/";
        File file = new File(path);
        if (file.mkdirs()) {

        }
        return path;
    }

    /**
     * Wraps userid and token as {"header": ..., "data": {...}}, and DialogCallback maps the reply
     * to CheckAuthVideoBean. authstate "init" and "refuse" show the upload button, while "pass"
     * and "exam" hide it. For "refuse" the server's remark is appended after the comma of the
     * refusal text.
     */
    public void check() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("header", httpheadutil.gethttphead());
            jsonObjectData.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this, Api.HOME_CHECKAUTHVIDEO_URL, jsonObjectData.toString(), new DialogCallback<CheckAuthVideoBean>(this) {
            @Override
            public void onSuccess(CheckAuthVideoBean checkAuthVideoBean) {
                OkLogger.e("查询认证审核成功");
                if (where!=null&&where.equals("MyFragment")) {
                    if (checkAuthVideoBean.getAuthstate().equals("init")) {
                        button.setVisibility(View.VISIBLE);
                        iv_auth_result.setBackgroundResource(R.mipmap.gantanhao);
                        tv_auth_result.setText("请上传认证视频和自己的照片");
                    } else if (checkAuthVideoBean.getAuthstate().equals("pass")) {
                        iv_auth_result.setBackgroundResource(R.mipmap.yesback);
                        tv_auth_result.setText("你已通过认证");
                        button.setVisibility(View.GONE);
                    } else if (checkAuthVideoBean.getAuthstate().equals("refuse")) {
                        button.setVisibility(View.VISIBLE);
                        iv_auth_result.setBackgroundResource(R.mipmap.gantanhao);
                        tv_auth_result.setText("你未通过认证," + checkAuthVideoBean.getRemark());
                    } else if (checkAuthVideoBean.getAuthstate().equals("exam")) {
                        iv_auth_result.setBackgroundResource(R.mipmap.gantanhao);
                        tv_auth_result.setText("审核中");
                        button.setVisibility(View.GONE);
                    } else if (checkAuthVideoBean.getExistalbumfile().equals("0")) {
                        tv_auth_result.setText("你未通过认证,请在个人相册中上传本人照片");
                    }

                }


            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // Failures are only logged, so the result views keep their layout defaults.
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());

            }
        });
    }

    /**
     * Same header/data envelope as check(), with the uploaded video id added to data. On success
     * it opens HomeActivity without finishing this activity, so this screen stays on the back
     * stack.
     */
    public void saveVideoToServer(String videoid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
            jsonObject.put("videoid", videoid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("header", httpheadutil.gethttphead());
            jsonObjectData.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this, Api.HOMESAVE_VIDEO_URL, jsonObjectData.toString(), new DialogCallback<String>(AuthenticationActivity.this) {
            @Override
            public void onSuccess(String s) {
                OkLogger.e("认证视频信息保存成功");
                startActivity(new Intent(AuthenticationActivity.this,HomeActivity.class));

            }


            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());

            }
        });
    }

    /**
     * Chooses the locale API by platform level. Version N and later take the first entry of the
     * configuration's locale list, and older versions read the single locale field. The result
     * only sets the locale of the file-name timestamp.
     */
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        Locale sysLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }

    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    /**
     * The annotation only quiets lint; getLocale calls this method only after checking for version
     * N or later.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Work starts only when the picker returned an Intent; without one, nothing is compressed
        // or uploaded.
        if (data != null) {
            switch (requestCode) {
                case 2: {
                    final String realPathFromUri = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                    // The name is unique to the second, so two picks within the same second would
                    // target the same output file.
                    String format = new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date());
                    String path = getPath();
                    final String destPath = path + File.separator + "VID_" + format + ".mp4";
                    // Compression runs asynchronously. The spinner appears in onStart and stays up
                    // until the upload callback dismisses it, or until onFail does. On success the
                    // original and compressed sizes are logged, and the compressed file at
                    // destPath is what gets uploaded.
                    VideoCompress.compressVideoMedium(realPathFromUri, destPath, new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {
                            AuthenticationActivity.this.dialog.show();
                        }

                        @Override
                        public void onSuccess() {
                            File file1 = new File(realPathFromUri);
                            File file2 = new File(destPath);

                            OkLogger.e("原图：" + file1.length() + ";压缩后图片:" + file2.length());
                            uploadAuthVideo(file2);
                        }

                        @Override
                        public void onFail() {
                            // Failure just hides the spinner and shows no message to the user.
                            AuthenticationActivity.this.dialog.dismiss();
                        }

                        @Override
                        public void onProgress(float percent) {
                        }
                    });


                    break;
                }

            }
        }
    }

    /**
     * 创建loading
     */

    private void createDialog() {
        dialog = new ProgressDialog(this);
        // The window feature is requested before the dialog is ever shown, as the platform
        // requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //没有标题

        // A tap outside cannot dismiss the spinner while a video is being processed; the Back key
        // is not blocked by this call.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  //圆形

        dialog.setMessage("上传视频中...");
    }


}
