/*
 * Adapter for a feed of posts in a RecyclerView, with three row layouts: an activity post, an info
 * post, and a single placeholder row when the list is empty. getItemViewType picks the layout from
 * each bean's type, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it
 * and nests a three-column image grid with its own adapter. setData replaces the rows and upData
 * appends to them, and both refresh the whole list. A tap on a grid image opens the picture
 * preview screen, while taps on the more icon and the avatar go to two listeners that must be set
 * before rows are bound.
 */
package com.sy.miyuan.homepageactivity.xrecadps;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.ActivityInfoListBean;
import com.sy.miyuan.utils.CircleImageAdapter;
import com.sy.miyuan.utils.FullyGridLayoutManager;
import com.sy.miyuan.utils.PictureExternalPreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleAdps extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    private List<ActivityInfoListBean.ListBean> list = new ArrayList<>();
    /**
     * Row type codes returned by getItemViewType and matched in onCreateViewHolder. -1 marks the
     * placeholder row, so the two post codes must stay distinct from it and from each other.
     */
    private int non_type = -1;
    private int act_type = 1;
    private int info_type = 2;


    public CircleAdps(Context context) {
        this.context = context;
    }  //构造函数


    /**
     * Replaces the rows. The caller's list is kept by reference, not copied. An empty list also
     * shows a toast. A null list throws at isEmpty.
     */
    public void setData(List<ActivityInfoListBean.ListBean> list) {    //刷新数据
        this.list = list;
        if (!list.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Appends to the list that setData last stored, so a caller's list passed to setData grows
     * too; before any setData it appends to the adapter's own empty ArrayList. An empty argument
     * adds nothing but still refreshes and shows the no-data toast, and a null argument throws at
     * isEmpty.
     */
    public void upData(List<ActivityInfoListBean.ListBean> list) {  //增加数据
        if (!list.isEmpty()) {
            this.list.addAll(list);
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // An empty list gives the placeholder type for position 0, which matches getItemCount
        // reporting one row when empty.
        if (list.size() <= 0) {
            return non_type;
        } else if (list.get(position).getType().equals("act")) {
            // Only the exact string "act" selects the activity layout; any other type value,
            // including an empty one, falls through to info, and a null type throws at equals.
            return act_type;
        } else {
            return info_type;
        }
    }

    @Override   //根据子项布局文件初始化ViewHoder
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder hoder = null;
        // Each known type inflates its own item layout and wraps it in the matching holder, and an
        // unknown type falls back to the placeholder layout, so the returned holder is never null.
        if (viewType == non_type) {
            // Inflated with a null root, so the view is not attached here; RecyclerView attaches
            // it when the row is laid out.
            View view = LayoutInflater.from(context).inflate(R.layout.circle_nodata_item, null);
            hoder = new NodataViewHoder(view);
        } else if (viewType == act_type) {
            View view = LayoutInflater.from(context).inflate(R.layout.circle_act_item, null);
            hoder = new ActViewHoder(view);
        } else if (viewType == info_type) {
            View view = LayoutInflater.from(context).inflate(R.layout.circle_info_item, null);
            hoder = new InfoViewHoder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.circle_nodata_item, null);
            hoder = new NodataViewHoder(view);
        }

        return hoder;
    }


    @Override   //将子项重新用数据替换
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on holder class rather than view type; the act and info branches bind the
        // same header fields, then differ in the body.
        if (holder instanceof ActViewHoder) {
            ActViewHoder hoder = (ActViewHoder) holder;
            hoder.sdv_headimg_circle.setImageURI(list.get(position).getHeadimg());  //头像
            hoder.tv_nickname_circle.setText(list.get(position).getNickname());   //昵称
            // Each gender branch sets all three badges, so a recycled holder never keeps badges
            // from its previous row. Female rows show only the vip badge, when vipstate is "vip";
            // other rows hide vip, show highgrade when it is "1" and show real when authstate is
            // "auth". A null value reaching any of these equals calls throws.
            if (list.get(position).getSex().equals("f")) {    //女标识    性别
                hoder.iv_circle_sex.setBackgroundResource(R.mipmap.icon_circle_f);
                hoder.iv_circle_real.setVisibility(View.GONE);         //真实
                hoder.iv_circle_highgrade.setVisibility(View.GONE);   //优质
                if (list.get(position).getVipstate().equals("vip")) {       //vip标识
                    hoder.iv_circle_vip.setVisibility(View.VISIBLE);
                } else {
                    hoder.iv_circle_vip.setVisibility(View.GONE);
                }
            } else {   //男标识
                hoder.iv_circle_sex.setBackgroundResource(R.mipmap.icon_circle_m);
                hoder.iv_circle_vip.setVisibility(View.GONE);              //vip标识
                if (list.get(position).getHighgrade().equals("1")) {    //优质标识
                    hoder.iv_circle_highgrade.setVisibility(View.VISIBLE);
                } else {
                    hoder.iv_circle_highgrade.setVisibility(View.GONE);
                }
                if (list.get(position).getAuthstate().equals("auth")) {   //真实标识
                    hoder.iv_circle_real.setVisibility(View.VISIBLE);
                } else {
                    hoder.iv_circle_real.setVisibility(View.GONE);
                }

            }
            hoder.tv_circle_time.setText(list.get(position).getPublishtime()); //时间

            hoder.tv_circle_partymode.setText(list.get(position).getPartymode());  //模式
            // Party time and city are joined with two spaces, e.g. time "19:00" and city "X" show
            // "19:00  X".
            hoder.tv_circle_partytime.setText(list.get(position).getPartytime() + "  " + list.get(position).getPartycity());  //时间  城市
            hoder.tv_circle_hopeperson.setText(list.get(position).getHopeuser()); //预求人
            // The remark block is hidden for a null or empty remark and made visible otherwise, so
            // a recycled row does not keep the previous row's visibility.
            if (list.get(position).getRemark() == null || list.get(position).getRemark().isEmpty()) {
                hoder.ll_circle_remark.setVisibility(View.GONE);
            } else {
                hoder.ll_circle_remark.setVisibility(View.VISIBLE);
                hoder.tv_circle_remark_act.setText(list.get(position).getRemark()); //备注
            }
            //  接下来 是 rv相简的
            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
            // Each bind builds a fresh three-column vertical grid manager and image adapter for
            // this row's file list, replacing whatever the recycled holder had.
            hoder.xrv_circle_act.setLayoutManager(gridLayoutManager);
            CircleImageAdapter circleImageAdapter = new CircleImageAdapter(context);
            circleImageAdapter.setList(list.get(position).getFilelist());  // 设置数据
            hoder.xrv_circle_act.setAdapter(circleImageAdapter);

            // 然后是内层的相简的监听
            circleImageAdapter.setOnItemClickListener(new CircleImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int i, View v) {   //进入相简
                    // Opens the preview on this row's whole file list. The inner adapter reports
                    // index i and the start index sent is i - 1, so i = 1 starts the preview at 0.
                    // The cast needs the runtime file list to implement Serializable, otherwise
                    // the tap throws ClassCastException.
                    Intent intent = new Intent(context, PictureExternalPreviewActivity.class);
                    intent.putExtra("activity", "CircleAdps");
                    intent.putExtra("previewSelectList", (Serializable) list.get(position).getFilelist());
                    intent.putExtra("position", i - 1);
                    context.startActivity(intent);
                }
            });


            // 然后是外层的点击监听
            if (mMoreClickListener != null) {
                // A handler is attached only if the listener is already registered at bind time.
                // Rows bound before setOnMoreViewClickListener or setOnHeadimgClickListener get no
                // tap handler until they are rebound, and the callback receives the position
                // captured at bind.
                hoder.iv_more_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMoreClickListener.onmoreClick(position);
                    }
                });
            }

            // 头像的点击监听
            if (mHeadClickListener != null) {
                hoder.sdv_headimg_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHeadClickListener.onheadimgClick(position);
                    }
                });
            }


        } else if (holder instanceof InfoViewHoder) {
            // Info rows bind the same header as act rows, but the body is only a remark text and
            // an image grid; the remark is set as is, with no hiding when it is empty.
            InfoViewHoder hoder = (InfoViewHoder) holder;
            hoder.sdv_headimg_circle.setImageURI(list.get(position).getHeadimg());  //头像
            hoder.tv_nickname_circle.setText(list.get(position).getNickname());   //昵称
            if (list.get(position).getSex().equals("f")) {    //女标识    性别
                hoder.iv_circle_sex.setBackgroundResource(R.mipmap.icon_circle_f);
                hoder.iv_circle_real.setVisibility(View.GONE);         //真实
                hoder.iv_circle_highgrade.setVisibility(View.GONE);   //优质
                if (list.get(position).getVipstate().equals("vip")) {       //vip标识
                    hoder.iv_circle_vip.setVisibility(View.VISIBLE);
                } else {
                    hoder.iv_circle_vip.setVisibility(View.GONE);
                }
            } else {   //男标识
                hoder.iv_circle_sex.setBackgroundResource(R.mipmap.icon_circle_m);
                hoder.iv_circle_vip.setVisibility(View.GONE);              //vip标识
                if (list.get(position).getHighgrade().equals("1")) {    //优质标识
                    hoder.iv_circle_highgrade.setVisibility(View.VISIBLE);
                } else {
                    hoder.iv_circle_highgrade.setVisibility(View.GONE);
                }
                if (list.get(position).getAuthstate().equals("auth")) {   //真实标识
                    hoder.iv_circle_real.setVisibility(View.VISIBLE);
                } else {
                    hoder.iv_circle_real.setVisibility(View.GONE);
                }

            }
            hoder.tv_circle_time.setText(list.get(position).getPublishtime()); //时间
            hoder.tv_circle_remark_info.setText(list.get(position).getRemark());


            //  接下来 是 rv相简的
            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
            // Same per-bind grid setup as the act branch, on this layout's own XRecyclerView.
            hoder.xrv_circle_info.setLayoutManager(gridLayoutManager);
            CircleImageAdapter circleImageAdapter = new CircleImageAdapter(context);
            circleImageAdapter.setList(list.get(position).getFilelist());  // 设置数据
            hoder.xrv_circle_info.setAdapter(circleImageAdapter);

            // 然后是内层的相简的监听
            circleImageAdapter.setOnItemClickListener(new CircleImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int i, View v) {   //进入相简
                    Intent intent = new Intent(context, PictureExternalPreviewActivity.class);
                    intent.putExtra("activity", "CircleAdps");
                    intent.putExtra("previewSelectList", (Serializable) list.get(position).getFilelist());
                    // Same preview launch as for act rows: an inner index i starts the preview at
                    // i - 1.
                    intent.putExtra("position", i - 1);
                    context.startActivity(intent);
                }
            });


            // 然后是外层的点击监听
            if (mMoreClickListener != null) {
                hoder.iv_more_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMoreClickListener.onmoreClick(position);
                    }
                });
            }

            // 当前布局 头像的点击监听
            if (mHeadClickListener != null) {
                hoder.sdv_headimg_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHeadClickListener.onheadimgClick(position);
                    }
                });
            }

        } else {
            // The placeholder row takes no data and shows its layout as inflated.
            NodataViewHoder hoder = (NodataViewHoder) holder;
        }

    }



    @Override
    public int getItemCount() {
        // Reports one row when the list is empty so the placeholder appears; e.g. 0 beans give 1
        // row and 5 beans give 5 rows.
        return list.size() > 0 ? list.size() : 1;
    }


