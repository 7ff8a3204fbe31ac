/*
 * Lists posts in an XRecyclerView and handles each item's "more" menu. The filter comes from the
 * host EngagementActivity's intent map, which is read on attach and again in initData. initData
 * also sets the title and sends the first getActivityInfo request. A "more" tap compares the
 * post's owner with Constants.userid and stores the result in ismyself; the owner gets a delete
 * popup, anyone else a block-or-report popup. Both lead to the confirm popup popupPullBlack, which
 * reads ismyself to choose between delActivityInfo and actionBlackList("add"). Each successful
 * call reloads the list.
 */
package com.sy.miyuan.homepageactivity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseFragment;
import com.sy.miyuan.R;
import com.sy.miyuan.homepageactivity.xrecadps.CircleAdps;
import com.sy.miyuan.mybean.ActivityInfoListBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.httpheadutil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EngagementFragment extends BaseFragment {
    private ImageView im_myactivity_image;
    private TextView tv_title;
    private XRecyclerView mRecyclerView;
    private CircleAdps circleAdps;
    private LinearLayout ll_content_engagement;
    /**
     * Confirm popup created by popupPullBlack.
     */
    private PopupWindow mPopupWindow;
    /**
     * First-level popup. Both menu methods assign it, so it holds whichever of the two was opened
     * last.
     */
    private PopupWindow mPullBlckPopupWindow;
    /**
     * Latest list response. Item positions from the adapter are used as indexes into its
     * getList().
     */
    private ActivityInfoListBean activityInfoListBean;
    private Map<String, String> intentMap;
    /**
     * Filter values copied from intentMap in initData. readuserid is the userid sent when where is
     * "PersonalDataActivity".
     */
    private String where, type, readuserid, sex;
    /**
     * Set on each "more" tap and read by popupPullBlack both when it opens and when its button is
     * pressed, so the confirm step follows the most recent tap.
     */
    private boolean ismyself = false;
    private boolean nextpage = false;
    private int k = 1;

    @Override
    protected void initView(View view) {
        ll_content_engagement = view.findViewById(R.id.ll_content_engagement);
        tv_title = view.findViewById(R.id.tv_title);
        im_myactivity_image = view.findViewById(R.id.im_myactivity_image);

        mRecyclerView = view.findViewById(R.id.xrv_engagement);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        circleAdps = new CircleAdps(getActivity());
        circleAdps.setOnMoreViewClickListener(new CircleAdps.OnMoreViewClickListener() {
            @Override
            public void onmoreClick(int positon) {
                if (activityInfoListBean != null) {
                    // For the user's own post, the delete popup receives only the actid. For
                    // anyone else's post, the block/report popup receives the poster's userid and
                    // the actid.
                    if (Constants.userid == activityInfoListBean.getList().get(positon).getUserid()) {
                        ismyself = true;
                        popupPullBlackWinDowYingPingmy(activityInfoListBean.getList().get(positon).getActid() + "");
                    } else {//别人发的比如约会动态
                        ismyself = false;
                        popupPullBlackWinDowYingPing(activityInfoListBean.getList().get(positon).getUserid() + "", activityInfoListBean.getList().get(positon).getActid() + "");
                    }
                }
            }
        });
        mRecyclerView.setAdapter(circleAdps);
    }

    @Override
    protected void initData() {
        if (intentMap == null) {
            // Restored with a recreated activity, the fragment attaches before the activity builds
            // the map, so it is read again here.
            intentMap = ((EngagementActivity) getActivity()).getEIntentMap();
        }
        if (intentMap != null) {
            where = intentMap.get("where");
            type = intentMap.get("type");
            readuserid = intentMap.get("userid");
            sex = intentMap.get("sex");//这两个是用来判断分别是 动态 或者 约会 以及人是男还是女   where type sex  Engagement tab给头部信息
        }
        // Worked example: where "PersonalDataActivity", type "act" and sex "m" give 她的约会, while
        // any type other than "act" uses the 动态 titles. A null sex or an empty type leaves the
        // title from the layout.
        if (where != null && !where.isEmpty()) {
            if (where.equals("MyFragment")) {//个人动态访问我的个人动态
                tv_title.setText("我的发布");
            } else {
                if (type != null && !type.isEmpty()) {
                    if (type.equals("act")) {
                        if (sex != null) {
                            if (sex.equals("f")) {
                                tv_title.setText("他的约会");
                            } else {
                                tv_title.setText("她的约会");
                            }
                        }
                    } else {
                        if (sex != null) {
                            if (sex.equals("f")) {
                                tv_title.setText("他的动态");
                            } else {
                                tv_title.setText("她的动态");
                            }
                        }
                    }
                }
            }
        }
        // First load; the loading listener below repeats the same request.
        getActivityInfo();
        // Refresh and load more both call getActivityInfo with the same page 1 and 100 rows. Each
        // signals completion right after starting the request, not when the response arrives.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getActivityInfo();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                getActivityInfo();
                mRecyclerView.loadMoreComplete();
            }
        });
        im_myactivity_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only attach to EngagementActivity. The map it returns
        // may still be null at this point.
        intentMap = ((EngagementActivity) context).getEIntentMap();
    }


    /**
     * 删除动态或者约会
     */
    private void popupPullBlackWinDowYingPingmy(String actid) {
        // Menu for the user's own post, offering delete or close.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.del_mypub_popupwindow, null);
        // A width and height of MATCH_PARENT make the window cover the screen. The true
        // argument makes it focusable so it gets touches and the back key.
        mPullBlckPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPullBlckPopupWindow.setContentView(view);
        TextView tv_delact_pop, tv_close_pop;
        tv_delact_pop = view.findViewById(R.id.tv_delact_pop);
        tv_close_pop = view.findViewById(R.id.tv_close_pop);
        // The list container is passed only to anchor the window; with Gravity.BOTTOM and offsets
        // of 0, 0 the popup sits against the bottom edge.
        mPullBlckPopupWindow.showAtLocation(ll_content_engagement, Gravity.BOTTOM, 0, 0);
        mPullBlckPopupWindow.getContentView().setFocusableInTouchMode(true);//popwindow获取焦点
        mPullBlckPopupWindow.setFocusable(true);//popwindow获取焦点
        tv_delact_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the confirm popup opens, so the two are never on screen
                // together.
                mPullBlckPopupWindow.dismiss();
                // On this path ismyself is true, so the confirm button ends in delActivityInfo.
                popupPullBlack(actid);//actid是动态或者约会私有id
            }
        });
        tv_close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullBlckPopupWindow.dismiss();
            }
        });
    }

    /**
     * 代表 此窗口是 （约会或者动态）你选择举报后的popwind 代表此窗口是 （约会或者动态）你选择拉黑后的popwind
     */
    private void popupPullBlackWinDowYingPing(String blackuserid, String actid) {
        // Menu for another user's post, offering block, report or close.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottomselect_pullblack_popupwindow, null);
        mPullBlckPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPullBlckPopupWindow.setContentView(view);
        TextView tv_pb_pullblack, tv_report_pullblack, tv_close_pullblack;
        tv_pb_pullblack = view.findViewById(R.id.tv_pb_pullblack);
        tv_report_pullblack = view.findViewById(R.id.tv_report_pullblack);
        tv_close_pullblack = view.findViewById(R.id.tv_close_pullblack);
        mPullBlckPopupWindow.showAtLocation(ll_content_engagement, Gravity.BOTTOM, 0, 0);
        mPullBlckPopupWindow.getContentView().setFocusableInTouchMode(true);//popwindow获取焦点
        mPullBlckPopupWindow.setFocusable(true);//popwindow获取焦点
        tv_pb_pullblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullBlckPopupWindow.dismiss();
                // Here the poster's user id travels through popupPullBlack's actid parameter. With
                // ismyself false it is forwarded to actionBlackList as the blackuserid.
                popupPullBlack(blackuserid);
            }
        });
        tv_report_pullblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullBlckPopupWindow.dismiss();
                // The report screen receives type "pub", the poster's userid and the post's actid.
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtra("type", "pub");
                intent.putExtra("reportuserid", blackuserid);
                intent.putExtra("actid", actid);
                startActivity(intent);
            }
        });
        tv_close_pullblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullBlckPopupWindow.dismiss();
            }
        });
    }

    /**
     * 确定删除动态或者约会 此窗口是popwind
     */
    private void popupPullBlack(String actid) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_pullblacktwo_popupwindow, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(view);
        TextView tv_text_delpop;
        Button btn_submit_pullblack_pop;
        ImageView iv_close_pullblack_pop;
        tv_text_delpop = view.findViewById(R.id.tv_text_delpop);
        btn_submit_pullblack_pop = view.findViewById(R.id.btn_submit_pullblack_pop);//删除、确定这提交按钮
        iv_close_pullblack_pop = view.findViewById(R.id.iv_close_pullblack_pop);
        // Only the own-post case rewrites the text and button label; otherwise the layout's
        // defaults stay.
        if (ismyself) {
            tv_text_delpop.setText("关闭后无法恢复，确定关闭吗?");
            btn_submit_pullblack_pop.setText("确定关闭");
        }
        mPopupWindow.showAtLocation(ll_content_engagement, Gravity.BOTTOM, 0, 0);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);//popwindow获取焦点
        mPopupWindow.setFocusable(true);//popwindow获取焦点
        btn_submit_pullblack_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//这里是 确定拉黑 或者 确定删除
                // ismyself is read when the button is pressed.
                if (ismyself) {
                    delActivityInfo(actid);
                } else {//action 参数put  add  是 拉黑
                    actionBlackList("add", actid);
                }
                mPopupWindow.dismiss();
            }
        });
        iv_close_pullblack_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    //用户添加黑名单 接口 操作黑名单
    public void actionBlackList(String action, String blackuserid) {
        // Uses the same header/data envelope as the other requests. A JSONException is only
        // printed, and the request is still sent.
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2 = new JSONObject();
            jsonObject2.put("userid", Constants.userid);
            jsonObject2.put("token", Constants.token);
            jsonObject2.put("blackuserid", blackuserid);
            jsonObject2.put("action", action);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", httpheadutil.gethttphead());
            jsonObject.put("data", jsonObject2);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        HttpAction.post(getActivity(), Api.PULLBLACK_URL, jsonObject.toString(), new DialogCallback<String>(getActivity()) {
            @Override
            public void onSuccess(String response) {
                OkLogger.e("用户添加黑名单（取消黑名单）接口成功");
                toast("已加入黑名单");
                // Reloads the list after blocking so the adapter receives the server's current
                // posts.
                getActivityInfo();
            }

            @Override
            public void onError(int errno, String msg, Throwable throwable) {
                OkLogger.e("code: " + errno + "; message:" + msg + "; throwable:" + throwable.toString());
            }
        });
    }

    //删除活动
    public void delActivityInfo(String actidpar) {
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2 = new JSONObject();
            // Deletion identifies the caller as operuserid and the post by actid.
            jsonObject2.put("operuserid", Constants.userid);
            jsonObject2.put("token", Constants.token);
            jsonObject2.put("actid", actidpar);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", httpheadutil.gethttphead());
            jsonObject.put("data", jsonObject2);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        HttpAction.post(getActivity(), Api.ACTIVITY_DEL_URL, jsonObject.toString(), new DialogCallback<String>(getActivity()) {
            @Override
            public void onSuccess(String response) {
                OkLogger.e("用户添加黑名单（取消黑名单）接口成功");
                toast("删除成功");
                // Reloads the list so the deleted post's state comes from the server.
                getActivityInfo();
            }

            @Override
            public void onError(int errno, String msg, Throwable throwable) {
                OkLogger.e("code: " + errno + "; message:" + msg + "; throwable:" + throwable.toString());
            }
        });
    }

    public void getActivityInfo() {
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2 = new JSONObject();
            jsonObject2.put("operuserid", Constants.userid);
            jsonObject2.put("token", Constants.token);
            // Always page "1" with rows "100", whether called from the first load, refresh, load
            // more or a reload after a change.
            jsonObject2.put("page", "1");
            jsonObject2.put("rows", "100");
            // "MyFragment" queries the current user's posts, and "PersonalDataActivity" queries
            // readuserid filtered by type. Any other value, or none, sends no userid.
            if ("MyFragment".equals(where)) {
                jsonObject2.put("userid", Constants.userid);
            } else if ("PersonalDataActivity".equals(where)) {
                jsonObject2.put("userid", readuserid);
                jsonObject2.put("type", type);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", httpheadutil.gethttphead());
            jsonObject.put("data", jsonObject2);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        HttpAction.post(getActivity(), Api.HOMEVIEW_ACTIVITYINFO_URL, jsonObject.toString(), new DialogCallback<ActivityInfoListBean>(getActivity()) {
            @Override
            public void onSuccess(ActivityInfoListBean activityInfoListBean) {
                OkLogger.e("获取缘圈列表成功");
                // A null list leaves the stored response and the adapter as they were. An empty
                // list still replaces the stored response and is passed to the adapter.
                if (activityInfoListBean.getList() != null && activityInfoListBean.getList().size() >= 0) {
                    OkLogger.e("缘圈列表长度：" + activityInfoListBean.getList().size());
                    EngagementFragment.this.activityInfoListBean = activityInfoListBean;
                    circleAdps.setData(activityInfoListBean.getList());
                }
            }

            @Override
            public void onError(int errno, String msg, Throwable throwable) {
                // Failures are only logged; the current list stays on screen.
                OkLogger.e("code: " + errno + "; message:" + msg + "; throwable:" + throwable.toString());
                OkLogger.e("获取缘圈列表失败");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.engagement_fragment;
    }
}
