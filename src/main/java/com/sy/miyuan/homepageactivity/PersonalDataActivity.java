/*
 * Shows another user's profile, whose id arrives in the intent, and gates its contact, chat and
 * album features behind the viewer's VIP or verification state, daily free-use counts, or an
 * Alipay payment. initView binds the views and the reusable photo dialog, and initData wires the
 * click handlers and then requests the profile and the album list in parallel. A paid action flows
 * from popupPays or popupUsefree through popupPayselect, getPayinfo, payV2 on a worker thread and
 * mHandler1, into recordUserPayInfo. The module, smodule, albumid, albumpicid, tradeno and
 * userinfo fields carry state between these steps, so each step relies on the earlier one having
 * set them. Album photos open in one shared dialog, where a long press starts a countdown that
 * ends by burning the photo on the server and reloading the album.
 */
package com.sy.miyuan.homepageactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.utils.OkLogger;
import com.netease.nim.uikit.api.NimUIKit;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.homepageactivity.xrecadps.DateAlbumAdps;
import com.sy.miyuan.loginactivitys.AuthenticationActivity;
import com.sy.miyuan.loginactivitys.OpeningVipActivity;
import com.sy.miyuan.mybean.AlbumListBean;
import com.sy.miyuan.mybean.CheckViewNumBean;
import com.sy.miyuan.mybean.PayBean;
import com.sy.miyuan.mybean.TaUserinfoBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.network.dofollowuser;
import com.sy.miyuan.utils.Copyutil;
import com.sy.miyuan.utils.SharedPreUtils;
import com.sy.miyuan.utils.httpheadutil;
import com.sy.miyuan.zfb.AuthResult;
import com.sy.miyuan.zfb.PayResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 **/
public class PersonalDataActivity extends BaseAppCompatActivity {
    private ImageView mPullBlack, searchback_personal, iv_excellent_personal, btn_needpay_submit;
    private Button mUnlock, btn_apply, btn_die_joinvip;
    private CheckBox cb_follow_ta, cb_zfb_payment, cb_wx_payment;
    /**
     * ll_push_showimage and ll_die_showimage belong to the photo dialog and are bound in
     * createdialog, not in initView; the other layouts here are on the activity's own content
     * view.
     */
    private LinearLayout mPopupShow, ll_evaluate, ll_account, ll_im, ll_lianmai, ll_isshowinfo_personal, ll_tainfo_apply, ll_push_showimage, ll_die_showimage;
    private RelativeLayout mDynamic, mLaunchBack, rl_needpay_view, rl_height_ta, rl_weight_ta,
            rl_partycity_ta, rl_partymode_ta, rl_hopeperson_ta, rl_personinfo_ta, rl_wx_ta, rl_QQ_ta,
            rl_album_personal, rl_sdf_album_personal;
    /**
     * mThreePopupWindow is reassigned by each of the usage, count, apply, account and evaluate
     * popups, so it refers only to the most recently opened one; unLockpop is shared in the same
     * way by popupPays and popupPayselect.
     */
    private PopupWindow mThreePopupWindow, mPopupWindow, unLockpop;
    private TextView mTextView, tvname, tvcity, tvage, tvoccupation, tvdistance, tvstate, tv_qq_ta,
            tv_money_payment, tv_height_ta, tv_weight_ta, tv_partycity_ta, tv_partymode_ta, tv_hopeperson_ta, tv_personinfo_ta, tv_wx_ta,
            tv_tadedongtai, iv_albumlocktx_personal, tv_album_personal, tv_nums_personal, tv_noalbum_personal, tv_needpay_money, tv_timer, tv_die_show;
    private SimpleDraweeView imageView;
    private View mClosePop;
    private SimpleDraweeView headimg;
    private ImageView mClosePullBlackPopup, mCloseDataUnlock, mCloseDataThree, iv_cancle_payment;
    private Button mButtonPollBlack, mOpenVip, mPay, mUnlockOpenVip, btn_payment;
    private TextView mClosePullBlackPop, mPUllBlackText, mFrequencyText;
    private PopupWindow mPullBlckPopupWindow;
    /**
     * module is the payment module code that getPayinfo sends: "1" for the account view, "2" for
     * the album unlock, "3" for one paid photo and "4" for chat. albumid is the album id taken
     * from the first album list entry, and albumpicid is the id of the paid photo last tapped.
     */
    private String mState, mMoney, mFrequency, albumid, module, albumpicid;
    /**
     * readuserid, location, sex and where come from the launching intent. vipstate and authstate
     * are read from shared preferences in initData and steer the unlock button and the photo
     * countdown length.
     */
    private String readuserid, where, sex, location, vipstate, authstate;
    private LinearLayout unreg;
    Handler mHandler = new Handler();
    private DateAlbumAdps dateAlbumAdps;
    private RecyclerView rv_albumlist;
    private Map<String, String> intentMap, head;
    private JSONObject jsonPullBlack, mNumsJson, jsonDataJson, mNumsDataJson, mJsonHeader;
    /**
     * Null until the first profile response arrives; the follow, chat, report, block and payment
     * handlers all read it, so they rely on that response having come back.
     */
    private TaUserinfoBean userinfo;
    private Dialog dialog;
    /**
     * Keeps the "vu" view count from being recorded more than once per activity, because
     * recordUserOperateInfo runs again after each unlock and each payment.
     */
    private boolean isshow = true;
    /**
     * The two message codes mHandler1 switches on; payV2 sends SDK_PAY_FLAG together with the map
     * it gets back from PayTask.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * tradeno is stored from the order response and sent back in recordUserPayInfo. smodule names
     * the feature the pending payment unlocks ("vs", "pc", "vpa"); it is empty for a single-photo
     * payment.
     */
    private String myuserid, tradeno, smodule;
    /**
     * The album item tapped last; the long-press viewer, the countdown and the burn request all
     * read its url and id.
     */
    private AlbumListBean.ListBean albumbean;

