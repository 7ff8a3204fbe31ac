/*
 * Shows two image buttons that both open ReleaseActivity. They differ only in the boolean "isact"
 * extra, which is true for the first button and false for the second. initData attaches this
 * fragment as the click listener to the views that initView looked up, so initView has to run
 * first.
 */
package com.sy.miyuan.homepageactivity.add;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.sy.miyuan.BaseFragment;
import com.sy.miyuan.R;
import com.sy.miyuan.homepageactivity.ReleaseActivity;

public class AddFragment extends BaseFragment implements View.OnClickListener{
    private ImageView line, linea;

    @Override
    protected void initData() {
        line.setOnClickListener(this);
        linea.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        line = view.findViewById(R.id.li_add_line);
        linea = view.findViewById(R.id.li_add_linea);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_add_fragment;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Any id other than the two buttons does
        // nothing.
        switch (v.getId()){
            case R.id.li_add_line:
                //跳入到发布活动界面
                Intent intent = new Intent(getActivity(), ReleaseActivity.class);
                //活动boolean为true
                intent.putExtra("isact",true);
                startActivity(intent);

                break;
            case R.id.li_add_linea:
                //跳入到发布界面（非活动）
                Intent intent2 = new Intent(getActivity(),ReleaseActivity.class);
                //活动boolean为false
                intent2.putExtra("isact",false);
                startActivity(intent2);

                break;
        }
    }
}
