/*
 * RecyclerView adapter that lists VIP tiers, showing each tier's rank title and name, giving the
 * rank-first tier an image background, and passing row taps to a VIP listener. setList swaps the
 * list without a refresh, while setData swaps it and refreshes. setVIP must be called before any
 * row can be tapped, because the click handler calls the listener without a null check.
 */
package com.sy.miyuan.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sy.miyuan.R;
import com.sy.miyuan.mybean.VIPBean;

import java.util.ArrayList;
import java.util.List;

public class VIPAdapter extends RecyclerView.Adapter<VIPAdapter.ViewHolder> {
    private List<VIPBean.ListBean> piclist = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;
    private VIP vip;

    public VIPAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must trigger a refresh
     * itself.
     */
    public void setList(List<VIPBean.ListBean> piclist) {
        this.piclist = piclist;
    }


    public void setData(List<VIPBean.ListBean> piclist) {
        if (piclist != null) {
            this.piclist = piclist;
            notifyDataSetChanged();
        } else {
            // A null list keeps the previous data and only shows a toast.
            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return piclist.size();
    }

    @Override
    public VIPAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.vip_item, parent, false);
        return new VIPAdapter.ViewHolder(view);
    }

    //创建ViewHolder，持有布局
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_viptype;
        TextView tv_ranktitle_viptype, tv_rankname_viptype;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_viptype = itemView.findViewById(R.id.rl_viptype);
            tv_ranktitle_viptype = itemView.findViewById(R.id.tv_ranktitle_viptype);
            tv_rankname_viptype = itemView.findViewById(R.id.tv_rankname_viptype);
        }
    }

    //onBindViewHolder绑定显示数据
    @Override
    public void onBindViewHolder(final VIPAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.tv_ranktitle_viptype.setText(piclist.get(position).getRanktitle());
        viewHolder.tv_rankname_viptype.setText(piclist.get(position).getRankname());
        // Only the rank-first tier gets this background. Other tiers get the layout's plain one
        // back, in case the holder showed a rank-first tier before.
        if(piclist.get(position).isRankfirst()==true){
            viewHolder.rl_viptype.setBackgroundResource(R.mipmap.icon_rankfirst);
        }else{
            viewHolder.rl_viptype.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        //添加点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's background layout and its bound position to the listener; it
                // throws if setVIP was never called.
                vip.onclick(viewHolder.rl_viptype, position);
            }
        });
    }
    // 自定义的接口
    public interface VIP {
        /**
         * Called with the tapped row's background view and its adapter position.
         */
        void onclick(View view, int position);
    }
    public void setVIP(VIP vip){
        this.vip = vip;
    }
}
