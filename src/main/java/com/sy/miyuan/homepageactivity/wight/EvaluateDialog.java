/*
 * Shows a dialog built from the evaluate_dialog layout, closed by tapping its image.
 */
package com.sy.miyuan.homepageactivity.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.sy.miyuan.R;

public class EvaluateDialog extends Dialog {
    private ImageView mImage;
    /**
     * Always uses R.style.dialog as the theme; the themeResId argument is not passed to the
     * superclass.
     */
    public EvaluateDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then attached by setContentView, so the image listener is
        // set on the view actually shown.
        View view = View.inflate(getContext(), R.layout.evaluate_dialog, null);
        mImage = view.findViewById(R.id.ev_dialog_image);
        setContentView(view);

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
