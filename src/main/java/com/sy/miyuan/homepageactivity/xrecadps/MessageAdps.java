/*
 * RecyclerView adapter for IcmListBean message rows that falls back to a single placeholder row
 * when it holds no data. getItemCount reports at least one item, and getItemViewType then picks
 * non_type for the placeholder or info_type for real rows, which onCreateViewHolder maps to
 * message_nodata_item or messagetype_item. Message rows show avatar, nickname and content, plus a
 * time only when the adapter was built with type "account".
 */
package com.sy.miyuan.homepageactivity.xrecadps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.IcmListBean;

import java.util.ArrayList;
import java.util.List;

public class MessageAdps extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<IcmListBean.ListBean> list = new ArrayList<>();
    /**
     * View-type keys; any value other than info_type also gets the placeholder layout in
     * onCreateViewHolder.
     */
    private int non_type = -1;
    private int info_type = 2;
    private String type;

    public MessageAdps(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * A non-empty list replaces the rows by reference; an empty one keeps whatever rows were held
     * before, refreshes, and shows the no-data toast.
     */
    public void setData(List<IcmListBean.ListBean> list) {
        if (!list.isEmpty()) {
            this.list = list;
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public int getItemViewType(int position) {
          // The type depends on the whole list rather than the position: with zero rows the single
          // position 0 is the placeholder, otherwise every position is a message row.
          if (list.size()<=0){
            return non_type;
        }else {
            return info_type;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHoder=null;
        if (viewType==non_type){
            View view = LayoutInflater.from(context).inflate(R.layout.message_nodata_item, null);
            viewHoder= new NodataViewHoder(view);

        }else if (viewType==info_type){
            View view = LayoutInflater.from(context).inflate(R.layout.messagetype_item, null);
            viewHoder= new InfoViewHoder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.message_nodata_item, null);
            viewHoder= new NodataViewHoder(view);
        }
        return viewHoder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof InfoViewHoder){
          InfoViewHoder hoder= (InfoViewHoder) holder;
          hoder.sdv_image_messageitem.setImageURI(list.get(position).getHeadimg());
          hoder.tv_title_message.setText(list.get(position).getNickname());
          hoder.tv_txt_message.setText(list.get(position).getContent());
          // For any other adapter type nothing is written to tv_time_message, so it keeps the
          // layout's text or what an earlier bind set.
          if (type.equals("account")){
              hoder.tv_time_message.setText(list.get(position).getSysmesstime());
          }

        }else {
            // Nothing is bound to the placeholder holder.
            NodataViewHoder hoder= (NodataViewHoder) holder;
        }
    }


    @Override
    public int getItemCount() {
         // Returns 1 for an empty list so the placeholder row is displayed; for example 0 rows
         // give 1 and 5 rows give 5.
         return list.size()>0?list.size():1;
    }



    public class NodataViewHoder extends RecyclerView.ViewHolder{
        private final TextView tv_nodata_str;

        public NodataViewHoder(@NonNull View itemView) {
            super(itemView);
            tv_nodata_str = itemView.findViewById(R.id.tv_nodata_str_msg);
        }
    }
    public class InfoViewHoder extends RecyclerView.ViewHolder{
        private final SimpleDraweeView sdv_image_messageitem;
        private final TextView tv_title_message;
        private final TextView tv_txt_message;
        private final TextView tv_time_message;

        public InfoViewHoder(@NonNull View itemView) {
            super(itemView);
            sdv_image_messageitem = itemView.findViewById(R.id.sdv_image_messageitem);
            tv_title_message = itemView.findViewById(R.id.tv_title_message);
            tv_txt_message = itemView.findViewById(R.id.tv_txt_message);
            tv_time_message = itemView.findViewById(R.id.tv_time_message);
        }
    }
}
