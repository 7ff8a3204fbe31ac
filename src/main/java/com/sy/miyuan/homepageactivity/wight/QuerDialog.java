/*
 * Shows a dialog whose title and body text are given at construction and applied once the layout
 * is inflated in onCreate; tapping the re_dialog_text view cancels it.
 */
package com.sy.miyuan.homepageactivity.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy.miyuan.R;

public class QuerDialog extends Dialog {
    private TextView re_dialog_text;
    private TextView tv_dialog_title;
    private TextView tv_dialog_text;
    private String title;
    private String text;

    /**
     * title and text are only stored here, because the TextViews do not exist until onCreate;
     * themeResId is not used and R.style.dialog is applied instead.
     */
    public QuerDialog(@NonNull Context context, int themeResId, String title, String text) {
        super(context, R.style.dialog);
        this.title = title;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.quer_dialog, null);
        re_dialog_text = view.findViewById(R.id.re_dialog_text);

        tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);
        tv_dialog_text = view.findViewById(R.id.tv_dialog_text);
        tv_dialog_text.setText(text);
        setContentView(view);

        re_dialog_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike dismiss, cancel also fires any OnCancelListener the caller registered.
                cancel();
            }
        });
    }
}
