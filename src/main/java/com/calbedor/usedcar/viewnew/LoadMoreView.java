/*
 * Shows a list footer with a text line and a progress bar, and starts a "load more" request by
 * itself whenever the footer is drawn. Each draw runs check(), which fires the OnLoadMoreListener
 * only while the view is enabled, not already loading and not in the failure state. It then sets
 * the loading flag so later redraws do nothing until the owner calls setLoading(false) once the
 * load finishes. setState(false) switches to a failure text and makes the footer tappable, and a
 * tap restores the normal state and retries at once.
 */
package com.calbedor.usedcar.viewnew;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.LogUtil;

/**
 * 加载更多的View
 */
public class LoadMoreView extends RelativeLayout implements View.OnClickListener {

    /**
     * Called from check() when a load starts; may stay null, in which case only the footer's look
     * changes.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * False means the last load failed: automatic loading is blocked until the user taps the
     * footer.
     */
    private boolean state = true;//上拉时，正常操作
    private TextView mTextView;
    private ProgressBar mProgressBar;
    /**
     * Guards against calling onLoading() on every redraw; only the owner clears it, through
     * setLoading or setmLoading.
     */
    private boolean mLoading = false;//是否正在加载
    /**
     * Mirrors the View enabled flag so check() and callers can read whether loading is allowed.
     */
    private boolean enabled = true;
    /**
     * Copied into the text view once in initView; check() and setState() later replace the text
     * with string resources.
     */
    private String message = "加載更多中...";

    /**
     * The only constructor that builds the children; the other two chain into it.
     */
    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 在程序中使用
     *
     * @param context
     */
    public LoadMoreView(Context context) {
        this(context, null);
    }

    /**
     * 在XML中使用
     *
     * @param context
     * @param attrs
     */
    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Inflated without a parent, so the layout params are set by hand before the row is added.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.buy_car_list_footer, null);//加载更多时的View
        linearLayout.setLayoutParams(lp);
        mTextView = (TextView) linearLayout.findViewById(R.id.buy_car_list_footer_message);
        mTextView.setText(message);
        mProgressBar = (ProgressBar) linearLayout.findViewById(R.id.buy_car_list_footer_progressBar);
        addView(linearLayout);
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }


    public TextView getTextView() {
        return mTextView;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * ismLoading/setmLoading and isLoading/setLoading read and write the same flag.
     */
    public boolean ismLoading() {
        return mLoading;
    }

    public void setmLoading(boolean mLoading) {
        this.mLoading = mLoading;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean mLoading) {
        this.mLoading = mLoading;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return mOnLoadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * False shows the failure text, hides the spinner and makes the whole footer clickable. True
     * only removes the click listener, and the loading text returns on the next check().
     */
    public void setState(boolean state) {
        this.state = state;
        if (!state) {
            setOnClickListener(this);
            mTextView.setText(getResources().getString(R.string.loadMore_failure));
            mProgressBar.setVisibility(View.GONE);
        } else {
            setOnClickListener(null);
        }
        if (message.equals("加载更多失败，请重试")) {
        }
    }

    /**
     * Drawing happens when the footer scrolls into view, so each draw is the trigger for the next
     * page.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        check();
    }

    private void check() {
        if (enabled && !mLoading && state) {
            mLoading = true;
            mTextView.setText(getResources().getString(R.string.loadMore_loading));
            mProgressBar.setVisibility(View.VISIBLE);
            LogUtil.i(LoadMoreView.class, "加载更多...");
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoading();
            }
        }
    }


    /**
     * A tap on the failed footer clears the failure state and calls check() right away instead of
     * waiting for a redraw.
     */
    @Override
    public void onClick(View v) {
        state = true;
        check();
    }

    public interface OnLoadMoreListener {
        void onLoading();
    }
}
