/*
 * Binds a list of picked LocalMedia to grid cells inflated from gridimage_item, adding one extra
 * add cell while the list holds fewer than selectMax entries. getItemCount decides whether that
 * cell exists and isAddItem recognises it as the position just past the list, so the two must
 * change together. Picture cells show the chosen file as a file Uri, and taps go either to the add
 * listener given to the constructor or to the item listener set later, each checked for null at
 * click time.
 */
package com.sy.miyuan.utils;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.entity.LocalMedia;
import com.sy.miyuan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的九宫格：每张图一格，未选满 selectMax 张时最后多一个"+"格，点它调用 onAddPicClick()。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on pictures; getItemCount reads it on every call, so a new value shows only
     * after the adapter is told to refresh.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * 只替换列表，调用方自己 notifyDataSetChanged
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // Example: 3 pictures with selectMax 9 gives 4 cells, the fourth being the add cell; 9
        // pictures gives 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    /**
     * True only for the slot after the last picture, and that slot exists only when getItemCount
     * added it.
     */
    private boolean isAddItem(int position) {
        return position == list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gridimage_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (isAddItem(position)) {
            // Holders are recycled, so the add cell clears any picture an earlier binding left on
            // this view; tvAdd visibility is set in both branches for the same reason.
            holder.mImg.setImageURI((Uri) null);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        holder.tvAdd.setVisibility(View.GONE);
        LocalMedia media = list.get(position);
        // 裁剪过的用裁剪图，压缩过的用压缩图（压缩在裁剪之后），否则用原图
        String path;
        // A compressed file wins even when the picture was also cut, which is why the first branch
        // needs the !isCompressed check.
        if (media.isCut() && !media.isCompressed()) {
            path = media.getCutPath();
        } else if (media.isCompressed()) {
            path = media.getCompressPath();
        } else {
            path = media.getPath();
        }
        // A null path leaves the cell empty instead of building a File from null.
        holder.mImg.setImageURI(path == null ? null : Uri.fromFile(new File(path)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read when tapped rather than captured at bind time, so it
                    // stays right after items shift without a rebind.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mImg;
        TextView tvAdd;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.iv_gridimage);
            tvAdd = itemView.findViewById(R.id.tv_gridimage_add);
        }
    }
}
