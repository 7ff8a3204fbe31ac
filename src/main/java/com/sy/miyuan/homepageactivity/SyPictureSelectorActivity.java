/*
 * Lets the user pick album pictures in one of two modes chosen by the "settype" extra: with
 * "paypic" a single picture becomes the red-packet photo, otherwise each picture can be checked as
 * burn-after-reading. initView reads the matching picture list from the intent, builds both grid
 * adapters and attaches only the one for the mode. Tapping the right title button posts the choice
 * through setRedpic or saveMyimagesToServer. On success the screen returns "isupdata" true with
 * result code 1002 or 1001 and finishes.
 */
package com.sy.miyuan.homepageactivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.BaseAppCompatActivity;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.MyalbumBean;
import com.sy.miyuan.mybean.MyimgBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.utils.FullyGridLayoutManager;
import com.sy.miyuan.utils.MySelectImageAdapter;
import com.sy.miyuan.utils.MySelectImagePayAdapter;
import com.sy.miyuan.utils.httpheadutil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyPictureSelectorActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private TextView picture_right;
    private RecyclerView sypicture_recycler;
    private MySelectImageAdapter adapter;
    private String selectredpic;
    private ImageView picture_left_back;
    private TextView picture_title;
    private List<MyimgBean.ListBean> piclist=new ArrayList<>();
    private List<MyalbumBean.ListBean> mypiclist=new ArrayList<>();
    /**
     * One "0"/"1" flag per entry of piclist at the same index; initView seeds a "0" for each
     * picture and the burn-mode click listener overwrites it by position.
     */
    private List<String > strlist=new ArrayList<>();
    private String settype="";

    @Override
    protected void initData() {
        picture_right.setOnClickListener(this);
        picture_left_back.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        picture_left_back=findViewById(R.id.picture_left_back);
        picture_right=findViewById(R.id.picture_right);
        picture_title=findViewById(R.id.picture_title);
        // Only the exact value "paypic" selects pay mode; any other value falls through to
        // burn-after-reading mode, so only one of mypiclist and piclist is replaced from the
        // intent and the other stays an empty list.
        settype=getIntent().getStringExtra("settype");
        if(settype.equals("paypic")){
            mypiclist= (List<MyalbumBean.ListBean>) getIntent().getSerializableExtra("listmypic");
            picture_title.setText("设置红包照片");
        }else{
            piclist= (List<MyimgBean.ListBean>) getIntent().getSerializableExtra("listpic");
            picture_title.setText("设置阅后即焚");
            // Seeding one flag per picture keeps strlist the same length as piclist, so
            // strlist.set(position, ...) in the click listener has an element to replace; set on a
            // shorter list would throw IndexOutOfBoundsException.
            for (int i=0;i<piclist.size();i++ ){
               strlist.add("0");
            }
        }
        sypicture_recycler=findViewById(R.id.sypicture_recycler);
        sypicture_recycler.setHasFixedSize(true);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        sypicture_recycler.setLayoutManager(manager);
        // This local pay-mode adapter is separate from the field this.adapter; both adapters are
        // built in every mode, but only the one matching settype is attached below.
        MySelectImagePayAdapter adapter;
        adapter=new MySelectImagePayAdapter(this );
        adapter.setList(mypiclist);
        adapter.setOnItemClickListener(new MySelectImagePayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each tap overwrites the id, so the last tapped picture wins; selectredpic stays
                // null until the first tap, which onClick checks before posting.
                selectredpic=mypiclist.get(position).getId()+"";
                OkLogger.e("picid:"+selectredpic);
            }
        });
        this.adapter = new MySelectImageAdapter(this);
        this.adapter.setList(piclist);
        this.adapter.setOnItemClickListener(new MySelectImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, boolean isChe) {
                // "1" marks the picture as burn-after-reading
                // unchecking clears it again
                strlist.set(position,isChe?"1":"0");

            }
        });
        if(settype.equals("paypic")){
            sypicture_recycler.setAdapter(adapter);
        }else{
            sypicture_recycler.setAdapter(this.adapter);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_left_back:
                finish();
                break;
            case R.id.picture_right:
                if(settype.equals("paypic")){
                    if(selectredpic!=null){
                        setRedpic(selectredpic);
                    }else{
                        toast("请选择图片设置红包照片");
                    }

                }else{
                    // Each id is prepended, so the string comes out in reverse list order: ids 7
                    // then 9 give "7_" after the first pass, "9_7_" after the second, and "9_7"
                    // once the trailing separator is cut; an empty list leaves an empty string.
                    String selectstr="";
                    for(int i=0;i<piclist.size();i++ ){
                        selectstr=piclist.get(i).getAlbumpicid()+"_"+selectstr;
                    }
                    if(selectstr.endsWith("_")){
                        selectstr=selectstr.substring(0,selectstr.length()-1);
                    }
                    // Flags are joined with the same prepend loop, so they are reversed the same
                    // way and the nth flag still pairs with the nth id: flags "0","1" give "1_0",
                    // matching "9_7" above.
                    String isokstr="";
                    for(int i=0;i<strlist.size();i++ ){
                        isokstr=strlist.get(i)+"_"+isokstr;
                    }
                    if(isokstr.endsWith("_")){
                        isokstr=isokstr.substring(0,isokstr.length()-1);
                    }
                    OkLogger.e(selectstr+"|"+isokstr);
                    saveMyimagesToServer(selectstr,isokstr);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sypicture_selector;
    }
    /**
     * Posts the chosen picture id as payalbumfileid with the user id and token, wrapped as
     * {header, data}. A JSONException while building is only printed, and the request is still
     * sent with whatever keys were put.
     */
    public void setRedpic(String picstr){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
            jsonObject.put("payalbumfileid",picstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("header", httpheadutil. gethttphead());
            params.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the result carries "isupdata" true under code 1002 and the screen closes;
        // this error handler only toasts and logs, leaving the screen open for another try.
        HttpAction.post(SyPictureSelectorActivity.this, Api.HOME_PAYMYALBUM_URL, params.toString(), new DialogCallback<String>(SyPictureSelectorActivity.this) {
            @Override
            public void onSuccess(String response) {
               SyPictureSelectorActivity.this.toast("设置红包信息成功");
                Intent intent=new Intent();
                intent.putExtra("isupdata",true);
                setResult(1002,intent);
                finish();
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                SyPictureSelectorActivity.this.toast("设置红包信息失败");
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }
    /**
     * Posts the underscore-joined picture ids as albumfileids and the matching flags as
     * burnalbumfileids, in the same {header, data} shape as setRedpic.
     */
    public void saveMyimagesToServer(String selectstr,String  isokstr){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", Constants.userid);
            jsonObject.put("token", Constants.token);
            jsonObject.put("albumfileids",selectstr);
            jsonObject.put("burnalbumfileids",isokstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("header", httpheadutil. gethttphead());
            params.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(SyPictureSelectorActivity.this, Api.HOME_SAVEMYALBUM_URL, params.toString(), new DialogCallback<String>(SyPictureSelectorActivity.this) {
            @Override
            public void onSuccess(String response) {
                SyPictureSelectorActivity.this.toast("保存我的相册文件信息成功");
                Intent intent=new Intent();
                intent.putExtra("isupdata",true);
                // Code 1001 marks the burn-after-reading save, as distinct from 1002 used by
                // setRedpic.
                setResult(1001,intent);
                finish();
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                SyPictureSelectorActivity.this.toast("保存我的相册文件信息失败");
                OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + throwable.toString());
            }
        });
    }
}
