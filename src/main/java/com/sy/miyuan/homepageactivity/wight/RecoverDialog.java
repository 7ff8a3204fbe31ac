/*
 * Shows a dialog from the recover_dialog layout with a button and an image that closes it.
 */
package com.sy.miyuan.homepageactivity.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sy.miyuan.R;

public class RecoverDialog extends Dialog {
    private Button button;
    private ImageView mImage;

    /**
     * Takes only a context; the theme is fixed to R.style.dialog.
     */
    public RecoverDialog(Context context) {
        super(context,R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both views are looked up on the inflated view before setContentView, so their ids must
        // belong to recover_dialog or the listener calls below fail on null.
        View view = View.inflate(getContext(), R.layout.recover_dialog, null);
        button = view.findViewById(R.id.re_dialog_btn);
        mImage = view.findViewById(R.id.re_dialog_image);
        setContentView(view);

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
