/*
 * Fills its FrameLayout parent with a centered spinner icon and message that covers content while
 * it loads or fails. refresh and ongoing show the spinning icon with the loading text and make the
 * view unclickable. showError stops the spin and makes it clickable, so a tap calls onClick, then
 * refresh, which notifies OnClickBackgroundListener so the caller can reload. showNoData shows
 * only the text. gone hides the view and stops the animation.
 */
package com.calbedor.ahkit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.R;

public class LoadingBagView extends LinearLayout implements View.OnClickListener {
    protected ImageView imageView;
    protected TextView textView;
    protected Animation rotateAnim;
    /**
     * Records the last setEnabled value; the overlay's shown state is managed separately by the
     * methods below.
     */
    private boolean enabled = true;
    protected OnClickBackgroundListener onClickBackgroundListener;
    /**
     * Text shown while loading and on error; each has two setters that write the same field.
     */
    private String refreshingStr = "努力加载中...";
    private String prepareStr = "加载失败，点击屏幕重新加载!";

    public LoadingBagView(Context context) {
        super(context);
        init(context);
    }

    public LoadingBagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // FrameLayout params, so a FrameLayout parent is expected when the view is added.
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#EEEEEE"));
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams randomParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView = new ImageView(context);
        imageView.setLayoutParams(randomParam);
        imageView.setBackgroundResource(R.drawable.network_refresh);
        textView = new TextView(context);
        textView.setLayoutParams(randomParam);
        textView.setTextColor(Color.parseColor("#777777"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setPadding(0, dip2px(context, 15), 0, 0);

        // One full turn around the icon's center every 600 ms, repeating without end (-1). The
        // linear interpolator keeps the speed constant.
        rotateAnim = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setRepeatCount(-1);
        rotateAnim.setDuration(600);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        // Registering the listener also makes the view clickable until a state method changes
        // that.
        setOnClickListener(this);
        addView(imageView);
        addView(textView);
        gone();
    }

    public void setRefreshingLabel(String text) {
        refreshingStr = text;
    }

    public void setPrepareLabel(String text) {
        prepareStr = text;
    }

    /**
     * 点击刷新事件
     */
    @Override
    public void onClick(View v) {
        refresh();
    }

    public void gone() {
        imageView.clearAnimation();
        setVisibility(View.GONE);
    }

    public void visible() {
        // Brings back the icon that showNoData hides.
        if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
        if (enable) {
            visible();
        } else {
            gone();
        }
    }

    public void showNoData(String message) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
        imageView.setVisibility(GONE);
        // Taps do nothing here, because the overlay stays unclickable until showError.
        setClickable(false);
        setVisibility(View.VISIBLE);
    }

    /**
     * 设置提示文字的对齐方式
     */
    public void setGravityNotifyTxt(int gravity) {
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }


    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Same display as ongoing, but also notifies the listener, so a tap on the error screen starts
     * the reload.
     */
    public void refresh() {
        this.setClickable(false);
        textView.setVisibility(View.VISIBLE);
        textView.setText(refreshingStr);
        visible();
        imageView.startAnimation(rotateAnim);
        if (onClickBackgroundListener != null) {
            onClickBackgroundListener.onClickBackground();
        }
    }

    public void showError() {
        showError(prepareStr);
    }

    public void showError(String message) {
        // Leaves the icon visible but still; only showNoData hides it.
        setVisibility(View.VISIBLE);
        this.setClickable(true);
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
        imageView.clearAnimation();
    }

    /**
     * Shows the loading state without notifying the listener, for loads the caller starts itself.
     */
    public void ongoing() {
        this.setClickable(false);
        textView.setVisibility(View.VISIBLE);
        textView.setText(refreshingStr);
        visible();
        imageView.startAnimation(rotateAnim);
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    public void setPrepareStr(String prepareStr) {
        this.prepareStr = prepareStr;
    }

    // 设置点击背景的监听
    public void setOnClickBackgroundListener(
            OnClickBackgroundListener onClickBackgroundListener) {
        this.onClickBackgroundListener = onClickBackgroundListener;
    }

    public interface OnClickBackgroundListener {
        void onClickBackground();
    }

    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
