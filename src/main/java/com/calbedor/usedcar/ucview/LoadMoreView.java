/*
 * Footer that asks for the next page by itself: each time it draws, it calls the
 * OnLoadMoreListener if it is enabled, visible, not already loading and allowed to load more. The
 * caller drives the cycle with setLoading(false) when a page arrives, setNoMoreData to stop
 * loading, and setState(false) to show a failure that the user taps to retry.
 */
package com.calbedor.usedcar.ucview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadMoreView extends RelativeLayout implements View.OnClickListener {

    private TextView messageView;
    private ProgressBar progressBar;
    /**
     * Whether another load may start; cleared by setNoMoreData and setState(false), and set again
     * by setState(true) or a retry tap.
     */
    private boolean canLoadMore = true;
    /**
     * Set when a load starts; only the caller clears it, through setLoading(false).
     */
    private boolean loading = false;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Mirrors setEnabled; triggerLoad reads this field.
     */
    private boolean enabled = true;
    /**
     * Initial footer text; setMessage changes only this field, not the text on screen.
     */
    private String message = "加載更多中...";

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, so the layout's root params are dropped and are set
        // explicitly next.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.buy_car_list_footer, null);
        layout.setLayoutParams(params);
        messageView = (TextView) layout
                .findViewById(R.id.buy_car_list_footer_message);
        messageView.setText(message);
        progressBar = (ProgressBar) layout
                .findViewById(R.id.buy_car_list_footer_progressBar);
        this.addView(layout);
    }

    public int dpToPx(float dp) {
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    public TextView getTextView() {
        return messageView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Pass false once a page has loaded or failed; until then, draws and retry taps start no new
     * load.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setNoMoreData(String message) {
        messageView.setText(message);
        progressBar.setVisibility(View.GONE);
        canLoadMore = false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMore) {
        this.loadMoreListener = onLoadMore;
    }

    /**
     * false shows the failure text and makes the whole footer a retry button; true removes that
     * click handling and lets the next draw start a load.
     */
    public void setState(boolean state) {
        canLoadMore = state;
        if (!state) {
            this.setOnClickListener(this);
            messageView.setText(this.getResources().getString(
                    R.string.loadMore_failure));
            progressBar.setVisibility(View.GONE);
        } else {
            this.setOnClickListener(null);
        }
        message.equals("加载更多失败，请重试");
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first and the load check follows, so a footer that comes into view starts
        // the next load as soon as it is drawn.
        super.dispatchDraw(canvas);
        triggerLoad();
    }

    private void triggerLoad() {
        // All four conditions must hold, and loading is set before the listener runs, so draws in
        // between do nothing.
        if (enabled && !loading && canLoadMore && this.getVisibility() == VISIBLE) {
            loading = true;
            messageView.setText(this.getResources().getString(
                    R.string.loadMore_loading));
            progressBar.setVisibility(View.VISIBLE);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Allows loading again and tries at once; nothing happens while loading is still true.
        canLoadMore = true;
        triggerLoad();
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
}
