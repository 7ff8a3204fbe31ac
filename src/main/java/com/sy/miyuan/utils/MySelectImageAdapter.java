/*
 * Shows images with a checkbox each and keeps the checked state per position in a
 * SparseBooleanArray, so recycled rows are re-ticked correctly when bound again. Binding clears
 * the old checkbox listener, restores the stored state, then attaches a new listener if an item
 * listener is set. A change records the new state and forwards the position, view and state.
 * setList replaces the list without a refresh and leaves the stored states untouched.
 */
package com.sy.miyuan.utils;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.MyimgBean;

import java.util.ArrayList;
import java.util.List;

public class MySelectImageAdapter extends RecyclerView.Adapter<MySelectImageAdapter.ViewHolder> {

    private Context context;
    private List<MyimgBean.ListBean> piclist = new ArrayList<>();
    // 每个位置的勾选状态，复用的条目按它重新勾选
    private SparseBooleanArray checked = new SparseBooleanArray();

    private LayoutInflater mInflater;
    protected MySelectImageAdapter.OnItemClickListener mItemClickListener;

    public MySelectImageAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<MyimgBean.ListBean> dataBeans) {
        // Stored as given with no notify; checked states stay keyed by index, so they apply to
        // whatever items now sit at those indexes.
        this.piclist = dataBeans;
    }

    @Override
    public int getItemCount() {
        return piclist.size();
    }

    @Override
    public MySelectImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.icon_selelct_myimage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.mImg.setImageURI(piclist.get(i).getFileurl());
        // Cleared first so that setChecked below cannot fire a listener from the row this view
        // showed before and record that state under the wrong position.
        viewHolder.cb_selected_my.setOnCheckedChangeListener(null);
        // Positions never stored read as false, so every row starts unchecked.
        viewHolder.cb_selected_my.setChecked(checked.get(i));

        if (mItemClickListener != null) {
            // The listener left on a recycled checkbox was cleared above, before its state was
            // set; this one is attached only when an item listener is already set.
            viewHolder.cb_selected_my.setOnCheckedChangeListener(new Checkbox_CheckedChangeListener(viewHolder, i));

        }
    }

    private class Checkbox_CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        MySelectImageAdapter.ViewHolder myhold;

        /**
         * The index i is not kept; the position is read from the holder when the box changes.
         */
        public Checkbox_CheckedChangeListener(MySelectImageAdapter.ViewHolder myholder, int i) {
            this.myhold = myholder;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uses the holder's current position so the state is stored under the item's present
            // index even after rows above it are inserted or removed.
            int pos = myhold.getAdapterPosition();
            checked.put(pos, isChecked);
            mItemClickListener.onItemClick(pos,buttonView,isChecked);


        }
    }


    //把自定义的ViewHolder定义为内部类继承系统提供的RecyclerView.ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        //将布局中的控件保存到类中
        SimpleDraweeView mImg;
        CheckBox cb_selected_my;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.icon_view_circle);
            cb_selected_my = itemView.findViewById(R.id.cb_selected_my);
        }
    }

    public void setOnItemClickListener(MySelectImageAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    //自定义点击回调函数
    public interface OnItemClickListener {
        /**
         * isChecked is the checkbox's new state after the change.
         */
        void onItemClick(int pos, View view, boolean isChecked);
    }

}
