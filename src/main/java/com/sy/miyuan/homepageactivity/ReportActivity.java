/*
 * Collects a report against either a user or an activity. The caller passes type in the intent,
 * plus reportuserid or actid. initView relabels the four reason radio buttons and shows the
 * screenshot grid only for the "person" type. On submit, a person report first uploads the
 * compressed screenshots picked through PictureSelector, joins the returned file ids with
 * underscores, and then posts the report with them. An activity report posts straight away without
 * images. Both posts wrap a data object in a header/data envelope, take the reason from
 * getchecktext, and close the screen on success.
 */
package com.sy.miyuan.homepageactivity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.mybean.ReportimgBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.Convert;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.network.callback.ResponseBean;
import com.sy.miyuan.utils.FullyGridLayoutManager;
import com.sy.miyuan.utils.GridImageAdapter;
import com.sy.miyuan.utils.httpheadutil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报内容
 */
public class ReportActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private EditText et_remark_report;
    private GridImageAdapter adapter;
    /**
     * Current picker selection shown by the grid adapter. onActivityResult replaces it with a new
     * list and hands that list to the adapter, and it is passed back to the picker so earlier
     * picks stay checked.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Compressed-image files for upload, rebuilt from selectList on each person-report submit.
     */
    private List<File> files;
    private ImageView im_back_reprot;
    private Button btn_submit_report;
    private RadioGroup gb_select_report;
    private RecyclerView rv_report;
    private LinearLayout ll_rv;
    private RadioButton rb_select1_report, rb_select2_report, rb_select3_report, rb_select4_report;
    /**
     * reason caches the last checked radio text found by getchecktext; actid is read only for
     * non-person reports.
     */
    private String reportuserid, reason, actid;
    /**
     * Intent extra that selects the report mode; only the value "person" enables the screenshot
     * path.
     */
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reprot;
    }

    @Override
    protected void initData() {
        // files is created here rather than at declaration; onClick clears and refills it on every
        // person-report submit.
        files = new ArrayList<>();
        im_back_reprot.setOnClickListener(this);
        btn_submit_report.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);
        ll_rv = findViewById(R.id.ll_rv);
        reportuserid = getIntent().getStringExtra("reportuserid");
        im_back_reprot = findViewById(R.id.im_back_reprot);
        gb_select_report = findViewById(R.id.gb_select_report);
        rb_select1_report = findViewById(R.id.rb_select1_report);
        rb_select2_report = findViewById(R.id.rb_select2_report);
        rb_select3_report = findViewById(R.id.rb_select3_report);
        rb_select4_report = findViewById(R.id.rb_select4_report);
        et_remark_report = findViewById(R.id.et_remark_report);
        btn_submit_report = findViewById(R.id.btn_submit_report);
        rv_report = findViewById(R.id.rv_report);
        // Four columns, matching setSelectMax(4) and the picker's maxSelectNum(4).
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ReportActivity.this,
                4, GridLayoutManager.VERTICAL, false);
        rv_report.setLayoutManager(manager);
        adapter = new GridImageAdapter(ReportActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(4);
        rv_report.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                    }
                }
            }
        });
        // Asks for external-storage write permission. When it is granted, the picture selector's
        // cache directory is cleared; otherwise only a toast explains that the permission is
        // needed.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {//有权限
                    PictureFileUtils.deleteCacheDirFile(ReportActivity.this);
                } else {
                    Toast.makeText(ReportActivity.this,
                            getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        type = getIntent().getStringExtra("type");
        // Person reports show the screenshot grid and person-oriented reasons. Any other type
        // hides the grid, reads actid and uses activity-oriented reasons. The label text of the
        // checked button is what gets sent as reason, so changing these strings changes the
        // submitted value.
        if (type.equals("person")) {
            ll_rv.setVisibility(View.VISIBLE);
            rb_select1_report.setText("发广告");
            rb_select2_report.setText("色情低俗");
            rb_select3_report.setText("骗子");
            rb_select4_report.setText("骚扰/谩骂/不文明聊天");
        } else {
            actid = getIntent().getStringExtra("actid");
            ll_rv.setVisibility(View.GONE);
            rb_select1_report.setText("广告/骗子");
            rb_select2_report.setText("虚假信息/盗用照片");
            rb_select3_report.setText("色情低俗");
            rb_select4_report.setText("骚扰/谩骂/不文明聊天");
        }
    }

    // 点击添加图片跳转
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens an image-only multi-select gallery allowing 1 to 4 images, with compression on
            // and the camera off. Compressed copies are written under getPath(), and the result
            // comes back to onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(ReportActivity.this)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                    .maxSelectNum(4)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                    .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .compressSavePath(getPath())//压缩图片保存地址
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(false)// 裁剪是否可放大缩小图片 true or false
                    .videoQuality(0)// 视频录制质量 0 or 1 int
                    .videoMaxSecond(15)//显示多少秒以内的视频or音频也可适用 int
                    .videoMinSecond(10)//显示多少秒以内的视频or音频也可适用 int
                    .isDragFrame(false)// 是否可拖动裁剪框(固定)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Uploads the screenshot files as the multipart field "files", then chains into
     * saveReportToServer with the returned ids. The submit button is unclickable while this runs.
     * Each failure branch here re-enables it; after a successful upload, the save callbacks
     * re-enable it.
     */
    private void uploadReportPicToServer(List<File> files) {
        btn_submit_report.setClickable(false);
        HttpAction.post(this, Api.MY_UPLOADREPORT_URL,
                "files", files, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Code "0" means the upload succeeded; the data field is then parsed
                        // separately into ReportimgBean to read the list of file ids.
                        ResponseBean rb = Convert.fromJson(response.body(), ResponseBean.class);
                        if (rb.getCode().equals("0")) {
                            try {
                                JSONObject jo = new JSONObject(response.body());
                                ReportimgBean rib = Convert.fromJson(jo.getString("data"), ReportimgBean.class);
                                String reportfileids = "";
                                // Each id is prepended together with a trailing underscore, so the
                                // result comes out in reverse order: ids 7 then 9 give "7_" and
                                // then "9_7_".
                                for (int j = 0; j < rib.getList().size(); j++) {
                                    reportfileids = rib.getList().get(j).getReportfileid() + "_" + reportfileids;
                                }
                                OkLogger.e(reportfileids);
                                // Drops the final underscore left by the loop, turning "9_7_" into
                                // "9_7".
                                if (reportfileids.substring(reportfileids.length() - 1).equals("_")) {
                                    reportfileids = reportfileids.substring(0, reportfileids.length() - 1);
                                }
                                OkLogger.e(reportfileids);
                                saveReportToServer(reportfileids);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Each failure path re-enables the submit button and shows the
                                // same upload-failed toast.
                                btn_submit_report.setClickable(true);
                                toast("上传图片失败");
                            }
                        } else {
                            OkLogger.e(rb.getMessage());
                            btn_submit_report.setClickable(true);
                            toast("上传图片失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        btn_submit_report.setClickable(true);
                        toast("上传图片失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back_reprot:
                finish();
                break;
            case R.id.btn_submit_report:
                // A null or empty reason means no radio button has been checked yet, so submission
                // is blocked with a prompt to pick a reason.
                if (getchecktext() != null && !getchecktext().isEmpty()) {
                    if (type.equals("person")) {
                        // Cleared first so that a repeated submit, for example after a failed
                        // upload, does not resend earlier files.
                        files.clear();
                        if (selectList.size() <= 0) {
                            toast("请上传截图");
                        } else {
                            for (int i = 0; i < selectList.size(); i++) {
                                // Uses the compressed path, which the picker fills because
                                // compress(true) is set; original images are not uploaded.
                                files.add(new File(selectList.get(i).getCompressPath()));
                            }
                            uploadReportPicToServer(files);
                        }
                    } else {
                        saveActivityReportToServer(actid);
                    }
                } else {
                    toast("请选择举报原因");
                }
                break;
        }
    }

    /**
     * Scans the RadioGroup children in order and stores the text of the first checked button in
     * reason. Every child is cast to RadioButton, so the group must contain only radio buttons.
     * When none is checked, the previously stored reason is returned, which is null before any
     * selection.
     */
    private String getchecktext() {
        for (int i = 0; i < gb_select_report.getChildCount(); i++) {
            RadioButton rb = (RadioButton) gb_select_report.getChildAt(i);
            if (rb.isChecked()) {
                reason = rb.getText().toString();
                break;
            }
        }
        return reason;
    }

    /**
     * Posts an activity report: operator id and token from Constants, the actid, the reason and
     * the trimmed remark, wrapped with the common header. Success shows a toast and finishes the
     * screen. Failure makes the submit button clickable and keeps the screen open.
     */
    public void saveActivityReportToServer(String actid) {
        JSONObject jbj = new JSONObject();
        try {
            jbj.put("operuserid", Constants.userid);
            jbj.put("token", Constants.token);
            jbj.put("actid", actid);
            jbj.put("reason", getchecktext());
            jbj.put("remark", et_remark_report.getText().toString().trim());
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
        HttpAction.post(this, Api.ACTIVITY_SAVEREPORT_URL, jo.toString(),
                new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        btn_submit_report.setClickable(true);
                        OkLogger.e("举报活动成功");
                        toast("举报活动成功");
                        finish();
                    }

                    @Override
                    public void onError(int code, String message, Throwable throwable) {
                        btn_submit_report.setClickable(true);
                        toast("举报活动失败");
                        OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
                    }
                });
    }

    /**
     * Second step of a person report. It posts the reported user id, the reason, the
     * underscore-joined file ids and the trimmed remark under the shared header. On success the
     * activity finishes. On failure the submit button becomes clickable again, and a retry uploads
     * the screenshots again before saving.
     */
    public void saveReportToServer(String reportfileids) {
        JSONObject jbj = new JSONObject();
        try {
            jbj.put("operuserid", Constants.userid);
            jbj.put("token", Constants.token);
            jbj.put("reportuserid", reportuserid);
            jbj.put("reason", getchecktext());
            jbj.put("reportfileids", reportfileids);
            jbj.put("remark", et_remark_report.getText().toString().trim());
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
        HttpAction.post(this, Api.MY_SAVEREPORT_URL, jo.toString(),
                new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        btn_submit_report.setClickable(true);
                        OkLogger.e("举报成功");
                        toast("举报成功");
                        finish();
                    }

                    @Override
                    public void onError(int code, String message, Throwable throwable) {
                        btn_submit_report.setClickable(true);
                        toast("举报失败");
                        OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so backing out of the gallery leaves the previous selection
        // in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //调用相册
                case PictureConfig.CHOOSE_REQUEST:
                    //图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    //如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    for (LocalMedia media : selectList) {
                        Log.i("ReleaseActivity", "压缩---->" + media.getCompressPath());
                        Log.i("ReleaseActivity", "原图---->" + media.getPath());
                        Log.i("ReleaseActivity", "裁剪---->" + media.getCutPath());
                    }
                    // The adapter must be given the new list object because selectList was
                    // reassigned above; notifyDataSetChanged then redraws the grid.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 自定义压缩图片保存路径
     */
    private String getPath() {
        // Builds the compression output folder under external storage. mkdirs creates any missing
        // parent folders, and the path is returned whether or not a folder was made.
        String path = Environment.getExternalStorageDirectory() + "/miyuan/image/";
        File file = new File(path);
        if (file.mkdirs()) ;
        return path;
    }
}
