/*
 * Shows a swipeable full-screen preview of the images listed in the launching Intent, in one of
 * two modes picked by the "activity" extra. With "MyFragment" it works on the user's album list
 * and shows delete and read-burn controls; otherwise the file list is view-only. The field
 * position tracks the visible page, and the pager listener, the checkbox, the delete and read-burn
 * requests all act on it. A long press asks for storage write permission, then a confirm dialog
 * copies a local file or downloads a remote one on a worker thread into directory_path, with the
 * result reported back through a Handler. Successful delete or read-burn requests set result 1001
 * with "isupdata" so the caller can refresh.
 */
package com.sy.miyuan.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.dialog.CustomDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.ToastManage;
import com.lzy.okgo.utils.OkLogger;
import com.sy.miyuan.R;
import com.sy.miyuan.mybean.ActivityInfoListBean;
import com.sy.miyuan.mybean.MyalbumBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.network.callback.DialogCallback;
import com.sy.miyuan.network.callback.HttpAction;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureExternalPreviewActivity extends PictureBaseActivity implements View.OnClickListener {
    private List<ActivityInfoListBean.ListBean.FilelistBean> images = new ArrayList<>();
    private List<MyalbumBean.ListBean> imagesmy = new ArrayList<>();
    private int position = 0;
    /**
     * totalindex is the album item count shown as the title's denominator, set once in onCreate
     * and decremented on each successful delete; selectindex is the 1-based index of the first
     * page shown.
     */
    private int totalindex=0,selectindex=0;
    private LayoutInflater inflater;
    private TextView tv_title,tv_del_right;
    private ImageView left_back;
    private PreviewViewPager viewPager;
    private SimpleFragmentAdapter adapter;
    private RxPermissions rxPermissions;
    private loadDataThread loadDataThread;
    private String directory_path,activity;
    private CheckBox single_check_readburn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity_external_preview);
        inflater = LayoutInflater.from(this);
        tv_title = findViewById(R.id.picture_title);
        left_back = findViewById(R.id.left_back);
        viewPager = findViewById(R.id.preview_pager);
        tv_del_right = findViewById(R.id.tv_del_right);
        single_check_readburn = findViewById(R.id.single_check_readburn);
        position = getIntent().getIntExtra("position", 0);
        OkLogger.e("onCreate index:"+position);
        directory_path = getIntent().getStringExtra("directory_path");
        activity=getIntent().getStringExtra("activity");
        // Only album mode fills imagesmy and totalindex; the other mode fills images and hides the
        // album-only controls, so later code branches on the same string test to pick the right
        // list.
        if(activity.equals("MyFragment")){
            imagesmy= (List<MyalbumBean.ListBean>) getIntent().getSerializableExtra("previewSelectList");
            tv_del_right.setVisibility(View.VISIBLE);
            single_check_readburn.setVisibility(View.VISIBLE);
            totalindex=imagesmy.size();
        }else{
            images = (List<ActivityInfoListBean.ListBean.FilelistBean>) getIntent().getSerializableExtra("previewSelectList");
            tv_del_right.setVisibility(View.GONE);
            single_check_readburn.setVisibility(View.GONE);
        }

        left_back.setOnClickListener(this);
        initViewPageAdapterData();
        tv_del_right.setOnClickListener(this);
        single_check_readburn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls made while changing pages also fire this listener; the
                // isPressed test keeps those programmatic changes from sending a read-burn
                // request, so only a real touch reaches the server.
                if (!buttonView.isPressed()) {
                    return;
                }
                // The request sends "1" when checked and "0" otherwise for the item on the current
                // page; the local bean is only updated once the server replies with success.
                if(isChecked==true){
                    setMyalbumfiles(imagesmy.get(position).getId()+"","1");
                }else{
                    setMyalbumfiles(imagesmy.get(position).getId()+"","0");
                }
            }
        });

    }

    /**
     * Sets the title and checkbox for the start page, e.g. position 2 in a list of 5 gives "3/5".
     * A readburn of 0 unchecks the box, any other value checks it.
     */
    private void initViewPageAdapterData() {
        selectindex=position+1;
        if(activity.equals("MyFragment")){
            tv_title.setText(selectindex + "/" + imagesmy.size());
            if(imagesmy.get(position).getReadburn()==0){
                single_check_readburn.setChecked(false);
            }else{
                single_check_readburn.setChecked(true);
            }
        }else{
            tv_title.setText(position+1 + "/" + images.size());
        }
        adapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(adapter);
        // The page listener is added after setCurrentItem, so it does not run for the start page,
        // which is why the title and checkbox are set above by hand.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the shared position in step with the pager so delete, read-burn and the
                // checkbox act on the page now visible.
                position = i;
                OkLogger.e("onPageSelected index:"+position);
                if(activity.equals("MyFragment")){
                    // Uses totalindex rather than the list size; both stay equal because each
                    // successful delete removes one item and decrements totalindex.
                    tv_title.setText(position+1 + "/" + totalindex);
                    if(imagesmy.get(position).getReadburn()==0){
                        single_check_readburn.setChecked(false);
                    }else{
                        single_check_readburn.setChecked(true);
                    }
                }else{
                    tv_title.setText(position+1 + "/" + images.size());
                }                            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_back
                ) {
            finish();
        }else if (id == R.id.tv_del_right
        ) {
            // Deletes the album item on the current page; this control is only visible in album
            // mode, where imagesmy is filled.
            delMyalbumfiles(imagesmy.get(position).getId()+"");
        }
    }

    /**
     * Builds a confirm dialog three quarters of the screen wide and a quarter high; confirming
     * saves the image at path, cancelling only closes the dialog.
     */
    private void showDownLoadDialog(final String path) {
        final CustomDialog dialog = new CustomDialog(this, ScreenUtils.getScreenWidth(this) * 3 / 4,
                ScreenUtils.getScreenHeight(this) / 4, R.layout.picture_wind_base_dialog_xml, R.style.Theme_dialog);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_commit = dialog.findViewById(R.id.btn_commit);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_title.setText(getString(R.string.picture_prompt));
        tv_content.setText(getString(R.string.picture_prompt_content));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed on every path: right away for local
                // copies, and for downloads later by the Handler on success or by the UI-thread
                // runnable on failure.
                showPleaseDialog();
                if (PictureMimeType.isHttp(path)) {
                    // 网络图片
                    loadDataThread = new loadDataThread(path);
                    loadDataThread.start();
                } else {
                    try {
                        // 本地文件
                        String outputPath = PictureFileUtils.createDir(PictureExternalPreviewActivity.this,
                                System.currentTimeMillis() + ".png", directory_path);
                        PictureFileUtils.copyFile(path, outputPath);
                        ToastManage.s(mContext, getString(R.string.picture_save_success) + "\n" + outputPath);
                        dismissDialog();
                    } catch (IOException e) {
                        ToastManage.s(mContext, getString(R.string.picture_save_error) + "\n" + e.getMessage());
                        dismissDialog();
                        e.printStackTrace();
                    }
                }
                // The confirm dialog closes at once while a download may still be running on its
                // thread.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Worker thread that runs showLoadingImage off the main thread; any exception it lets through
     * is caught and only printed.
     */
    public class loadDataThread extends Thread {

        private String path;

        public loadDataThread(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            try {
                showLoadingImage(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the URL's stream to a new file in directory_path in 8192-byte chunks. It runs on a
     * worker thread, so it touches the UI only through the Handler on success or runOnUiThread on
     * failure.
     */
    public void showLoadingImage(String urlPath) {
        try {
            URL u = new URL(urlPath);
            String outputPath = PictureFileUtils.createDir(this, System.currentTimeMillis() + ".png", directory_path);
            byte[] buffer = new byte[8192];
            int len = 0;
            long begintime = System.currentTimeMillis();
            int readTotal = 0;
            BufferedInputStream bis = new BufferedInputStream(u.openStream());
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputPath));
            while ((len = bis.read(buffer)) > -1) {
                bos.write(buffer, 0, len);
                readTotal = readTotal + len;
                long now = System.currentTimeMillis();
                // avoid dividing by zero when a chunk arrives within the same millisecond
                long curSpeed = now > begintime ? readTotal / (now - begintime) : 0;
            }
            // Flushing and closing before the success message makes sure the whole file is written
            // when the path is shown to the user.
            bos.flush();
            bos.close();
            bis.close();
            // Message code 200 tells the Handler the download succeeded; obj carries the saved
            // file's path for the toast.
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = outputPath;
            handler.sendMessage(message);
        } catch (final IOException e) {
            // 在工作线程里出错，提示和关闭进度框回到主线程做
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastManage.s(mContext, getString(R.string.picture_save_error) + "\n" + e.getMessage());
                    dismissDialog();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages sent from the download thread are handled on the main thread; only code 200 is
     * acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    String result = (String) msg.obj;
                    ToastManage.s(mContext, getString(R.string.picture_save_success) + "\n" + result);
                    dismissDialog();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.a3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDataThread != null) {
            handler.removeCallbacks(loadDataThread);
            loadDataThread = null;
        }
    }

    /**
     * Builds one page per item of whichever list the mode uses, inflating a PhotoView page and
     * loading its image with Glide.
     */
    public class SimpleFragmentAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows the same mode test as onCreate, so it reads the list that was
            // actually filled.
            return activity.equals("MyFragment")?imagesmy.size():images.size();
        }
        /**
         * Removes only from imagesmy, so it is meant for album mode; notifyDataSetChanged together
         * with getItemPosition rebuilds the pages.
         */
        public void  removeItem(int position){
            imagesmy.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            // Each call builds a fresh page; pages are not reused, since destroyItem just removes
            // the view.
            View contentView = inflater.inflate(R.layout.picture_image_preview, container, false);
            final PhotoView imageView = contentView.findViewById(R.id.preview_image);
            String path ="";
            if(activity.equals("MyFragment")){
                path = imagesmy.get(position).getFileurl();
            }else{
                path = images.get(position).getFileurl();
            }

                // Caches both the source and the decoded image on disk and decodes to a 480x800
                // target, then sets the bitmap on the PhotoView when ready.
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(PictureExternalPreviewActivity.this).asBitmap().load(path)
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>(480, 800) {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // Closes any progress dialog whether the load fails or succeeds,
                                // so a spinner shown earlier never stays up.
                                dismissDialog();

                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                dismissDialog();
                                imageView.setImageBitmap(bitmap);
                            }
                        });

            // A single tap on the image closes the preview with the exit animation.
            imageView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {

                    finish();

                    overridePendingTransition(0, R.anim.a3);
                }
            });
            // Final copy of the path so the long-press listener can use it after this method
            // returns.
            final String url = path;

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Created on the first long press and reused for later ones.
                    if (rxPermissions == null) {
                        rxPermissions = new RxPermissions(PictureExternalPreviewActivity.this);
                    }
                    rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // Only a granted permission leads to the save dialog; a
                                    // refusal just shows a toast.
                                    if (aBoolean) {
                                        showDownLoadDialog(url);
                                    } else {
                                        ToastManage.s(mContext, getString(R.string.picture_jurisdiction));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                    // Returning true consumes the long press so no other click handling runs after
                    // it.
                    return true;
                }
            });
            container.addView(contentView, 0);
            return contentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so after removeItem each page shows the shifted list instead of a stale view.
            return POSITION_NONE;
        }
    }

    /**
     * 删除我的相册图片
     *
     * @param albumpicid
     */
    public void delMyalbumfiles(String albumpicid) {
        // Sends {"header": the common app header, "data": {userid, token, albumpicid}} to the
        // delete endpoint; a failure is only logged, and the list and title stay unchanged.
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject();
            data.put("userid", Constants.userid);
            data.put("token", Constants.token);
            data.put("albumpicid", albumpicid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reqbody = new JSONObject();
        try {
            reqbody.put("header", httpheadutil.gethttphead());
            reqbody.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this, Api.HOME_DELMYALBUM_URL, reqbody.toString(),
                new DialogCallback<String>(this) {

                    @Override
                    public void onSuccess(String s) {
                        OkLogger.e("删除我的相册图片成功");
                        // Removing at position moves the next item into that slot, e.g. deleting
                        // the 2nd of 4 leaves 3 and the title becomes "2/3" for the item that was
                        // 3rd.
                        adapter.removeItem(position);
                        Intent mIntent = new Intent();
                        mIntent.putExtra("isupdata", true);
                        // Result 1001 with "isupdata" tells the caller its album list changed; it
                        // is set before a possible finish so the result is delivered.
                        setResult(1001, mIntent);
                        // Closes the preview once the last album item is gone, since there is no
                        // page left to show.
                        if(imagesmy.size()<=0){
                            finish();
                        }else{
                            totalindex=totalindex-1;
                            tv_title.setText(position + 1 + "/" + totalindex);
                            single_check_readburn.setChecked(imagesmy.get(position).getReadburn()!=0);
                        }
                    }

                    @Override
                    public void onError(int code, String message, Throwable e) {
                        OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
                        OkLogger.e("删除我的相册图片失败");
                    }
                });
    }
    /**
     * 设置我的相册图片阅后即焚
     *
     * @param albumpicid
     * @param readburn:0或1
     */
    public void setMyalbumfiles(String albumpicid,String readburn) {
        // Same request layout as delMyalbumfiles plus a "readburn" field of "0" or "1"; on failure
        // only a log line is written and the local bean keeps its old value.
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject();
            data.put("userid", Constants.userid);
            data.put("token", Constants.token);
            data.put("albumpicid", albumpicid);
            data.put("readburn", readburn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reqbody = new JSONObject();
        try {
            reqbody.put("header", httpheadutil.gethttphead());
            reqbody.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpAction.post(this, Api.HOME_SETMYALBUM_URL, reqbody.toString(),
                new DialogCallback<String>(this) {

                    @Override
                    public void onSuccess(String s) {
                        OkLogger.e("设置我的相册图片阅后即焚状态成功");
                        // Stores the confirmed value on the current item, so the checkbox shows
                        // the server state when this page is selected again.
                        imagesmy.get(position).setReadburn(Integer.parseInt(readburn));
                        Intent mIntent = new Intent();
                        mIntent.putExtra("isupdata", true);
                        setResult(1001, mIntent);
                    }

                    @Override
                    public void onError(int code, String message, Throwable e) {
                        OkLogger.e("code: " + code + "; message:" + message + "; throwable:" + e.toString());
                        OkLogger.e("设置我的相册图片阅后即焚状态失败");
                    }
                });
    }
}
