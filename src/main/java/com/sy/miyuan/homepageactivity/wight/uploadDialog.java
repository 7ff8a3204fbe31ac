/*
 * Shows a progress dialog whose bar, button and image start hidden. Callers feed it through
 * setProgress, which reveals the bar and writes a whole-number percentage into the text view.
 */
package com.sy.miyuan.homepageactivity.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sy.miyuan.R;

public class uploadDialog extends Dialog {
    private ProgressBar mProgressBar;
    private Button button;
    private ImageView mImage;
    private TextView tv_title_upload;
    private TextView tv_text_upload;

    public uploadDialog(Context context) {
        super(context,R.style.edit_AlertDialog_style);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.upload_dialog, null);
        tv_title_upload = view.findViewById(R.id.tv_title_upload);
        tv_title_upload.setText("下载进度");
        tv_text_upload = view.findViewById(R.id.tv_text_upload);
        mProgressBar = view.findViewById(R.id.app_update_progress);
        mProgressBar.setVisibility(View.GONE);
        button = view.findViewById(R.id.btn_dialog_upload);
        button.setVisibility(View.GONE);
        mImage = view.findViewById(R.id.ph_dialog_upload);
        mImage.setVisibility(View.GONE);
        setContentView(view);
    }
    /**
     * Call only after the dialog is shown, since the views are found in onCreate. A max of 0 is
     * ignored because the percentage would divide by zero. Example: progress 30 with max 120 gives
     * 30/120*100 = 25, shown as "25%". Fractions are cut off by the int cast, so 1 of 3 shows
     * "33%".
     */
    public void setProgress(int progress, int max) {
        if (max == 0) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setMax(max);
        mProgressBar.setProgress(progress);
        tv_text_upload.setText((int)(progress*1.0f/max *100)+"%");
    }
}