    /**
     * Created with the activity on the main thread, so its messages run there; this lets payment
     * results from the worker thread in payV2 update views and start new requests.
     */
    private Handler mHandler1 = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map that PayTask.payV2 returned on the worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any status other than the success code leaves the purchase unrecorded
                        // and shows nothing, so the unlocked feature never opens for cancelled or
                        // failed payments.
                        recordUserPayInfo();//支付成功后记录支付信息
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(PersonalDataActivity.this, "授权成功:" + authResult);

                    } else {
                        // 其他状态值则为授权失败
                        showAlert(PersonalDataActivity.this, "授权失败:" + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * time is in seconds and image is the dialog's photo view. The timer lasts time*1000 ms and
     * ticks every 100 ms, so the label counts down in tenths of a second.
     */
    private void setcountTimer(int time, TextView timer, final SimpleDraweeView image){
        timer.setVisibility(View.VISIBLE);
        new CountDownTimer(time * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                // Example: with time 2, the first tick sees about 2000 ms left and shows 20, and
                // the label keeps falling towards 1 before onFinish runs.
                timer.setText(millisUntilFinished / 100 + "");//设置倒计时时间

            }

            public void onFinish() {
                // 如果倒计时完成
                if (Constants.sex.equals("m")) {
                    if (authstate.equals("auth")) {
                        btn_die_joinvip.setVisibility(View.GONE);
                        tv_die_show.setVisibility(View.GONE);
                    }else {
                        btn_die_joinvip.setVisibility(View.VISIBLE);
                        btn_die_joinvip.setText("马上认证");
                        tv_die_show.setText("(认证后可延长查看时间达6秒)");
                    }
                }else {
                    if (vipstate.equals("vip")) {
                        btn_die_joinvip.setVisibility(View.GONE);
                        tv_die_show.setVisibility(View.GONE);
                    }else {
                        btn_die_joinvip.setVisibility(View.VISIBLE);
                        btn_die_joinvip.setText("加入会员");
                        tv_die_show.setText("(加入会员可延长查看时间达6秒)");
                    }
                }
                // The real photo is swapped back for the placeholder and the view's click and long
                // click are disabled, so the burnt photo cannot be opened again in this dialog.
                timer.setVisibility(View.GONE);
                image.setImageResource(R.mipmap.icon_show_background);
                ll_die_showimage.setVisibility(View.VISIBLE);
                ll_push_showimage.setVisibility(View.GONE);
                rl_needpay_view.setVisibility(View.GONE);
                image.setLongClickable(false);
                image.setClickable(false);
                // The id comes from albumbean when the timer ends, not when it started, so it is
                // the photo tapped last at that moment.
                burnAlbumFileById(String.valueOf(albumbean.getId()));
            }
        }.start();
    }

    /**
     * Builds the one Dialog used for every album photo and stores its child views in fields. The
     * adapter callback in initView configures these views before each show(), so this method must
     * run before the first album item can be tapped.
     */
    private void createdialog() {
        dialog = new Dialog(PersonalDataActivity.this, R.style.edit_AlertDialog_style);
        dialog.setContentView(R.layout.show_bigimg);
        imageView = dialog.findViewById(R.id.image_dataalbumitem);
        ll_push_showimage = dialog.findViewById(R.id.ll_push_showimage);
        ll_die_showimage = dialog.findViewById(R.id.ll_die_showimage);
        rl_needpay_view = dialog.findViewById(R.id.rl_needpay_view);
        btn_needpay_submit = dialog.findViewById(R.id.btn_needpay_submit);
        tv_timer = dialog.findViewById(R.id.tv_timer);
        btn_die_joinvip = dialog.findViewById(R.id.btn_die_joinvip);
        tv_die_show = dialog.findViewById(R.id.tv_die_show);
        // Tapping outside the photo closes the dialog; a running countdown keeps going and still
        // burns the photo.
        dialog.setCanceledOnTouchOutside(true);

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                OkLogger.e("onLongClick");
                // One countdown per photo: a second long press starts no other timer.
                imageView.setLongClickable(false);
                // The real image url is loaded only here; until the long press, the dialog shows
                // the placeholder set in the adapter callback.
                imageView.setImageURI(albumbean.getFileurl());
                ll_push_showimage.setVisibility(View.GONE);
                // Trace of the duration: "general" or "reg" anywhere gives 2 seconds, so "vip"
                // with "reg" is 2. Otherwise "vip" or "auth" gives 6, so "vip" with "auth" is 6.
                // Any remaining mix gives 2.
                if (vipstate.equals("general") || authstate.equals("reg")) {

                    setcountTimer(2,tv_timer,imageView);
                }else {
                    if (vipstate.equals("vip") || authstate.equals("auth")) {
                        setcountTimer(6,tv_timer,imageView);
                    }else {
                        setcountTimer(2,tv_timer,imageView);
                    }
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // Opens the VIP page for viewers whose Constants.sex is "f" and the verification page for
        // everyone else.
        btn_die_joinvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.sex.equals("f")) {
                    //开通VIP
                    Intent register = new Intent(PersonalDataActivity.this, OpeningVipActivity.class);
                    startActivity(register);

                } else {
                    //认证
                    Intent register = new Intent(PersonalDataActivity.this, AuthenticationActivity.class);
                    startActivity(register);
                }
            }
        });

        // Tapping the pay overlay closes the viewer and starts a single-photo payment. Module "3"
        // makes getPayinfo send albumpicid, and the empty smodule makes recordUserPayInfo reload
        // the album rather than unlock a feature.
        rl_needpay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                module = "3";
                smodule = "";//单张照片: 支付后重新获取相册
                // The amount string is only shown in the payment popup; the order itself is built
                // on the server from module and albumpicid.
                popupPayselect("3.00");

            }
        });
    }

    /**阅后即焚*/
    public void burnAlbumFileById(String albumpicid) {
        // Every request in this class uses the same envelope: a data object with the viewer's id
        // and token plus call-specific ids, wrapped with httpheadutil's header under the keys
        // "header" and "data".
        JSONObject SJsondata = new JSONObject();
        try {
            SJsondata = new JSONObject();
            SJsondata.put("operuserid", Constants.userid);
            SJsondata.put("token", Constants.token);
            SJsondata.put("albumpicid", albumpicid);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONObject jsonParam1 = new JSONObject();
        try {

            jsonParam1.put("header", httpheadutil.gethttphead());
            jsonParam1.put("data", SJsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On success the album list is fetched again, so the burnt photo's new state shows up when
        // it is next tapped.
        HttpAction.post(this, Api.HOMEBURNALBUMFILE_BYID_URL, jsonParam1.toString(), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String tbean) {
                OkLogger.e("相册图片阅后即焚接口");
                getAlbumFile();
            }

            @Override
            public void onError(int errorCode, String resultMsg, Throwable e) {
                // Failures are only logged; the dialog keeps the placeholder it switched to when
                // the timer ended.
                OkLogger.e("code: " + errorCode + "; message:" + resultMsg + "; throwable:" + e.toString());
            }
        });
    }


    /**获取相册信息*/
    public void getAlbumFile() {
        // Requests the album files of readuserid on behalf of the current viewer.
        JSONObject SJsondata = new JSONObject();
        try {
            SJsondata = new JSONObject();
            SJsondata.put("operuserid", Constants.userid);
            SJsondata.put("token", Constants.token);
            SJsondata.put("readuserid", readuserid);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONObject jsonParam1 = new JSONObject();
        try {

            jsonParam1.put("header", httpheadutil.gethttphead());
            jsonParam1.put("data", SJsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(this, Api.HOMEGETALBUMFILE_URL, jsonParam1.toString(), new DialogCallback<AlbumListBean>(this) {
            @Override
            public void onSuccess(AlbumListBean tbean) {
                OkLogger.e("获取用户相册文件成功");
                // albumid is taken from the first entry only; a null or empty list keeps whatever
                // albumid an earlier response set, and album unlock payments send that value.
                if (tbean.getList() != null && !tbean.getList().isEmpty()) {
                    albumid = tbean.getList().get(0).getAlbumid() + "";
                }
                // The list goes to the adapter as received, null included; tapping an item later
                // calls back into the url handler set in initView.
                dateAlbumAdps.setData(tbean.getList());
            }

            @Override
            public void onError(int errorCode, String resultMsg, Throwable e) {
                OkLogger.e("code: " + errorCode + "; message:" + resultMsg + "; throwable:" + e.toString());
            }
        });
    }

    /**
     * Posts the viewer, the viewed user and the location, then fills the whole profile from the
     * returned TaUserinfoBean. It runs from initData, after a free use is consumed in doNums, and
     * after a payment is recorded, so each unlock re-renders the page with the server's updated
     * pay flags.
     */
    public void recordUserOperateInfo() {
        JSONObject SJsondata = new JSONObject();
        try {
            SJsondata = new JSONObject();
            SJsondata.put("operuserid", Constants.userid);
            SJsondata.put("token", Constants.token);
            SJsondata.put("readuserid", readuserid);
            SJsondata.put("location", location);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONObject jsonParam1 = new JSONObject();
        try {

            jsonParam1.put("header", httpheadutil.gethttphead());
            jsonParam1.put("data", SJsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(this, Api.HOMEGETUSERINFO_URL, jsonParam1.toString(), new DialogCallback<TaUserinfoBean>(this) {
            @Override
            public void onSuccess(TaUserinfoBean tbean) {
                OkLogger.e("获取用户详细信息成功");
                if (tbean != null) {
                    // userinfo is replaced before the views are filled, so click handlers pick up
                    // the new pay and permission flags at once.
                    userinfo = tbean;
                    // The check runs as a message on mPopupShow's queue, and popupNums anchors its
                    // popup on that same view.
                    mPopupShow.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only viewers whose Constants.sex is "f" and whose Constants.vipstate
                            // is not "vip" record a "vu" view, once per activity, and see the
                            // remaining-views popup.
                            if (Constants.sex != null) {
                                if (Constants.sex.equals("f")) {
                                    if (Constants.vipstate != null) {
                                        if (!Constants.vipstate.equals("vip")) {
                                            if (isshow) {
                                                // bl true makes doNums show popupNums with the
                                                // server's remaining count instead of unlocking
                                                // anything.
                                                doNums(PersonalDataActivity.this, "vu", userinfo.getUserid() + "", true);
                                                isshow = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });

                    tvname.setText(tbean.getNickname());
                    tvcity.setText(tbean.getLocationcity());
                    // Age and constellation are joined with a dot, so age 25 is shown as "25."
                    // followed by the constellation text.
                    tvage.setText(tbean.getAge() + "." + tbean.getConstellation());
                    tvoccupation.setText(tbean.getProfession());
                    tvdistance.setText(tbean.getRelrange());
                    tvstate.setText(tbean.getOnlinetime());

                    // Setting the checkbox here does not send a follow request, because its
                    // listener returns early unless the change comes from a press.
                    if (tbean.getCollectstate() != null) {
                        if (tbean.getCollectstate().equals("1")) {
                            cb_follow_ta.setChecked(true);
                        } else {
                            cb_follow_ta.setChecked(false);
                        }
                    } else {
                        cb_follow_ta.setChecked(false);
                    }

                    // Height, weight, party city, party mode, hoped-for person and personal info
                    // share one rule: the row is shown with its text only when the value is
                    // neither null nor empty.
                    if (tbean.getHeight() != null && !tbean.getHeight().isEmpty()) {
                        tv_height_ta.setText(tbean.getHeight());
                        rl_height_ta.setVisibility(View.VISIBLE);
                    } else {
                        rl_height_ta.setVisibility(View.GONE);
                    }

                    if (tbean.getWeight() != null && !tbean.getWeight().isEmpty()) {
                        tv_weight_ta.setText(tbean.getWeight());
                        rl_weight_ta.setVisibility(View.VISIBLE);
                    } else {
                        rl_weight_ta.setVisibility(View.GONE);
                    }

                    if (tbean.getPartycity() != null && !tbean.getPartycity().isEmpty()) {
                        tv_partycity_ta.setText(tbean.getPartycity());
                        rl_partycity_ta.setVisibility(View.VISIBLE);
                    } else {
                        rl_partycity_ta.setVisibility(View.GONE);
                    }

                    if (tbean.getPartymode() != null && !tbean.getPartymode().isEmpty()) {
                        tv_partymode_ta.setText(tbean.getPartymode());
                        rl_partymode_ta.setVisibility(View.VISIBLE);
                    } else {
                        rl_partymode_ta.setVisibility(View.GONE);
                    }

                    if (tbean.getHopeuser() != null && !tbean.getHopeuser().isEmpty()) {
                        tv_hopeperson_ta.setText(tbean.getHopeuser());
                        rl_hopeperson_ta.setVisibility(View.VISIBLE);
                    } else {
                        rl_hopeperson_ta.setVisibility(View.GONE);
                    }

                    if (tbean.getPersoninfo() != null && !tbean.getPersoninfo().isEmpty()) {
                        tv_personinfo_ta.setText(tbean.getPersoninfo());
                        rl_personinfo_ta.setVisibility(View.VISIBLE);
                    } else {
                        rl_personinfo_ta.setVisibility(View.GONE);
                    }

                    headimg.setImageURI(tbean.getHeadimg());
                    // The verified badge layout is shown only when the viewed user's authstate is
                    // "auth".
                    if (tbean.getAuthstate().equals("auth")) {
                        unreg.setVisibility(View.VISIBLE);
                    } else {
                        unreg.setVisibility(View.GONE);
                    }
                    if (tbean.getExistactivity().equals("1")) {
                        mLaunchBack.setVisibility(View.VISIBLE);
                    } else {
                        mLaunchBack.setVisibility(View.GONE);
                    }
                    // Trace: "open" shows the info block; "apply" with viewperstate "agree" hides
                    // it and shows the apply block; "apply" with any other state, or any other
                    // permission, shows the info block.
                    if (tbean.getViewpermission().equals("open")) {
                        ll_isshowinfo_personal.setVisibility(View.VISIBLE);
                        ll_tainfo_apply.setVisibility(View.GONE);
                    } else {
                        if (tbean.getViewpermission().equals("apply")) {
                            if (tbean.getViewperstate().equals("agree")) {
                                ll_isshowinfo_personal.setVisibility(View.GONE);
                                ll_tainfo_apply.setVisibility(View.VISIBLE);
                            } else {
                                ll_isshowinfo_personal.setVisibility(View.VISIBLE);
                                ll_tainfo_apply.setVisibility(View.GONE);
                            }
                        } else {
                            ll_isshowinfo_personal.setVisibility(View.VISIBLE);
                            ll_tainfo_apply.setVisibility(View.GONE);
                        }
                    }
                    // When the intent's sex is "m" the page uses 她, picks the badge from
                    // highgrade, shows the account entry and hides the QQ and WeChat rows.
                    // Otherwise it uses 他, picks the badge from vipstate, hides the account entry
                    // and shows each contact row only when that value is non-empty.
                    if (sex.equals("m")) {
                        if (tbean.getHighgrade().equals("1")) {
                            iv_excellent_personal.setBackgroundResource(R.mipmap.excellent);
                        } else {
                            iv_excellent_personal.setBackground(null);
                        }
                        ll_account.setVisibility(View.VISIBLE);
                        rl_QQ_ta.setVisibility(View.GONE);
                        rl_wx_ta.setVisibility(View.GONE);
                        tv_tadedongtai.setText("她的动态");
                    } else {
                        if (tbean.getVipstate().equals("vip")) {
                            iv_excellent_personal.setBackgroundResource(R.mipmap.boyvipback);
                        }else {
                            iv_excellent_personal.setBackground(null);
                        }
                        tv_tadedongtai.setText("他的动态");
                        ll_account.setVisibility(View.GONE);
                        if (tbean.getQq() != null && !tbean.getQq().isEmpty()) {
                            rl_QQ_ta.setVisibility(View.VISIBLE);
                            tv_qq_ta.setText(tbean.getQq());
                        } else {
                            rl_QQ_ta.setVisibility(View.GONE);
                        }

                        if (tbean.getWechat() != null && !tbean.getWechat().isEmpty()) {
                            rl_wx_ta.setVisibility(View.VISIBLE);
                            tv_wx_ta.setText(tbean.getWechat());
                        } else {
                            rl_wx_ta.setVisibility(View.GONE);
                        }
                    }

                    //albumfile为空或为0时，代表没有上传照片
                    if (tbean.getAlbumfile() == null || tbean.getAlbumfile().equals("0")) {
                        if (sex.equals("m")) {
                            tv_nums_personal.setText("她的相册(0)");
                            tv_noalbum_personal.setText("她还没有上传照片");
                        } else {
                            tv_nums_personal.setText("他的相册(0)");
                            tv_noalbum_personal.setText("他还没有上传照片");
                        }
                        rl_sdf_album_personal.setVisibility(View.GONE);
                        rl_album_personal.setVisibility(View.VISIBLE);
                        tv_noalbum_personal.setVisibility(View.VISIBLE);

                    } else {
                        // Charged album trace: albumpaystate "1" shows the album. Otherwise a
                        // "vip" viewer sees it only with vipalbum "1", and a non-VIP viewer only
                        // with Constants.authstate "auth". In every other case the lock panel
                        // stays, and only the last branch fills in its count, title and price
                        // texts.
                        if (tbean.getAlbumtype().equals("charge")) {//收费
                            if (userinfo.getAlbumpaystate().equals("1")) {
                                rl_sdf_album_personal.setVisibility(View.GONE);
                                rl_album_personal.setVisibility(View.VISIBLE);

                            } else {
                                // These checks read Constants.vipstate and Constants.authstate,
                                // not the preference-backed fields used by the unlock button.
                                if (Constants.vipstate.equals("vip")) {
                                    if (userinfo.getVipalbum().equals("1")) {
                                        rl_sdf_album_personal.setVisibility(View.GONE);
                                        rl_album_personal.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_sdf_album_personal.setVisibility(View.VISIBLE);
                                        rl_album_personal.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (Constants.authstate.equals("auth")) {
                                        rl_sdf_album_personal.setVisibility(View.GONE);
                                        rl_album_personal.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_sdf_album_personal.setVisibility(View.VISIBLE);
                                        rl_album_personal.setVisibility(View.GONE);

                                        if (sex.equals("m")) {
                                            tv_album_personal.setText("她的相册(" + tbean.getAlbumfile() + ")");
                                            tv_nums_personal.setText("她的相册(" + tbean.getAlbumfile() + ")");
                                            // The price is shown as the server sends it; an
                                            // albumcost of "30" makes the button read 解锁她的相册(30元).
                                            mUnlock.setText("解锁她的相册(" + tbean.getAlbumcost() + "元)");
                                            iv_albumlocktx_personal.setText("她上锁了相册");
                                        } else {
                                            tv_album_personal.setText("他的相册(" + tbean.getAlbumfile() + ")");
                                            mUnlock.setText("解锁他的相册(" + tbean.getAlbumcost() + "元)");
                                            tv_nums_personal.setText("他的相册(" + tbean.getAlbumfile() + ")");
                                            iv_albumlocktx_personal.setText("他上锁了相册");
                                        }
                                    }
                                }
                            }
                        } else {//免费
                            // A free album always shows the list and hides the no-photo text,
                            // whatever the viewer's state.
                            rl_sdf_album_personal.setVisibility(View.GONE);
                            rl_album_personal.setVisibility(View.VISIBLE);
                            rv_albumlist.setVisibility(View.VISIBLE);
                            tv_noalbum_personal.setVisibility(View.GONE);
                            if (sex.equals("m")) {
                                tv_nums_personal.setText("她的相册(" + tbean.getAlbumfile() + ")");
                            } else {
                                tv_nums_personal.setText("他的相册(" + tbean.getAlbumfile() + ")");
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(int errorCode, String resultMsg, Throwable e) {
                OkLogger.e("code: " + errorCode + "; message:" + resultMsg + "; throwable:" + e.toString());
            }
        });
    }

    /**
     * Asks the server how many free uses of smodule the viewer has left today and hands that
     * count, with the same module, to popupUsefree. That popup then chooses between spending a
     * free use and paying.
     */
    public void getNums(Context activity, final String smodule) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("token", Constants.token);
            jsonParam.put("userid", Constants.userid);
            jsonParam.put("module", smodule);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("header", httpheadutil.gethttphead());
            json.put("data", jsonParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(activity, Api.GETVIEWNUMS_TA_URL, json.toString(), new DialogCallback<CheckViewNumBean>(activity) {
            @Override
            public void onSuccess(CheckViewNumBean tbean) {
                OkLogger.e("获取可查看次数成功");
                if (tbean != null) {
                    popupUsefree(tbean.getLeftnum(), smodule);
                }
            }

            @Override
            public void onError(int errorCode, String resultMsg, Throwable e) {
                OkLogger.e("code: " + errorCode + "; message:" + resultMsg + "; throwable:" + e.toString());
            }
        });
    }

    /**
     * Records one use of smodule by the viewer against ruserid. With bl true the result only feeds
     * the remaining-views popup; with bl false it consumes a free use, refreshes the profile and
     * opens the feature straight away.
     */
    private void doNums(Context activity, final String smodule, String ruserid, final boolean bl) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ruserid", ruserid);
            jsonParam.put("userid", Constants.userid);
            jsonParam.put("module", smodule);
            jsonParam.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("header", httpheadutil.gethttphead());
            json.put("data", jsonParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(activity, Api.DOVIEWNUMS_TA_URL, json.toString(), new DialogCallback<CheckViewNumBean>(activity) {
            @Override
            public void onSuccess(CheckViewNumBean tbean) {
                OkLogger.e("记录可查看次数成功");
                if (bl) {
                    popupNums(tbean.getLeftnum());
                } else {
                    // The profile is refreshed first so its pay flags match the use just recorded;
                    // the feature below opens without waiting for that refresh.
                    recordUserOperateInfo();
                    // "vs" opens the account popup, "pc" starts a chat session with the viewed
                    // user, and "vpa" swaps the lock panel for the album; any other module only
                    // refreshes the profile.
                    if (smodule.equals("vs")) {
                        //查看账号
                        popupGetaccount();

                    } else if (smodule.equals("pc")) {
                        //私聊
                        NimUIKit.startP2PSession(PersonalDataActivity.this, String.valueOf(userinfo.getUserid()));

                    } else if (smodule.equals("vpa")) {
                        //查看相册
                        rl_sdf_album_personal.setVisibility(View.GONE);
                        rl_album_personal.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String resultMsg, Throwable e) {
                OkLogger.e("code: " + errorCode + "; message:" + resultMsg + "; throwable:" + e.toString());
            }
        });
    }


    /**
     * Wires every profile control, loads vipstate and authstate, then starts the profile and album
     * requests. It uses views bound in initView, so initView must already have run.
     */
    @Override
    protected void initData() {
        //关注他
        cb_follow_ta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 点击事件
                if (!buttonView.isPressed()) {
                    // 非手动点击
                    return;
                }
                // A checked box sends "add" and an unchecked one sends "remove" for the viewed
                // user's id, which requires userinfo to be loaded.
                if (isChecked) {

                    dofollowuser.doFollow(PersonalDataActivity.this, userinfo.getUserid() + "", "add");
                } else {
                    dofollowuser.doFollow(PersonalDataActivity.this, userinfo.getUserid() + "", "remove");

                }
            }
        });


        searchback_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These two fields drive only the unlock button and the photo countdown; the other checks
        // in this class read Constants.vipstate and Constants.authstate.
        vipstate = SharedPreUtils.getString(PersonalDataActivity.this, "vipstate");
        authstate = SharedPreUtils.getString(PersonalDataActivity.this, "authstate");

        // The two requests are sent one after the other without waiting, so the album may arrive
        // before the profile, and the reverse.
        recordUserOperateInfo();

        getAlbumFile();

        // Trace: only vipstate "vip" with an authstate other than "reg" reaches getNums; every
        // other pair, such as "vip" with "reg", opens the payment popup for "vpa".
        mUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //普通会员或未认证时直接付费，会员先查询剩余免费次数
                if (vipstate.equals("general") || authstate.equals("reg")) {
                    popupPays("vpa");
                }else {
                    if (vipstate.equals("vip")) {
                        getNums(PersonalDataActivity.this, "vpa");
                    }else {
                        popupPays("vpa");
                    }
                }
            }
        });
        // Both this entry and the dynamic entry below open EngagementActivity for readuserid with
        // userinfo's sex; type "act" lists activities and "info" lists posts.
        mLaunchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(PersonalDataActivity.this, EngagementActivity.class);
                intent.putExtra("where", "PersonalDataActivity");
                intent.putExtra("sex", userinfo.getSex());
                intent.putExtra("userid", readuserid);
                intent.putExtra("type", "act");
                startActivity(intent);
            }
        });
        mDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalDataActivity.this, EngagementActivity.class);
                intent.putExtra("where", "PersonalDataActivity");
                intent.putExtra("sex", userinfo.getSex());
                intent.putExtra("userid", readuserid);
                intent.putExtra("type", "info");
                startActivity(intent);
            }
        });

        mPullBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupPullBlackWinDowYingPing();
            }
        });
        ll_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuGetevaluate();
            }
        });
        ll_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // module is set before any branch, so a payment started from this tap sends the
                // chat module even before popupPays sets it again.
                module = "4";
                int ans = userinfo.getUserid();
                // A user id of 0 counts as not registered, and no chat or payment is offered.
                if (ans != 0) {
                    // Trace: chatpaystate "1" opens chat. Otherwise, for a viewer with sex "f",
                    // VIP with vipchat "1" chats and VIP without it checks free uses; non-VIP
                    // pays. For any other viewer, "auth" chats and the rest pay.
                    if (userinfo.getChatpaystate().equals("1")) {
                        //直接私聊
                        NimUIKit.startP2PSession(PersonalDataActivity.this, String.valueOf(ans));
                    } else {
                        if (Constants.sex.equals("f")) {
                            if (Constants.vipstate.equals("vip")) {
                                if (userinfo.getVipchat().equals("1")) {
                                    NimUIKit.startP2PSession(PersonalDataActivity.this, String.valueOf(ans));
                                } else {
                                    getNums(PersonalDataActivity.this, "pc");
                                }
                            } else {
                                popupPays("pc");
                            }
                        } else {
                            if (Constants.authstate.equals("auth")) {
                                NimUIKit.startP2PSession(PersonalDataActivity.this, String.valueOf(ans));
                            } else {
                                popupPays("pc");
                            }
                        }
                    }
                } else {
                    toast("对方未注册");
                }

            }
        });
        // The account view needs a loaded profile with a QQ or WeChat value. When chatpaystate is
        // not "1", viewers whose Constants.sex is not "f" get no popup from this tap.
        ll_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userinfo != null) {
                    module = "1";
                    if (userinfo.getWechat() != null || userinfo.getQq() != null) {
                        if (userinfo.getChatpaystate().equals("1")) {
                            popupGetaccount();
                        } else {
                            if (Constants.sex.equals("f")) {
                                if (Constants.vipstate.equals("vip")) {

                                    if (userinfo.getVipchat().equals("1")) {
                                        popupGetaccount();
                                    } else {
                                        getNums(PersonalDataActivity.this, "vs");
                                    }
                                } else {
                                    popupPays("vs");
                                }
                            }
                        }

                    } else {
                        toast("没有社交账号");
                    }
                } else {
                    toast("没有社交账号");
                }
            }
        });
        ll_lianmai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast("该功能尚未开通");
            }
        });

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The apply popup's buttons only toast and close; no request is sent from it.
                popupApply();
            }
        });

    }

    //查看他的举报或拉黑弹框
    private void popupPullBlackWinDowYingPing() {
        // Full screen and focusable, because of MATCH_PARENT both ways and the constructor's true
        // flag, so the popup takes all touches and the back key until dismissed; it is shown at
        // the bottom of mPopupShow.
        View inflate = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.bottomselect_pullblack_popupwindow, null);
        mPullBlckPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPullBlckPopupWindow.setContentView(inflate);
        TextView mPullBlackText_pop = inflate.findViewById(R.id.tv_pb_pullblack);
        TextView mReportText_pop = inflate.findViewById(R.id.tv_report_pullblack);
        TextView mClose_pop = inflate.findViewById(R.id.tv_close_pullblack);
        mPullBlckPopupWindow.showAtLocation(mPopupShow, Gravity.BOTTOM, 0, 0);
        mPullBlckPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPullBlckPopupWindow.setFocusable(true);
        // The action sheet is closed before the confirmation popup opens, so the two never
        // overlap.
        mPullBlackText_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullBlckPopupWindow.dismiss();
                popupPullBlack();

            }
        });

        // Reporting opens ReportActivity with type "person" and the viewed user's id as a string.
        mReportText_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullBlckPopupWindow.dismiss();
                //举报
                Intent intent = new Intent(PersonalDataActivity.this, ReportActivity.class);
                intent.putExtra("type", "person");
                intent.putExtra("reportuserid", userinfo.getUserid() + "");
                startActivity(intent);

            }
        });
        mClose_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullBlckPopupWindow.dismiss();
            }
        });
    }

    //弹出确认拉黑弹框
    private void popupPullBlack() {
        // Second step of blocking: only the confirm button sends the request; closing sends
        // nothing.
        View inflate = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.homepage_pullblacktwo_popupwindow, null);
        mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(inflate);
        Button blackpop = inflate.findViewById(R.id.btn_submit_pullblack_pop);
        ImageView closepoppull = inflate.findViewById(R.id.iv_close_pullblack_pop);
        mPopupWindow.showAtLocation(mPopupShow, Gravity.BOTTOM, 0, 0);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.setFocusable(true);
        blackpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent before the popup is dismissed; the popup does not wait for
                // the result.
                actionBlackList("add");
                mPopupWindow.dismiss();
            }
        });

        closepoppull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

            }
        });
    }

    /**
     * action is passed through as the server's action field; the only caller here sends "add".
     */
    public void actionBlackList(final String action) {
        JSONObject SJsondata = new JSONObject();
        try {
            SJsondata = new JSONObject();
            SJsondata.put("userid", Constants.userid);
            SJsondata.put("token", Constants.token);
            SJsondata.put("blackuserid", userinfo.getUserid());
            SJsondata.put("action", action);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONObject jsonParam1 = new JSONObject();
        try {

            jsonParam1.put("header", httpheadutil.gethttphead());
            jsonParam1.put("data", SJsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On success the activity finishes, so the blocked profile is left at once; on failure the
        // screen stays and the error is only logged.
        HttpAction.post(this, Api.PULLBLACK_URL, jsonParam1.toString(), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String tbean) {
                OkLogger.e("用户添加黑名单（取消黑名单）接口成功");
                toast("已加入黑名单");
                finish();
            }

            @Override
            public void onError(int errorCode, String resultMsg, Throwable e) {
                OkLogger.e("code: " + errorCode + "; message:" + resultMsg + "; throwable:" + e.toString());
            }
        });
    }

    //弹出用户免费功能次数弹框
    private void popupUsefree(int count, String type) {
        View inflate = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.fifteen_popupwindow, null);
        mThreePopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mThreePopupWindow.setContentView(inflate);
        TextView fifteentext = inflate.findViewById(R.id.tv_text_fifteen);
        TextView fifteenfree = inflate.findViewById(R.id.tv_title_fifteen);
        Button fifteenuse = inflate.findViewById(R.id.btn_use_fifteen);
        ImageView fifteenpay = inflate.findViewById(R.id.iv_closepop_fifteen);
        boolean equals = Constants.sex.equals("f");
        String money;
        if (equals) {
            // With no free uses left, "vs" and "pc" cost 12.00 with modules "1" and "4", and any
            // other type charges the album cost under module "2".
            if (count <= 0) {
                if (type.equals("vs")) {
                    fifteenfree.setText("你今天的免费查看次数已全部用完");
                    fifteentext.setText("支付12元可继续查看她的社交账号，还可以与她私聊哦");
                    fifteenuse.setText("付费查看(12.00元)");
                    money = "12.00";
                    module = "1";
                } else if (type.equals("pc")) {
                    fifteenfree.setText("你今天的免费私聊次数已全部用完");
                    fifteentext.setText("支付12元可继续与她私聊，还可以查看她的社交账号哦");
                    fifteenuse.setText("付费查看(12.00元)");
                    money = "12.00";
                    module = "4";
                } else {

                    fifteenfree.setText("你今天的免费查看次数已全部用完");
                    fifteentext.setText("支付" + userinfo.getAlbumcost() + "元解锁相册");
                    fifteenuse.setText("付费查看(" + userinfo.getAlbumcost() + "元)");
                    module = "2";
                    money = userinfo.getAlbumcost();
                }
            } else {
                // With free uses left no price is needed, and the message shows the count; for
                // example, 3 uses on "pc" reads 还有3次免费机会 and offers a chat.
                money = "";
                if (type.equals("vs")) {
                    fifteentext.setText("你是会员男士，今天还有" + count + "次免费机会，是否使用一次机会查看社交账号");
                } else if (type.equals("pc")) {
                    fifteentext.setText("你是会员男士，今天还有" + count + "次免费机会，是否使用一次机会与她私聊");
                } else {
                    fifteentext.setText("你是会员男士，今天还有" + count + "次免费机会，是否使用一次机会解锁相册");
                }
            }
        } else {
            money = "";
        }
        mCloseDataThree = inflate.findViewById(R.id.iv_closepop_viewta);
        mThreePopupWindow.showAtLocation(mPopupShow, Gravity.BOTTOM, 0, 0);
        mThreePopupWindow.getContentView().setFocusableInTouchMode(true);
        mThreePopupWindow.setFocusable(true);
        // Trace: a count of 3 calls doNums with bl false, which spends a use and opens the
        // feature. A count of 0 or less stores type in smodule and opens the payment selector, so
        // recordUserPayInfo later unlocks the same feature.
        fifteenuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mThreePopupWindow.dismiss();
                if (count > 0) {
                    doNums(PersonalDataActivity.this, type, userinfo.getUserid() + "", false);
                } else {
                    smodule = type;
                    popupPayselect(money);
                }

            }
        });

        fifteenpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mThreePopupWindow.dismiss();
                // Clears anything queued on mHandler when the popup is closed.
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    //查看他动态的限制次数弹框
    private void popupNums(int count) {
        View inflate = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.viewta_popupwindow, null);
        mThreePopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mThreePopupWindow.setContentView(inflate);
        TextView limitText = inflate.findViewById(R.id.tv_text_viewta);
        mOpenVip = inflate.findViewById(R.id.btn_text_viewta);
        mFrequencyText = inflate.findViewById(R.id.tv_title_viewta);
        if (Constants.sex.equals("f")) {
            limitText.setText("非会员用户每天只能查看15位女士");
            mOpenVip.setText("升级会员");
            // A positive count shows how many profiles are left, and zero or less shows that
            // today's views are used up.
            if (count > 0) {
                mFrequencyText.setText("你今天还能查看" + count + "位女士");
            } else {
                mFrequencyText.setText("今天的查看次数已经用完");
            }
        }
        mCloseDataThree = inflate.findViewById(R.id.iv_closepop_viewta);
        mThreePopupWindow.showAtLocation(mPopupShow, Gravity.BOTTOM, 0, 0);
        mThreePopupWindow.getContentView().setFocusableInTouchMode(true);
        mThreePopupWindow.setFocusable(true);
        mOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mThreePopupWindow.dismiss();
                if (Constants.sex.equals("f")) {
                    //开通VIP
                    Intent register = new Intent(PersonalDataActivity.this, OpeningVipActivity.class);
                    startActivity(register);
                    // With exactly zero views left, going to the VIP page also closes this
                    // profile; a negative count does not.
                    if (count == 0) {
                        finish();
                    }
                    mThreePopupWindow.dismiss();
                }
            }
        });

        mCloseDataThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThreePopupWindow.dismiss();
                mHandler.removeCallbacksAndMessages(null);
                // With exactly zero views left, closing the popup also closes the profile, so the
                // viewer cannot keep reading it.
                if (count == 0) {
                    finish();
                }

            }
        });
    }

    /**
     * Shows the apply-for-access popup anchored on mPopupShow; its select button only toasts, and
     * the close icon dismisses it.
     */
    private void popupApply() {
        View inflate = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.apply_popupwindow, null);
        mThreePopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mThreePopupWindow.setContentView(inflate);
        Button goselect_img = inflate.findViewById(R.id.bt_selectimg_pop);
        ImageView imageSelectImg_pop = inflate.findViewById(R.id.iv_closepop_pop);
        mThreePopupWindow.showAtLocation(mPopupShow, Gravity.BOTTOM, 0, 0);
        mThreePopupWindow.getContentView().setFocusableInTouchMode(true);
        mThreePopupWindow.setFocusable(true);
        goselect_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("选择照片");
            }
        });

        imageSelectImg_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThreePopupWindow.dismiss();
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    //他的查看账号的弹框
    private void popupGetaccount() {
        // Shows the viewed user's QQ and WeChat with copy buttons and a button that sends the
        // viewer's own account to them.
        View inflate = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.getaccount_popupwindow, null);
        mThreePopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mThreePopupWindow.setContentView(inflate);
        TextView qq = inflate.findViewById(R.id.tv_qq_show);
        RelativeLayout rl_qq_view = inflate.findViewById(R.id.rl_qq_view);
        TextView qq_copy = inflate.findViewById(R.id.tv_qq_copy);
        TextView wx = inflate.findViewById(R.id.tv_wx_show);
        RelativeLayout rl_wx_view = inflate.findViewById(R.id.rl_wx_view);
        TextView wx_copy = inflate.findViewById(R.id.tv_wx_copy);
        Button sendaccount = inflate.findViewById(R.id.bt_sendmyaccount_pop);
        ImageView closepop = inflate.findViewById(R.id.iv_closepop_accountpop);

        // Each row is shown only when its value is non-null; an empty string still shows the row.
        if (userinfo != null) {
            if (userinfo.getQq() != null) {
                rl_qq_view.setVisibility(View.VISIBLE);
                qq.setText(userinfo.getQq());
            }
            if (userinfo.getWechat() != null) {
                rl_wx_view.setVisibility(View.VISIBLE);
                wx.setText(userinfo.getWechat());
            }
        }

        qq_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever text the QQ view currently holds to the clipboard through
                // Copyutil, then toasts it.
                Copyutil.copy(PersonalDataActivity.this, qq.getText().toString());
                toast(qq.getText().toString() + " 已复制");
            }
        });

        wx_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Copyutil.copy(PersonalDataActivity.this, wx.getText().toString());
                toast(wx.getText().toString() + " 已复制");
            }
        });
        mThreePopupWindow.showAtLocation(mPopupShow, Gravity.BOTTOM, 0, 0);
        mThreePopupWindow.getContentView().setFocusableInTouchMode(true);
        mThreePopupWindow.setFocusable(true);
        sendaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears before the request is sent and does not reflect its result.
                toast("发送我的社交账号给她");
                sendaccount();
            }
        });

        closepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThreePopupWindow.dismiss();
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Asks the server to send the viewer's social account to the viewed user; success is only
     * logged and nothing changes on screen.
     */
    public void sendaccount() {
        JSONObject SJsondata = new JSONObject();
        try {
            SJsondata = new JSONObject();
            SJsondata.put("userid", Constants.userid);
            SJsondata.put("token", Constants.token);
            SJsondata.put("ruserid", userinfo.getUserid());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONObject jsonParam1 = new JSONObject();
        try {

            jsonParam1.put("header", httpheadutil.gethttphead());
            jsonParam1.put("data", SJsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(this, Api.HOMESENDACCOUNT_URL, jsonParam1.toString(), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String tbean) {
                OkLogger.e("发送社交账号接口");

            }

            @Override
            public void onError(int errorCode, String resultMsg, Throwable e) {
                OkLogger.e("code: " + errorCode + "; message:" + resultMsg + "; throwable:" + e.toString());
            }
        });

    }

    //他的真实评价的弹框
    private void popuGetevaluate() {
        // Shows the review popup, titled by the intent's sex; its review button only toasts, and
        // the close icon dismisses it.
        View inflate = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.getmcommentinfo_popupwindow, null);
        mThreePopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mThreePopupWindow.setContentView(inflate);
        TextView title_pop = inflate.findViewById(R.id.tv_title_evaluate);
        RecyclerView rv_pop = inflate.findViewById(R.id.rv_evaluate);
        Button apply_pop = inflate.findViewById(R.id.btn_evaluate);
        ImageView imageSelectImg_pop = inflate.findViewById(R.id.iv_closepop_evaluatepop);
        mThreePopupWindow.showAtLocation(mPopupShow, Gravity.BOTTOM, 0, 0);
        mThreePopupWindow.getContentView().setFocusableInTouchMode(true);
        mThreePopupWindow.setFocusable(true);
        if (sex.equals("m")) {
            title_pop.setText("她的真实评价");
        } else {
            title_pop.setText("他的真实评价");
        }
        apply_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast("匿名评价");
            }
        });

        imageSelectImg_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThreePopupWindow.dismiss();
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }


    //去付费的弹窗
    private void popupPays(String type) {
        // smodule is set before the popup appears, so a payment started from here is later
        // unlocked by recordUserPayInfo for the same feature.
        smodule = type;
        View inflate = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.unlock_popupwindow, null);
        unLockpop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        unLockpop.setContentView(inflate);
        mPay = inflate.findViewById(R.id.bt_pay_unlockpop);
        mUnlockOpenVip = inflate.findViewById(R.id.bt_payvip_unlockpop);
        TextView lockText = inflate.findViewById(R.id.tv_texts_lock);
        String money;
        // Trace: "vpa" sets module "2" and the album cost, "pc" sets "4" and 12.00, and "vs" sets
        // "1" and 12.00. Any other type leaves module as it was and the amount empty.
        if (smodule.equals("vpa")) {
            module = "2";
            lockText.setText("解锁" + userinfo.getNickname() + "的付费相册");
            mPay.setText("付费解锁(" + userinfo.getAlbumcost() + "元)");
            money = userinfo.getAlbumcost();
            // The alternative to paying follows Constants.sex: "f" viewers are offered VIP and
            // everyone else is offered verification.
            if (Constants.sex.equals("f")) {
                mUnlockOpenVip.setText("成为会员，免费解锁相册");
            } else {
                mUnlockOpenVip.setText("马上认证，免费解锁相册");
            }

        } else if (smodule.equals("pc")) {
            module = "4";

            mPay.setText("付费私聊(12.00 元)");
            if (Constants.sex.equals("f")) {
                lockText.setText("是否与她私聊，同时会解锁她的全部资料哦！");
                mUnlockOpenVip.setText("成为会员，免费私聊");
            } else {
                lockText.setText("是否与他私聊，同时会解锁他的全部资料哦！");
                mUnlockOpenVip.setText("马上认证，免费私聊");
            }

            money = "12.00";

        } else if (smodule.equals("vs")) {
            module = "1";
            mPay.setText("付费查看(12.00 元)");
            // For "vs" only viewers with sex "f" get new texts; other viewers see the layout's
            // default texts for this popup.
            if (Constants.sex.equals("f")) {
                lockText.setText("是否查看她的社交账号，同时会解锁她的全部资料，还可以与她私聊哦");
                mUnlockOpenVip.setText("成为会员，免费查看");
            }
            money = "12.00";

        } else {
            money = "";
        }

        mCloseDataUnlock = inflate.findViewById(R.id.iv_close_unlock);
        unLockpop.showAtLocation(mPopupShow, Gravity.BOTTOM, 0, 0);
        unLockpop.getContentView().setFocusableInTouchMode(true);
        unLockpop.setFocusable(true);
        // Either button closes this popup. The upgrade button opens VIP or verification, passing
        // where "MyFragment" to the verification page.
        mUnlockOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.sex.equals("f")) {
                    Intent intent = new Intent(PersonalDataActivity.this, OpeningVipActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PersonalDataActivity.this, AuthenticationActivity.class);
                    intent.putExtra("where", "MyFragment");
                    startActivity(intent);
                }
                unLockpop.dismiss();
            }
        });
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This popup is dismissed before popupPayselect reassigns unLockpop, so both
                // popups are not left open with one of them unreachable.
                unLockpop.dismiss();
                //付款
                popupPayselect(money);

            }
        });
        mCloseDataUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unLockpop.dismiss();
            }
        });
    }

    //选择支付方式的弹窗
    private void popupPayselect(String animation) {
        // animation is the amount text to display, for example "12.00" shown as "¥ 12.00". The
        // charge itself comes from the order getPayinfo requests using module and the ids, not
        // from this string.
        View inflate = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.payment_popupwindow, null);
        unLockpop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        unLockpop.setContentView(inflate);
        tv_money_payment = inflate.findViewById(R.id.tv_money_payment);
        tv_money_payment.setText("¥ "+animation);
        cb_zfb_payment = inflate.findViewById(R.id.cb_zfb_payment);
        cb_wx_payment = inflate.findViewById(R.id.cb_wx_payment);
        // Checking one payment method unchecks the other, while unchecking leaves both clear; the
        // isPressed check keeps those programmatic changes from triggering the other listener.
        cb_zfb_payment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 点击事件
                if (!buttonView.isPressed()) {
                    // 非手动点击
                    return;
                }
                if (isChecked) {
                    cb_wx_payment.setChecked(false);
                }
            }
        });
        cb_wx_payment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 点击事件
                if (!buttonView.isPressed()) {
                    // 非手动点击
                    return;
                }
                if (isChecked) {
                    cb_zfb_payment.setChecked(false);
                }
            }
        });

        btn_payment = inflate.findViewById(R.id.btn_payment);
        // Only Alipay goes on to getPayinfo; WeChat and no choice just toast. The popup closes in
        // every case, so a missing choice means starting over.
        btn_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_zfb_payment.isChecked()) {
                    getPayinfo();
                } else if (cb_wx_payment.isChecked()) {
                    toast("微信支付暂未开放");
                } else {
                    toast("请选择支付方式");
                }
                unLockpop.dismiss();

            }
        });
        iv_cancle_payment = inflate.findViewById(R.id.iv_cancle_payment);
        // unLockpop now refers to this payment popup, and the cancel icon dismisses it without any
        // request.
        unLockpop.showAtLocation(mPopupShow, Gravity.BOTTOM, 0, 0);
        unLockpop.getContentView().setFocusableInTouchMode(true);
        unLockpop.setFocusable(true);
        iv_cancle_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unLockpop.dismiss();
            }
        });

    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(PersonalDataActivity.this);
        StatusBarUtil.setStatusBarColor(PersonalDataActivity.this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(PersonalDataActivity.this, false);
        StatusBarUtil.setStatusBarFontIconDark(PersonalDataActivity.this, 3);

        Intent intent = getIntent();
        readuserid = intent.getStringExtra("readuserid");
        location = intent.getStringExtra("location");
        // sex comes from the intent and selects the pronoun used on the page: "m" gives 她 and any
        // other value gives 他.
        sex = intent.getStringExtra("sex");
        where = intent.getStringExtra("where");
        // The dialog is built before the adapter exists because the tap callback configures the
        // dialog's views.
        createdialog();

        dateAlbumAdps = new DateAlbumAdps(this);
        // Runs on each album item tap: it stores the item, resets the placeholder, decides which
        // overlay the dialog shows, then opens the dialog.
        dateAlbumAdps.setImageUrl(new DateAlbumAdps.ImageUrl() {
            @Override
            public void url(AlbumListBean.ListBean Albumurl) {
                albumbean = Albumurl;

                imageView.setImageResource(R.mipmap.icon_show_background);
                // Trace: a null paypic, or paypic "1" with a null paystate, shows the photo at
                // once. paypic "1" with paystate "0" shows the pay overlay and records albumpicid
                // for module "3". Every other case falls to the burn rules.
                if (Albumurl.getPaypic() != null) {
                    if (Albumurl.getPaypic().equals("1")){
                        albumpicid = String.valueOf(Albumurl.getId());
                        if (Albumurl.getPaystate() != null) {
                            //0表示未付款
                            if (Albumurl.getPaystate().equals("0")) {
                                rl_needpay_view.setVisibility(View.VISIBLE);
                                ll_push_showimage.setVisibility(View.GONE);
                                ll_die_showimage.setVisibility(View.GONE);
                                imageView.setLongClickable(false);
                                imageView.setClickable(false);
                                tv_timer.setVisibility(View.GONE);
                            }else {
                                // Burn rule: readburn "1" and readburnstate "0" enable the
                                // long-press viewer; readburn "1" with any other state shows the
                                // burnt panel; readburn other than "1" shows the photo at once.
                                if (Albumurl.getReadburn().equals("1")) {
                                    if (Albumurl.getReadburnstate().equals("0")) {
                                        imageView.setLongClickable(true);
                                        imageView.setClickable(true);
                                        tv_timer.setVisibility(View.VISIBLE);
                                        ll_push_showimage.setVisibility(View.VISIBLE);
                                        ll_die_showimage.setVisibility(View.GONE);
                                        rl_needpay_view.setVisibility(View.GONE);
                                    }else {
                                        imageView.setLongClickable(false);
                                        imageView.setClickable(false);
                                        tv_timer.setVisibility(View.GONE);
                                        ll_push_showimage.setVisibility(View.GONE);
                                        rl_needpay_view.setVisibility(View.GONE);
                                        ll_die_showimage.setVisibility(View.VISIBLE);
                                    }

                                }else {
                                    imageView.setLongClickable(false);
                                    imageView.setClickable(false);
                                    tv_timer.setVisibility(View.GONE);
                                    ll_push_showimage.setVisibility(View.GONE);
                                    ll_die_showimage.setVisibility(View.GONE);
                                    rl_needpay_view.setVisibility(View.GONE);
                                    imageView.setImageURI(Albumurl.getFileurl());
                                }

                            }

                        }else {
                            imageView.setImageURI(Albumurl.getFileurl());
                        }
                    }else {
                        // Free photos follow the same burn rules as paid ones that are already
                        // bought.
                        if (Albumurl.getReadburn().equals("1")) {
                            if (Albumurl.getReadburnstate().equals("0")) {
                                imageView.setLongClickable(true);
                                imageView.setClickable(true);
                                tv_timer.setVisibility(View.VISIBLE);
                                ll_push_showimage.setVisibility(View.VISIBLE);
                                ll_die_showimage.setVisibility(View.GONE);
                                rl_needpay_view.setVisibility(View.GONE);
                            }else {
                                imageView.setLongClickable(false);
                                imageView.setClickable(false);
                                tv_timer.setVisibility(View.GONE);
                                ll_push_showimage.setVisibility(View.GONE);
                                rl_needpay_view.setVisibility(View.GONE);
                                ll_die_showimage.setVisibility(View.VISIBLE);
                            }
                        }else {
                            imageView.setLongClickable(false);
                            imageView.setClickable(false);
                            tv_timer.setVisibility(View.GONE);
                            ll_push_showimage.setVisibility(View.GONE);
                            ll_die_showimage.setVisibility(View.GONE);
                            rl_needpay_view.setVisibility(View.GONE);
                            imageView.setImageURI(Albumurl.getFileurl());
                        }
                    }

                }else {
                    imageView.setImageURI(Albumurl.getFileurl());
                }


                // The dialog shows the placeholder unless a branch above loaded the real url;
                // burnable photos load it only on long press.
                dialog.show();
            }
        });

        // An empty popup keeps mPopupWindow non-null until popupPullBlack replaces it.
        mPopupWindow = new PopupWindow();
        mPullBlack = findViewById(R.id.iv_pullblack_personal);
        mPopupShow = findViewById(R.id.rl_popupshow_personal);
        mDynamic = findViewById(R.id.rl_dynamic_personal);
        mLaunchBack = findViewById(R.id.iv_launchback_oersibal);
        mUnlock = findViewById(R.id.bt_unlock_personal);
        tvname = findViewById(R.id.tv_name_personal);
        tvcity = findViewById(R.id.tv_city_personal);
        tvage = findViewById(R.id.tv_age_personal);
        tvoccupation = findViewById(R.id.tv_occupation_personal);
        tvdistance = findViewById(R.id.tv_distance_personal);
        tvstate = findViewById(R.id.tv_state_personal);
        //动态
        tv_tadedongtai = findViewById(R.id.tv_tadedongtai);
        //相册
        tv_album_personal = findViewById(R.id.tv_album_personal);
        //基本资料
        tv_height_ta = findViewById(R.id.tv_height_ta);
        tv_weight_ta = findViewById(R.id.tv_weight_ta);
        tv_partycity_ta = findViewById(R.id.tv_partycity_ta);
        tv_partymode_ta = findViewById(R.id.tv_partymode_ta);
        tv_hopeperson_ta = findViewById(R.id.tv_hopeperson_ta);
        tv_personinfo_ta = findViewById(R.id.tv_personinfo_ta);

        iv_albumlocktx_personal = findViewById(R.id.iv_albumlocktx_personal);
        headimg = findViewById(R.id.sv_image_personal);
        searchback_personal = findViewById(R.id.searchback_personal);
        unreg = findViewById(R.id.ll_unreg);
        iv_excellent_personal = findViewById(R.id.iv_excellent_personal);
        rl_height_ta = findViewById(R.id.rl_height_ta);
        rl_weight_ta = findViewById(R.id.rl_weight_ta);
        rl_partycity_ta = findViewById(R.id.rl_partycity_ta);
        rl_partymode_ta = findViewById(R.id.rl_partymode_ta);
        rl_hopeperson_ta = findViewById(R.id.rl_hopeperson_ta);
        rl_personinfo_ta = findViewById(R.id.rl_personinfo_ta);
        btn_apply = findViewById(R.id.btn_apply);
        ll_isshowinfo_personal = findViewById(R.id.ll_isshowinfo_personal);
        ll_tainfo_apply = findViewById(R.id.ll_tainfo_apply);

        rl_sdf_album_personal = findViewById(R.id.rl_sdf_album_personal);
        rl_album_personal = findViewById(R.id.rl_album_personal);
        rv_albumlist = findViewById(R.id.rv_albumlist);
        tv_nums_personal = findViewById(R.id.tv_nums_personal);
        tv_noalbum_personal = findViewById(R.id.tv_noalbum_personal);

        ll_evaluate = findViewById(R.id.ll_evaluate);
        ll_im = findViewById(R.id.ll_im);
        ll_account = findViewById(R.id.ll_account);
        ll_lianmai = findViewById(R.id.ll_lianmai);
        rl_QQ_ta = findViewById(R.id.rl_QQ_ta);
        tv_qq_ta = findViewById(R.id.tv_qq_ta);
        rl_wx_ta = findViewById(R.id.rl_wx_ta);
        tv_wx_ta = findViewById(R.id.tv_wx_ta);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The album list scrolls horizontally, and its adapter reports taps through the callback
        // set above.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_albumlist.setLayoutManager(manager);
        rv_albumlist.setAdapter(dateAlbumAdps);

        cb_follow_ta = findViewById(R.id.cb_follow_ta);

    }

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread. The result
     * map is handed to mHandler1 as an SDK_PAY_FLAG message, which records the payment only on
     * success.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PersonalDataActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler1.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Creates a server order for the current module: "2" also sends albumid, "3" also sends
     * albumpicid, and "1" and "4" send no extra id. The order string starts the payment, and
     * tradeno is kept for recordUserPayInfo.
     */
    public void getPayinfo() {
        JSONObject SJsondata = new JSONObject();
        try {
            SJsondata = new JSONObject();
            SJsondata.put("puserid", Constants.userid);
            SJsondata.put("ruserid", userinfo.getUserid() + "");
            SJsondata.put("token", Constants.token);
            SJsondata.put("module", module);
            if (module.equals("2")) {
                SJsondata.put("albumid", albumid);//相册的id
            } else if (module.equals("3")) {
                SJsondata.put("albumpicid", albumpicid);//相册图片的id
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONObject jsonParam1 = new JSONObject();
        try {

            jsonParam1.put("header", httpheadutil.gethttphead());
            jsonParam1.put("data", SJsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A failed order request is only logged; no payment starts and smodule and module keep
        // their values for the next attempt.
        HttpAction.post(this, Api.HOME_GET_ORDERINFO_URL, jsonParam1.toString(), new DialogCallback<PayBean>(this) {
            @Override
            public void onSuccess(PayBean tbean) {
                OkLogger.e("获取订单信息成功");
                payV2(tbean.getOrderinfo());
                tradeno = tbean.getTradeno();
            }

            @Override
            public void onError(int errorCode, String resultMsg, Throwable e) {
                OkLogger.e("code: " + errorCode + "; message:" + resultMsg + "; throwable:" + e.toString());
                OkLogger.e("获取订单信息失败");
            }
        });
    }

    /**
     * Reports tradeno to the server after a successful payment, then delivers what was bought.
     */
    public void recordUserPayInfo() {
        JSONObject SJsondata = new JSONObject();
        try {
            SJsondata = new JSONObject();
            SJsondata.put("userid", Constants.userid);
            SJsondata.put("token", Constants.token);
            SJsondata.put("tradeno", tradeno);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONObject jsonParam1 = new JSONObject();
        try {

            jsonParam1.put("header", httpheadutil.gethttphead());
            jsonParam1.put("data", SJsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(this, Api.HOME_SEND_PAYRECORD_URL, jsonParam1.toString(), new DialogCallback<PayBean>(this) {
            @Override
            public void onSuccess(PayBean tbean) {
                OkLogger.e("记录用户支付信息数据成功");
                // A non-empty smodule unlocks that feature: "vs" opens the accounts, "pc" starts a
                // chat, and "vpa" reveals the album. Null or empty, the single-photo case, reloads
                // the album so the bought photo shows as paid.
                if (smodule != null && !smodule.isEmpty()) {
                    if (smodule.equals("vs")) {
                        //查看账号
                        popupGetaccount();

                    } else if (smodule.equals("pc")) {
                        //私聊
                        if (userinfo != null) {
                            NimUIKit.startP2PSession(PersonalDataActivity.this, String.valueOf(userinfo.getUserid()));
                        }

                    } else if (smodule.equals("vpa")) {
                        //查看相册
                        rl_sdf_album_personal.setVisibility(View.GONE);
                        rl_album_personal.setVisibility(View.VISIBLE);
                    }

                } else {
                    getAlbumFile();
                }
                // The profile is refreshed after every recorded payment so the page's pay flags
                // reflect the purchase.
                recordUserOperateInfo();
            }

            @Override
            public void onError(int errorCode, String resultMsg, Throwable e) {
                OkLogger.e("code: " + errorCode + "; message:" + resultMsg + "; throwable:" + e.toString());
            }
        });

    }


    @Override
    public int getLayoutId() {
        // Content layout for this screen.
        return R.layout.my_data_fragment;
    }


    /**
     * Shows info in a plain alert with no dismiss callback; the authorisation branch of mHandler1
     * uses it.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        // The confirm button has no listener and only closes the dialog; onDismiss may be null.
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
