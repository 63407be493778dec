/*
 * Rotates through a list of news beans in one banner, showing a new item every 4000 ms. scrollTask
 * runs on the view's Handler: it slides the banner up over 500 ms and swaps in the next title,
 * label and tags when that animation ends. It then slides the banner back in from below and
 * schedules itself again. setData and attaching to a window start the cycle, and detaching stops
 * it. A click on the banner or the arrow passes the bean stored in the clicked view's tag,
 * together with shownIndex, to the listener.
 */
package com.calbedor.rnkitnative.component;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbedor.rnkitnative.R;
import com.calbedor.rnkitnative.bean.BreakingNewsBean;

import java.util.List;

public class AHWallBulletinView extends FrameLayout implements View.OnClickListener {
    /**
     * Index of the next item to show; scrollTask resets it to 0 once it runs past the end of the
     * list.
     */
    private int currentIndex = 0;
    /**
     * Index of the item currently on screen; it changes only when the swap happens at the end of
     * the up animation.
     */
    private int shownIndex = 0;
    private List<BreakingNewsBean> newsList;
    private Handler handler;
    private Runnable scrollTask;

    private TextView contentView;
    private LinearLayout bannerLayout;
    private TextView arrowView;
    private TextView themeView;
    /**
     * Used directly as translationY, so the value is in pixels, not dp.
     */
    private int slideDistance = 120;//滑动间隔

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(int position, BreakingNewsBean bean);
    }

    public AHWallBulletinView(@NonNull Context context) {
        this(context, null);
    }

    public AHWallBulletinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHWallBulletinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        // Inflated without a parent and added to this view with addView at the end of initView.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_wall_bulletin, null);
        bannerLayout = (LinearLayout) contentView.findViewById(R.id.uc_bulletin_banner);
        arrowView = (TextView) contentView.findViewById(R.id.uc_bulletin_arrow);
        this.contentView = (TextView) contentView.findViewById(R.id.uc_bulletin_content);
        themeView = (TextView) contentView.findViewById(R.id.uc_bulletin_theme);

        bannerLayout.setOnClickListener(this);
        arrowView.setOnClickListener(this);

        // Bound to the looper of the thread that builds the view, so scrollTask runs on that
        // thread.
        handler = new Handler();
        scrollTask = new Runnable() {
            @Override
            public void run() {
                // With a null list the task returns without scheduling itself again, so rotation
                // stops until startScrolling runs. With an empty list the index resets to 0 and
                // nothing animates, but the task still runs again every 4 s.
                if (newsList == null) {
                    return;
                }
                if (currentIndex >= newsList.size())
                    currentIndex = 0;

                if (newsList.size() > currentIndex) {
                    final BreakingNewsBean news = newsList.get(currentIndex);
                    final int newsIndex = currentIndex;
                    final String label = news.getLabel();

                    //滑动动画
                    ObjectAnimator upObjectAnimator = ObjectAnimator.ofFloat(bannerLayout, "translationY", 0, -slideDistance);
                    upObjectAnimator.setDuration(500);
                    upObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The swap happens on the final frame of the up animation. newsIndex
                            // and news were captured before the animation started, so later
                            // changes to currentIndex do not affect it.
                            if (animation.getAnimatedFraction() == 1f) {//动画执行完毕
                                //开启一个新的动画
                                shownIndex = newsIndex;
                                bannerLayout.setTag(news);
                                arrowView.setTag(news);
                                AHWallBulletinView.this.contentView.setText(news.title);
                                arrowView.setVisibility(GONE);//这边保障一下没有箭头

                                themeView.setText(label);
                                ObjectAnimator downObjectAnimator = ObjectAnimator.ofFloat(bannerLayout, "translationY", slideDistance, 0);
                                downObjectAnimator.setDuration(500);
                                downObjectAnimator.start();
                            }
                        }
                    });
                    upObjectAnimator.start();
                }
                // With 3 items the order is 0, 1, 2; on the next run currentIndex is 3, which
                // resets to 0.
                currentIndex++;
                handler.postDelayed(scrollTask, 4000);
            }
        };

        addView(contentView);
    }

    @Override
    public void onClick(View v) {
        if (v == arrowView || v == bannerLayout) {
            if (listener != null && v.getTag() != null && v.getTag() instanceof BreakingNewsBean) {
                // shownIndex is recorded together with the tag, so it always matches the bean.
                int position = shownIndex;
                listener.onClick(position, (BreakingNewsBean) v.getTag());
            }
        }
    }

    /**
     * Replaces the list but keeps currentIndex; if the new list is shorter, the reset in
     * scrollTask brings the index back to 0.
     */
    public void setData(List<BreakingNewsBean> newsList) {
        this.newsList = newsList;
        startScrolling();
    }

    //重新开始轮播
    public void startScrolling() {
        // Removing pending runs first keeps repeated calls from starting a second chain. The post
        // runs the first step without the 4 s delay.
        if (handler != null && scrollTask != null) {
            handler.removeCallbacks(scrollTask);
            handler.post(scrollTask);
        }
    }

    public void stopScrolling() {
        if (handler != null && scrollTask != null) {
            handler.removeCallbacks(scrollTask);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotation restarts on attach only after data has been set.
        if (newsList != null) {
            startScrolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes pending runs; an animation already under way still finishes.
        stopScrolling();
        super.onDetachedFromWindow();
    }
}
