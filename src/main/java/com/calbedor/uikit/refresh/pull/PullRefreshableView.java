/*
 * Extends the refreshing container so that a long pull opens a full-screen advert held in its own
 * PullRefreshHeader. init creates the header, sets its style and builds it before putting it in
 * place of the base header. While an advert is available, performPullAction maps the pull distance
 * to refresh or advert phases. onPullRefreshActionUp then either hands off to a normal refresh or
 * starts gotoAdvertLanding. isAdvertPullScroll and isShowingFullAdvert block normal scrolling,
 * pulling and completion until onCloseFullAdvert resets them, and registered listeners get integer
 * phase codes.
 */
package com.calbedor.uikit.refresh.pull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.uikit.refresh.base.AHUIRefreshView;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器基类
 * <p>
 * <p>下拉具备进入广告页的功能</p>
 *
 **/
public abstract class PullRefreshableView extends AHUIRefreshView {

    private List<IPullStateListener> mPullListeners;
    private boolean isAdvertPullScroll;
    private Handler mainHandler;
    /**
     * Extra pull distances past the refresh transition height, set to 70dp and 105dp by init.
     */
    private int mPullHeightIntoAdvert, mPullHeightGotoFullAdvert;
    private int mFullScreenAdvertShowDuration = 2000;
    private PullRefreshHeader mAdvertRefreshHeader;
    private boolean isShowingFullAdvert;
    private int mGotoFullAnimDuration = 1000;// 进入广告页面动画展示时间
    private boolean needShow = true; // 是否需要展示广告：为false则没有广告页，按正常流程刷新
    private int mMaxHeaderHeight;
    private IDataCallback mAdvertDataCallback; // 数据信息提供者

    // -----------------------------------------------------------
    //  constructor
    // -----------------------------------------------------------

    public PullRefreshableView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Null listeners are dropped, and the same listener can be added more than once.
     */
    public void addAdvertPullStateListener(IPullStateListener listener) {
        if (listener != null) {
            mPullListeners.add(listener);
        }
    }

    public void disableTouchScroll(boolean isDisable) {
    }

    /**
     * 子类根据实现复写方法告知用户获取广告的显示方式
     * <p>
     * <li>默认覆盖方式{@link com.calbedor.uikit.refresh.pull.PullRefreshHeader#ADVERT_LOADING_STYLE_COVER}</li>
     *
     * @return {@link com.calbedor.uikit.refresh.pull.PullRefreshHeader#ADVERT_LOADING_STYLE_COVER}
     * @see com.calbedor.uikit.refresh.pull.PullRefreshHeader#ADVERT_LOADING_STYLE_LINEAR
     */
    protected int getAdvertLoadingStyle() {
        return PullRefreshHeader.ADVERT_LOADING_STYLE_COVER;
    }

    /**
     * 内部获取广告刷新容器头部实例
     *
     * @return
     */
    public PullRefreshHeader getAdvertRefreshHeader() {
        return mAdvertRefreshHeader;
    }

    /**
     * 收起广告页
     */
    public void onCloseFullAdvert() {
        // Clears the delayed refresh and code-7 notification from gotoAdvertLanding before
        // scrolling back and resetting the header, then allows normal pulls again.
        onPullStateChanged(5);
        mainHandler.removeCallbacksAndMessages(null);
        disableTouchScroll(false);
        scrollTo(0, 0);
        super.resetHeaderState();
        isShowingFullAdvert = false;
        isAdvertPullScroll = false;
    }

