/*
 * List footer that starts loading more items by itself, checking after every draw whether it
 * should fire. check() runs from dispatchDraw and calls OnLoadMoreListener.onLoading when the view
 * is enabled, visible, not loading and state is true. It then sets mLoading so later draws do not
 * fire again, so the caller must call setLoading(false) to allow the next load. setNoMoreData and
 * setState(false) stop automatic loading. setState(false) also turns the footer into a
 * tap-to-retry button whose click restores state and checks again.
 */
package com.calbedor.usedcar.widget;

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
 * 列表加载更多
 */
public class LoadMoreView extends RelativeLayout implements View.OnClickListener {
    public interface OnLoadMoreListener {
        void onLoading();
    }

    private ProgressBar mProgressBar;
    private TextView mTextView;
    /**
     * true allows automatic loading. setNoMoreData and setState(false) clear it; setState(true)
     * and a retry tap set it again.
     */
    private boolean state = true;

    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.buy_car_list_footer,null);
        footerView.setLayoutParams(params);
        mTextView = (TextView) footerView.findViewById(R.id.buy_car_list_footer_message);
        // message's field initializer has already run when the constructor calls this, so the
        // default text appears. check replaces it with loadMore_loading on the first draw that
        // passes its test.
        mTextView.setText(message);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.buy_car_list_footer_progressBar);
        addView(footerView);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        this.mLoading = loading;
    }

    private boolean mLoading = false;

    private boolean enabled = true;

    public void setNoMoreData(String s) {
        mTextView.setText(s);
        mProgressBar.setVisibility(View.GONE);
        state = false;
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        this.enabled = enable;
    }

    public boolean getEnabled() {
        return enabled;
    }

    private String message = "加載更多中...";

    /**
     * Only stores the text; the footer's TextView is not updated.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return mOnLoadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setState(boolean isLoad) {
        state = isLoad;
        if(!isLoad){
            // Registering this view makes the whole footer a retry button; setState(true) removes
            // it again.
            this.setOnClickListener(this);
            mTextView.setText(getResources().getString(R.string.loadMore_failure));
            mProgressBar.setVisibility(View.GONE);
        }else {
            this.setOnClickListener(null);
        }
        if(message.equals("加载更多失败，请重试")){

        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        check();
    }

    private void check() {
        if (enabled && !mLoading && state) {
            // 当前未在加载并且是可见的
            if (getVisibility() == View.VISIBLE) {
                // mLoading is set before onLoading runs, so a redraw during the callback cannot
                // start a second load.
                mLoading = true;
                mTextView.setText(getResources().getString(R.string.loadMore_loading));
                mProgressBar.setVisibility(View.VISIBLE);
                LogUtil.i(LoadMoreView.class, "加载更多...");
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoading();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The retry loads only if the caller has already called setLoading(false), because
        // setState(false) leaves mLoading as it was.
        state = true;
        check();
    }

}
