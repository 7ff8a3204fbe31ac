/*
 * Adapter for a single-choice list in which each bean carries a display name (pname) and a list of
 * city names (cnames). setData loads the beans and resets every selection flag to false. A tap
 * marks that row as the only selected one, repaints all rows and passes its cnames list to the
 * ChildCity callback.
 */
package com.sy.miyuan.homepageactivity.xrecadps;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.miyuan.R;
import com.sy.miyuan.mybean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityAdps extends RecyclerView.Adapter<CityAdps.ViewHoder> {

    private final Context context;
    private List<CityBean> list = new ArrayList<>();


    public CityAdps(Context context) {
        this.context = context;
    }  //构造函数

    /**
     * A non-null list replaces the rows and rebuilds isClicks with one false per item, so flags
     * and rows stay the same length; null keeps the old rows and flags and only shows a toast.
     */
    public void setData(List<CityBean> list) {    //刷新数据
        if (list!=null){
            this.list = list;
            isClicks = new ArrayList<>();
            for (int i = 0; i < this.list.size(); i++) {
                isClicks.add(false);                // 默认全部未选中
            }
            notifyDataSetChanged();
        }else {
            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
        }

    }


    @Override   //根据子项布局文件初始化ViewHoder
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cityadps_item, null);
        return new ViewHoder(view);
    }

    @Override   //将子项重新用数据替换
    public void onBindViewHolder(@NonNull ViewHoder viewHoder, int position) {
        viewHoder.mCity.setText(list.get(position).getPname());
        viewHoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> city = list.get(position).getCnames();
                // childCity must be set before any tap, or this call throws.
                childCity.childCity(city);
                // 单选按钮
                int  layoutPosition = viewHoder.getLayoutPosition();      //获取索引
                // Clears every flag, then sets only the tapped row; e.g. three items and a tap on
                // the second give [false, true, false], and the full refresh repaints both the old
                // and the new selection.
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i,false);
                }
                isClicks.set(layoutPosition,true);
                notifyDataSetChanged();
            }
        });
        viewHoder.itemView.setTag(viewHoder.mCity);

        // 单选按钮中的 选中状态处理
        if (isClicks.get(position)){
            // Selected rows get a coloured background with white text and unselected rows get
            // white with grey text, set on every bind so that recycled rows repaint.
            viewHoder.mCity.setBackgroundColor(Color.parseColor("#ee6e61"));   //背景颜色
            viewHoder.mCity.setTextColor(Color.parseColor("#ffffff"));    //选中时
        }else {
            viewHoder.mCity.setBackgroundColor(Color.parseColor("#ffffff"));  //背景颜色
            viewHoder.mCity.setTextColor(Color.parseColor("#999999"));  //未选中时
        }
    }

    /**
     * One flag per item, null until setData runs; the initial list is empty, so no row binds and
     * reads it before then.
     */
    private List<Boolean> isClicks; // 控制条目是否选中

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 选择子城市
     */

    private ChildCity childCity;

    public interface ChildCity {
        void childCity(List<String> citys);
    }

    public void setChildCity(ChildCity childCity) {
        this.childCity = childCity;
    }

    public class ViewHoder extends RecyclerView.ViewHolder {
        private final TextView mCity;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            mCity = itemView.findViewById(R.id.tv_city_cityitem);
        }
    }
}
