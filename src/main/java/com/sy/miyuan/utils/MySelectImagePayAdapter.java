/*
 * Presents album images as a single-choice list backed by a map from position to ticked flag.
 * setList fills the map with false for each index, and it must run before binding because
 * onBindViewHolder unboxes map.get(i). During binding, the first item seen with paypic == 1 is
 * ticked and remembered as preselected. A checkbox click clears the other choices through
 * singleSelect, refreshes the list and reports the position to the listener.
 */
package com.sy.miyuan.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.MyalbumBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySelectImagePayAdapter extends RecyclerView.Adapter<MySelectImagePayAdapter.ViewHolder> {

    private Context context;
    private List<MyalbumBean.ListBean> piclist = new ArrayList<>();

    private LayoutInflater mInflater;
    protected MySelectImagePayAdapter.OnItemClickListener mItemClickListener;

    public MySelectImagePayAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Created here because setList and binding both write to it.
        map = new HashMap<>();
    }

        /**
         * Puts false for each index of the new list, clearing earlier choices at those indexes;
         * entries past its size from a longer earlier list stay, and preselected is not reset.
         */
        public void setList(List<MyalbumBean.ListBean> dataBeans) {
        this.piclist = dataBeans;
            for(int i = 0;i<piclist.size();i++)//创建选项是否被点击好的记录池
            {
                map.put(i, false);
            }
    }

    @Override
    public int getItemCount() {
        return piclist.size();
    }

    @Override
    public MySelectImagePayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.icon_selelct_myimage, parent, false);
        return new ViewHolder(view);
    }
    /**
     * Example: with {0:true, 1:false, 2:false}, singleSelect(2) leaves only 2 true; a position not
     * yet in the map is added as true.
     */
    public void singleSelect(int position)
    {
        //单选的关键步骤
        for(Map.Entry<Integer, Boolean> entry:map.entrySet()){//把map中所有值都置为false，然后再把需要选中的值置为true
            entry.setValue(false);
        }
        map.put(position, true);
        notifyDataSetChanged();//最后刷新一下选择的状态
    }
    /**
     * Keys are list positions and values tell whether that checkbox is shown ticked.
     */
    private HashMap<Integer, Boolean> map;
    /**
     * -1 means no paid item has been picked automatically yet.
     */
    private int preselected = -1;
    @Override
    public void onBindViewHolder(ViewHolder viewHolder,  int i) {
        final int position = i;
        // The first bound item with paypic == 1 is preselected once. preselected never changes after
        // that, so later binds do not move it.
        if (piclist.get(position).getPaypic() == 1 && preselected == -1){
            preselected =  position;
            map.put(preselected, true);
            OkLogger.e("count:"+preselected);
        }
        viewHolder.mImg.setImageURI(piclist.get(i).getFileurl());


        // map.get(i) is unboxed, so index i needs an entry from setList or a selection.
        viewHolder.cb_selected_my.setChecked(map.get(i));//map.get(i)是否true

        OkLogger.e("position:"+position+";ischeck:"+String.valueOf(map.get(position)));

        if (mItemClickListener != null) {
            //为ViewHolder中的视图添加点击事件
            viewHolder.cb_selected_my.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // When a different box than the preselected one is clicked, a prompt is shown
                    // and the preselected entry is unticked; the preselected index itself is kept.
                    if(preselected != -1 && preselected != position){
                        Toast.makeText(context,"你已经设置过红包照片了，是否要替换",Toast.LENGTH_SHORT).show();
                        map.put(preselected,false);
                    }
                    map.put(position, !map.get(position));//实现初始状态为false，点击之后变为true，再次点击变回false
                    notifyDataSetChanged();//更新一次状态
                    // Sets every entry false and this position true, then refreshes again, so
                    // after each click exactly this position is ticked.
                    singleSelect(position);
                    mItemClickListener.onItemClick(position);
                }
            });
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

    public void setOnItemClickListener(MySelectImagePayAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    //自定义点击回调函数
    public interface OnItemClickListener {
        /**
         * pos is the position captured when the row was bound.
         */
        void onItemClick(int pos);
    }

}
