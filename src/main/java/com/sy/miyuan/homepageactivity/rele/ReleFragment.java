/*
 * Shows a two-tab screen: one tab reveals an included view, and the other reveals a list of
 * message categories. The income and account rows in that list each open SystemMessageActivity
 * with a "type" extra. initView caches the views from the layout named by getLayoutId. initData
 * then sets click listeners on those fields, so initView has to run first or the listeners would
 * be set on null fields.
 */
package com.sy.miyuan.homepageactivity.rele;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.miyuan.BaseFragment;
import com.sy.miyuan.R;
import com.sy.miyuan.homepageactivity.SystemMessageActivity;

public class ReleFragment extends BaseFragment{
    private TextView imtv;
    private TextView messagetv;
    private View imview;
    private LinearLayout ll_messagetype_list;
    private RelativeLayout rl_income_list;
    private RelativeLayout rl_account_list;

    @Override
    protected void initData() {
        // Selecting the first tab turns its label dark and bold and the other label grey and
        // plain. It also shows the included view in place of the category list; the second
        // listener below does the exact mirror.
        imtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imtv.setTextColor(getResources().getColor(R.color.colorff333333));
                imtv.getPaint().setFakeBoldText(true);
                messagetv.setTextColor(getResources().getColor(R.color.colorff99999));
                messagetv.getPaint().setFakeBoldText(false);
                imview.setVisibility(View.VISIBLE);
                ll_messagetype_list.setVisibility(View.GONE);
            }
        });
        messagetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imtv.setTextColor(getResources().getColor(R.color.colorff99999));
                imtv.getPaint().setFakeBoldText(false);
                messagetv.setTextColor(getResources().getColor(R.color.colorff333333));
                messagetv.getPaint().setFakeBoldText(true);
                imview.setVisibility(View.GONE);
                ll_messagetype_list.setVisibility(View.VISIBLE);
            }
        });

        // Both rows start the same activity; only the "type" extra value differs, "income" here
        // and "account" below.
        rl_income_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
                intent.putExtra("type","income");
                startActivity(intent);
            }
        });
        rl_account_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
                intent.putExtra("type","account");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView(View view) {
        imtv = view.findViewById(R.id.tv_im_messagecenter);
        messagetv = view.findViewById(R.id.tv_systemmessage_messagecenter);
        imview = view.findViewById(R.id.inclue_fragment);
       ll_messagetype_list = view.findViewById(R.id.ll_messagetype_list);
        rl_income_list = view.findViewById(R.id.rl_income_list);
        rl_account_list = view.findViewById(R.id.rl_account_list);


    }

    @Override
    public int getLayoutId() {
        return R.layout.home_rele_fragment;
    }
}
