/*
 * Shows a banner carousel above a paged, pull-to-refresh list of posts loaded from the server, and
 * offers actions on each post: open the poster's profile, block or report the poster, or close
 * one's own post. Each request puts the token and its own fields in a "data" object next to a
 * common "header", posts it with HttpAction, and handles the result in a DialogCallback. The
 * fields pageNo and nextpage track paging: a load that starts again from page 1 replaces the
 * adapter's rows, and later pages are appended. ismyself is set when a row's menu is tapped, and
 * it later decides whether the confirm popup closes the post or blocks the user. During view setup
 * the fragment also asks for location permission and stores the last known position in
 * Constants.location.
 */
package com.sy.miyuan.homepageactivity.circle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseFragment;
import com.sy.miyuan.R;
import com.sy.miyuan.homepageactivity.PersonalDataActivity;
import com.sy.miyuan.homepageactivity.ReportActivity;
import com.sy.miyuan.homepageactivity.xrecadps.CircleAdps;
import com.sy.miyuan.mybean.ActivityInfoListBean;
import com.sy.miyuan.mybean.BannerBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.GlideImageLoader;
import com.sy.miyuan.utils.httpheadutil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:缘圈
 */
public class CircleFragment extends BaseFragment {
    private Banner banner_circle;
    private CircleAdps circleAdps;
    private XRecyclerView mRecyclerView;
    /**
     * Bean from the last response that replaced the list. The row handlers index its list by
     * adapter position. It stays null until the first successful load.
     */
    private ActivityInfoListBean activityInfoListBean;
    /**
     * Banner entries from the last non-empty banner response. The banner click handler reads them
     * by position.
     */
    private List<BannerBean.ListBean> lists;
    /**
     * Set by the row handlers before any popup opens. popupPullBlack reads it to choose between
     * closing a post and blocking a user.
     */
    private boolean ismyself = false;
    /**
     * mPullBlckPopupWindow holds the bottom menu, and mPopupWindow holds the confirm dialog opened
     * from that menu. Each new popup overwrites the reference in its field.
     */
    private PopupWindow mPopupWindow, mPullBlckPopupWindow;
    private LinearLayout ll_content_circle;
    /**
     * While false, the next list response replaces the rows. After each load it takes the server's
     * isNextpage flag, so true means later responses are appended and onLoadMore may fetch another
     * page.
     */
    private boolean nextpage = false;
    /**
     * 1-based page number sent as "page". It goes back to 1 on refresh and after a successful
     * delete or block.
     */
    private int pageNo = 1;
    /**
     * Request code passed to requestPermissions when the location permission is missing.
     */
    public static final int LOCATION_CODE = 301;
    private LocationManager locationManager;
    /**
     * Stays null unless the network provider is enabled. While it is null, no updates are
     * requested and no fix is read.
     */
    private String locationProvider = null;
    private ImageView mPullBlack;
    /**
     * Position as longitude, underscore, latitude, for example 116.4_39.9. It is null until a last
     * known fix is read, and intentperson forwards it to the profile screen.
     */
    private String mLongitudeLatitude;

