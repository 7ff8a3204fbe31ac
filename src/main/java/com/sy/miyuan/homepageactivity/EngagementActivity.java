/*
 * Hosts a single EngagementFragment and passes it the caller's launch extras. initView reads
 * "where", "type", "userid" and "sex" from the intent and copies them into intentMap only when
 * "where" is non-empty. initData then adds the fragment to the container and shows it. The
 * fragment pulls the map through getEIntentMap.
 */
package com.sy.miyuan.homepageactivity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.activityutils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class EngagementActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private EngagementFragment engagementFragment;
    private FragmentTransaction fragmentTransaction;
    private HashMap<String, String> intentMap;
    private String where, type, userid, sex;

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarFontIconDark(this, 3);

        Intent intent = getIntent();
        where = intent.getStringExtra("where");
        type = intent.getStringExtra("type");
        userid = intent.getStringExtra("userid");
        sex = intent.getStringExtra("sex");
        // Without a non-empty "where" the map stays null. The fragment then sends no userid filter
        // and keeps the title from its layout.
        if (where != null && !where.isEmpty()) {
            intentMap = new HashMap<>();
            intentMap.put("where", where);
            intentMap.put("type", type);
            intentMap.put("userid", userid);
            intentMap.put("sex", sex);     //来自哪里，用户(A)的什么信息,性别
        }
    }

    @Override
    protected void initData() {
        engagementFragment = new EngagementFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction
                .add(R.id.fl_fragment_release, engagementFragment)
                .show(engagementFragment)
                .commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.release_my;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Returns the field itself, which is null until initView has stored a non-empty "where".
     */
    public Map<String, String> getEIntentMap() {
        return intentMap;
    }
}
