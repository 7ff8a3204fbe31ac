/*
 * Lists wallet income records in a RecyclerView, with one row per record showing the avatar,
 * nickname, income time, description and amount. setList swaps the list without a refresh. setData
 * swaps it and refreshes, or keeps the old list and shows a toast on null. Rows have no click
 * handling.
 */
package com.sy.miyuan.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.WalletInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty so the count is 0 before data arrives; setList and setData store the caller's
     * list as given.
     */
    private List<WalletInfoBean.listBean> piclist = new ArrayList<>();
    private LayoutInflater mInflater;

    public MyWalletAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * No notify is sent here, so the caller must refresh the view; the list must not be null
     * because getItemCount calls size on it.
     */
    public void setList(List<WalletInfoBean.listBean> piclist) {
        this.piclist = piclist;
    }

    /**
     * Null input keeps the current rows and shows a short toast.
     */
    public void setData(List<WalletInfoBean.listBean> piclist) {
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
        View view = mInflater.inflate(R.layout.mywallet_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // All five views are set on every bind, so a recycled row never keeps the previous
        // record's avatar or text.
        viewHolder.sdv_image_mywallet.setImageURI(piclist.get(i).getPheadimg());
        viewHolder.tv_name_mywallet.setText(piclist.get(i).getPnickname());
        viewHolder.tv_time_mywallet.setText(piclist.get(i).getIncometime());
        viewHolder.tv_incomeinfo_mywallet.setText(piclist.get(i).getIncomeinfo());
        viewHolder.tv_money_mywallet.setText(piclist.get(i).getIncome());

    }

    //把自定义的ViewHolder定义为内部类继承系统提供的RecyclerView.ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder{

        //将布局中的控件保存到类中

        SimpleDraweeView sdv_image_mywallet;
        TextView tv_name_mywallet,tv_time_mywallet,tv_incomeinfo_mywallet,tv_money_mywallet;


        /**
         * Looks up all five views once per holder, so binding does no view searches.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            sdv_image_mywallet = itemView.findViewById(R.id.sdv_image_mywallet);
            tv_name_mywallet = itemView.findViewById(R.id.tv_name_mywallet);
            tv_time_mywallet = itemView.findViewById(R.id.tv_time_mywallet);
            tv_incomeinfo_mywallet = itemView.findViewById(R.id.tv_incomeinfo_mywallet);
            tv_money_mywallet = itemView.findViewById(R.id.tv_money_mywallet);
        }
    }


}