//附表   分别对应咱们三种类型的条目布局
    public class ActViewHoder extends RecyclerView.ViewHolder {
        /**
         * Child views are looked up once per holder from circle_act_item, so binding does not
         * repeat findViewById.
         */
        private final SimpleDraweeView sdv_headimg_circle;
        private final TextView tv_nickname_circle, tv_circle_time, tv_circle_partymode, tv_circle_partytime, tv_circle_hopeperson, tv_circle_remark_act;
        private final ImageView iv_more_circle, iv_circle_sex, iv_circle_real, iv_circle_highgrade, iv_circle_vip;
        private final LinearLayout ll_circle_remark;
        private final XRecyclerView xrv_circle_act;

        public ActViewHoder(@NonNull View itemView) {
            super(itemView);
            sdv_headimg_circle = itemView.findViewById(R.id.sdv_headimg_circle);
            tv_nickname_circle = itemView.findViewById(R.id.tv_nickname_circle);
            iv_circle_sex = itemView.findViewById(R.id.iv_circle_sex);
            iv_circle_real = itemView.findViewById(R.id.iv_circle_real);
            iv_circle_highgrade = itemView.findViewById(R.id.iv_circle_highgrade);
            iv_circle_vip = itemView.findViewById(R.id.iv_circle_vip);
            tv_circle_time = itemView.findViewById(R.id.tv_circle_time);
            tv_circle_partymode = itemView.findViewById(R.id.tv_circle_partymode);
            tv_circle_partytime = itemView.findViewById(R.id.tv_circle_partytime);
            tv_circle_hopeperson = itemView.findViewById(R.id.tv_circle_hopeperson);
            tv_circle_remark_act = itemView.findViewById(R.id.tv_circle_remark_act);
            ll_circle_remark = itemView.findViewById(R.id.ll_circle_remark);
            xrv_circle_act = itemView.findViewById(R.id.xrv_circle_act);
            iv_more_circle = itemView.findViewById(R.id.iv_more_circle);
        }
    }

    /**
     * Holder for circle_info_item, which has no party fields or remark container, only a remark
     * text and its own image grid.
     */
    public class InfoViewHoder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView sdv_headimg_circle;
        private final TextView tv_nickname_circle, tv_circle_time, tv_circle_remark_info;
        private final ImageView iv_more_circle, iv_circle_sex, iv_circle_real, iv_circle_highgrade, iv_circle_vip;
        private final XRecyclerView xrv_circle_info;

        public InfoViewHoder(@NonNull View itemView) {
            super(itemView);
            sdv_headimg_circle = itemView.findViewById(R.id.sdv_headimg_circle);
            tv_nickname_circle = itemView.findViewById(R.id.tv_nickname_circle);
            iv_circle_sex = itemView.findViewById(R.id.iv_circle_sex);
            iv_circle_real = itemView.findViewById(R.id.iv_circle_real);
            iv_circle_highgrade = itemView.findViewById(R.id.iv_circle_highgrade);
            iv_circle_vip = itemView.findViewById(R.id.iv_circle_vip);
            tv_circle_time = itemView.findViewById(R.id.tv_circle_time);
            tv_circle_remark_info = itemView.findViewById(R.id.tv_circle_remark_info);
            xrv_circle_info = itemView.findViewById(R.id.xrv_circle_info);
            iv_more_circle = itemView.findViewById(R.id.iv_more_circle);

        }
    }


    /**
     * Holder for the single placeholder row shown when the list is empty.
     */
    public class NodataViewHoder extends RecyclerView.ViewHolder {
        private final TextView tv_nodata_str;

        public NodataViewHoder(@NonNull View itemView) {
            super(itemView);
            tv_nodata_str = itemView.findViewById(R.id.tv_nodata_str);

        }
    }


// 下面是 外层的点击监听

    private OnMoreViewClickListener mMoreClickListener;

    /**
     * Receives the adapter position of the row whose more icon was tapped.
     */
    public interface OnMoreViewClickListener {
        void onmoreClick(int position);
    }


    /**
     * Takes effect only for rows bound after this call, as onBindViewHolder attaches the handler
     * at bind time.
     */
    public void setOnMoreViewClickListener(OnMoreViewClickListener mMoreClickListener) {
        this.mMoreClickListener = mMoreClickListener;
    }



    // 下面是 头像的点击监听


    private OnHeadimgClickListener mHeadClickListener;

    /**
     * Receives the row position when a post's avatar is tapped.
     */
    public interface OnHeadimgClickListener {
        void onheadimgClick(int position);
    }


    /**
     * Like the more-icon listener, this applies only to rows bound after it is set.
     */
    public void setOnHeadimgClickListener(OnHeadimgClickListener mHeadClickListener) {
        this.mHeadClickListener = mHeadClickListener;
    }


}
