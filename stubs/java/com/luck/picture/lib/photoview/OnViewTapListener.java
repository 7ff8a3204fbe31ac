package com.luck.picture.lib.photoview;

import android.view.View;

/**
 * Stand-in for PictureSelector's photoview OnViewTapListener: a single tap on the view.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
