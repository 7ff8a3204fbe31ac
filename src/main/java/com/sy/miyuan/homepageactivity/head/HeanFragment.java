/*
 * Shows a paged list of other users fetched from the server, filtered by sex, city, online flag,
 * VIP and auth state, with a two-level city picker panel and a device location lookup. initView
 * builds the three adapters, finds the views, sets default filters and reads a last-known
 * location. initData then attaches listeners; each one changes filter fields, resets paging to
 * page 1 and calls getUserlist. getUserlist posts the filter fields inside a "header"/"data" JSON
 * body, then replaces or appends adapter rows depending on nextpage and stores the server's
 * next-page flag. The filter fields, currentPage and nextpage are shared state that every
 * listener, onRefresh and onResume reset before a request.
 */
package com.sy.miyuan.homepageactivity.head;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseFragment;
import com.sy.miyuan.R;
import com.sy.miyuan.homepageactivity.PersonalDataActivity;
import com.sy.miyuan.homepageactivity.SearchActivity;
import com.sy.miyuan.homepageactivity.xrecadps.ChildCityAdps;
import com.sy.miyuan.homepageactivity.xrecadps.CityAdps;
import com.sy.miyuan.homepageactivity.xrecadps.HomePageAdps;
import com.sy.miyuan.mybean.CityBean;
import com.sy.miyuan.mybean.HomePersonListBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.network.dofollowuser;
import com.sy.miyuan.utils.SharedPreUtils;
import com.sy.miyuan.utils.httpheadutil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeanFragment extends BaseFragment {
    private LinearLayout mPopupwindows;
    private TextView mPopupwindowtext, mTextPopup, mBoyVipNearby, mBoyNearby, mNewUser, mNearby, mProve, tv_popupcancel_popupwindow;
    private View mPopupShow;
    private CheckBox mCheckSex, mLineUser;
    private XRecyclerView mXrecyvlerView;
    private ImageView mSearch, mDownBack, mUpBack;
    private RecyclerView mCityItem, mChildCityItem;
    private HomePageAdps homePageAdps;
    private CityAdps cityAdps;
    private ChildCityAdps childCityAdps;
    /**
     * mLongitudeLatitude is null until a last-known fix is read, then "longitude_latitude".
     * mSimSex is the signed-in user's own sex, compared with a tapped user's sex. mBoyVipstate is
     * "" or "vip".
     */
    private String mLongitudeLatitude, mSimSex, mBoyVipstate;

    /**
     * mSex is "m" or "f", and mCity "" means no city filter. mOnline is "0" or "1", and
     * mAuthtstate is "", "reg" or "auth". childHeadCityName holds the last tapped sub-city and is
     * applied only when the picker is confirmed.
     */
    private String mSex, mCity, mOnline, childHeadCityName, mAuthtstate;
    private LocationManager locationManager;
    /**
     * Stays null when no usable provider is enabled, and every requestLocationUpdates call is
     * guarded on it.
     */
    private String locationProvider = null;
    /**
     * One-based page index, sent to the server as a string.
     */
    private int currentPage = 1;
    /**
     * False makes the next getUserlist response replace the rows, and true makes it append them.
     * After each non-null response it holds the server's isNextpage value.
     */
    private boolean nextpage = false;
    /**
     * Response of the most recent replacing request; the follow checkbox reads rows by position
     * from it.
     */
    private HomePersonListBean homePersonList;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the location permission
     * answer.
     */
    public static final int LOCATION_CODE = 301;


    /**
     * Returns a fixed string; nothing in this class calls it.
     */
    public String getTitles() {
        return "hello";
    }


    /**
     * Attaches listeners to views found in initView, so initView must already have run when this
     * is called.
     */
    @Override
    protected void initData() {
        // Sends whatever mLongitudeLatitude holds at this point, which is null when initView found
        // no last-known fix.
        recordUserOperateInfo();//记录用户操作信息接口
        mSimSex = SharedPreUtils.getString(getActivity(), "sex");
        // Publishes the signed-in user's sex through Constants as well as keeping it in mSimSex.
        Constants.sex = mSimSex;
        //取消城市弹出框
        tv_popupcancel_popupwindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the picker without touching the filters or childHeadCityName, so a later
                // confirm still uses the sub-city tapped before.
                mDownBack.setVisibility(View.VISIBLE);
                mUpBack.setVisibility(View.INVISIBLE);
                mPopupwindows.setVisibility(View.INVISIBLE);
                mXrecyvlerView.setVisibility(View.VISIBLE);
            }

        });
        //确定城市
        mPopupwindowtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownBack.setVisibility(View.VISIBLE);
                mUpBack.setVisibility(View.INVISIBLE);
                mPopupwindows.setVisibility(View.INVISIBLE);
                mXrecyvlerView.setVisibility(View.VISIBLE);
                // If no sub-city has been tapped yet, the panel only closes and no request is
                // made.
                if (childHeadCityName != null && !childHeadCityName.isEmpty()) {
                    mTextPopup.setText(childHeadCityName);
                    // The "附近" entry maps to an empty city, so the server gets no city filter; any
                    // other name is sent as it stands.
                    if (childHeadCityName.equals("附近")) {
                        mCity = "";
                    } else {
                        mCity = childHeadCityName;
                    }
                    // The reset used by every filter change: nextpage false makes the response
                    // replace the rows, page 1 restarts paging, and setNoMore(false) reopens
                    // load-more after an earlier no-more footer.
                    nextpage = false;
                    currentPage = 1;
                    mXrecyvlerView.setNoMore(false);
                    getUserlist(currentPage);
                }
            }
        });
        //附近
        mNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights this tab and greys the other two male tabs; the filter is the male
                // list with no auth or VIP filter.
                mNearby.setTextColor(getResources().getColor(R.color.colorff333333));
                mNearby.getPaint().setFakeBoldText(true);
                mNewUser.setTextColor(getResources().getColor(R.color.colorff99999));
                mProve.setTextColor(getResources().getColor(R.color.colorff99999));
                mNewUser.getPaint().setFakeBoldText(false);
                mProve.getPaint().setFakeBoldText(false);
                // VIP filter is cleared so a value set by the female VIP tab does not carry over
                // into the male list.
                mBoyVipstate = "";
                mSex = "m";
                mAuthtstate = "";
                nextpage = false;
                currentPage = 1;
                mXrecyvlerView.setNoMore(false);
                getUserlist(currentPage);
            }
        });
        //新登
        mNewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewUser.setTextColor(getResources().getColor(R.color.colorff333333));
                mNewUser.getPaint().setFakeBoldText(true);
                mNearby.setTextColor(getResources().getColor(R.color.colorff99999));
                mProve.setTextColor(getResources().getColor(R.color.colorff99999));
                mNearby.getPaint().setFakeBoldText(false);
                mProve.getPaint().setFakeBoldText(false);
                mBoyVipstate = "";
                mSex = "m";
                // "reg" asks the server for newly registered users.
                mAuthtstate = "reg";
                nextpage = false;
                currentPage = 1;
                mXrecyvlerView.setNoMore(false);
                getUserlist(currentPage);
            }
        });
        //认证
        mProve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBoyVipstate = "";
                // "auth" asks the server for verified users.
                mAuthtstate = "auth";
                mSex = "m";
                mProve.setTextColor(getResources().getColor(R.color.colorff333333));
                mProve.getPaint().setFakeBoldText(true);
                mNearby.setTextColor(getResources().getColor(R.color.colorff99999));
                mNearby.getPaint().setFakeBoldText(false);
                mNewUser.setTextColor(getResources().getColor(R.color.colorff99999));
                mNewUser.getPaint().setFakeBoldText(false);
                nextpage = false;
                currentPage = 1;
                mXrecyvlerView.setNoMore(false);
                getUserlist(currentPage);

            }
        });
        //拿到城市选择器,请求城市接口
        mTextPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city list is fetched only when the panel is INVISIBLE, the state both close
                // buttons leave it in; tapping while it is open just shows it again.
                if (mPopupwindows.getVisibility() == View.INVISIBLE) {
                    doHomeCity();
                }
                mUpBack.setVisibility(View.VISIBLE);
                mDownBack.setVisibility(View.GONE);
                mPopupwindows.setVisibility(View.VISIBLE);
                // The user list is GONE while the picker is shown, and both close buttons make it
                // VISIBLE again.
                mXrecyvlerView.setVisibility(View.GONE);
            }
        });
        //搜索页面
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // "where" tells the search screen which screen opened it.
                intent.putExtra("where", "HeanFragment");
                startActivity(intent);
            }
        });
        //设置是否在线
        mLineUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two branches differ only in mOnline, "1" when checked and "0" otherwise;
                // both restart at page 1.
                if (isChecked) {
                    mOnline = "1";
                    nextpage = false;
                    currentPage = 1;
                    mXrecyvlerView.setNoMore(false);
                    getUserlist(currentPage);
                } else {
                    mOnline = "0";
                    nextpage = false;
                    currentPage = 1;
                    mXrecyvlerView.setNoMore(false);
                    getUserlist(currentPage);
                }
            }

        });
        mBoyNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Female list with no VIP filter; only the two female tabs' colours and bold state
                // are swapped.
                mBoyNearby.setTextColor(getResources().getColor(R.color.colorff333333));
                mBoyNearby.getPaint().setFakeBoldText(true);
                mBoyVipNearby.setTextColor(getResources().getColor(R.color.colorff99999));
                mSex = "f";
                mAuthtstate = "";
                mBoyVipstate = "";
                nextpage = false;
                currentPage = 1;
                mXrecyvlerView.setNoMore(false);
                getUserlist(currentPage);
            }
        });
        mBoyVipNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same female list, but restricted by vipstate "vip".
                mBoyVipNearby.setTextColor(getResources().getColor(R.color.colorff333333));
                mBoyVipNearby.getPaint().setFakeBoldText(true);
                mBoyNearby.setTextColor(getResources().getColor(R.color.colorff99999));
                mSex = "f";
                mAuthtstate = "";
                mBoyVipstate = "vip";
                nextpage = false;
                mXrecyvlerView.setNoMore(false);
                currentPage = 1;
                getUserlist(currentPage);
            }
        });
        //设置性别以获取用户列表
        if (mCheckSex.isChecked()) {
            mSex = "f";
        } else {
            mSex = "m";
        }
        mCheckSex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the two female tabs and hides the three male ones, and also clears
                // mAuthtstate, which only the male tabs set. Unchecked does the reverse and clears
                // mBoyVipstate.
                if (isChecked) {
                    mSex = "f";
                    mBoyVipNearby.setVisibility(View.VISIBLE);
                    mBoyNearby.setVisibility(View.VISIBLE);
                    mNearby.setVisibility(View.GONE);
                    mNewUser.setVisibility(View.GONE);
                    mProve.setVisibility(View.GONE);
                    mAuthtstate = "";
                    nextpage = false;
                    currentPage = 1;
                    mXrecyvlerView.setNoMore(false);
                    getUserlist(currentPage);
                } else {
                    mSex = "m";
                    mBoyVipNearby.setVisibility(View.GONE);
                    mBoyNearby.setVisibility(View.GONE);
                    mNearby.setVisibility(View.VISIBLE);
                    mNewUser.setVisibility(View.VISIBLE);
                    mProve.setVisibility(View.VISIBLE);
                    mBoyVipstate = "";
                    nextpage = false;
                    currentPage = 1;
                    mXrecyvlerView.setNoMore(false);
                    getUserlist(currentPage);
                }
            }
        });
        // Footer text shown once setNoMore(true) is called.
        mXrecyvlerView.getDefaultFootView().setLoadingDoneHint("加载完成");
        mXrecyvlerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Restarts from page 1 with nextpage false so the rows are replaced. The header is
                // closed here, right after getUserlist returns, not from its onSuccess.
                currentPage = 1;
                nextpage = false;
                getUserlist(currentPage);
                homePageAdps.notifyDataSetChanged();
                if (mXrecyvlerView != null)
                    mXrecyvlerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the check. Example: page 1 returns isNextpage
                // true, so currentPage becomes 2 and page 2 is appended. If page 2 returns false,
                // the next scroll makes currentPage 3, sends nothing and shows the no-more footer
                // until a reset sets it back to 1.
                currentPage++;
                if (nextpage) {
                    getUserlist(currentPage);
                    if (mXrecyvlerView != null) {
                        mXrecyvlerView.loadMoreComplete();
                        homePageAdps.notifyDataSetChanged();
                    }
                } else {
                    if (mXrecyvlerView != null) {
                        mXrecyvlerView.setNoMore(true);
                        homePageAdps.notifyDataSetChanged();
                    }
                }
                OkLogger.e("第几页:" + currentPage);
            }
        });
    }

    //记录用户操作信息接口
    public void recordUserOperateInfo() {
        // Builds data {userid, token, location} inside the shared {header, data} envelope and
        // posts it. The response is only logged.
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject();
            data.put("userid", Constants.userid);
            data.put("token", Constants.token);
            // With mLongitudeLatitude still null, org.json's put removes the key, so the body then
            // carries no location.
            data.put("location", mLongitudeLatitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("header", httpheadutil.gethttphead());
            params.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success body is parsed as HomePersonListBean but not used.
        HttpAction.post(getActivity(), Api.HOMERECORDUSER_URL, params.toString(), new DialogCallback<HomePersonListBean>(getActivity()) {
            @Override
            public void onSuccess(HomePersonListBean homePersonListBean) {
                OkLogger.e("记录用户操作信息接口");
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());

            }
        });
    }


    //获取首页陌生人列表信息接口,获取到了数据以后刷新适配器
    public void getUserlist(int page) {

        // Every filter field is sent on each call. An empty city or state is sent as "" rather
        // than dropped, while a null location leaves its key out.
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject();
            data.put("sex", mSex);
            // The page is sent as a string, for example "2".
            data.put("page", "" + page);
            data.put("vipstate", mBoyVipstate);
            data.put("location", mLongitudeLatitude);
            data.put("userid", Constants.userid);
            data.put("city", mCity);
            data.put("online", mOnline);
            data.put("authtstate", mAuthtstate);
            Log.e("userlist", "性别:" + mSex + "；城市:" + mCity + "；vip：" + mBoyVipstate + "；userid:" + Constants.userid + "；地理位置：" + mLongitudeLatitude + "；在线:" + mOnline + "；是否认证：" + mAuthtstate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("header", httpheadutil.gethttphead());
            params.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(getActivity(), Api.HOMEPAGE_URL, params.toString(), new DialogCallback<HomePersonListBean>(getActivity()) {
            @Override
            public void onSuccess(HomePersonListBean homePersonListBean) {
                OkLogger.e("获取陌生人列表成功");
                // A response with a null list changes nothing, not even nextpage, so the next
                // load-more still acts on the old flag.
                if (homePersonListBean.getList() != null) {
                    // On append the adapter adds the rows to the first page's list, which the
                    // follow box keeps indexing.
                    if (!nextpage) {
                        homePersonList = homePersonListBean;
                    }
                    // nextpage here is still the value from before this response: false after any
                    // reset, so setData replaces the rows; true only during load-more, so upData
                    // appends them.
                    if (nextpage) {
                        homePageAdps.upData(homePersonListBean.getList());
                    } else {
                        homePageAdps.setData(homePersonListBean.getList());
                    }
                    // Stored after the rows are applied, so the next onLoadMore knows whether
                    // another page exists.
                    nextpage = homePersonListBean.isNextpage();
                }

            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());

            }
        });
    }

    //获取城市列表接口
    private void doHomeCity() {
        // The city request sends only the token in data, wrapped in the same envelope.
        JSONObject data = new JSONObject();
        try {
            data.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("header", httpheadutil.gethttphead());
            params.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(getActivity(), Api.HOMEPAGE_CITY, params.toString(), new DialogCallback<List<CityBean>>(getActivity()) {
            @Override
            public void onSuccess(List<CityBean> cityBean) {
                OkLogger.e("获取城市成功");
                // Fills the top-level city list; tapping a city then passes its sub-cities to
                // childCityAdps through the callback set in initView.
                cityAdps.setData(cityBean);
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());

            }
        });
    }

    @Override
    public void onResume() {
        // Reloads page 1 on every resume, for example after returning from a profile or the search
        // screen. The filter fields persist because they are fields.
        super.onResume();
        nextpage = false;
        currentPage = 1;
        mXrecyvlerView.setNoMore(false);
        getUserlist(currentPage);
    }

    @Override
    protected void initView(View view) {
        // Adapters and their callbacks are created before the views are found, so they are ready
        // when attached below.
        homePageAdps = new HomePageAdps(getActivity());
        homePageAdps.setOnItemClickListener(new HomePageAdps.OnCheckboxClickListener() {
            @Override
            public void oncheckboxClick(int position, boolean ischeck) {
                OkLogger.e("点击收藏" + position);
                if (ischeck) {
                    // Follows or unfollows the tapped user. The entry is read from the rows kept
                    // in homePersonList.
                    dofollowuser.doFollow(getActivity(), homePersonList.getList().get(position).getUserid() + "", "add");
                } else {
                    // The tapped user's id is sent as a string with the action "add" when checked
                    // and "remove" when unchecked.
                    dofollowuser.doFollow(getActivity(), homePersonList.getList().get(position).getUserid() + "", "remove");
                }
            }
        });

        homePageAdps.setUser(new HomePageAdps.User() {
            @Override
            public void user(String sex, String userid) {
                OkLogger.e("sssr", "用户id:" + userid + ";mSimSex:" + mSimSex + ";mSex" + sex);
                // A user whose sex string equals the signed-in user's, for example both "m", gets
                // a toast instead of opening the profile.
                if (sex.equals(mSimSex)) {
                    toast("同性别用户无法进行访问");
                } else {
                    intentperson(userid, sex);
                }
            }
        });

        childCityAdps = new ChildCityAdps(getActivity());
        childCityAdps.setChildCity(new ChildCityAdps.ChildCityName() {
            @Override
            public void childCity(String name) {
                // Only remembers the tapped name; the filter changes when the confirm text is
                // tapped.
                childHeadCityName = name;
            }
        });

        cityAdps = new CityAdps(getActivity());
        cityAdps.setChildCity(new CityAdps.ChildCity() {
            @Override
            public void childCity(List<String> citys) {
                // Replaces the sub-city list with the cities of the tapped top-level city.
                childCityAdps.setData(citys);
            }
        });


        // Defaults: no VIP, auth or city filter, and online flag "0". mSex is set later in
        // initData from the checkbox.
        mBoyVipstate = "";
        mAuthtstate = "";
        mCity = "";
        mOnline = "0";

        // Runs before the views are found; it only touches location fields and the location
        // manager.
        myLocations();
        mPopupwindows = view.findViewById(R.id.ll_popupwindow_homepage);
        mPopupwindowtext = view.findViewById(R.id.tv_popupsubmit_popupwindow);
        tv_popupcancel_popupwindow = view.findViewById(R.id.tv_popupcancel_popupwindow);
        mNearby = view.findViewById(R.id.tv_nearby_homepage);
        mNewUser = view.findViewById(R.id.tv_newuser_homepage);
        mProve = view.findViewById(R.id.tv_prove_homepage);
        mTextPopup = view.findViewById(R.id.tv_popup_homepage);
        mPopupShow = view.findViewById(R.id.v_tab_homepage);
        mSearch = view.findViewById(R.id.iv_search_homepage);
        mUpBack = view.findViewById(R.id.iv_upback_homepage);
        mDownBack = view.findViewById(R.id.iv_downback_homepage);
        mLineUser = view.findViewById(R.id.bt_loginlines_homepage);
        mXrecyvlerView = view.findViewById(R.id.xrv_userdata_homepage);
        mCheckSex = view.findViewById(R.id.cb_sex_homepage);
        mBoyVipNearby = view.findViewById(R.id.tv_boyvipnearby_homepage);
        mBoyNearby = view.findViewById(R.id.tv_boynearby_homepage);
        mCityItem = view.findViewById(R.id.rv_cityitem_homepage);
        mChildCityItem = view.findViewById(R.id.rv_childcityitem_homepage);
        // Each list gets a vertical LinearLayoutManager before its adapter is attached.
        mXrecyvlerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mXrecyvlerView.setAdapter(homePageAdps);
        mCityItem.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCityItem.setAdapter(cityAdps);
        mChildCityItem.setLayoutManager(new LinearLayoutManager(getActivity()));
        mChildCityItem.setAdapter(childCityAdps);

    }

    @Override
    public int getLayoutId() {
        return R.layout.home_page_fragment;
    }


    public void myLocations() {
        // Only the network provider is considered here; GPS is used only after a permission grant
        // in onRequestPermissionsResult.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        //判断网络
        List<String> myprovider = locationManager.getProviders(true);
        if (myprovider.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }

        // From API 23 both location permissions must be granted at runtime. If either is missing,
        // both are requested with LOCATION_CODE and the answer is handled in
        // onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int resultCode = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (resultCode == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Asks for an update at most every 3000 ms and only after a move of at least 1 m.
                // Both permissions must already be granted, otherwise the platform rejects the
                // call. With the network provider off there is no provider and no location.
                if (locationProvider != null) {
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                    // The last-known fix may be null, which leaves mLongitudeLatitude unchanged.
                    Location lo = locationManager.getLastKnownLocation(locationProvider);
                    if (lo != null) {
                        double lat = lo.getLatitude();
                        double lon = lo.getLongitude();
                        // Longitude comes first: a fix at latitude 39.9, longitude 116.4 gives
                        // "116.4_39.9". It is also copied into Constants.location.
                        mLongitudeLatitude = "" + lon + "_" + lat;
                        Constants.location = mLongitudeLatitude;
                    }
                }
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        LOCATION_CODE);
            }
        } else if (locationProvider != null) {
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            Location lo = locationManager.getLastKnownLocation(locationProvider);
            if (lo != null) {
                mLongitudeLatitude = "" + lo.getLongitude() + "_" + lo.getLatitude();
                Constants.location = mLongitudeLatitude;
            }
        }
    }

    /**
     * 传入数据到个人主页页面
     * @param userid
     * @param sex
     */
    private void intentperson(String userid, String sex) {
        // Opens the profile of the tapped user; "location" is null when no fix has been read.
        Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
        intent.putExtra("where", "HeanFragment");
        intent.putExtra("readuserid", userid);
        intent.putExtra("location", mLongitudeLatitude);
        intent.putExtra("sex", sex);
        startActivity(intent);
    }

    //位置变化监听
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    //生命周期销毁
    @Override
    public void onDestroy() {
        // Stops the updates registered with locationListener; locationManager is null only if
        // myLocations never ran.
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_CODE) {
            // Both entries must be granted: index 0 is fine and index 1 is coarse location, in the
            // order requested in myLocations.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "申请权限", Toast.LENGTH_LONG).show();
                List<String> provides = null;
                try {
                    provides = locationManager.getProviders(true);
                    // Prefers the network provider and falls back to GPS; if neither is enabled,
                    // locationProvider keeps its earlier value.
                    if (provides.contains(LocationManager.NETWORK_PROVIDER)) {
                        locationProvider = LocationManager.NETWORK_PROVIDER;
                    } else if (provides.contains(LocationManager.GPS_PROVIDER)) {
                        locationProvider = LocationManager.GPS_PROVIDER;
                    }
                    if (locationProvider != null) {
                        locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                        Location lo = locationManager.getLastKnownLocation(locationProvider);
                        if (lo != null) {
                            mLongitudeLatitude = "" + lo.getLongitude() + "_" + lo.getLatitude();
                            Constants.location = mLongitudeLatitude;
                        }
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                // On denial a toast is shown and the host activity is finished.
                Toast.makeText(getActivity(), "缺少权限", Toast.LENGTH_LONG).show();
                getActivity().finish();
                return;
            }
        }
    }
}
