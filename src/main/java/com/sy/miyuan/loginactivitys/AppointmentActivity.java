/*
 * Screen for choosing party cities from a two-column list and returning them to the caller as one
 * string. initData builds the two adapters and chains them: CityAdps on the left hands a list of
 * names to ChildCityAdps on the right, and ChildCityAdps hands back each tapped name. doCity then
 * fetches the CityBean list and, on success, attaches both adapters and loads the left one.
 * Depending on the issinglechoice extra, a picked name either replaces childHeadCityName or is
 * appended and shown as a chip in ll_select, and the confirm text returns the result under
 * "partycity" with result code 1000.
 */
package com.sy.miyuan.loginactivitys;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.homepageactivity.xrecadps.ChildCityAdps;
import com.sy.miyuan.homepageactivity.xrecadps.CityAdps;
import com.sy.miyuan.mybean.CityBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.httpheadutil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView mImage;
    private TextView mText;
    private TextView mAppointment;
    private RecyclerView mRightRv;
    private CityAdps cityAdps;
    private ChildCityAdps childCityAdps;
    private LinearLayout ll_select;
    /**
     * Number of chips addView has put into ll_select, also the insert index for the next one;
     * stays 0 in single-choice mode.
     */
    private int selectcount;
    /**
     * The value returned as partycity: one name in single-choice mode, or names joined with "/" in
     * multi-choice mode; null until something is picked.
     */
    private String childHeadCityName;
    private RecyclerView mLeftRv;
    private TextView mConfirm;


    @Override
    public int getLayoutId() {
        return R.layout.activity_appointment;
    }

    @Override
    protected void initData() {
        // Defaults to false, so without this extra the screen runs in multi-choice mode.
        boolean issinglechoice = getIntent().getBooleanExtra("issinglechoice", false);
        selectcount = 0;
        mImage.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mLeftRv.setLayoutManager(new LinearLayoutManager(this));
        mRightRv.setLayoutManager(new LinearLayoutManager(this));

        /*** 获取右边的城市名字*/
        childCityAdps = new ChildCityAdps(this);
        childCityAdps.setChildCity(new ChildCityAdps.ChildCityName() {
            @Override
            public void childCity(String s) {
                // Single choice keeps only the latest tapped name; multi-choice goes through
                // addView, which enforces the limit of four.
                if(issinglechoice){
                    childHeadCityName=s;
                }else {
                    addView(s, selectcount);
                }
            }
        });
        /**获取左边的城市***/
        cityAdps = new CityAdps(this);
        cityAdps.setChildCity(new CityAdps.ChildCity() {
            @Override
            public void childCity(List<String> list) {
                // Each left-side selection refills the right column with that entry's names.
                childCityAdps.setData(list);
            }
        });

        // The request is sent only after both adapters and their callbacks exist, because
        // onSuccess attaches them.
        doCity();
    }

    @Override
    protected void initView() {

        mImage = findViewById(R.id.im_engagement_image);
        mText = findViewById(R.id.te_occupauion_text);
        mAppointment = findViewById(R.id.te_appoint_appointment);

        mLeftRv = findViewById(R.id.left_rv);
        mRightRv = findViewById(R.id.right_rv);


        mConfirm = findViewById(R.id.te_appoint_text);
        ll_select = findViewById(R.id.ll_select);
    }

    /**
     * 在LinearLayout中创建子View
     */
    public void addView(String city, int i) {

        // i is the number of chips already added, so indices 0 to 3 are accepted and a fifth pick
        // is refused with a toast, leaving childHeadCityName unchanged.
        if (i > 3) {
            toast("最多选四个地区");
        } else {
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setMargins(0, 0, 20, 0);
            /**将接受的string转换为textview*/
            TextView text = new TextView(this);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(getResources().getColor(R.color.select_city));
            text.setBackgroundResource(R.mipmap.select_citytxt_back);
            text.setText(city);

            text.setLayoutParams(layout);
            /***往LinearLayout里面添加一个TextView*/
            ll_select.addView(text, i);
            // Builds the joined result: picking A, then B, then C gives "A", then "A/B", then
            // "A/B/C".
            if (childHeadCityName!=null&&!childHeadCityName.isEmpty()){
                childHeadCityName=childHeadCityName+"/"+city;
            }else {
                childHeadCityName=city;
            }

            OkLogger.e(childHeadCityName);
            // Incremented only after a chip is really added, so refused picks do not use up a
            // slot.
            selectcount++;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_engagement_image:
                finish();
                break;
            case R.id.te_appoint_text:
                // partycity is null when nothing was picked; the caller receives result code 1000
                // in onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("partycity", childHeadCityName);
                setResult(1000, intent);
                finish();                             //结束本activity
                break;
            default:
                // Only the back image and the confirm text are registered with this listener in
                // initData, so any other id throws.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }


    private void doCity() {
        JSONObject data = new JSONObject();
        try {
            // This request sends only the token inside data.
            data.put("token", Constants.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("header", httpheadutil.gethttphead());
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(AppointmentActivity.this, Api.HOMEPARTY_CITY, object.toString(), new DialogCallback<List<CityBean>>(AppointmentActivity.this) {
            @Override
            public void onSuccess(List<CityBean> cityBeans) {
                OkLogger.e("获取城市成功");
                // Layout managers are set again here, replacing the ones initData set, before the
                // adapters are attached and the left list is filled.
                mLeftRv.setLayoutManager(new LinearLayoutManager(AppointmentActivity.this));
                mLeftRv.setAdapter(cityAdps);
                mRightRv.setLayoutManager(new LinearLayoutManager(AppointmentActivity.this));
                mRightRv.setAdapter(childCityAdps);
                cityAdps.setData(cityBeans);
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // On failure no adapter is attached to either column; only a log entry is made.
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());

            }
        });

    }
}