    @Override
    protected void onPullRefreshActionUp() {
        // On release in the advert range, isAdvertPullScroll is set first, which blocks
        // smoothScrollTo and onRefreshComplete. The landing animation starts 100 ms later.
        if (willGotoAdvertLanding()) {
            isAdvertPullScroll = true;
            mAdvertRefreshHeader.showPullTipView(false);
            onPullStateChanged(6);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoAdvertLanding();
                }
            }, 100L);

        } else {
            isAdvertPullScroll = false;
            super.onPullRefreshActionUp();
        }
    }

    @Override
    public void onRefreshComplete() {
        // While the advert is being shown, completion is held back so the header is not collapsed
        // under it.
        if (!isAdvertPullScroll) {
            super.onRefreshComplete();
        }
    }

    @Override
    protected void performPullAction(float deltaY) {
        // Pulls are ignored while the full advert is shown, and the indicator style is updated on
        // every move.
        if (isShowingFullAdvert) {
            return;
        }
        tryToChangePullAdvertStyle();
        if (!hasAdvert()) {
            super.performPullAction(deltaY);
            return;
        }
        // Downward pulls only, damped by FRICTION. For example, with transition height 150 and
        // densities giving 210 and 315 px: below 150 is a pull, 150 to 360 is release, above 360
        // is advert IN, and 465 or more is FULL. FULL is tested before IN, so the larger threshold
        // wins.
        float tempDeltaY = Math.min(deltaY, 0);
        int fixOwY = Math.round(tempDeltaY / FRICTION);
        int absOwY = Math.abs(fixOwY);
        boolean isPerformPullActionSuccess = false;
        if (absOwY < mCurrentRefreshTransitionHeight) {
            mHeaderState = HeaderState.STATE_PULL_TO_REFRESH;
            mAdvertRefreshHeader.onStateAdvert(PullRefreshHeader.StateOnAdvert.AD_STATE_NONE);
            isPerformPullActionSuccess = false;
        } else if (absOwY >= mCurrentRefreshTransitionHeight + mPullHeightGotoFullAdvert) {
            mAdvertRefreshHeader.onStateAdvert(PullRefreshHeader.StateOnAdvert.AD_STATE_FULL);
            isPerformPullActionSuccess = true;
        } else if (absOwY > mCurrentRefreshTransitionHeight + mPullHeightIntoAdvert) {
            mAdvertRefreshHeader.onStateAdvert(PullRefreshHeader.StateOnAdvert.AD_STATE_IN);
            isPerformPullActionSuccess = true;
        } else {
            mHeaderState = HeaderState.STATE_RELEASE_TO_REFRESH;
            isPerformPullActionSuccess = false;
        }
        // The refresh phases use the base behaviour; the advert phases scroll the container
        // directly to the damped offset.
        if (!isPerformPullActionSuccess) {
            super.performPullAction(deltaY);
        } else {
            publishProgresToHeader(absOwY);// 只有刷新才需要,显示的内容有变化
            scrollTo(0, fixOwY);
        }
    }

    public void removeAdvertPullStateListener(IPullStateListener listener) {
        mPullListeners.remove(listener);
    }

    public void setAdvertDataCallback(IDataCallback callback) {
        this.mAdvertDataCallback = callback;
    }

    /**
     * 重构下拉刷新容器,容器本身即承载广告页
     * <p>
     * <p>使其刷新头部设置为广告容器</p>
     */
    public void setRefreshableAdvertHeaderView() {
        // Takes out the base header and puts the advert header in its place at index 0, so it
        // comes before the content.
        removeView(mRefreshableHeader);

        mRefreshableHeader = mAdvertRefreshHeader;
        mRefreshableHeader.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left,
                                       int top,
                                       int right,
                                       int bottom,
                                       int oldLeft,
                                       int oldTop,
                                       int oldRight,
                                       int oldBottom) {
                // Measured header height becomes the target for the full-screen scroll in
                // gotoAdvertLanding; zero is ignored.
                int measuredHeight = v.getMeasuredHeight();
                if (measuredHeight != 0 && measuredHeight != mMaxHeaderHeight) {
                    mMaxHeaderHeight = measuredHeight;
                    LogUtil.d("AdvertRefreshHeader","mMaxHeaderHeight="+mMaxHeaderHeight);
                }

            }
        });
        // The header starts with a height of 0; adjustTopMargin sizes it and
        // hides it above the top edge
        mAdvertRefreshHeader.adjustTopMargin(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

        addView(mRefreshableHeader, 0);
    }

    public void setShowAdvert(boolean needShow) {
        this.needShow = needShow;
    }

    @Override
    protected void smoothScrollTo(int deltaY, long easingDuration) {
        // Ignored during an advert pull so the base class cannot scroll the header back;
        // gotoAdvertLanding calls super directly to get past this.
        if (!isAdvertPullScroll) {
            super.smoothScrollTo(deltaY, easingDuration);
        }
    }

    /**
     * 是否正常下拉,只需刷新头部
     *
     * @return
     */
    private boolean hasAdvert() {
        // Needs showing enabled, a callback set, and the callback reporting an advert.
        return needShow && mAdvertDataCallback != null && mAdvertDataCallback.hasAdvert();
    }

    private void init(Context context) {
        mPullHeightIntoAdvert = ScreenUtils.dpToPxInt(context, 70f);
        mPullHeightGotoFullAdvert = ScreenUtils.dpToPxInt(context, 105f);
        mGotoFullAnimDuration = 1000;
        mFullScreenAdvertShowDuration = 2000;
        mPullListeners = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        // This runs from the constructor, so an overriding getRefreshHeaderView sees its subclass
        // fields not yet initialized. The style must be set before initView because initView
        // inflates the layout for it.
        mAdvertRefreshHeader = getRefreshHeaderView(context);
        mAdvertRefreshHeader.setAdvertLoadingStyle(getAdvertLoadingStyle());
        mAdvertRefreshHeader.initView(context);
        setRefreshableAdvertHeaderView();
        setBackgroundDrawable(null);

    }

    private void onPullStateChanged(int advertState) {
        for (IPullStateListener listener : mPullListeners) {
            if (listener != null) {
                listener.onPullStateChanged(advertState);
            }
        }
    }

    /**
     * 进入全屏广告页
     */
    private void gotoAdvertLanding() {
        // Over mGotoFullAnimDuration (1000 ms) the header scrolls fully open, data refresh starts
        // when it finishes, and code 7 is sent at 3000 ms. Those two delayed tasks are the ones
        // onCloseFullAdvert removes.
        isShowingFullAdvert = true;
        disableTouchScroll(true);
        super.smoothScrollTo(-mMaxHeaderHeight, mGotoFullAnimDuration);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLoadData();
            }
        }, mGotoFullAnimDuration);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPullStateChanged(7);
            }
        }, mGotoFullAnimDuration + mFullScreenAdvertShowDuration);
    }

    private void refreshLoadData() {
        super.onRefresh(true);
    }

    public void tryToChangePullAdvertStyle() {
        // Called on each pull move; showAdvert and the style setters return early when nothing
        // changes.
        if (hasAdvert()) {
            mAdvertRefreshHeader.setLightIndicatorStyle();
            mAdvertRefreshHeader.showAdvert(true);
        } else {
            mAdvertRefreshHeader.setDarkIndicatorStyle();
            mAdvertRefreshHeader.showAdvert(false);
        }
    }

    private boolean willGotoAdvertLanding() {
        // The scroll offset is compared with the full-advert distance alone, not counting the
        // transition height, and the header must also be in AD_STATE_FULL.
        return hasAdvert() && getScrollY() < -mPullHeightGotoFullAdvert && mAdvertRefreshHeader.getStateOnAdvert() == PullRefreshHeader.StateOnAdvert.AD_STATE_FULL;
    }

    /**
     * 创建刷新容器头部
     * <p>
     * 切记先调用{@link PullRefreshHeader#setAdvertLoadingStyle(int)}
     * 后调用{@link PullRefreshHeader#initView(Context)}
     * </p>
     *
     * @param context
     * @return
     */
    @Override
    public PullRefreshHeader getRefreshHeaderView(Context context) {
        // Must return a header whose style can still be changed, since init sets the style before
        // calling initView.
        return new PullRefreshHeader(context);
    }

}
