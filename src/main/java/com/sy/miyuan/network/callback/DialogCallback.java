/*
 * Shows a loading dialog while an OkGo request runs. The constructor builds the dialog, onStart
 * shows it and onFinish dismisses it after success or failure. Parsing and result dispatch come
 * from JsonCallback.
 */
package com.sy.miyuan.network.callback;

import android.content.Context;
import android.view.Window;

import com.lzy.okgo.request.base.Request;
import com.sy.miyuan.R;
import com.sy.miyuan.network.Loading_view;

/**
 * <p>描述：带dialog回调的抽象方法</p>
 * 1.弹出加载对话框 <br>
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    private Loading_view dialog;

    private void initDialog(Context context) {
        dialog = new Loading_view(context,R.style.CustomDialog);

        // The no-title feature has to be requested before the dialog is first shown, so it is set
        // here at construction and not in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 将要执行的方法
     */
    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    /*结束回调*/
    @Override
    public void onFinish() {
        /*无论成功失败都要执行*/
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public DialogCallback(Context context) {
        super();
        initDialog(context);
    }

}
