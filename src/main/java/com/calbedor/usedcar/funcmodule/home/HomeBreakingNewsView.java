/*
 * Runs a one-line news ticker: setList supplies the entries, and startScroll posts a runnable to
 * the Handler created in the constructor. Each tick slides the banner up by offsetY over 250 ms.
 * On the final frame it writes the next entry's title, type label, arrow visibility and tag, then
 * slides the banner back in from below and schedules itself again 4000 ms later. Clicks on the
 * banner or the arrow hand the tagged entry to the listener, and stopScroll cancels the pending
 * tick.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;

import java.util.List;

/**
 * 首页快讯
 */
public class HomeBreakingNewsView extends LinearLayout {
    private int position = 0;// 位置
    /**
     * Used as a translationY distance, so it is in pixels.
     */
    private int offsetY = 120;// 偏移值
    private List<HomeBreakingNewsModel.BreakingNewsBean> list;// 快讯集合信息
    private TextView mBannerTV1, mBannerIconTv1;// 展示广告，图标
    private View mVBanner1, mVArrow;// 展示广告，箭头
    private Handler handler;// 循环
    private Runnable runnable;// 排队
    private BreakingNewsListener wallBulletinListener;// 首页快讯点击回调接口
    /**
     * The banner and the arrow share this listener and both carry the entry shown as their tag.
     * Until the first slide finishes the tag is null, so clicks do nothing.
     */
    private View.OnClickListener wallBulletinOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (wallBulletinListener != null && v.getTag() != null
                    && v.getTag() instanceof HomeBreakingNewsModel.BreakingNewsBean) {
                wallBulletinListener.onBreakingNewsClick((HomeBreakingNewsModel.BreakingNewsBean) v.getTag());
            }
        }
    };// 首页快讯点击事件

    public HomeBreakingNewsView(Context context) {
        this(context, null);
    }

    public HomeBreakingNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBreakingNewsView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below search them.
        View mView = LayoutInflater.from(context).inflate(R.layout.home_wallbulletin, this);
        mVBanner1 = mView.findViewById(R.id.v_banner1);
        mVArrow = mView.findViewById(R.id.iv_arrow);
        mBannerTV1 = (TextView) mView.findViewById(R.id.tv_banner1);
        mBannerIconTv1 = (TextView) mView.findViewById(R.id.tv_banner_icon1);
        mVBanner1.setOnClickListener(wallBulletinOnClickListener);
        mVArrow.setOnClickListener(wallBulletinOnClickListener);
        // A Handler built with no arguments uses the looper of the constructing thread, so every
        // tick, text update and animation runs on that thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // A null list ends the loop because nothing is posted again. An empty list keeps
                // rescheduling every 4 s without animating, so entries set later are picked up.
                if (list != null) {
                    // Wraps when the end is reached or when a new, shorter list was set; with
                    // three entries the ticks show 0, 1, 2, 0 and so on.
                    if (position >= list.size()) {
                        position = 0;
                    }
                    // False only for an empty list.
                    if (list.size() > position) {
                        final HomeBreakingNewsModel.BreakingNewsBean entry = list.get(position);
                        final String typeName = getTypeName(entry.type);
                        // Moves the banner from 0 to -120 px by default, out of sight above.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mVBanner1, "translationY", 0, -offsetY);
                        animator.setDuration(250);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Content is swapped only on the last frame (fraction 1), while
                                // the banner is off view. The second animator then runs from
                                // +offsetY to 0, so the new entry rises from below.
                                if (animation.getAnimatedFraction() == 1) {
                                    // 上移动画结束后更新内容，再从下方移回
                                    // 设置数据
                                    mVBanner1.setTag(entry);
                                    mVArrow.setTag(entry);
                                    mBannerTV1.setText(entry.title);
                                    mVArrow.setVisibility(TextUtils.isEmpty(entry.scheme) ? GONE : VISIBLE);
                                    mBannerIconTv1.setText(typeName);
                                    // INVISIBLE rather than GONE keeps the label's space, so the
                                    // title does not shift between entries.
                                    mBannerIconTv1.setVisibility(TextUtils.isEmpty(typeName) ? INVISIBLE : VISIBLE);

                                    ObjectAnimator animator = ObjectAnimator.ofFloat(mVBanner1, "translationY",
                                            offsetY, 0);
                                    animator.setDuration(250);
                                    animator.start();
                                }
                            }
                        });
                        animator.start();
                    }
                    // The 4000 ms delay counts from the start of this tick, so the two 250 ms
                    // slides fall inside the interval.
                    position = position + 1;
                    handler.postDelayed(runnable, 4000);
                }
            }
        };
    }

    /**
     * 获取快讯类型名称
     *
     * @param type 类型
     * @return 类型名称
     */
    private String getTypeName(int type) {
        // Unknown types return the empty string, which hides the icon label.
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "攻略";
                break;
            case 2:
                typeName = "活动";
                break;
            case 3:
                typeName = "订阅";
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * 设置列表数据
     *
     * @param list 集合信息
     */
    public void setList(List<HomeBreakingNewsModel.BreakingNewsBean> list) {
        // Only the reference is stored; the next tick reads it, and position carries over,
        // wrapping if it is out of range.
        this.list = list;
    }

    /**
     * 设置首页快讯点击监听回调接口
     *
     * @param wallBulletinListener 首页快讯点击监听回调接口
     */
    public void setBreakingNewsListener(BreakingNewsListener wallBulletinListener) {
        this.wallBulletinListener = wallBulletinListener;
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        if (handler != null && runnable != null) {
            // Removing first keeps a single tick chain even when startScroll is called twice; post
            // runs the first tick at once.
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        if (handler != null && runnable != null) {
            // An animation already running still finishes, and position is kept, so a later
            // startScroll resumes with the following entry.
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 首页快讯点击监听回调接口
     */
    interface BreakingNewsListener {
        void onBreakingNewsClick(HomeBreakingNewsModel.BreakingNewsBean breakingNewsBean);
    }
}
