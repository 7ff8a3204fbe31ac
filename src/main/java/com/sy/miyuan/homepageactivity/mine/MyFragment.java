/*
 * Runs the signed-in user's own profile page. It fetches the profile and the photo album from the
 * server, fills the header and a horizontal album strip, and sends each tapped row to another
 * screen or a popup. The profile is requested on every resume. The album is requested at setup and
 * again whenever a child screen returns the "isupdata" flag. An upload goes from the picker to
 * compressed files, then a multipart post, then a selector screen for the returned images, then an
 * album reload. Rows and texts switch on Constants.sex, and the paid-photo entry switches on
 * Constants.authstate.
 */
package com.sy.miyuan.homepageactivity.mine;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseFragment;
import com.sy.miyuan.R;
import com.sy.miyuan.homepageactivity.BlacklistActivity;
import com.sy.miyuan.homepageactivity.EngagementActivity;
import com.sy.miyuan.homepageactivity.InstallActivity;
import com.sy.miyuan.homepageactivity.MoneyActivity;
import com.sy.miyuan.homepageactivity.PrivacActivity;
import com.sy.miyuan.homepageactivity.SearchActivity;
import com.sy.miyuan.homepageactivity.ShareActivity;
import com.sy.miyuan.homepageactivity.SyPictureSelectorActivity;
import com.sy.miyuan.homepageactivity.wight.EvaluateDialog;
import com.sy.miyuan.loginactivitys.AuthenticationActivity;
import com.sy.miyuan.loginactivitys.OpeningVipActivity;
import com.sy.miyuan.loginactivitys.SaveuserinfoActivity;
import com.sy.miyuan.mybean.MyalbumBean;
import com.sy.miyuan.mybean.MyimgBean;
import com.sy.miyuan.mybean.MyuserinfoBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.Convert;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.network.callback.ResponseBean;
import com.sy.miyuan.utils.Copyutil;
import com.sy.miyuan.utils.MyImageAdapter;
import com.sy.miyuan.utils.PictureExternalPreviewActivity;
import com.sy.miyuan.utils.httpheadutil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the one click listener for all its rows, and onClick dispatches on the view id.
 * initData uses views that initView looks up, so it must run after initView.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_my;
    private TextView mApprove;
    //    隐私设置
    private TextView mPrivac;
    //    钱包
    private TextView mMoney;
    //    悬赏
    private TextView mEngagement;
    //    收藏
    private TextView mCollect;
    //    黑名单
    private TextView mBlacklist;
    //    安装
    private TextView mInstall;
    //    分享
    private TextView mShare;
    //    恢复
    private TextView mRecover;
    //   上传
    private TextView mUpload;
    //    评价
    private TextView mEvaluate;
    /**
     * Shared by the support-contact popup and the recover popup. Each opening replaces it, so the
     * recover request's callbacks dismiss whichever of the two was opened last.
     */
    private PopupWindow mThreePopupWindow;
    //    相册
    private TextView mPhoto;
    //    编辑信息
    private TextView mText;
    private RecyclerView recyclerView;
    private MyImageAdapter adapter;
    /**
     * Reused buffer of compressed picker outputs. It is cleared and refilled on each picker result
     * before the upload.
     */
    private List<File> files;
    /**
     * Passed to the picker as its preselection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * The album as the server last returned it. Its size sets the upload cap, and it is handed to
     * the preview and paid-photo screens.
     */
    private List<MyalbumBean.ListBean> listfiles = new ArrayList<>();
    /**
     * Stays null until the first profile reply arrives. The edit screen receives it as it stands
     * at tap time.
     */
    private MyuserinfoBean myuserinfoBean;
    private TextView tv_nickname_mine, tv_city_mine, tv_profession_mine, tv_partycity_mine, tv_age_mine;
    private ImageView iv_vip_mine, iv_authentication_mine;
    private TextView tv_authentication_mine, tv_kf;
    private SimpleDraweeView sdv_headimg_mine;
    private RelativeLayout relase_my, rl_privacy_my, rl_collection_my, rl_setting_my, rl_share_my,
            rl_wallet, rl_contact_my, rl_blacklist_my, rl_f_vip, rl_m_auth, rl_setpaypic;
    private TextView tv_wallet, tv_readburncounts_my, tv_vip_status;
    /**
     * Album size cap. The remaining slots are maximages - listfiles.size(); for example 12 - 9 = 3
     * photos may still be picked.
     */
    private int maximages = 12;
    private int theme;

    @Override
    public int getLayoutId() {
        return R.layout.home_mine_fragment;
    }

    @Override
    protected void initData() {
        // Only the value "f" hides the paid-photo settings row. Every other value shows it.
        if (Constants.sex.equals("f")) {
            rl_setpaypic.setVisibility(View.GONE);
        } else {
            rl_setpaypic.setVisibility(View.VISIBLE);
        }
        files = new ArrayList<>();
        mText.setOnClickListener(this);
        mApprove.setOnClickListener(this);
        mPrivac.setOnClickListener(this);
        mMoney.setOnClickListener(this);
        mEngagement.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mBlacklist.setOnClickListener(this);
        mInstall.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mRecover.setOnClickListener(this);
        mUpload.setOnClickListener(this);
        mEvaluate.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        rl_f_vip.setOnClickListener(this);
        rl_m_auth.setOnClickListener(this);
        rl_wallet.setOnClickListener(this);
        rl_privacy_my.setOnClickListener(this);
        relase_my.setOnClickListener(this);
        rl_collection_my.setOnClickListener(this);
        rl_setting_my.setOnClickListener(this);
        rl_share_my.setOnClickListener(this);
        rl_contact_my.setOnClickListener(this);
        tv_kf.setOnClickListener(this);
        rl_blacklist_my.setOnClickListener(this);
        // The album is asked for here and the profile in onResume, so the screen shows the
        // saved profile again after an edit. Each fills in as its reply returns, in either order.
        getMyalbumfiles();

    }

    /**
     * Builds {"header": httpheadutil.gethttphead(), "data": {"userid", "token"}} from the global
     * Constants and posts it. The reply fills the header views.
     */
    public void getMyuserinfo() {
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject();
            data.put("userid", Constants.userid);
            data.put("token", Constants.token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject request = new JSONObject();
        try {
            request.put("header", httpheadutil.gethttphead());
            request.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // DialogCallback hands onSuccess the reply already parsed as MyuserinfoBean.
        HttpAction.post(getActivity(), Api.PERSONAL_URL, request.toString(), new DialogCallback<MyuserinfoBean>(getActivity()) {
            @Override
            public void onSuccess(MyuserinfoBean userinfo) {
                OkLogger.e("获取我的用户信息接口成功");
                // This is assigned before the null check, so a null reply also resets the bean the
                // edit screen gets.
                myuserinfoBean = userinfo;
                if (userinfo != null) {
                    // Stored globally so other screens can read the protocol without asking again.
                    Constants.protocol = userinfo.getProtocol();
                    // For example, age 25 and a constellation value C give "25岁.C".
                    tv_age_mine.setText(userinfo.getAge() + "岁." + userinfo.getConstellation());
                    tv_nickname_mine.setText(userinfo.getNickname());
                    tv_city_mine.setText(userinfo.getLocationcity());
                    tv_profession_mine.setText(userinfo.getProfession());
                    tv_partycity_mine.setText("约会范围: " + userinfo.getPartycity());
                    sdv_headimg_mine.setImageURI(userinfo.getHeadimg());
                    // Shows the count of users who burned the user's photos. A count of 3 reads
                    // "已有3人焚毁了你的照片".
                    tv_readburncounts_my.setText("已有" + userinfo.getBurnread() + "人焚毁了你的照片");
                    // A wallet of 100 with income 80 reads "100元，可提现80元".
                    tv_wallet.setText(userinfo.getWallet() + "元，可提现" + userinfo.getIncome() + "元");
                    // Users whose sex is "f" get the join-type text and the VIP state. All others
                    // get the authentication state.
                    if (Constants.sex.equals("f")) {
                        // Join type 1 means an invite code from a senior user, 2 a system-issued
                        // code, and 3 a paid join. Any other value falls back to the type 2 text.
                        switch (userinfo.getJointype()) {
                            case 1:
                                tv_authentication_mine.setText("他通过资深用户赠予的邀请码加入秘缘");
                                break;
                            case 2:
                                tv_authentication_mine.setText("他通过系统发放的邀请码加入秘缘");
                                break;
                            case 3:
                                tv_authentication_mine.setText("他通过付费加入秘缘");
                                break;
                            default:
                                tv_authentication_mine.setText("他通过系统发放的邀请码加入秘缘");
                                break;
                        }
                        // "vip" sets the badge and shows the expiry time. Any other non-null value
                        // shows the upgrade prompt and leaves iv_vip_mine as it was. Null sets
                        // both icons and leaves tv_vip_status unchanged.
                        if (userinfo.getVipstate() != null) {
                            if (userinfo.getVipstate().equals("vip")) {
                                iv_vip_mine.setBackgroundResource(R.mipmap.boyvipback);
                                iv_authentication_mine.setBackgroundResource(R.mipmap.yesback);
                                tv_vip_status.setText("到期时间：" + userinfo.getExpiretime());
                            } else {
                                iv_authentication_mine.setBackgroundResource(R.mipmap.yesback);
                                tv_vip_status.setText("升级会员尊享特权");
                            }
                        } else {
                            iv_vip_mine.setBackgroundResource(R.mipmap.boyvipback);
                            iv_authentication_mine.setBackgroundResource(R.mipmap.yesback);
                        }
                    } else {
                        // Only "auth" shows the verified badge and text. Any other value, or null,
                        // shows the warning icon and the prompt to get verified.
                        if (userinfo.getAuthstate() != null) {
                            if (userinfo.getAuthstate().equals("auth")) {
                                iv_vip_mine.setBackgroundResource(R.mipmap.excellent);
                                iv_authentication_mine.setBackgroundResource(R.mipmap.yesback);
                                tv_authentication_mine.setText("你已认证你的真实身份");
                            } else {
                                iv_authentication_mine.setBackgroundResource(R.mipmap.gantanhao);
                                tv_authentication_mine.setText("经过认证的女生更受欢迎哦！");
                            }
                        } else {
                            iv_authentication_mine.setBackgroundResource(R.mipmap.gantanhao);
                            tv_authentication_mine.setText("经过认证的女生更受欢迎哦！");
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Throwable e) {
                OkLogger.e("code: " + errorCode + "; message:" + errorMessage + "; throwable:" + e.toString());
            }
        });
    }

    /**
     * Looks up every view the other methods use and sets up the album strip.
     */
    @Override
    protected void initView(View v) {
        rl_blacklist_my = v.findViewById(R.id.rl_blacklist_my);
        rl_setpaypic = v.findViewById(R.id.rl_setpaypic);
        rl_contact_my = v.findViewById(R.id.rl_contact_my);
        rl_share_my = v.findViewById(R.id.rl_share_my);
        rl_setting_my = v.findViewById(R.id.rl_setting_my);
        rl_collection_my = v.findViewById(R.id.rl_collection_my);
        relase_my = v.findViewById(R.id.relase_my);
        rl_privacy_my = v.findViewById(R.id.rl_privacy_my);
        rl_wallet = v.findViewById(R.id.rl_wallet);
        tv_wallet = v.findViewById(R.id.tv_wallet);
        tv_readburncounts_my = v.findViewById(R.id.tv_readburncounts_my);
        tv_vip_status = v.findViewById(R.id.tv_vip_status);
        rl_f_vip = v.findViewById(R.id.rl_f_vip);
        rl_m_auth = v.findViewById(R.id.rl_m_auth);
        // Exactly one of the VIP row and the authentication row is visible, chosen by the same sex
        // test as initData.
        if (Constants.sex.equals("f")) {
            rl_f_vip.setVisibility(View.VISIBLE);
            rl_m_auth.setVisibility(View.GONE);
        } else {
            rl_f_vip.setVisibility(View.GONE);
            rl_m_auth.setVisibility(View.VISIBLE);
        }
        ll_my = v.findViewById(R.id.ll_my);
        mText = v.findViewById(R.id.tv_fr_mine);
        mApprove = v.findViewById(R.id.tv_fr_approve);
        mPrivac = v.findViewById(R.id.tv_fr_privac);
        mMoney = v.findViewById(R.id.tv_fr_money);
        mEngagement = v.findViewById(R.id.tv_fr_engagement);
        mCollect = v.findViewById(R.id.tv_fr_collect);
        mBlacklist = v.findViewById(R.id.tv_fr_blacklist);
        mInstall = v.findViewById(R.id.tv_fr_install);
        mShare = v.findViewById(R.id.tv_fr_share);
        mRecover = v.findViewById(R.id.tv_fr_recover);
        mUpload = v.findViewById(R.id.tv_fr_upload);
        mEvaluate = v.findViewById(R.id.tv_fr_evaluate);
        mPhoto = v.findViewById(R.id.tv_fr_photo);
        tv_nickname_mine = v.findViewById(R.id.tv_nickname_mine);
        tv_city_mine = v.findViewById(R.id.tv_city_mine);
        tv_profession_mine = v.findViewById(R.id.tv_profession_mine);
        tv_partycity_mine = v.findViewById(R.id.tv_partycity_mine);
        iv_vip_mine = v.findViewById(R.id.iv_vip_mine);
        tv_authentication_mine = v.findViewById(R.id.tv_authentication_mine);
        iv_authentication_mine = v.findViewById(R.id.iv_authentication_mine);
        sdv_headimg_mine = v.findViewById(R.id.sdv_headimg_mine);
        tv_age_mine = v.findViewById(R.id.tv_age_mine);
        tv_kf = v.findViewById(R.id.tv_kf);

        recyclerView = v.findViewById(R.id.my_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal so the album scrolls sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置方向 默认垂直方向
        recyclerView.setLayoutManager(linearLayoutManager);//设置布局管理器
        adapter = new MyImageAdapter(getActivity());
        // The adapter starts with the empty listfiles. getMyalbumfiles later gives it the server
        // list through setData.
        adapter.setList(listfiles);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent(getActivity(), PictureExternalPreviewActivity.class);
                intent.putExtra("activity", "MyFragment");
                // The cast only works if the list object is Serializable. The starting ArrayList
                // is, and the preview screen gets the whole album to page through.
                intent.putExtra("previewSelectList", (Serializable) listfiles);
                intent.putExtra("position", position);
                // Request 1001 is also used by the readburn selector after an upload.
                // onActivityResult treats both the same way.
                startActivityForResult(intent, 1001);
            }
        });
    }

    // 处理结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results count only with RESULT_OK. A cancelled picker leaves files as it was and
        // uploads nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:

                    selectList = PictureSelector.obtainMultipleResult(data);
                    files.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        // The picker is opened with compress(true), so each chosen item carries a
                        // compressed file path, and that file is the one uploaded.
                        files.add(new File(selectList.get(i).getCompressPath()));
                    }
                    // Emptied so the next picker session preselects none of the photos sent now.
                    selectList.clear();
                    uploadMyPicToServer(files);
                    break;
            }
        }
        // This block runs for any result code, as long as the child screen returned an Intent.
        if (data != null) {
            switch (requestCode) {
                case 1001:
                    // The preview or readburn screen sets "isupdata" when it changed the album.
                    // Without the flag the album is not fetched again.
                    boolean isupdata = data.getBooleanExtra("isupdata", false);
                    if (isupdata) {
                        getMyalbumfiles();
                    }
                    break;
                case 1002:
                    // The paid-photo screen reports its changes under the same "isupdata" key.
                    boolean isdelress = data.getBooleanExtra("isupdata", false);
                    if (isdelress) {
                        getMyalbumfiles();
                    }
                    break;
            }
        }
    }

    /**
     * Posts the files as a multipart field named "files". The reply lists the stored images, which
     * are then opened for readburn setup.
     */
    private void uploadMyPicToServer(List<File> files) {
        HttpAction.post(getActivity(), Api.HOME_UPLOADMYALBUM_URL, "files", files, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResponseBean responseBean = Convert.fromJson(response.body(), ResponseBean.class);
                // Code "0" means success. Any other code only logs the server message, and the
                // album is not reloaded.
                if (responseBean.getCode().equals("0")) {
                    try {
                        // The body is parsed a second time to pull out the "data" object, which
                        // holds the list of stored images.
                        MyimgBean myimgBean = Convert.fromJson(new JSONObject(response.body()).getString("data"), MyimgBean.class);
                        Intent intent = new Intent(getActivity(), SyPictureSelectorActivity.class);
                        List<MyimgBean.ListBean> imgurls = myimgBean.getList();
                        // Opens the selector in "readburn" mode on the new images. Its result
                        // comes back as request 1001, which triggers the album reload.
                        intent.putExtra("settype", "readburn");
                        intent.putExtra("listpic", (Serializable) imgurls);
                        startActivityForResult(intent, 1001);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    OkLogger.e(responseBean.getMessage());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network or HTTP failure the user sees a toast. Nothing is retried.
                toast("上传图片失败");
            }
        });
    }

    /**
     * Same request shape as getMyuserinfo. listfiles and the adapter take the list the server
     * sends, empty or not.
     */
    public void getMyalbumfiles() {
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject();
            data.put("userid", Constants.userid);
            data.put("token", Constants.token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject request = new JSONObject();
        try {
            request.put("header", httpheadutil.gethttphead());
            request.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(getActivity(), Api.HOME_GETMYALBUM_URL, request.toString(), new DialogCallback<MyalbumBean>(getActivity()) {
            @Override
            public void onSuccess(MyalbumBean myalbumBean) {
                OkLogger.e("获取我的相册图片成功");
                if (myalbumBean != null) {
                    listfiles = myalbumBean.getList();
                    adapter.setData(myalbumBean.getList());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Throwable e) {
                OkLogger.e("code: " + errorCode + "; message:" + errorMessage + "; throwable:" + e.toString());
                OkLogger.e("获取我的相册图片失败");
            }
        });
    }

    /**
     * Sends the same userid/token request to the recover endpoint, to bring burned album photos
     * back.
     */
    public void recoveryAlbumPicDestory() {
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject();
            data.put("userid", Constants.userid);
            data.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject request = new JSONObject();
        try {
            request.put("header", httpheadutil.gethttphead());
            request.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(getActivity(), Api.HOME_RECOVER_PIC_URL, request.toString(), new DialogCallback<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                OkLogger.e("一键恢复焚毁相册成功");
                // Closes the confirm popup whether or not the request succeeds. This method does
                // not reload the album itself.
                mThreePopupWindow.dismiss();
            }

            @Override
            public void onError(int errorCode, String errorMessage, Throwable e) {
                OkLogger.e("code: " + errorCode + "; message:" + errorMessage + "; throwable:" + e.toString());
                OkLogger.e("一键恢复焚毁相册失败");
                mThreePopupWindow.dismiss();
            }
        });
    }

    /**
     * 压缩图片保存目录
     */
    private String getPath() {
        // The picker writes compressed images into this folder under the external storage root.
        String path = Environment.getExternalStorageDirectory() + "/miyuan/image/";
        File file = new File(path);
        // mkdirs returns false when the folder already exists, and the same path is returned in
        // either case.
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asked for on every resume, so the header shows edits made in the profile screen.
        getMyuserinfo();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //编辑信息
            case R.id.tv_fr_mine:
                Intent intent = new Intent(getContext(), SaveuserinfoActivity.class);
                // The bean is passed as it is. It is null if the profile reply has not come back
                // yet.
                intent.putExtra("MyuserinfoBean", myuserinfoBean);
                intent.putExtra("where", "MyFragment");
                startActivity(intent);
                break;
            //认证---走入认证页面
            case R.id.rl_m_auth:
                Intent loginintent = new Intent(getActivity(), AuthenticationActivity.class);
                // "where" tells the opened screen which page sent it. The same key is used for the
                // other screens below.
                loginintent.putExtra("where", "MyFragment");
                startActivity(loginintent);
                break;
            //VIP
            case R.id.rl_f_vip:
                startActivity(new Intent(getActivity(), OpeningVipActivity.class));
                break;
            //钱包
            case R.id.rl_wallet:
                startActivity(new Intent(getContext(), MoneyActivity.class));
                break;
            //悬赏---悬赏列表
            case R.id.relase_my:
                Intent intent1 = new Intent(getContext(), EngagementActivity.class);
                intent1.putExtra("where", "MyFragment");
                intent1.putExtra("type", "all");
                startActivity(intent1);
                break;
            //隐私设置
            case R.id.rl_privacy_my:
                startActivity(new Intent(getContext(), PrivacActivity.class));
                break;
            //我的收藏
            case R.id.rl_collection_my:
                Intent intent2 = new Intent(getContext(), SearchActivity.class);
                intent2.putExtra("where", "MyFragment");
                startActivity(intent2);
                break;
            //设置
            case R.id.rl_setting_my:
                startActivity(new Intent(getContext(), InstallActivity.class));
                break;
            //设置付费照片，未认证时提示去认证
            case R.id.tv_fr_photo:
                // Only the value "auth" opens the paid-photo selector. Any other value opens the
                // popup that offers to start authentication.
                if (Constants.authstate.equals("auth")) {
                    Intent photointent = new Intent(getActivity(), SyPictureSelectorActivity.class);
                    photointent.putExtra("settype", "paypic");
                    // The selector gets the current album. Its result, request 1002, reloads the
                    // album if it returns the "isupdata" flag.
                    photointent.putExtra("listmypic", (Serializable) listfiles);
                    startActivityForResult(photointent, 1002);
                } else {
                    popup();
                }
                break;
            //分享app
            case R.id.rl_share_my:
                startActivity(new Intent(getContext(), ShareActivity.class));
                break;
            //评价
            case R.id.tv_fr_evaluate:
                // theme is passed as the field holds it. Nothing in this class assigns it.
                new EvaluateDialog(getContext(), theme).show();
                break;
            //客服
            case R.id.rl_contact_my:
                popupGetaccount();
                break;
            //黑名单
            case R.id.rl_blacklist_my:
                startActivity(new Intent(getContext(), BlacklistActivity.class));
                break;
            //上传相片
            case R.id.tv_fr_upload:
                // With 12 photos already stored, 12 - 12 = 0, so only a toast appears and the
                // picker is not opened.
                if (maximages - listfiles.size() <= 0) {
                    toast("最多只能上传12张图片");
                } else {
                    popupgetphoto(getActivity());
                }
                break;
            //一键恢复焚毁相册
            case R.id.tv_fr_recover:
                recoveryPopu();
                break;
        }
    }

    /**
     * PopupWindow弹出窗
     */
    private void popupGetaccount() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.kf_popupwindow, null);
        // Full-screen and focusable, so it covers the page and takes the touches until it is
        // closed.
        mThreePopupWindow = new PopupWindow(v, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        mThreePopupWindow.setContentView(v);
        TextView tvqq = v.findViewById(R.id.tv_qq_pop);
        final Button button = v.findViewById(R.id.bt_copyqq_pop);
        ImageView closeView = v.findViewById(R.id.iv_close_pop);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the account text shown in the popup to the clipboard and repeats it in a
                // toast.
                Copyutil.copy(getActivity(), tvqq.getText().toString());
                toast(tvqq.getText().toString() + " 已复制");
            }
        });
        // ll_my only supplies the window token. At MATCH_PARENT size the gravity makes no visible
        // difference.
        mThreePopupWindow.showAtLocation(ll_my, Gravity.BOTTOM, 0, 0);
        mThreePopupWindow.getContentView().setFocusableInTouchMode(true);
        mThreePopupWindow.setFocusable(true);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThreePopupWindow.dismiss();
            }
        });
    }

    private void popup() {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.photo_dialog, null);
        // A local final popup, so its own buttons dismiss it. It is separate from
        // mThreePopupWindow.
        final PopupWindow mPullBlckPopupWindow = new PopupWindow(v, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        mPullBlckPopupWindow.setContentView(v);
        ImageView phDialogImage = v.findViewById(R.id.ph_dialog_image);
        Button button = v.findViewById(R.id.re_dialog_btn);
        mPullBlckPopupWindow.showAtLocation(ll_my, Gravity.BOTTOM, 0, 0);
        mPullBlckPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPullBlckPopupWindow.setFocusable(true);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
                intent.putExtra("where", "MyFragment");
                startActivity(intent);
                // The popup is closed after the authentication screen is started, so it is not
                // showing when the user comes back.
                mPullBlckPopupWindow.dismiss();
            }
        });
        phDialogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullBlckPopupWindow.dismiss();
            }
        });

    }

    private void recoveryPopu() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.recoveralbum_popupwindow, null);
        // Stored in the shared field so that the recover request's callbacks can close this popup.
        mThreePopupWindow = new PopupWindow(v, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        mThreePopupWindow.setContentView(v);
        Button button = v.findViewById(R.id.bt_submit_recover);
        ImageView closeView = v.findViewById(R.id.iv_submit_recover);
        mThreePopupWindow.showAtLocation(ll_my, Gravity.BOTTOM, 0, 0);
        mThreePopupWindow.getContentView().setFocusableInTouchMode(true);
        mThreePopupWindow.setFocusable(true);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not close the popup. recoveryAlbumPicDestory closes it when the
                // request succeeds or fails.
                recoveryAlbumPicDestory();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThreePopupWindow.dismiss();
            }
        });
    }

    /**
     * PopupWindow弹出窗
     */
    private void popupgetphoto(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.homepage_pullblack_popupwindow, null);
        // Held locally, like the auth popup, so only its own listeners close it.
        final PopupWindow mPullBlckPopupWindow = new PopupWindow(v, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        mPullBlckPopupWindow.setContentView(v);
        TextView closeView = v.findViewById(R.id.tv_close_closepopupwindow);
        TextView picItemView = v.findViewById(R.id.tv_item_pic);
        mPullBlckPopupWindow.showAtLocation(ll_my, Gravity.BOTTOM, 0, 0);
        mPullBlckPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPullBlckPopupWindow.setFocusable(true);
        picItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks images only, without camera or video. The maximum is the free album slots,
                // so 9 stored photos allow 3. Output is compressed into getPath(). The result
                // arrives as PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(MyFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)//主题样式设置
                        .maxSelectNum(maximages - listfiles.size())
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(false)//播放视频
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .imageFormat(".png")
                        .isZoomAnim(true)
                        .sizeMultiplier(0.5f)
                        .setOutputCameraPath("/CustomPath")
                        .enableCrop(false)
                        .compress(true)
                        .isGif(true)
                        .compressSavePath(getPath())
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .selectionMedia(selectList)
                        .previewEggs(true)//预览图片和更改图片
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .rotateEnabled(false)
                        .scaleEnabled(false)
                        .videoQuality(0)
                        .videoMaxSecond(15)
                        .videoMinSecond(10)
                        .isDragFrame(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                // The popup closes as soon as the picker is launched. The picker's result goes to
                // onActivityResult, not to this popup.
                mPullBlckPopupWindow.dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullBlckPopupWindow.dismiss();
            }
        });
    }

}
