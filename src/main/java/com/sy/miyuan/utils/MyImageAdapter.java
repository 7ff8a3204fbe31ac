/*
 * Shows album pictures in a RecyclerView. Each row gets a thumbnail, a label shown only when the
 * oneself flag is 1, and a background icon chosen from the paypic and readburn flags. setList
 * replaces the list without a refresh, while setData replaces it and refreshes, or shows a toast
 * on null. Clicks go to an optional OnItemClickListener with the row's current adapter position.
 */
package com.sy.miyuan.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.MyalbumBean;

import java.util.ArrayList;
import java.util.List;

public class MyImageAdapter extends RecyclerView.Adapter<MyImageAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before any list is set; setList and setData store the
     * caller's list as given.
     */
    private List<MyalbumBean.ListBean> piclist = new ArrayList<>();
    private LayoutInflater mInflater;
    protected OnItemClickListener mItemClickListener;

    public MyImageAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * No notify is sent here, so the caller must refresh the view; the list must not be null
     * because getItemCount calls size on it.
     */
    public void setList(List<MyalbumBean.ListBean> piclist) {
        this.piclist = piclist;
    }

    /**
     * On null the current rows are kept and a short toast is shown instead of a refresh.
     */
    public void setData(List<MyalbumBean.ListBean> piclist) {
        if (piclist != null) {
            this.piclist = piclist;
            // 如果有数据更新就通知改变
            notifyDataSetChanged();
        } else {
            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return piclist.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.dataalbum_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        viewHolder.mImageView.setImageURI(piclist.get(i).getThumbpic());
        // Every value other than 1 hides the label, so a recycled view never keeps a label from an
        // earlier row.
        if (piclist.get(i).getOneself() == 1){
            viewHolder.mlabel.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mlabel.setVisibility(View.GONE);
        }

        // The background icon depends on the paypic and readburn flags: paid with readburn, paid
        // only, or readburn only. A row with neither shows no icon, also on a recycled view.
        if (piclist.get(i).getPaypic() == 1 ){
            //需付费的图片
            if (piclist.get(i).getReadburn() == 1){
                viewHolder.image_background.setImageResource(R.mipmap.icon_ismoney_album_ta);
            }else {
                viewHolder.image_background.setImageResource(R.mipmap.icon_needpaypic_ta);
            }
        }else {
            if (piclist.get(i).getReadburn() == 1 ){
                viewHolder.image_background.setImageResource(R.mipmap.icon_isnormal_album);
            }else {
                viewHolder.image_background.setImageDrawable(null);
            }
        }
        // The listener is read at bind time: rows bound before setOnItemClickListener get no click
        // handler until they are bound again.
        if (mItemClickListener != null) {
            //为ViewHolder中的视图添加点击事件
            viewHolder.itemView.setOnClickListener(v -> {

                // The position is read when the click happens rather than taken from i, so the
                // reported index follows the item after earlier rows move; during removal it can
                // be RecyclerView.NO_POSITION (-1).
                int pos = viewHolder.getAdapterPosition();
                //这里利用回调来给RecyclerView设置点击事件
                mItemClickListener.onItemClick(pos,v);

            });

        }
    }

    //把自定义的ViewHolder定义为内部类继承系统提供的RecyclerView.ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder{

        //将布局中的控件保存到类中
        SimpleDraweeView mImageView;
        ImageView mlabel,image_background;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image_dataalbumitem);
            mlabel = itemView.findViewById(R.id.image_label_item);
            image_background = itemView.findViewById(R.id.image_background);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }

    //自定义点击回调函数
    public interface OnItemClickListener{
        /**
         * Receives the adapter position and the clicked row view.
         */
        void onItemClick(int pos, View view);
    }

}
