/*
 * Shows city names as a single-choice list. Tapping a row passes its name to the ChildCityName
 * callback and marks it as the only selected row, painted with a coloured background and white
 * text. Selection lives in isClicks, one flag per list entry, which setData rebuilds as all false
 * whenever new data arrives.
 */
package com.sy.miyuan.homepageactivity.xrecadps;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.miyuan.R;

import java.util.ArrayList;
import java.util.List;

public class ChildCityAdps extends RecyclerView.Adapter<ChildCityAdps.ViewHolder> {
    private List<String> list = new ArrayList<>();
    private ChildCityName childCityName;
    private Context context;
    /**
     * setData keeps this the same size as list; at most one entry is true, the selected row.
     */
    private List<Boolean> isClicks;
    public ChildCityAdps(Context context) {
        this.context = context;
    }

    /**
     * Resets the selection, so no row is highlighted after new data; the list is kept by
     * reference.
     */
    public void setData(List<String> list){
        this.list = list;
        isClicks = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            isClicks.add(false);
        }
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ChildCityAdps.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.childcityadps_item, null);


        return new ChildCityAdps.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChildCityAdps.ViewHolder viewHolder, final int i) {

        viewHolder.mCity.setText(list.get(i));

        //点击视图
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setChildCity must have been called before a tap, since the callback is invoked
                // without a null check. The name comes from the bind-time position i, while the
                // flag below uses the current layout position.
                childCityName.childCity(list.get(i));
                //拿到按下item的position
                int pos = viewHolder.getLayoutPosition();
                //将所有的集合都设置为false
                for (int j = 0; j < isClicks.size(); j++) {
                    isClicks.set(j,false);
                }
                //再将我们点中的条目赋值为true
                isClicks.set(pos,true);

                //刷新该数据
                notifyDataSetChanged();

            }
        });
        //该item中只有一个视图，将其存为tag
        viewHolder.itemView.setTag(viewHolder.mCity);
        //判断点击的条目是否为我们要的条目
            if (isClicks.get(i)){
                // A selected row gets a #ee6e61 background with white text; other rows get a white
                // background and grey text, which also resets recycled views that were selected
                // before.
                viewHolder.mCity.setBackgroundColor(Color.parseColor("#ee6e61"));
                viewHolder.mCity.setTextColor(Color.parseColor("#ffffff"));
            }else {
                viewHolder.mCity.setBackgroundColor(Color.parseColor("#ffffff"));
                viewHolder.mCity.setTextColor(Color.parseColor("#999999"));
            }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setChildCity(ChildCityName childCityName){
        this.childCityName = childCityName;
    }

    public interface ChildCityName{
        void childCity(String childCity);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mCity;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCity = itemView.findViewById(R.id.tv_childcity_cityitem);

        }
    }
}
