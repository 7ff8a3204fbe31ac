/*
 * Drives a verification-code resend label. Each tick makes the TextView unclickable and shows the
 * whole seconds left. On finish it restores the prompt and clickability. The caller starts it with
 * start().
 */
package com.sy.miyuan.utils;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * <p>描述：倒计时</p>
 * 1，倒计时<br>
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    /**
     * 参数 1 millisInFuture 总时间
     * 参数二 countDownInterval 间隔时间
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不能点击
        // Integer division truncates, so 59,999 ms left shows "59". The first tick at 60,000 ms
        // shows "60".
        mTextView.setText(millisUntilFinished / 1000 + "秒后重发");//设置倒计时时间

        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);//重新获得点击
    }
}
