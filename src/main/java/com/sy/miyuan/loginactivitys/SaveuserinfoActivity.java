/*
 * Shows a profile form that starts blank or is pre-filled from a MyuserinfoBean in the launching
 * Intent, and sends every field in one JSON save request. Clicks go through onClick. City and
 * profession come back from child activities in onActivityResult under request codes 1000 and
 * 1001, and the birthday comes from a date picker. Party mode and hoped-for partner are fetched
 * from the server and picked in a shared multi-choice dialog that appends into the date and
 * expected fields. The avatar has its own path: gallery pick and crop, upload of the compressed
 * file, then a second request that saves the returned picid.
 */
package com.sy.miyuan.loginactivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.mybean.HeadimgBean;
import com.sy.miyuan.mybean.HopeUserBean;
import com.sy.miyuan.mybean.MyuserinfoBean;
import com.sy.miyuan.mybean.PartyModeBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.Convert;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.network.callback.ResponseBean;
import com.sy.miyuan.utils.SharedPreUtils;
import com.sy.miyuan.utils.httpheadutil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initData attaches listeners to views found in initView, so initView must run first.
 */
public class SaveuserinfoActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private SimpleDraweeView mImages;
    private TextView mDate;
    private EditText mWx, mHeight, mWight, mNick, mRecommend, mQQ;
    private TextView mAppointment, mBirthday, mOccupation, mExpected;
    private Button button;

    /**
     * date and expected start as empty strings because the multi-choice dialog checks isEmpty on
     * them before appending; the other strings stay null until the save button copies them from
     * the views.
     */
    private String nick, appointment, birthday, occupation, date = "", expected = "", height, weight, qq, wx, recommend;

    /**
     * Replaced by the picker's result on each avatar pick; only its first entry is read.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private Switch aSwitch;
    /**
     * Sent as hideaccount in the save request: 1 while the switch is on, 0 otherwise.
     */
    private int isHideaccount = 0;

    private ImageView iv_userinfo_back;
    private TextView tv_userinfo_title;
    private RelativeLayout rl_girlaccount_save;
    /**
     * Taken from the "where" extra; when it equals MyFragment, a successful save by a user whose
     * sex is m skips opening AuthenticationActivity.
     */
    private String where;
    /**
     * Non-null only when the launcher passed a MyuserinfoBean, and that selects edit mode in
     * initData.
     */
    private MyuserinfoBean myuserinfoBean;

    @Override
    protected void initView() {
        tv_userinfo_title = findViewById(R.id.tv_userinfo_title);
        iv_userinfo_back = findViewById(R.id.iv_userinfo_back);
        rl_girlaccount_save = findViewById(R.id.rl_girlaccount_save);
        mImages = findViewById(R.id.im_virt_image);
        button = findViewById(R.id.bu_nextstep_girl);
        mAppointment = findViewById(R.id.tv_virt_appointment);
        mBirthday = findViewById(R.id.tv_virt_birthday);
        mOccupation = findViewById(R.id.tv_virt_occupation);
        mDate = findViewById(R.id.tv_virt_date);
        mExpected = findViewById(R.id.tv_virt_expected);
        mHeight = findViewById(R.id.tv_virt_height);
        mWight = findViewById(R.id.tv_virt_wight);
        mNick = findViewById(R.id.tv_virt_nick);
        mRecommend = findViewById(R.id.tv_virt_recommend);
        mQQ = findViewById(R.id.tv_virt_qq);
        mWx = findViewById(R.id.tv_virt_wx);
        button = findViewById(R.id.bu_nextstep_girl);

        aSwitch = findViewById(R.id.isHideaccount);
        // The listener is attached here, before initData, so the setChecked calls made when
        // loading a bean also update isHideaccount.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isHideaccount = 1;
                    OkLogger.e("true");
                } else {
                    isHideaccount = 0;
                    OkLogger.e("false");

                }
            }
        });
    }

    @Override
    protected void initData() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));

        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);

        button.setOnClickListener(this);
        mAppointment.setOnClickListener(this);
        mBirthday.setOnClickListener(this);
        mOccupation.setOnClickListener(this);
        mDate.setOnClickListener(this);
        mExpected.setOnClickListener(this);
        mImages.setOnClickListener(this);
        iv_userinfo_back.setOnClickListener(this);
        // The save row is shown only when Constants.sex is "m"; edit mode below makes it visible
        // in either case.
        if (Constants.sex.equals("m")){
            rl_girlaccount_save.setVisibility(View.VISIBLE);
        }else {
            rl_girlaccount_save.setVisibility(View.GONE);
        }

        where = getIntent().getStringExtra("where");
        myuserinfoBean = (MyuserinfoBean) getIntent().getSerializableExtra("MyuserinfoBean");
        // Edit mode fills the views only. The date and expected strings stay empty, but save reads
        // every view back, so the loaded text is still sent.
        if (myuserinfoBean != null){
            tv_userinfo_title.setText("编辑资料");
            iv_userinfo_back.setVisibility(View.VISIBLE);
            rl_girlaccount_save.setVisibility(View.VISIBLE);
            mImages.setImageURI(myuserinfoBean.getHeadimg());
            mNick.setText(myuserinfoBean.getNickname());
            mAppointment.setText(myuserinfoBean.getPartycity());
            mBirthday.setText(myuserinfoBean.getBirthdaystr());
            mOccupation.setText(myuserinfoBean.getProfession());
            mDate.setText(myuserinfoBean.getPartymode());
            mExpected.setText(myuserinfoBean.getHopeuser());
            mWx.setText(myuserinfoBean.getWechat());
            mQQ.setText(myuserinfoBean.getQq());
            if (myuserinfoBean.getHideaccount()==1){
                aSwitch.setChecked(true);
            }else {
                aSwitch.setChecked(false);
            }
            mQQ.setText(myuserinfoBean.getQq());
            mWx.setText(myuserinfoBean.getWechat());
            mHeight.setText(myuserinfoBean.getHeight());
            mWight.setText(myuserinfoBean.getWeight());
            mRecommend.setText(myuserinfoBean.getPersoninfo());

        } else {
            // Without a bean the back arrow is hidden, so the in-screen back control is gone while
            // the profile is first completed.
            tv_userinfo_title.setText("完善资料");
            iv_userinfo_back.setVisibility(View.GONE);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo_register;
    }

    @Override
    public void onClick(View v) {
        // Each view given this listener in initData maps to one case; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_userinfo_back:
                finish();
                break;
            case R.id.im_virt_image:
                //更新用户头像
                doUploadheadimg();
                break;
            case R.id.tv_virt_appointment:
                // Request code 1000 must match the city branch in onActivityResult.
                Intent intent = new Intent(this, AppointmentActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_virt_birthday:
                showBirthdaySelectView();
                break;
            case R.id.tv_virt_occupation:
                //职业
                Intent intent2 = new Intent(this, OccupationActivity.class);
                // Request code 1001 must match the profession branch in onActivityResult.
                startActivityForResult(intent2, 1001);
                break;
            case R.id.tv_virt_date:
                //约会节目
                date = "";
                doPartymodeDate();
                break;
            case R.id.tv_virt_expected:
                //期望对象
                expected = "";
                doHopeuserDate();
                break;
            case R.id.bu_nextstep_girl:
                // Every value is read from its view at save time, so text from edit mode, the
                // pickers or the child activities is sent even when the matching string field was
                // never set.
                nick = mNick.getText().toString().trim();
                appointment = mAppointment.getText().toString().trim();
                birthday = mBirthday.getText().toString().trim();
                occupation = mOccupation.getText().toString().trim();
                date = mDate.getText().toString().trim();
                expected = mExpected.getText().toString().trim();
                height = mHeight.getText().toString().trim();
                weight = mWight.getText().toString().trim();
                qq = mQQ.getText().toString().trim();
                wx = mWx.getText().toString().trim();
                recommend = mRecommend.getText().toString().trim();
                doSaveUserinfo();


                break;
        }
    }

    //上传头像
    private void doUploadheadimg() {
        // Opens the gallery for one image with a square crop and compression into getPath(). The
        // result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST, where the
        // compressed file is uploaded.
        PictureSelector.create(SaveuserinfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)//主题样式
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.SINGLE)//单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false) // 是否显示拍照按钮
                .imageFormat(".png") // 拍照 图片格式后缀,默认jpeg
                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)
                .hideBottomControls(true) // 是否显示uCrop工具栏，默认不显示
                .compressSavePath(getPath())//压缩图片保存地址
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .cropCompressQuality(90)// 裁剪压缩质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 设置压缩后图片的存放地址
     */
    private String getPath() {
        // The result of mkdirs is ignored, so the same path is returned whether the directory was
        // created, already existed or could not be made.
        String path = Environment.getExternalStorageDirectory() + "/miyuan/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }


        return path;
    }


    //选择生日时间
    private void showBirthdaySelectView() {
        // The picker's callback only overwrites the birthday text; setType shows just the year,
        // month and day wheels.
        TimePickerView build = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date);
                mBirthday.setText(time);

            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setSubmitColor(Color.RED)//确定按钮文字颜色
                .setCancelColor(Color.RED)//取消按钮文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的标签
                .isDialog(true)//是否显示为对话框样式
                .build();
        build.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // May 7, 1990 becomes 1990年05月07日, and that text is what save sends as birthdaystr.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    //获取期望对象列表
    private void doHopeuserDate() {
        // Each request in this class uses the same envelope: a "header" from httpheadutil and a
        // "data" object; here data carries only the token.
        JSONObject jsondata = new JSONObject();

        try {

            jsondata.put("token", Constants.token);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsongetHopeUserInfo = new JSONObject();
        try {
            jsongetHopeUserInfo.put("header", httpheadutil.gethttphead());
            jsongetHopeUserInfo.put("data", jsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the labels fill the dialog, and the dialog writes its choice into mExpected.
        HttpAction.post(this, Api.HOMEEXPECTED_URL, jsongetHopeUserInfo.toString(), new DialogCallback<List<HopeUserBean>>(SaveuserinfoActivity.this) {
            @Override
            public void onSuccess(List<HopeUserBean> hopeUserBeans) {
                OkLogger.e("获取期望对象列表");

                // Both arrays are sized to the list and start all unchecked; an empty list gives a
                // dialog with no items.
                boolean[] mCheckedItems = new boolean[hopeUserBeans.size()];
                String[] items = new String[hopeUserBeans.size()];
                for (int i = 0; i < hopeUserBeans.size(); i++) {
                    mCheckedItems[i] = false;
                    items[i] = hopeUserBeans.get(i).getDatainfo();
                }
                createDialogMultipleChoice(items, mCheckedItems, "期望对象", "hopeuser", mExpected);

            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // A failure is only logged; expected is already cleared, but mExpected keeps its
                // old text, and that text is what save sends.
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }

    //获取约会节目列表
    private void doPartymodeDate() {
        JSONObject jsondata = new JSONObject();

        try {

            jsondata.put("token", Constants.token);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsongetPartyModeInfo = new JSONObject();
        try {
            jsongetPartyModeInfo.put("header", httpheadutil.gethttphead());
            jsongetPartyModeInfo.put("data", jsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same flow as doHopeuserDate, but the choice goes into date and mDate.
        HttpAction.post(this, Api.HOMEAPPOINTMENT_URL, jsongetPartyModeInfo.toString(), new DialogCallback<List<PartyModeBean>>(SaveuserinfoActivity.this) {
            @Override
            public void onSuccess(List<PartyModeBean> partyModeBeans) {
                OkLogger.e("获取约会节目列表");

                boolean[] mCheckedItems = new boolean[partyModeBeans.size()];
                String[] items = new String[partyModeBeans.size()];
                for (int i = 0; i < partyModeBeans.size(); i++) {
                    mCheckedItems[i] = false;
                    items[i] = partyModeBeans.get(i).getDatainfo();
                }
                createDialogMultipleChoice(items, mCheckedItems, "约会节目", "partymode", mDate);
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // As with the hoped-for list, a failure leaves mDate showing its old text while
                // date is already empty.
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }

    //多选提示框
    public void createDialogMultipleChoice(String[] items, boolean[] mCheckedItems, String title, String type, TextView textView) {

        // Item clicks change mCheckedItems in place. Confirm walks it in item order and joins
        // checked labels with "/", so checking A and C among A, B, C gives "A/C". If nothing is
        // checked, the view keeps its old text while the field stays empty.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMultiChoiceItems(items, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        OkLogger.e(items[which]);
                        mCheckedItems[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < mCheckedItems.length; i++) {
                            if (mCheckedItems[i]) {
                                // type must be "partymode" or "hopeuser"; any other value changes
                                // neither field nor view.
                                if (type.equals("partymode")) {
                                    if (date.isEmpty()) {
                                        date = items[i];
                                    } else {
                                        date = date + "/" + items[i];
                                    }
                                    textView.setText(date);
                                } else if (type.equals("hopeuser")) {
                                    if (expected.isEmpty()) {
                                        expected = items[i];
                                    } else {
                                        expected = expected + "/" + items[i];
                                    }
                                    textView.setText(expected);
                                }
                            }
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel leaves the view as it was, though the matching field was already
                    // cleared when the fetch began.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }

    //保存注册信息
    private void doSaveUserinfo() {
        // userid, token and phoneno come from SharedPreUtils here, while saveHeadImgToServer takes
        // userid and token from Constants.
        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("userid", SharedPreUtils.getInt(SaveuserinfoActivity.this, "userid"));
            jsonData.put("token", SharedPreUtils.getString(SaveuserinfoActivity.this, "token"));
            jsonData.put("phoneno", SharedPreUtils.getString(SaveuserinfoActivity.this, "phoneno"));
            jsonData.put("nickname", nick);
            jsonData.put("partycity", appointment);
            jsonData.put("birthdaystr", birthday);
            jsonData.put("profession", occupation);
            jsonData.put("partymode", date);
            jsonData.put("hopeuser", expected);
            jsonData.put("wechat", wx);
            jsonData.put("qq", qq);
            jsonData.put("hideaccount", isHideaccount);
            jsonData.put("height", height);
            jsonData.put("weight", weight);
            jsonData.put("personinfo", recommend);
            // check is sent as "1"; SelectSexActivity posts to the same endpoint with "0".
            jsonData.put("check", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonsaveUserInfo = new JSONObject();
        try {
            jsonsaveUserInfo.put("header", httpheadutil.gethttphead());
            jsonsaveUserInfo.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this, Api.HOMESAVEUSER_URL, jsonsaveUserInfo.toString(), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                OkLogger.e("成功");
                // For sex "m", AuthenticationActivity opens with where=MyFragment unless this
                // screen was itself opened from MyFragment, and then this screen closes. For any
                // other sex, HomeActivity opens and this screen closes.
                if (Constants.sex.equals("m") ){
                    if (where == null || !where.equals("MyFragment")){
                        //去认证
                        Intent intent = new Intent(SaveuserinfoActivity.this, AuthenticationActivity.class);
                        intent.putExtra("where", "MyFragment");
                        startActivity(intent);

                    }
                    finish();
                }else {
                    startActivity(new Intent(SaveuserinfoActivity.this, HomeActivity.class));
                    finish();
                }

            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // A failure is only logged, so the form stays open for another try.
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The avatar result is handled only on RESULT_OK, but the city and profession branches
        // below run for any result code as long as data is non-null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Takes the first item's compressed file, since the picker allowed one image
                    // and had compression on.
                    String compressPath = selectList.get(0).getCompressPath();
                    File file= new File(compressPath);
                    OkLogger.e(file.toString());
                    //上传头像并设置头像
                    uploadHeadImgToServer(file);
                    break;

            }
        }
        if (data != null) {
            // The extras "partycity" and "profession" are read back from the child activities; the
            // views are updated along with the fields.
            if (requestCode == 1000){
                //约会地点
                appointment = data.getStringExtra("partycity");
                mAppointment.setText(appointment);

            }else if (requestCode == 1001){
                //职业
                occupation = data.getStringExtra("profession");
                mOccupation.setText(occupation);
            }
        }

    }

    private void uploadHeadImgToServer(File file) {
        // Posts the file under the part name "file" with a plain StringCallback, so the body is
        // parsed here by hand.
        HttpAction.post(this, Api.HOMEUPLOAD_HEADIMG_URL, "file", file, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // The body is parsed twice: once as a ResponseBean to check that code is "0", then
                // as raw JSON to pull out "data" as a HeadimgBean.
                ResponseBean bean = Convert.fromJson(response.body(), ResponseBean.class);
                if (bean.getCode().equals("0")){

                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String data = jsonObject.getString("data");
                        HeadimgBean headimgBean = Convert.fromJson(data, HeadimgBean.class);


                        // picid is stored globally in Constants; only a non-empty one triggers the
                        // save request and swaps the preview to the returned fileurl.
                        Constants.picid = headimgBean.getPicid();

                        if (!Constants.picid.isEmpty()){
                            saveHeadImgToServer(Constants.picid);
                            mImages.setImageURI(headimgBean.getFileurl());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }




                } else {
                    // A non-zero code is only logged, so the old avatar stays on screen.
                    OkLogger.e(bean.getMessage());
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A transport failure shows a toast and the avatar is left unchanged.
                Toast.makeText(SaveuserinfoActivity.this, "请求服务器失败！", Toast.LENGTH_SHORT).show();

            }

        });


    }

    /**
     * 头像保存
     */

    public void saveHeadImgToServer(String picid) {

        // Links the uploaded picture to the user by sending picid with Constants.userid and
        // Constants.token.
        JSONObject jsondata = new JSONObject();

        try {
            jsondata.put("userid", Constants.userid);
            jsondata.put("token", Constants.token);
            jsondata.put("picid", picid);
        } catch (JSONException e) {
            e.printStackTrace();
        }





        JSONObject jsonsaveHead = new JSONObject();
        try {
            jsonsaveHead.put("header", httpheadutil.gethttphead());
            jsonsaveHead.put("data", jsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this, Api.HOMESAVE_HEADIMG_URL, jsonsaveHead.toString(), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                // Success and failure are only logged; the preview was already switched before
                // this request.
                OkLogger.e("头像信息保存成功");
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());

            }
        });

    }
}
