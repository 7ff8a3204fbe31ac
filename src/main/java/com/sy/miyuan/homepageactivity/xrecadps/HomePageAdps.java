/*
 * RecyclerView adapter that renders HomePersonListBean.ListBean rows into homepage_item cards,
 * filling name, city, age with constellation, profession, distance, online time, avatar and
 * several badge views from each bean's string fields. The list is replaced by setData or extended
 * by upData, and each of them refreshes the whole view, while a null argument only shows a toast.
 * Two callbacks are supplied from outside: OnCheckboxClickListener receives user toggles of the
 * collect checkbox with the row position, and User receives the row's sex and userid when a card
 * is tapped.
 */
package com.sy.miyuan.homepageactivity.xrecadps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.HomePersonListBean;
import com.sy.miyuan.network.Constants;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdps extends RecyclerView.Adapter<HomePageAdps.ViewHoder> {

    /**
     * Set through setOnItemClickListener; onBindViewHolder attaches no checkbox change listener
     * while this is null.
     */
    private OnCheckboxClickListener mCheckListener;


    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; after setData it is the
     * caller's own list object, so upData appends into that same object.
     */
    private List<HomePersonListBean.ListBean> list=new ArrayList<>();

    public HomePageAdps(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnCheckboxClickListener checkListener) {
        mCheckListener = checkListener;
    }


    /**
     * Replaces the rows by reference rather than copying; null leaves the current rows untouched
     * and only shows the no-data toast.
     */
    public void setData(List<HomePersonListBean.ListBean>list){
        if(list!=null){
            this.list=list;
            notifyDataSetChanged();
        }else {
            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends a further page to the current rows and rebinds everything through
     * notifyDataSetChanged; a null page keeps the existing rows and only shows the no-more-data
     * toast.
     */
    public void upData(List<HomePersonListBean.ListBean>list){
        if(list!=null){
            this.list.addAll(list);
            notifyDataSetChanged();
        }else {
            Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    @Override
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ parameters of the item's root view are not
        // applied against the RecyclerView.
        View view=LayoutInflater.from(context).inflate(R.layout.homepage_item,null);
        return new ViewHoder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHoder hoder, int position) {
        // Rows whose sex equals Constants.sex hide the collect checkbox; every other row shows it
        // and, when a listener is set, reports user toggles.
        if(list.get(position).getSex().equals(Constants.sex)){
            hoder.mCheckBox.setVisibility(View.GONE);
        }else {
           hoder.mCheckBox.setVisibility(View.VISIBLE);

            if (mCheckListener != null) {
                // position is captured from this bind, so the reported index is the one the row
                // had when it was last bound. The listener is attached before the setChecked calls
                // further down, which also fire it; the isPressed check filters out those
                // programmatic changes so only a real tap reaches oncheckboxClick.
                hoder. mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        //点击的是不是我们监听的checked
                        if (!buttonView.isPressed()) {
                            return;
                        }
                        //我们在外部定义一个方法，当checkbox点击的时候通知外部调用这个oncheckboxclick方法
                        mCheckListener.oncheckboxClick(position, isChecked);
                    }
                });
            }
            
        }
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row's sex and its userid turned into a string by concatenation with an
                // empty string; the User callback has to be set through setUser before any card is
                // tapped.
                user.user(list.get(position).getSex(), list.get(position).getUserid()+"");
            }
        });
        hoder.mUserName.setText(list.get(position).getNickname());

        String highgrade = list.get(position).getHighgrade();
        // The high-quality badge appears only when highgrade is exactly "1"; null or any other
        // value hides it with GONE, so it takes no space.
        if (highgrade!=null){
            if (highgrade.equals("1")){
                hoder.mHighQuality.setVisibility(View.VISIBLE);
            }else {
                hoder.mHighQuality.setVisibility(View.GONE);
            }
        }else {
            hoder.mHighQuality.setVisibility(View.GONE);
        }
        // The verified badge uses INVISIBLE rather than GONE, so its space is kept and
        // neighbouring views do not shift from row to row.
        if(list.get(position).getAuthstate().equals("auth")){
            hoder.mReal.setVisibility(View.VISIBLE);
        }else {
            hoder.mReal.setVisibility(View.INVISIBLE);
        }
        String vipstate = list.get(position).getVipstate();
        // The VIP badge shows only for the value "vip"; null and other values make it INVISIBLE,
        // keeping its space like the verified badge.
        if (vipstate!=null){
            if (vipstate.equals("vip")){
                hoder.mBoyVipImage.setVisibility(View.VISIBLE);
            }else {
                hoder.mBoyVipImage.setVisibility(View.INVISIBLE);

            }
        }else {
            hoder.mBoyVipImage.setVisibility(View.INVISIBLE);
        }

        hoder.mCity.setText(list.get(position).getLocationcity());

        // Age and constellation share one text view; for example age 25 and constellation 天秤座 give
        // "25岁.天秤座".
        hoder.mAge.setText(list.get(position).getAge()+"岁."+list.get(position).getConstellation());

        hoder.mIndustry.setText(list.get(position).getProfession());
        hoder.mDistance.setText(list.get(position).getRelrange());
        hoder.mLine.setText(list.get(position).getOnlinetime());
        String albumtype = list.get(position).getAlbumtype();
         // "auth" shows the apply-to-view style and "charge" shows the paid-album style. Any other
         // type hides the label, the icon and mView.
         if(albumtype!=null&&!albumtype.isEmpty()){
            if (albumtype.equals("auth")){
                //申请浏览
                hoder.mPaid.setText("申请浏览");
                hoder.mPaid.setTextColor(context.getResources().getColor(R.color.album_auth_tv));
                hoder.mPaid.setBackgroundResource(R.drawable.btn8_shap);
                hoder.mRedImage.setBackgroundResource(R.mipmap.albumtype_auth_icon);
                hoder.mPaid.setVisibility(View.VISIBLE);
                hoder.mRedImage.setVisibility(View.VISIBLE);
                hoder.mView.setVisibility(View.VISIBLE);
            }else if (albumtype.equals("charge")){
                hoder.mPaid.setText("付费相册");
                hoder.mPaid.setTextColor(context.getResources().getColor(R.color.color_albumtext));
                hoder.mPaid.setBackgroundResource(R.drawable.btn7_shap);
                hoder.mRedImage.setBackgroundResource(R.mipmap.albumtype_charge_icon);
                hoder.mPaid.setVisibility(View.VISIBLE);
                hoder.mRedImage.setVisibility(View.VISIBLE);
                hoder.mView.setVisibility(View.VISIBLE);
            }else {
                hoder.mPaid.setVisibility(View.GONE);
                hoder.mRedImage.setVisibility(View.GONE);
                hoder.mView.setVisibility(View.GONE);
            }
 } else {
             hoder.mPaid.setVisibility(View.GONE);
             hoder.mRedImage.setVisibility(View.GONE);
             hoder.mView.setVisibility(View.GONE);
         }
         String collectstate = list.get(position).getCollectstate();
        // The checked state is set in every branch on each bind, so a recycled holder does not
        // keep the previous row's state; "1" means checked, anything else, null included, means
        // unchecked.
        if (collectstate!=null){
        if (collectstate.equals("1")){
            hoder.mCheckBox.setChecked(true);
        }else {
            hoder.mCheckBox.setChecked(false);
        }
        }else {
            hoder.mCheckBox.setChecked(false);
        }

        // Fresco loads the avatar from the headimg string, used directly as the image URI.
        hoder.mImageView.setImageURI(list.get(position).getHeadimg());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each card view once per holder, so onBindViewHolder only assigns values.
     */
    public class  ViewHoder extends  RecyclerView.ViewHolder{
        private final SimpleDraweeView mImageView;
        private final TextView mUserName;
        private final ImageView mReal;
        private final ImageView mHighQuality;
        private final ImageView mBoyVipImage;
        private final CheckBox mCheckBox;
        private final TextView mCity;
        private final TextView mAge;
        private final TextView mIndustry;
        private final TextView mDistance;
        private final TextView mLine;
        private final TextView mPaid;
        private final ImageView mRedImage;
        /**
         * Shown and hidden together with mPaid and mRedImage by the album-type branch in
         * onBindViewHolder.
         */
        private final View mView;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            //相片
            mImageView = itemView.findViewById(R.id.sdv_image_homepageitem);
            //用户名
            mUserName = itemView.findViewById(R.id.tv_item_recy);
            //真实
            mReal = itemView.findViewById(R.id.iv_real_homepageitem);
            //高质
            mHighQuality = itemView.findViewById(R.id.iv_highquality_homepageitem);
            //会员
            mBoyVipImage = itemView.findViewById(R.id.iv_boyvip_homepageitem);
            //收藏
            mCheckBox = itemView.findViewById(R.id.cb_collection_homepageitem);

            //城市
            mCity = itemView.findViewById(R.id.tv_city_item);
            //年龄
            mAge = itemView.findViewById(R.id.tv_age_homepageitem);
            //行业
            mIndustry = itemView.findViewById(R.id.tv_industry_homepageitem);
            //距离
            mDistance = itemView.findViewById(R.id.tv_distance_recy);
            //在线时间
            mLine = itemView.findViewById(R.id.tv_line_recy);
            //付费
            mPaid = itemView.findViewById(R.id.tv_paid_homepageitem);
            //相册类型图标
            mRedImage = itemView.findViewById(R.id.iv_redbox_homepageitem);
            mView = itemView.findViewById(R.id.v_view_homepageitem);

        }
    }
    /**
     * Receives the adapter position and the new checked state, only for toggles made by a real
     * tap.
     */
    public interface OnCheckboxClickListener {
        public void oncheckboxClick(int position, boolean isChecked);
    }
    private User  user;
    public void setUser(User user){
        this.user=user;
    }
    /**
     * Receives the row's sex and userid as strings when a card is tapped.
     */
    public interface User{
        void user(String sex,String userid);
    }
}
