/*
 * Lets the user publish either a plain post or a date invitation, chosen by the boolean extra
 * "isact", with up to six gallery images. Picked images come back through onActivityResult into
 * selectList, which the grid adapter shows. On submit, each image's compressed file is uploaded
 * first, and the returned ids are joined with "_". The form fields and those ids are then posted
 * in a {header, data} envelope by saveActivityinfoToServer. The date-program and hoped-for-partner
 * choices are fetched from the server and picked in dialogs that write into the shown TextViews
 * and the shared fields date, expected and index.
 */
package com.sy.miyuan.homepageactivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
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
import com.sy.miyuan.loginactivitys.AppointmentActivity;
import com.sy.miyuan.mybean.ActivityimgBean;
import com.sy.miyuan.mybean.HopeUserBean;
import com.sy.miyuan.mybean.PartyModeBean;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态 / 约会
 */
public class ReleaseActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private TextView mAppointment;
    private TextView mExpected;
    private TextView mDate;
    /**
     * Holds the hoped-for-partner labels joined with "/", built by the multiple-choice dialog when
     * its type is "hopeuser". Submit validation and the save request read it trimmed.
     */
    private String expected = "";//期望对象
    /**
     * Holds labels joined with "/" when the multiple-choice dialog runs with type "partymode". A
     * click on ed_re_date clears it before the list is fetched again.
     */
    private String date = "";//约会节目
    private String appointment;
    private String partycity;
    private String partytime;
    private String hopeuser;
    private String remark;
    private String partymode;//邀约节目
    private ImageView mImage;
    private EditText et_txt_release;
    private TextView tv_submit_release;
    /**
     * Row index of the current single-choice dialog. It is updated on each row tap and read when
     * the confirm button is pressed.
     */
    private int index;
    private ImageView iv_release;
    private LinearLayout ll_act_view;
    private TextView tv_release;
    private Switch switch_sex_hide;
    private TextView tv_title_release;
    /**
     * True when the screen publishes a date invitation rather than a plain post. It decides which
     * views are visible, which fields submit validates and what "type" the save request sends.
     */
    private boolean isact;
    private TextView tv_select_date,tv_select_time;
    /**
     * Compressed image files for the current submit, rebuilt from selectList each time the submit
     * button is pressed.
     */
    private List<File> files;//file文件集合


    private RecyclerView recyclerView;
    /**
     * Current image selection. The picker gets it back as the preselected media, and
     * onActivityResult replaces it with the picker's result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Called by the grid adapter's add tile. It opens the multi-select image picker, whose result
     * comes back to onActivityResult with PictureConfig.CHOOSE_REQUEST. Compressed copies are
     * written under getPath().
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Passing selectList via selectionMedia keeps already chosen images ticked, so
            // reopening the picker edits the selection rather than adding to it.
            PictureSelector.create(ReleaseActivity.this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_default_style)//主题样式设置 详情请点击查看定义处注释
                    .maxSelectNum(6)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false)// 是否显示拍照按钮
                    .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                    .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .isGif(true)// 是否显示gif图片
                    .compressSavePath(getPath())//压缩图片保存地址
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 是否传入已选图片
                    .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .scaleEnabled(false)// 裁剪是否可放大缩小图片
                    .videoQuality(0)// 视频录制质量 0 or 1
                    .videoMaxSecond(15)// 显示多少秒以内的视频
                    .videoMinSecond(10)// 显示多少秒以上的视频
                    .isDragFrame(false)// 是否可拖动裁剪框(固定)
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.activity_release;
    }

    @Override
    protected void initData() {
        // Created here so the submit handler can clear and refill it without a null check.
        files = new ArrayList<File>();

        // These views are looked up in initView, so initView must already have run or these calls
        // would hit null fields.
        mImage.setOnClickListener(this);
        mAppointment.setOnClickListener(this);
        mDate.setOnClickListener(this);
        mExpected.setOnClickListener(this);
        tv_select_date.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        tv_submit_release.setOnClickListener(this);
    }
    @Override
    protected void initView() {
        //透明状态栏
        StatusBarUtil.setTranslucentStatus(this);
        //状态栏背景色
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        //不使用沉浸式状态栏
        StatusBarUtil.setImmersiveStatusBar(this, false);
        //状态栏字体黑色
        StatusBarUtil.setStatusBarFontIconDark(this, 3);

        iv_release = findViewById(R.id.iv_release);
        tv_release = findViewById(R.id.tv_release);
        switch_sex_hide = findViewById(R.id.switch_sex_hide);
        tv_title_release = findViewById(R.id.tv_title_release);
        ll_act_view = findViewById(R.id.ll_act_view);
        // Defaults to false, so an Intent without the extra opens the plain post form with the
        // date section hidden.
        isact = getIntent().getBooleanExtra("isact",false);
        if (!isact){
            ll_act_view.setVisibility(View.GONE);
            tv_title_release.setText("发布动态");
            iv_release.setVisibility(View.GONE);
            tv_release.setVisibility(View.GONE);
        }
        else
        {
            ll_act_view.setVisibility(View.VISIBLE);
            tv_title_release.setText("发布约会");
            iv_release.setVisibility(View.VISIBLE);
            tv_release.setVisibility(View.VISIBLE);
        }
        mImage = findViewById(R.id.im_authen_image);
        mDate = findViewById(R.id.ed_re_date);
        mAppointment = findViewById(R.id.ed_re_appointment);
        mExpected= findViewById(R.id.ed_re_expected);
        tv_select_date= findViewById(R.id.tv_select_date);
        tv_select_time= findViewById(R.id.tv_select_time);
        et_txt_release= findViewById(R.id.et_txt_release);
        tv_submit_release= findViewById(R.id.tv_submit_release);


        recyclerView = findViewById(R.id.recycler);
        // Three columns, matching the picker's imageSpanCount of 3.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter starts with the same list object. onActivityResult later hands it the new
        // list, because the picker returns a different list instance.
        adapter.setList(selectList);
        // Six, the same as the picker's maxSelectNum, so the add tile is presumably hidden once
        // six images are chosen.
        adapter.setSelectMax(6);
        recyclerView.setAdapter(adapter);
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
        //申请外部存储读写权限
        // The cache is cleared only when write access is granted. A refusal only shows a toast.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            //用户同意，清除图片缓存目录
                            PictureFileUtils.deleteCacheDirFile(ReleaseActivity.this);
                        } else {
                            Toast.makeText(ReleaseActivity.this,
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

    }

    /**
     * 上传活动图片到服务器
     * @param fileList
     */
    private void uploadActivityPicToServer(List<File> fileList) {

        // Disables submit while the upload and save run. Every failure path below re-enables it,
        // and the save callbacks re-enable it on completion.
        tv_submit_release.setClickable(false);
        HttpAction.post(ReleaseActivity.this, Api.HOMEUPLOAD_ACTIVITYPIC_URL, "files", fileList, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The response body is parsed twice: here to read the status code, where "0" means
                // success, and below as a raw JSONObject to pull out the "data" payload.
                ResponseBean responseBean = Convert.fromJson(response.body(),ResponseBean.class);

                if (responseBean.getCode().equals("0")){

                    try {
                        JSONObject jb = new JSONObject(response.body());

                        ActivityimgBean actimgbean = Convert.fromJson(jb.getString("data"),ActivityimgBean.class);
                        String actfileids = "";
                        // Each id is put in front of the string with a trailing "_". For ids 7
                        // then 9, this gives "7_" and then "9_7_", so the order ends up reversed.
                        for (int i=0;i<actimgbean.getList().size();i++)
                        {
                            actfileids = actimgbean.getList().get(i).getActpicid()+"_"+actfileids;
                        }
                        // Drops the single trailing "_" the loop always leaves, turning "9_7_"
                        // into "9_7".
                        if (actfileids.substring(actfileids.length()-1).equals("_")){
                            actfileids = actfileids.substring(0,actfileids.length()-1);
                        }
                        OkLogger.e(actfileids);
                        // Images are uploaded first, so the post can reference them by the ids the
                        // server returned.
                        saveActivityinfoToServer(actfileids);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed "data" payload is treated like a failed upload: submit is
                        // enabled again and nothing is saved.
                        tv_submit_release.setClickable(true);
                        toast("上传图片失败");
                    }

                }
                else {
                    OkLogger.e(responseBean.getMessage());
                    tv_submit_release.setClickable(true);
                    toast("上传图片失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network or HTTP failure. Submit is enabled again so the user can retry.
                super.onError(response);
                tv_submit_release.setClickable(true);
                toast("上传图片失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ed_re_appointment://约会地点
                Intent intent=new Intent(ReleaseActivity.this, AppointmentActivity.class);
                intent.putExtra("issinglechoice",true);
                startActivityForResult(intent, 1000);
            break;
            case R.id.ed_re_date://邀约节目
                 date = "";
                 doPartymodeDate();
            break;

            case R.id.ed_re_expected://期望对象
                doHopeuserDate();
            break;

            case R.id.tv_select_date://约会日期
                showDateSelectView();
            break;
            case R.id.tv_select_time://约会时间
                createTimeDialogSingleChoice();
            break;

            case R.id.im_authen_image:
                finish();
            break;
            case R.id.tv_submit_release:

               // Cleared first so pressing submit again after a failure does not add the same
               // files twice.
               files.clear();

                for (int i=0;i<selectList.size();i++){

                    // Uses the compressed path, because the picker is set to compress(true).
                    // Images under 100 KB are left uncompressed by minimumCompressSize.
                    files.add(new File(selectList.get(i).getCompressPath()));
                }

               if (isact){

                   partycity = mAppointment.getText().toString();//活动地址
                   // Joins the two label texts with no separator: a date in yyyy年MM月dd日 form
                   // followed by a period such as 晚上.
                   partytime = tv_select_date.getText().toString()+tv_select_time.getText().toString();//活动时间
                   hopeuser = expected.trim();//期望对象
                   partymode = mDate.getText().toString();//活动方式
                   remark = et_txt_release.getText().toString();//备注

                   // Checks run in this order, and only the first missing field is reported.
                   // Nothing is sent until all five pass.
                   if (partymode == null || partymode.isEmpty()){
                       toast("请选择约会节目");

                   }else if (hopeuser == null || hopeuser.isEmpty()){
                       toast("请选择期望对象");
                   }else if (partycity == null || partycity.isEmpty()){
                       toast("请选择地点");
                   }else if (tv_select_date.getText().toString().equals("选择日期")){
                       toast("请选择约会日期");
                   }else if (tv_select_time.getText().toString().equals("选择时间")){
                       toast("请选择约会时间");
                   }
                   else
                   {
                       // With no images the upload step is skipped, and the save is sent with an
                       // empty id string, which leaves out actfileids.
                       if (files==null || files.size()==0){
                           saveActivityinfoToServer("");
                       }
                       else
                       {
                           uploadActivityPicToServer(files);
                       }
                   }

               }
               else
               {
                   // A plain post needs only non-empty text. Images are optional, as in the date
                   // branch.
                   remark = et_txt_release.getText().toString();//备注
                   if (remark == null || remark.isEmpty()){
                       toast("请填写内容");
                   }else
                   {
                       if (files==null || files.size()==0){
                           saveActivityinfoToServer("");
                       }
                       else
                       {
                           uploadActivityPicToServer(files);
                       }
                   }
               }
            break;
            default:
                break;
        }
    }

    /**
     * 保存活动信息到服务器
     */
    public void saveActivityinfoToServer(String actF)
    {


        // Builds the "data" object from the current form. For a date invitation, the date fields
        // are read again from the views rather than from the fields set during submit.
        JSONObject para1 = new JSONObject();
        try {
            para1.put("userid",Constants.userid);
            para1.put("token",Constants.token);

            // hide: y/n 是否隐藏; actfileids: 上传图片获取的id, 以"_"连接; type: act(约会)/info(动态)
            if (switch_sex_hide.isChecked()){

                para1.put("hide","y");
            }
            else
            {
                para1.put("hide","n");
            }

            // Only sent when images were uploaded, so a post without images has no actfileids key
            // at all.
            if (!actF.isEmpty()){
                para1.put("actfileids",actF);
            }

            // remark is set by the submit handler just before this is called, so it reflects the
            // text box at submit time.
            para1.put("remark",remark);

            if (isact){

                para1.put("type","act");
                para1.put("partycity",mAppointment.getText().toString());
                para1.put("partytime",tv_select_date.getText().toString()+tv_select_time.getText().toString());
                para1.put("hopeuser",expected.trim());
                para1.put("partymode",mDate.getText().toString());
            }
            else
            {
                para1.put("type","info");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same envelope shape as the list requests below: the shared header from httpheadutil plus
        // the payload under "data".
        JSONObject para = new JSONObject();
        try {
            para.put("header", httpheadutil.gethttphead());
            para.put("data",para1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(ReleaseActivity.this, Api.HOMESAVE_ACTIVITYINFO_URL, para.toString(),new DialogCallback<String>(ReleaseActivity.this) {
            @Override
            public void onSuccess(String object) {
                // Re-enables submit, which the image upload disabled. On success the screen then
                // closes.
                tv_submit_release.setClickable(true);
                OkLogger.e("发布活动信息保存成功");
                if (isact){
                    toast("发布约会成功");

                }
                else
                {
                    toast("发布动态成功");

                }
                finish();
            }

            @Override
            public void onError(int code, String result, Throwable throwable) {
                tv_submit_release.setClickable(true);
                toast("发布活动信息失败");
                OkLogger.e("code: "+code+"; message:"+result+"; throwable:"+throwable.toString());
            }
        });

    }
    /**
     * 弹出日期选择界面
     */
    private void showDateSelectView() {

        TimePickerView.Builder build = new TimePickerView.Builder(
                ReleaseActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                tv_select_date.setText(getTime(date));
            }
        });
        // setType shows only year, month and day columns. isCyclic makes each column wrap around,
        // and isDialog shows the picker as a dialog.
        TimePickerView pvTime = build
                .setType(new boolean[]{true, true, true, false,false,false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.RED)
                .setCancelColor(Color.RED)
                .isCenterLabel(false)
                .isDialog(true)
                .build();
        pvTime.show();
    }
    private String getTime(Date date) {//可根据需要自行截取数据显示

        // Uses the device's default locale. The output is a four-digit year and two-digit month
        // and day, with the 年/月/日 characters between them.
        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHOOSE_REQUEST is the request code passed to forResult in the picker call above.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {

            // Replaces selectList with the picker's full result, which already includes the
            // preselected images, rather than appending to it.
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                Log.i("ReleaseActivity", "压缩---->" + media.getCompressPath());
                Log.i("ReleaseActivity", "原图---->" + media.getPath());
                Log.i("ReleaseActivity", "裁剪---->" + media.getCutPath());
            }
            // The adapter must receive the new list object, because it still holds the old one.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();

        }

        // Request code 1000 comes from the ed_re_appointment click. The null check skips the case
        // where the location screen closed without returning data.
        if (data != null && requestCode==1000){//约会地点
            appointment = data.getStringExtra("partycity");
            mAppointment.setText(appointment);

        }

    }
    /**
     * 弹出约会节目列表
     */
    private void doPartymodeDate() {

        // Only the token is sent. The response is converted into a list of PartyModeBean, and each
        // item's getDatainfo label becomes a row in a single-choice dialog.
        JSONObject para1 = new JSONObject();


        try {
            para1.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject para = new JSONObject();
        try {
            para.put("header", httpheadutil.gethttphead());
            para.put("data",para1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(ReleaseActivity.this, Api.HOMEAPPOINTMENT_URL, para.toString(),new DialogCallback<List<PartyModeBean>>(ReleaseActivity.this) {
            @Override
            public void onSuccess(List<PartyModeBean> object) {

                OkLogger.e("获取约会节目列表");
                boolean[] bool = new boolean[object.size()];
                final String[] strings = new String[object.size()];
                for (int i=0;i<object.size();i++){
                    bool[i] = false;
                    strings[i] = object.get(i).getDatainfo();
                }
                // Opens the single-choice dialog, which writes the chosen label straight into
                // mDate. The date field is not used on this path.
                createDialogSingleChoice(strings,"约会节目","partymode",mDate);
            }

            @Override
            public void onError(int code, String result, Throwable throwable) {

                OkLogger.e("code: "+code+"; message:"+result+"; throwable:"+throwable.toString());
            }
        });
    }


    // 弹出对话框，单选列表
    public void createDialogSingleChoice(String[] listStr, final String s, final String type, final TextView textView) {
        // Matches the preselected row 0 given to setSingleChoiceItems, so confirming without
        // tapping a row picks the first item.
        index = 0;
        new AlertDialog.Builder(this)
                .setTitle(s)//窗口标题
                .setSingleChoiceItems(listStr, 0, new DialogInterface.OnClickListener() {//列表内容， 默认选中
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //单选框点击事件
                        index = which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // index is shared by both single-choice dialogs; each resets it to row 0
                        // when it opens.
                        textView.setText(listStr[index]);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }

    // 弹出约会时间单选列表
    public void createTimeDialogSingleChoice() {
        // Fixed time-of-day periods. The confirmed one becomes the text of tv_select_time, which
        // submit then appends to the date.
        final String[] items = {"凌晨", "上午", "中午", "下午", "晚上", "通宵", "一整天"};
        index = 0;
        new AlertDialog.Builder(this)
                .setTitle("约会时间")
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        index = which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the label unchanged, so an earlier choice, or the
                        // placeholder, stays in place.
                        tv_select_time.setText(items[index]);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }

    // 弹出对话框，可多选列表
    public void createDialogMultipleChoice(String[] listStr, boolean[] checkedItems, final String s, final String type, final TextView textView) {

        // checkedItems is updated in place as boxes are toggled. The caller builds a fresh
        // all-false array on each fetch, so every opening starts with nothing checked.
        new AlertDialog.Builder(this)
                .setTitle(s)
                .setMultiChoiceItems(listStr, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // 多选框点击事件
                        OkLogger.e(listStr[which]);
                        // Records each toggle so the confirm handler can walk the array in list
                        // order.
                        checkedItems[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cancel skips this, so expected and its label keep their previous value.
                        if (type.equals("hopeuser")) {
                            // The loop appends to this field, so it starts empty on each confirm.
                            expected = "";
                            textView.setText(expected);
                        }
                        // Joins checked labels in list order. With labels [A, B, C] and A and C
                        // checked, expected becomes "A/C".
                        for (int i = 0; i < checkedItems.length; i++) {
                            if (checkedItems[i]) {

                                if (type.equals("partymode")) {
                                    if (date.isEmpty()) {
                                        date = listStr[i];
                                    } else {
                                        date = date + "/" + listStr[i];
                                    }
                                    textView.setText(date);
                                } else if (type.equals("hopeuser")) {
                                    if (expected.isEmpty()) {
                                        expected = listStr[i];
                                    } else {
                                        expected = expected + "/" + listStr[i];
                                    }
                                    textView.setText(expected);
                                }
                            }
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }


    /**
     * 弹出期望对象列表
     */
    private void doHopeuserDate() {

        JSONObject para1 = new JSONObject();


        try {
            para1.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject para = new JSONObject();
        try {
            para.put("header", httpheadutil.gethttphead());
            para.put("data",para1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(ReleaseActivity.this, Api.HOMEEXPECTED_URL, para.toString(),new DialogCallback<List<HopeUserBean>>(ReleaseActivity.this) {
            @Override
            public void onSuccess(List<HopeUserBean> object) {

                OkLogger.e("获取期望对象列表");

                // All false, so the multiple-choice dialog opens with no row checked.
                boolean[] bool = new boolean[object.size()];
                final String[] strings = new String[object.size()];
                for (int i=0;i<object.size();i++){
                    bool[i] = false;
                    strings[i] = object.get(i).getDatainfo();
                }

                // Hands mExpected over as the target, so confirming overwrites both its text and
                // the expected field.
                createDialogMultipleChoice(strings,bool,"期望对象","hopeuser",mExpected);


            }

            @Override
            public void onError(int code, String result, Throwable throwable) {
                OkLogger.e("code: "+code+"; message:"+result+"; throwable:"+throwable.toString());
            }
        });
    }

    /**
     * 获取保存图片的目录
     *
     * @return
     */
    private String getPath() {
        // mkdirs returns false when the folder already exists or cannot be created. Either way the
        // same path is returned to the picker as its compression output folder.
        String path = Environment.getExternalStorageDirectory() + "/miyuan/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

}