    /**
     * Starts the banner request and the page-1 request, then wires up paging and banner clicks. It
     * uses the views and the adapter that initView created.
     */
    @Override
    protected void initData() {
        getBanner();
        //获取缘圈信息接口
        getActivityInfo(pageNo);
        //刷新
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting nextpage makes the page-1 response replace the adapter's rows instead
                // of appending to them.
                nextpage = false;
                pageNo = 1;
                getActivityInfo(pageNo);
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so that with page 1 shown the request asks for
                // page 2.
                ++pageNo;
                // nextpage is the isNextpage flag of the last response, so more pages are fetched
                // only while the server reported one.
                if (nextpage) {
                    //继续下一页
                    getActivityInfo(pageNo);
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();    //关闭刷新
                        circleAdps.notifyDataSetChanged();
                    }
                } else { //无更多
                    if (mRecyclerView != null) {
                        mRecyclerView.setNoMore(true);
                        circleAdps.notifyDataSetChanged();
                    }
                }
            }
        });

        banner_circle.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Only logs the entry's file URL and redirect URL. position indexes lists, which
                // holds the entries in the same order as the images given to the banner.
                OkLogger.e("点击了：" + lists.get(position).getFileurl() + ";url:" + lists.get(position).getRdurl());
            }
        });

    }

    /**
     * Looks up the views and builds the vertical list with its adapter and its two row handlers.
     * It then sets Glide as the banner image loader and starts the location lookup.
     */
    @Override
    protected void initView(View view) {
        ll_content_circle = view.findViewById(R.id.ll_content_circle);
        mRecyclerView = view.findViewById(R.id.xrv_circle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        circleAdps = new CircleAdps(getActivity());
        circleAdps.setOnMoreViewClickListener(new CircleAdps.OnMoreViewClickListener() {
            @Override
            public void onmoreClick(int position) {
                // Before the first load the bean is null and taps do nothing. A row posted by the
                // current user opens the close-post menu with its actid. Any other row opens the
                // block/report menu with the poster's userid and the actid.
                if (activityInfoListBean != null) {
                    if (Constants.userid == activityInfoListBean.getList()
                            .get(position).getUserid()) {
                        ismyself = true;
                        popupPullBlackWinDowYingPingmy(activityInfoListBean.getList().get(position).getActid() + "");
                    } else {
                        ismyself = false;//拉黑
                        popupPullBlackWinDowYingPing(activityInfoListBean.getList()
                                .get(position).getUserid() + "", activityInfoListBean.getList().get(position).getActid() + "");
                    }

                }
            }
        });


        //点击头像查看个人信息
        circleAdps.setOnHeadimgClickListener(new CircleAdps.OnHeadimgClickListener() {
            @Override
            public void onheadimgClick(int position) {
                if (activityInfoListBean != null) {
                    // Tapping one's own avatar only shows a toast. For another user, a poster
                    // whose sex equals Constants.sex is refused; otherwise the profile screen
                    // opens.
                    if (Constants.userid == activityInfoListBean.getList()
                            .get(position).getUserid()) {
                        ismyself = true;
                        toast("请到我的里面查看自己的资料");
                    } else {
                        ismyself = false;
                        if (activityInfoListBean.getList()
                                .get(position).getSex().equals(Constants.sex)) {
                            toast("同性别用户无法进行访问");
                            return;
                        }

                        intentperson(activityInfoListBean.getList()
                                .get(position).getUserid() + "", activityInfoListBean.getList()
                                .get(position).getSex());
                    }
                }
            }
        });
        mRecyclerView.setAdapter(circleAdps);

        banner_circle = view.findViewById(R.id.banner_circle);
        banner_circle.setImageLoader(new GlideImageLoader());

        myLocations();
    }


    /**
     * Chooses the network provider if it is enabled. On Android 6.0 and later it needs both fine
     * and coarse location permission. With both granted, or on older versions, it registers
     * locationListener for updates every 3000 ms or every 1 m and reads the last known fix.
     * Without the permissions it only asks for both and returns without a position.
     */
    public void myLocations() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER)) {
            //通过网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //具有权限

                //绑定监听    provider，minTime，minDistance，listener
                // With the network provider off there is no provider and no location.
                if (locationProvider != null) {
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);

                    Location location = locationManager.getLastKnownLocation(locationProvider);
                    if (location != null) {
                        double longitude = location.getLongitude();
                        double latitude = location.getLatitude();

                        // Longitude comes first, joined to latitude by an underscore. The same
                        // string is also stored in the shared Constants.location.
                        mLongitudeLatitude = longitude + "_" + latitude;

                        Constants.location = mLongitudeLatitude;
                    }
                }

            } else {
                //不具有获取权限
                //需要请求授权
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            }
        } else if (locationProvider != null) {
            //系统不高于6.0直接执行
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);

            // Same fix handling as the permission branch above. A null last known location leaves
            // both mLongitudeLatitude and Constants.location unchanged.
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                mLongitudeLatitude = location.getLongitude() + "_" + location.getLatitude();
                Constants.location = mLongitudeLatitude;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationManager is set in myLocations, which initView calls, so it is normally present
        // by this point.
        if (locationManager != null) {
            // The location service no longer holds this fragment after it is destroyed.
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Every callback is empty, so the registered updates never change mLongitudeLatitude. Only the
     * last known fix read in myLocations is used.
     */
    public LocationListener locationListener = new LocationListener() {// 创建位置监听器
        @Override
        // 位置发生改变时调用
        public void onLocationChanged(Location location) {

        }

        @Override
        // provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        // provider被enable时触发此函数，比如GPS被打开
        public void onProviderEnabled(String provider) {

        }

        @Override
        // provider被disable时触发此函数，比如GPS被关闭
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Opens the profile screen with the viewed user's id and sex, the tag "CircleFragment" as
     * "where", and the stored position, which may be null.
     */
    private void intentperson(String readuserid, String sex) {
        Intent intent_perdata = new Intent(getActivity(), PersonalDataActivity.class);
        intent_perdata.putExtra("where", "CircleFragment");
        intent_perdata.putExtra("readuserid", readuserid);
        intent_perdata.putExtra("location", mLongitudeLatitude);
        intent_perdata.putExtra("sex", sex);
        startActivity(intent_perdata);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_circle_fragment;
    }

    /**
     * Posts only the token to the banner endpoint. On a non-empty list it keeps the entries in
     * lists and passes their file URLs to the banner in the same order before starting it. An
     * empty list leaves the banner as it was.
     */
    public void getBanner() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj = new JSONObject();
            jsonObj.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObj2 = new JSONObject();
        try {
            // Every request in this class uses this envelope: the common header under "header" and
            // the request fields under "data".
            jsonObj2.put("header", httpheadutil.gethttphead());
            jsonObj2.put("data", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(getActivity(), Api.HOME_BANNER_URL, jsonObj2.toString(), new DialogCallback<BannerBean>(getActivity()) {
            @Override
            public void onSuccess(BannerBean bannerBean) {
                OkLogger.e("获取缘圈轮播图成功");
                if (bannerBean != null && bannerBean.getList().size() > 0) {
                    lists = bannerBean.getList();
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < bannerBean.getList().size(); i++) {
                        list.add(bannerBean.getList().get(i).getFileurl());
                    }
                    banner_circle.setImages(list);
                    banner_circle.start();
                }
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
                OkLogger.e("获取缘圈轮播图失败");
            }
        });
    }


    /**
     * Bottom menu for the user's own post. The close item hands the actid to the confirm popup,
     * and cancel just dismisses the menu. The popup is full screen and focusable, and it is shown
     * at the bottom of ll_content_circle.
     */
    private void popupPullBlackWinDowYingPingmy(String actid) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.del_mypub_popupwindow, null);
        mPullBlckPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPullBlckPopupWindow.setContentView(contentView);

        TextView tv_delact_pop = contentView.findViewById(R.id.tv_delact_pop);
        TextView tv_close_pop = contentView.findViewById(R.id.tv_close_pop);

        mPullBlckPopupWindow.showAtLocation(ll_content_circle, Gravity.BOTTOM, 0, 0);
        mPullBlckPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPullBlckPopupWindow.setFocusable(true);

        //关闭活动
        tv_delact_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullBlckPopupWindow.dismiss();
                // ismyself is already true here, so the confirm popup shows the close-post wording
                // and deletes the post.
                popupPullBlack(actid);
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
     * Bottom menu for another user's post. Block sends the poster's id on to the confirm popup,
     * report opens ReportActivity with type "pub", the poster's id and the actid, and close
     * dismisses the menu.
     */
    private void popupPullBlackWinDowYingPing(String blackuserid, String actid) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.bottomselect_pullblack_popupwindow, null);
        mPullBlckPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPullBlckPopupWindow.setContentView(contentView);

        TextView tv_pb_pullblack = contentView.findViewById(R.id.tv_pb_pullblack);
        TextView tv_report_pullblack = contentView.findViewById(R.id.tv_report_pullblack);
        TextView tv_close_pullblack = contentView.findViewById(R.id.tv_close_pullblack);

        mPullBlckPopupWindow.showAtLocation(ll_content_circle, Gravity.BOTTOM, 0, 0);
        mPullBlckPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPullBlckPopupWindow.setFocusable(true);

        //拉黑
        tv_pb_pullblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullBlckPopupWindow.dismiss();
                // Only the user id goes on. The confirm popup blocks this id because ismyself was
                // set to false.
                popupPullBlack(blackuserid);
            }
        });

        //举报
        tv_report_pullblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullBlckPopupWindow.dismiss();
                Intent report = new Intent(getActivity(), ReportActivity.class);
                report.putExtra("type", "pub");
                report.putExtra("reportuserid", blackuserid);
                report.putExtra("actid", actid);
                startActivity(report);
            }
        });


        //关闭
        tv_close_pullblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullBlckPopupWindow.dismiss();
            }
        });
    }

    /**
     * 带背景的pop拉黑弹窗
     */
    private void popupPullBlack(String id) {

        // id is an actid when ismyself is true and a userid otherwise. The layout's default texts
        // serve the block case and are replaced with close-post wording for one's own post.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_pullblacktwo_popupwindow, null);
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setContentView(contentView);

        TextView tv_text_delpop = contentView.findViewById(R.id.tv_text_delpop);
        Button btn_submit_pullblack_pop = contentView.findViewById(R.id.btn_submit_pullblack_pop);
        ImageView iv_close_pullblack_pop = contentView.findViewById(R.id.iv_close_pullblack_pop);


        if (ismyself) {
            tv_text_delpop.setText("关闭后无法恢复，确定关闭吗?");
            btn_submit_pullblack_pop.setText("确定关闭");
        }

        mPopupWindow.showAtLocation(ll_content_circle, Gravity.BOTTOM, 0, 0);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.setFocusable(true);

        btn_submit_pullblack_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ismyself is read at click time and holds the value set by the last row tap.
                if (ismyself) {
                    delActivityInfo(id);
                } else {
                    actionBlackList("add", id);
                }

                // Dismissed straight after the request is sent; the result arrives later in the
                // request's callback.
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


    /**
     * Sends the post id, the operator id and the token to the delete endpoint. On success it
     * resets paging and reloads page 1, so the closed post leaves the list.
     */
    public void delActivityInfo(String actid) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj = new JSONObject();
            jsonObj.put("operuserid", Constants.userid);
            jsonObj.put("token", Constants.token);
            jsonObj.put("actid", actid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObj2 = new JSONObject();
        try {
            jsonObj2.put("header", httpheadutil.gethttphead());
            jsonObj2.put("data", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(getActivity(), Api.ACTIVITY_DEL_URL, jsonObj2.toString(), new DialogCallback<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                OkLogger.e("删除活动接口成功");
                toast("关闭活动成功");
                //刷新一遍
                nextpage = false;
                pageNo = 1;
                // Clears the no-more footer that an earlier onLoadMore may have set, so paging
                // works again after the reload.
                mRecyclerView.setNoMore(false);
                getActivityInfo(pageNo);
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }


    /**
     * action is passed through unchanged; this class only sends "add". On success it reloads from
     * page 1 the same way delActivityInfo does, so the refreshed list comes from the server.
     */
    public void actionBlackList(String action, String blackuserid) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj = new JSONObject();
            jsonObj.put("userid", Constants.userid);
            jsonObj.put("token", Constants.token);
            jsonObj.put("blackuserid", blackuserid);
            jsonObj.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObj2 = new JSONObject();
        try {
            jsonObj2.put("header", httpheadutil.gethttphead());
            jsonObj2.put("data", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(getActivity(), Api.PULLBLACK_URL, jsonObj2.toString(), new DialogCallback<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                OkLogger.e("用户添加黑名单（取消黑名单）接口成功");
                toast("已加入黑名单");
                //刷新一遍
                nextpage = false;
                pageNo = 1;
                mRecyclerView.setNoMore(false);
                getActivityInfo(pageNo);
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }

    /**
     * The parameter shadows the pageNo field, and every caller passes the field. Whether the
     * response replaces or extends the list depends on nextpage at the time the response arrives.
     */
    public void getActivityInfo(int pageNo) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj = new JSONObject();
            jsonObj.put("operuserid", Constants.userid);
            jsonObj.put("token", Constants.token);
            jsonObj.put("page", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObj2 = new JSONObject();
        try {
            jsonObj2.put("header", httpheadutil.gethttphead());
            jsonObj2.put("data", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAction.post(getActivity(), Api.HOMEVIEW_ACTIVITYINFO_URL, jsonObj2.toString(), new DialogCallback<ActivityInfoListBean>(getActivity()) {
            @Override
            public void onSuccess(ActivityInfoListBean activityInfoListBean) {
                OkLogger.e("获取缘圈列表成功");
                // A null list leaves the adapter and activityInfoListBean unchanged. The stored
                // bean holds the list the item handlers index by position.
                if (activityInfoListBean.getList() != null && activityInfoListBean.getList().size() >= 0) {
                    // On append the adapter adds the rows to the first page's list, which the
                    // item handlers must keep indexing.
                    if (!nextpage) {
                        CircleFragment.this.activityInfoListBean = activityInfoListBean;
                    }
                    if (nextpage) {
                        circleAdps.upData(activityInfoListBean.getList());
                    } else {
                        circleAdps.setData(activityInfoListBean.getList());
                    }
                    // Set after the replace-or-append choice, so it decides how the next response
                    // is handled, not this one.
                    nextpage = activityInfoListBean.isNextpage();

                }
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
                OkLogger.e("获取缘圈列表失败");
            }
        });
    }
}
