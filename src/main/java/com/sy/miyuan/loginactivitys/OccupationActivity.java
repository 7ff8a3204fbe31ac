/*
 * Shows a two-level profession picker and returns the chosen value to the caller. One request
 * loads a list of CityBean groups, and the left list shows them. Picking a left item hands its
 * strings to the right adapter, and picking a right entry stores that string in profession. The
 * confirm text returns the stored value with result code 1001, and the back image just closes the
 * screen.
 */
package com.sy.miyuan.loginactivitys;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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

public class OccupationActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView mImage;
    private TextView mText;
    private RecyclerView mLeftRv;
    private RecyclerView mRightRv;
    private TextView mOccupation;
    /**
     * Null until an entry in the right list is picked, so confirming on an untouched picker
     * returns a null "profession" extra.
     */
    private String profession;
    private ChildCityAdps childCityAdps;
    private CityAdps cityAdps;

    @Override
    public int getLayoutId() {
        return R.layout.activity_occupation_main;
    }

    @Override
    protected void initData() {
        // Uses the views found in initView, so it relies on initView having run first. The
        // adapters are created and linked here but attached to the lists only when the request
        // succeeds.
        mImage.setOnClickListener(this);
        mText.setOnClickListener(this);
        mOccupation.setOnClickListener(this);
        mLeftRv.setLayoutManager(new LinearLayoutManager(this));
        mRightRv.setLayoutManager(new LinearLayoutManager(this));
        childCityAdps = new ChildCityAdps(this);
        childCityAdps.setChildCity(new ChildCityAdps.ChildCityName() {
            @Override
            public void childCity(String name) {
                profession =name;
            }
        });
        cityAdps = new CityAdps(this);
        // Picking a left item only swaps the right adapter's data; profession is not cleared, so
        // an earlier pick stays until a new right entry is chosen.
        cityAdps.setChildCity(new CityAdps.ChildCity() {
            @Override
            public void childCity(List<String> city) {
                childCityAdps.setData(city);
            }
        });
   doOccupation();
    }

    @Override
    protected void initView() {
        mImage = findViewById(R.id.im_engagement_image);
        mText = findViewById(R.id.te_occupauion_text);
        mLeftRv = findViewById(R.id.re_occup_recy);
        mRightRv = findViewById(R.id.re_occup_recycl);
        mOccupation = findViewById(R.id.te_occupauion_occupation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_engagement_image:
                finish();
                break;
            case R.id.te_occupauion_text:
                Intent intent = new Intent();
                intent.putExtra("profession", profession);
                // The caller tells this result apart by code 1001 and reads the "profession"
                // extra.
                setResult(1001, intent);
                finish();
                break;
            case R.id.te_occupauion_occupation:
                // The title has a click listener but no action of its own
                break;
            // Reached only if this listener is attached to a view other than the three registered
            // in initData.
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * Builds the envelope {"header": ..., "data": {"token": ...}}; a JSONException is only
     * printed, so the request is still sent with whatever was put.
     */
    private void doOccupation() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", Constants.token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("header", httpheadutil.gethttphead());
            jsonObject2.put("data", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(OccupationActivity.this, Api.HOMEOCCUPATION_URL, jsonObject2.toString(), new DialogCallback<List<CityBean>>(this) {
            @Override
            public void onSuccess(List<CityBean> cityBeanList) {
                OkLogger.e("获取城市成功");
                // Layout managers set in initData are replaced here. Because the adapters are
                // attached only now, both lists stay empty until this request succeeds.
                mLeftRv.setLayoutManager(new LinearLayoutManager(OccupationActivity.this));
                mLeftRv.setAdapter(cityAdps);
                mRightRv.setLayoutManager(new LinearLayoutManager(OccupationActivity.this));
                mRightRv.setAdapter(childCityAdps);
                cityAdps.setData(cityBeanList);

            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                // This callback only logs, so on failure the lists keep no adapters.
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());

            }
        });
    }
}
