package com.calbedor.ahview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading cover of the web container: a spinner while loading, a message on failure, a
 * prompt or a no-data message. Clicking the cover while it shows a failure asks the listener to
 * load again.
 */
public class LoadingBagView extends LinearLayout implements View.OnClickListener {

    /** Told when the user taps the cover after a failure. */
    public interface BackgroundClickListener {
        void onBackgroundClick();
    }

    public static final String DEFAULT_FAILURE = "连接失败，点击屏幕重新加载";
    public static final String DEFAULT_NO_DATA = "暂无数据";

    protected View loadingView;
    protected TextView promptView;
    private BackgroundClickListener backgroundClickListener;
    private boolean failureShown;

    public LoadingBagView(Context context) {
        this(context, null);
    }

    public LoadingBagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        promptView = new TextView(context);
        promptView.setGravity(Gravity.CENTER);
        promptView.setTextColor(0xFF666666);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(promptView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setOnClickBackgroundListener(BackgroundClickListener listener) {
        this.backgroundClickListener = listener;
    }

    public void showLoading() {
        failureShown = false;
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        promptView.setVisibility(GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void dismiss() {
        failureShown = false;
        setVisibility(GONE);
    }

    public void showFailure() {
        showFailure(DEFAULT_FAILURE);
    }

    public void showFailure(String errorMsg) {
        showMessage(errorMsg);
        failureShown = true;
    }

    public void showPrompt(String errorMsg) {
        showMessage(errorMsg);
    }

    public void showNoData() {
        showMessage(DEFAULT_NO_DATA);
    }

    private void showMessage(String msg) {
        failureShown = false;
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        promptView.setVisibility(VISIBLE);
        promptView.setText(msg);
    }

    @Override
    public void onClick(View v) {
        if (failureShown && backgroundClickListener != null) {
            backgroundClickListener.onBackgroundClick();
        }
    }
}
