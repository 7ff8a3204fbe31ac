/*
 * Only text is drawn, without the library footer's progress indicator. In the complete state it
 * takes no room through a zero height, where the library's footer is set to gone.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for XRecyclerView's LoadingMoreFooter: the last row of the list, showing "loading"
 * while a page loads, the done hint when there is no more, and taking no room otherwise.
 */
public class LoadingMoreFooter extends TextView {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private int state = STATE_COMPLETE;

    public LoadingMoreFooter(Context context) {
        this(context, null);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
        setState(state);
    }

    public void setLoadingDoneHint(String hint) {
        noMoreHint = hint;
        setState(state);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (state == STATE_LOADING) {
            setText(loadingHint);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (state == STATE_NOMORE) {
            setText(noMoreHint);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            setText("");
            lp.height = 0;
        }
        setLayoutParams(lp);
    }
}
