/*
 * Binds a list of file beans to a RecyclerView and shows each bean's thumbnail URI in an image
 * view from the gv_circle_image layout. The list starts empty until setList supplies data, and
 * getItemCount reads its size directly. An optional listener reports the clicked item's adapter
 * position and view.
 */
package com.sy.miyuan.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.ActivityInfoListBean;

import java.util.ArrayList;
import java.util.List;

public class CircleImageAdapter extends RecyclerView.Adapter<CircleImageAdapter.ViewHolder> {
    private Context context;
    protected OnItemClickListener mItemClickListener;
    private List<ActivityInfoListBean.ListBean.FilelistBean>piclist=new ArrayList<>();
    private LayoutInflater mInflater;

    public CircleImageAdapter(Context context) {
        this.context=context;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * Only the reference is swapped and nothing is notified, so the caller must refresh the
     * adapter. Passing null would make getItemCount throw.
     */
    public void setList(List<ActivityInfoListBean.ListBean.FilelistBean>piclist) {
        this.piclist = piclist;
    }

    @Override
    public int getItemCount() {
        return piclist.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_circle_image,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mImg.setImageURI(piclist.get(position).getThumbpic());
        // The listener is checked at bind time, so it must be set before items bind or they get no
        // click handler.
        if (mItemClickListener != null){
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, so it reflects later moves. It can be
                // RecyclerView.NO_POSITION (-1) during a layout change.
                int pos = holder.getAdapterPosition();
                mItemClickListener.onItemClick(pos,v);
            });
        }
    }




    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mImg;

        public ViewHolder(View view) {
            super(view);
            mImg =view.findViewById(R.id.icon_view_circle);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemListener){
        this.mItemClickListener = itemListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, View v);
    }
}
