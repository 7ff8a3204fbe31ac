/*
 * Lists blocked users in a RecyclerView. Each row shows an avatar, a nickname, badges driven by
 * the authstate, highgrade and vipstate fields, and a cancel control whose tap reports the row
 * position to the listener. When the list is empty the adapter reports one item of a placeholder
 * type, so a single "no data" row appears. getItemCount, getItemViewType, onCreateViewHolder and
 * onBindViewHolder all key off the list size to stay consistent with each other.
 */
package com.sy.miyuan.homepageactivity.xrecadps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.BlackListBean;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdps extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BlackListBean.ListBean> list = new ArrayList<>();
    private Context context;
    private int non_type = -1;
    private int info_type = 2;
    private OnTextViewClickListener mCancelClickListener;

    public BlacklistAdps(Context context) {
        this.context = context;
    }

    /**
     * Set this before rows are bound: onBindViewHolder only attaches the cancel handler when a
     * listener is present, so rows bound earlier get none until they are rebound.
     */
    public void setOnItemClickListener(OnTextViewClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
    }

    /**
     * Keeps the given list by reference. A null list leaves the previous data in place, still
     * refreshes, and shows a "no data" toast.
     */
    public void setData(List<BlackListBean.ListBean> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than the two known ones falls back to the placeholder layout, so a holder
        // is never null.
        if (i == non_type) {
            View nodata = LayoutInflater.from(context).inflate(R.layout.message_nodata_item, null);
            viewHolder = new NodataViewHoder(nodata);
        } else if (i == info_type) {
            View infoView = LayoutInflater.from(context).inflate(R.layout.black_item, null);
            viewHolder = new InfoViewHoder(infoView);
        } else {
            View nodata = LayoutInflater.from(context).inflate(R.layout.message_nodata_item, null);
            viewHolder = new NodataViewHoder(nodata);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof InfoViewHoder) {
            InfoViewHoder holder = (InfoViewHoder) viewHolder;
            if (mCancelClickListener != null) {
                holder.tv_cancel_black.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // i is the position at bind time; the closure keeps that value until the
                        // row is bound again.
                        mCancelClickListener.ontextviewClick(i);
                    }
                });
            }
            holder.tv_nickname_black.setText(list.get(i).getNickname());
            String highgrade = list.get(i).getHighgrade();
            // A null highgrade leaves the badge as it was; "1" shows it and any other value
            // removes it from the layout with GONE.
            if (highgrade != null){
                if (highgrade.equals("1")) {
                    holder.iv_highquality_black.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_highquality_black.setVisibility(View.GONE);
                }
            }
            // Unlike the quality badge, the auth and VIP badges use INVISIBLE, so they keep their
            // space in the row. authstate is compared without a null check, so it must be present
            // on every bean.
            if (list.get(i).getAuthstate().equals("auth")) {
                holder.iv_real_black.setVisibility(View.VISIBLE);
            } else {
                holder.iv_real_black.setVisibility(View.INVISIBLE);
            }
            String vipstate = list.get(i).getVipstate();
            if (vipstate != null){
                if (vipstate.equals("vip")) {
                    holder.iv_boyvip_black.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_boyvip_black.setVisibility(View.INVISIBLE);
                }
            }

            holder.sdv_image_black.setImageURI(list.get(i).getHeadimg());

        } else {
            // Reached only for the placeholder holder, because onCreateViewHolder creates just
            // these two holder types.
            NodataViewHoder nodataViewHoder = (NodataViewHoder) viewHolder;
            nodataViewHoder.tv_nodata_str.setText("没有数据");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields non_type (-1) for the single placeholder row; otherwise every
        // position is an info_type (2) row.
        if (list.size() <= 0) {
            return non_type;
        }
        return info_type;
    }

    @Override
    public int getItemCount() {
        // At least 1, so the placeholder row is counted when the list is empty; for example, 0
        // items gives 1 and 3 items gives 3.
        return list.size() > 0 ? list.size() : 1;
    }

    public interface OnTextViewClickListener {
        void ontextviewClick(int i);
    }

    public class NodataViewHoder extends RecyclerView.ViewHolder {
        private final TextView tv_nodata_str;

        public NodataViewHoder(@NonNull View itemView) {
            super(itemView);
            tv_nodata_str = itemView.findViewById(R.id.tv_nodata_str_msg);
        }
    }
    public class InfoViewHoder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView sdv_image_black;
        private final TextView tv_nickname_black;
        private final ImageView iv_real_black;
        private final ImageView iv_highquality_black;
        private final ImageView iv_boyvip_black;
        private final TextView tv_cancel_black;

        public InfoViewHoder(@NonNull View itemView) {
            super(itemView);
            sdv_image_black = itemView.findViewById(R.id.sdv_image_black);
            tv_nickname_black = itemView.findViewById(R.id.tv_nickname_black);
            iv_real_black = itemView.findViewById(R.id.iv_real_black);
            iv_highquality_black = itemView.findViewById(R.id.iv_highquality_black);
            iv_boyvip_black = itemView.findViewById(R.id.iv_boyvip_black);
            tv_cancel_black = itemView.findViewById(R.id.tv_cancel_black);
        }
    }


}
