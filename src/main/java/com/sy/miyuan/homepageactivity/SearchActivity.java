/*
 * Shows a list of users in one of two modes, chosen by the where extra. Coming from MyFragment, it
 * shows the follow list, hides the search box and loads page 1 at once; otherwise it searches
 * users by name when a query is submitted. getUserlist posts to the mode's url, and the response
 * both fills HomePageAdps and is kept in hpl. The follow checkbox callback indexes into hpl to
 * follow or unfollow a user. Tapping a user opens PersonalDataActivity unless that user's sex
 * equals the signed-in user's.
 */
package com.sy.miyuan.homepageactivity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;
import com.sy.miyuan.homepageactivity.xrecadps.HomePageAdps;
import com.sy.miyuan.mybean.HomePersonListBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.network.dofollowuser;
import com.sy.miyuan.utils.httpheadutil;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseAppCompatActivity {

    private SearchView mSearchView;
    private ImageView searchback;
    private XRecyclerView xrvuserlist;
    private HomePageAdps homePageAdps;
    private LinearLayout noperson;
    /**
     * where chooses the mode; url is the endpoint getUserlist posts to, set once in initView.
     */
    private String where, url;
    private TextView tv_follow_list;
    /**
     * Last non-empty result; positions reported by the adapter callbacks index into its list.
     */
    private HomePersonListBean hpl;
    private RelativeLayout rl_search;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        searchback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submit reloads page 1 for the query; returning false lets SearchView apply
                // its default submit handling.
                getUserlist(1, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Reaches the SearchView's internal text field by its appcompat id to restyle the hint
        // color and text size.
        EditText mQueryTextView = mSearchView.findViewById(R.id.search_src_text);
        //设置字体的颜色
        mQueryTextView.setHintTextColor(getResources().getColor(R.color.colorD8D8D8));
        //设置字体的大小
        mQueryTextView.setTextSize(10);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);
        rl_search = findViewById(R.id.rl_search);
        searchback = findViewById(R.id.searchback_search);
        mSearchView = findViewById(R.id.sv_search_searchactivity);
        xrvuserlist = findViewById(R.id.xrv_userlist);
        noperson = findViewById(R.id.ll_no_person);
        tv_follow_list = findViewById(R.id.tv_follow_list);
        where = getIntent().getStringExtra("where");
        // Follow-list mode loads immediately with an empty query, since it has no search box to
        // submit from.
        if (where.equals("MyFragment")) {
            tv_follow_list.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.GONE);
            url = Api.HOME_GETFOLLOWLIST_URL;
            getUserlist(1, "");
        } else {
            tv_follow_list.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            url = Api.HOMEPAGE_URL;
        }
        //首页下面人列表
        homePageAdps = new HomePageAdps(this);
        homePageAdps.setOnItemClickListener(new HomePageAdps.OnCheckboxClickListener() {
            @Override
            public void oncheckboxClick(int num, boolean ischeck) {
                OkLogger.e("点击收藏" + num);
                if (ischeck) {
                    // num is the adapter position, looked up in hpl; "add" follows the user and
                    // "remove" unfollows.
                    dofollowuser.doFollow(SearchActivity.this, hpl.getList().get(num).getUserid() + "", "add");
                } else {
                    dofollowuser.doFollow(SearchActivity.this, hpl.getList().get(num).getUserid() + "", "remove");
                }
            }
        });
        homePageAdps.setUser(new HomePageAdps.User() {//跳转陌生人主页
            @Override
            public void user(String sex, String userid) {
                Log.d("sssr", "用户id:" + userid + ";mSimSex:" + Constants.sex + ";mSex" + sex);
                // Same-sex profiles are blocked with a toast. Only different-sex users open the
                // profile, which receives the id, the current location and the sex.
                if (sex.equals(Constants.sex)) {
                    toast("同性别用户无法进行访问");
                } else {
                    Intent intent = new Intent(SearchActivity.this, PersonalDataActivity.class);
                    intent.putExtra("readuserid", userid);
                    intent.putExtra("location", Constants.location);
                    intent.putExtra("sex", sex);
                    startActivity(intent);
                }
            }
        });
        xrvuserlist.setLayoutManager(new LinearLayoutManager(this));
        xrvuserlist.setAdapter(homePageAdps);
    }

    /**
     * Sends page and userid, plus token in follow-list mode or searchname in search mode, and
     * always asks for 100 rows.
     */
    public void getUserlist(int page, String query) {
        JSONObject jbj = new JSONObject();
        try {
            jbj = new JSONObject();
            jbj.put("page", page + "");
            jbj.put("userid", Constants.userid);
            if (where.equals("MyFragment")) {
                jbj.put("token", Constants.token);
            } else {
                jbj.put("searchname", query);
            }
            jbj.put("rows", "100");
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
        HttpAction.post(this, url, jo.toString(), new DialogCallback<HomePersonListBean>(this) {
            @Override
            public void onSuccess(HomePersonListBean homePersonListBean) {
                OkLogger.e("获取陌生人列表成功");
                // hpl is replaced only on a non-empty result. An empty or missing list shows the
                // no-person view instead and leaves the adapter data and hpl as they were.
                if (homePersonListBean.getList() != null && homePersonListBean.getList().size() > 0) {
                    hpl = homePersonListBean;
                    noperson.setVisibility(View.GONE);
                    xrvuserlist.setVisibility(View.VISIBLE);
                    homePageAdps.setData(homePersonListBean.getList());
                } else {
                    noperson.setVisibility(View.VISIBLE);
                    xrvuserlist.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // Errors are only logged; whatever list is on screen stays visible.
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }
}
