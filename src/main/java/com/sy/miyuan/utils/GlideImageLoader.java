/*
 * Supplies a banner image loader that creates Fresco drawee views and fills each one with the
 * given image path.
 */
package com.sy.miyuan.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
        // The path is cast to String here, so callers must pass string paths only.
        imageView.setImageURI(Uri.parse((String) path));
    }

    @Override
    public ImageView createImageView(Context context) {
        return new SimpleDraweeView(context);
    }
}
