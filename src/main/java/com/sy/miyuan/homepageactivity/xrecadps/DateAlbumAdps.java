/*
 * Adapter for a grid of album photos: each cell shows either a thumbnail or a status background
 * chosen from the bean's pay and read-burn flags, plus a corner label. A tap hands the whole bean
 * to the ImageUrl callback. setData replaces the rows, and a null list keeps the old rows and only
 * shows a toast.
 */
package com.sy.miyuan.homepageactivity.xrecadps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.AlbumListBean;

import java.util.ArrayList;
import java.util.List;

public class DateAlbumAdps extends RecyclerView.Adapter<DateAlbumAdps.ViewHoder> {

    private final Context context;
    private List<AlbumListBean.ListBean> list =new ArrayList<>();


    public DateAlbumAdps(Context context) {
        this.context=context;
    }  //构造函数

    /**
     * The caller's list is stored as is and the whole grid is redrawn.
     */
    public void setData(List<AlbumListBean.ListBean> list) {    //刷新数据
        if (list!=null){
            this.list = list;
            notifyDataSetChanged();
        }else {
            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
        }

    }



    @Override   //根据子项布局文件初始化ViewHoder
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dataalbum_item, null);
        return new ViewHoder(view);
    }

    @Override   //将子项重新用数据替换
    public void onBindViewHolder(@NonNull ViewHoder hoder, final int position) {

        // The label shows only for oneself "1".
        if (list.get(position).getOneself()!=null){           //图片角标
            if (list.get(position).getOneself().equals("1")){
                hoder.mlabel.setVisibility(View.VISIBLE);
            }else {
                hoder.mlabel.setVisibility(View.GONE);
            }

        }else {
            hoder.mlabel.setVisibility(View.GONE);
        }

        // A recycled holder drops the thumbnail it showed, so a status background is not covered.
        hoder.mImageView.setImageURI((String) null);

         //*  设置照片的背景  加载不同的 背景图
        if (list.get(position).getPaypic()!=null&& list.get(position).getPaystate()!=null&&
                list.get(position).getReadburn()!=null&& list.get(position).getReadburnstate()!= null){
                 // 付费
               if (list.get(position).getPaypic().equals("1")){
                   // Paid photo. Paystate "0" with readburn "1" picks icon_ismoney_album when
                   // readburnstate is "0" and icon_isdefault_album otherwise; paystate "0" without
                   // readburn picks icon_needpaypic. Any other paystate picks icon_ispaypic_album,
                   // e.g. paypic "1" with paystate "1" shows that icon whatever readburn is.
                   if (list.get(position).getPaystate().equals("0")){
                       if (list.get(position).getReadburn().equals("1")){
                           if (list.get(position).getReadburnstate().equals("0")){
                               hoder.mImageView.setBackgroundResource(R.mipmap.icon_ismoney_album);
                           }else {
                               hoder.mImageView.setBackgroundResource(R.mipmap.icon_isdefault_album);
                           }

                       }else {
                           hoder.mImageView.setBackgroundResource(R.mipmap.icon_needpaypic);
                       }

                   }else {
                       hoder.mImageView.setBackgroundResource(R.mipmap.icon_ispaypic_album);
                   }

               }else {
                   //不付费
                   if (list.get(position).getReadburn().equals("1")){
                       // Free photo with readburn "1": readburnstate "0" gives
                       // icon_isnormal_album_ta and any other value gives icon_isdefault_album; a
                       // free photo without readburn loads its thumbnail instead.
                       if (list.get(position).getReadburnstate().equals("0")){
                           hoder.mImageView.setBackgroundResource(R.mipmap.icon_isnormal_album_ta);
                       }else {
                           hoder.mImageView.setBackgroundResource(R.mipmap.icon_isdefault_album);
                       }

                   }else {
                       hoder.mImageView.setImageURI(list.get(position).getThumbpic());
                   }

               }

        }else {
               // If any of the four flags is null, the status logic is skipped and the thumbnail
               // loads.
               hoder.mImageView.setImageURI(list.get(position).getThumbpic());  // 加载图片
        }


        hoder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //传递 当前Item
                // Passes the bean at the bound position. setImageUrl must have been called before
                // any tap, or this call throws.
                url.url(list.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     *获取当前图片的路径
     * */

    private ImageUrl url;
    public interface ImageUrl{
        void url(AlbumListBean.ListBean album);
    }
    public void setImageUrl(ImageUrl url){
        this.url=url;
    }

    public class ViewHoder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView mImageView;
        private final ImageView mlabel;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            mImageView=itemView.findViewById(R.id.image_dataalbumitem);
            mlabel=itemView.findViewById(R.id.image_label_item);
        }
    }
}
