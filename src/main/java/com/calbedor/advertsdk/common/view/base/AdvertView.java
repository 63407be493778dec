/*
 * AdvertView is a FrameLayout that shows one ad layout built by a holder and ties it to exposure
 * (PV) tracking. The constructor registers a state controller, which holds a report proxy and a PV
 * data adapter, as a listener on a visibility wrapper bound to this view. Attaching to and
 * detaching from a window starts and stops that wrapper. Binding sends each item bean two ways:
 * into the PV data adapter for reporting, and into the holder, whose root view setContentView
 * re-adds after clearing all children. Delayed PV writes are posted on this view's message queue
 * and kept in a list so they can be cancelled together, and every measure pass checks the screen
 * orientation and reports changes to an optional listener.
 */
package com.calbedor.advertsdk.common.view.base;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.view.interfaces.ScreenOrientationListener;
import com.calbedor.advertsdk.common.visibility.AdvertPVDataAdapter;
import com.calbedor.advertsdk.common.visibility.AdvertReportProxy;
import com.calbedor.advertsdk.common.visibility.AdvertStateController;
import com.calbedor.advertsdk.common.visibility.AdvertVisibilityWrapper;
import com.calbedor.advertsdk.common.visibility.IVisibilityListener;

import java.util.ArrayList;
import java.util.List;

public class AdvertView extends FrameLayout {

    private AdvertLayoutBaseHolder mAdvertLayoutHolder;
    private AdvertStateController mAdvertStateController;
    private AdvertPVDataAdapter  mPVDataAdapter;
    private AdvertVisibilityWrapper mVisibilityWrapper;
    /**
     * Pending delayed PV tasks, created on first use. Each task removes itself after it runs, and
     * removePVDataWithDelay cancels the rest and empties the list.
     */
    private List<Runnable> allPVDelayRunnable;
    private ScreenOrientationListener mScreenOrientationListener;
    /**
     * Last orientation reported to the listener. It starts false, so a first measure in portrait
     * fires a callback, while a first measure in landscape does not.
     */
    private boolean mIsPortrait;
    /**
     * Kept here so that a wrapper rebuilt by addVisibleStatistics gets the same Z-axis setting
     * back.
     */
    private boolean forceVisibleOnAxisZ;

    public AdvertView(Context context) {
        this(context, null);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);

        AdvertSDKConfig.initContext(context);

        mAdvertStateController = new AdvertStateController();
        // Default proxy; setAdvertReportProxy can replace it later.
        mAdvertStateController.setAdvertReportProxy(new AdvertReportProxy());

        // This first wrapper is built with false and is registered with the state
        // controller. A wrapper made by addVisibleStatistics gets the same registration.
        mVisibilityWrapper = new AdvertVisibilityWrapper(this,false);
        mVisibilityWrapper.addVisibilityListener(mAdvertStateController);

        mPVDataAdapter = new AdvertPVDataAdapter();
        // setPVData, bindData(List) and clearPVData null-check this field because
        // removeVisibleStatistics sets it to null.
        mAdvertStateController.setAdvertPVDataAdapter(mPVDataAdapter);
    }

    /**
     * 设置广告可见性回调的一些PV padding
     *
     * @param pvPadding      广告上下左右的padding
     */
    public void setAdvertPVPadding(Rect pvPadding) {
        mVisibilityWrapper.setAdvertPVPadding(pvPadding);
    }

    public void setTargetHorizontalViewClass(Class tab){
        mVisibilityWrapper.setTargetHorizontalViewClass(tab);
    }

    public void setTargetVerticalViewClass(Class tab){
        mVisibilityWrapper.setTargetVerticalViewClass(tab);
    }

    /**
     * 设置在Z轴方向滑动时, 广告是否强制曝光
     * @param force
     */
    public void setForceVisibleOnAxisZ(boolean force){
        forceVisibleOnAxisZ = force;
        mVisibilityWrapper.setForceVisibleOnAxisZ(force);
    }

    /**
     * 设置广告上报代理
     *
     * @param mAdvertReportProxy 广告上报代理
     */
    public void setAdvertReportProxy(AdvertReportProxy mAdvertReportProxy) {
        if(mAdvertStateController != null){
            mAdvertStateController.setAdvertReportProxy(mAdvertReportProxy);
        }

    }

    /**
     * 添加可见性监听回调
     *
     * @param visibility 可见性回调
     */
    public void addVisibilityListener(IVisibilityListener visibility) {
        mVisibilityWrapper.addVisibilityListener(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view that is detached and re-attached (as in a recycled list)
        // restarts tracking.
        mVisibilityWrapper.init(getContext());
        mVisibilityWrapper.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The wrapper is paused before its view state is torn down.
        mVisibilityWrapper.pause();
        mVisibilityWrapper.onDestroyView();
    }


    /**
     * Destroys the current wrapper and builds a new one with the given flag, started through
     * initPost instead of init. Only the controller registration and the Z-axis flag are carried
     * over, so padding, target classes, the tag, auto-unbind and any added listeners must be set
     * again after this call.
     */
    public void addVisibleStatistics(boolean hasInitalView) {
        if (mVisibilityWrapper != null) {
            mVisibilityWrapper.onDestroyView();
        }
        mVisibilityWrapper = new AdvertVisibilityWrapper(this, hasInitalView);
        mVisibilityWrapper.addVisibilityListener(mAdvertStateController);
        mVisibilityWrapper.setForceVisibleOnAxisZ(forceVisibleOnAxisZ);
        mVisibilityWrapper.initPost(getContext());
    }

    /**
     * 设置是否自动unbind
     * @param auto
     */
    public void setAutoUnbind(boolean auto){
        mVisibilityWrapper.setAutoUnbind(auto);
    }

    public void removeVisibleStatistics() {
        // The wrapper object stays in the field. With the adapter gone, later PV writes and
        // clearPVData do nothing.
        mVisibilityWrapper.onDestroyView();
        mPVDataAdapter = null;
    }

    /**
     * 设置广告View并初始化布局
     */
    public void setViewHolderWithInit(AdvertLayoutBaseHolder holder) {
        setViewHolder(holder);
        // Builds the layout at once, so a later positional bindData finds a child and does not
        // rebuild it.
        setContentView();
    }

    /**
     * 设置广告View
     *
     * @param holder 广告视图
     */
    public void setViewHolder(AdvertLayoutBaseHolder holder) {
        mAdvertLayoutHolder = holder;
    }

    /**
     * 设置广告统计tag
     *
     * @param visibleTag 广告统计tag
     */
    public void setVisibleStatisticsTag(String visibleTag) {
        if (TextUtils.isEmpty(visibleTag)) {
            // A null or empty tag is swapped for a fixed placeholder, and the wrapper and the
            // controller always get the same tag.
            visibleTag = "???";
        }

        mVisibilityWrapper.setVisibleStatisticsTag(visibleTag);
        mAdvertStateController.setSourceTag(visibleTag);
    }

    /**
     * 绑定数据
     *
     * @param advertItemBean 广告item bean
     */
    public void bindData(AdvertItemBean advertItemBean) {
        // PV data is stored at position 0, the layout is rebuilt on every call, and then the
        // holder binds at position 0.
        setPVData(advertItemBean,0);
        setContentView();
        setViewData(advertItemBean);
    }

    /**
     * 绑定数据list
     *
     * @param advertItemBeanList 广告item bean List
     */
    public void bindData(List<AdvertItemBean> advertItemBeanList) {
        if(mPVDataAdapter != null){
            // The whole list goes to the adapter, and the holder binds the list in one call.
            mPVDataAdapter.setData(advertItemBeanList);
        }
        setContentView();
        if(mAdvertLayoutHolder != null){
            mAdvertLayoutHolder.bindData(advertItemBeanList);
        }
    }

    public void clearPVData() {
        if(mPVDataAdapter != null){
            mPVDataAdapter.clearAll();
        }
    }

    /**
     * 绑定数据
     *
     * @param advertItemBean 广告item bean
     * @param pos item 的位置
     */
    public void bindData(AdvertItemBean advertItemBean, int pos) {
        // Unlike the single-argument form, this keeps the existing layout; setViewData rebuilds it
        // only when the view has no child yet.
        setPVData(advertItemBean,pos);
        setViewData(advertItemBean, pos);
    }

    /**
     * 设置PV统计数据
     *
     * @param advertItemBean 广告item bean
     * @param pos item 的位置
     */
    public void setPVData(AdvertItemBean advertItemBean,int pos) {
        // A null bean is ignored, so existing PV data at that position stays as it was.
        if(advertItemBean == null){
            return;
        }
        if(mPVDataAdapter != null){
            mPVDataAdapter.setData(pos,advertItemBean);
        }
    }

    /**
     * 设置PV统计数据（延迟）
     *
     * @param advertItemBean 广告item bean
     * @param pos item 的位置
     */
    public void setPVDataWithDelay(final AdvertItemBean advertItemBean, final int pos,int delayMills) {
        if(allPVDelayRunnable == null){
            allPVDelayRunnable = new ArrayList<>();
        }
        // With pos 2 and delayMills 500, the bean is written at position 2 about 500 ms after the
        // post, unless removePVDataWithDelay runs first.
        final Runnable pvTask = new Runnable() {
            @Override
            public void run() {
                setPVData(advertItemBean,pos);
                // Here this is the Runnable itself, so only this finished task leaves the list.
                allPVDelayRunnable.remove(this);
            }
        };
        this.postDelayed(pvTask,delayMills);
        // The task is added after posting. When called on the UI thread, it still reaches the list
        // before it can run, because the post only queues it.
        allPVDelayRunnable.add(pvTask);
    }

    public void removePVDataWithDelay() {
        if(allPVDelayRunnable != null && allPVDelayRunnable.size() > 0){
            // Tasks that have already run removed themselves, so only pending ones are cancelled
            // here.
            for(Runnable task : allPVDelayRunnable){
                AdvertView.this.removeCallbacks(task);
            }
            allPVDelayRunnable.clear();
        }
    }

    /**
     *  初始化视图----并设置布局
     */
    public void setContentView() {
        // Clearing first keeps repeated calls from stacking root views. With no holder or no root
        // view, the ad view is left empty.
        removeAllViews();

        if(mAdvertLayoutHolder != null){
            mAdvertLayoutHolder.initView();
            View rootView = mAdvertLayoutHolder.getRootView();
            if(rootView != null){
                addView(rootView,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            }
        }
    }


    /**
     * 设置广告目标及相关tips数据
     *
     * @param advertItemBean 广告目标及相关tips数据
     */
    public void setViewData(AdvertItemBean advertItemBean) {
        if (advertItemBean == null) {
            return;
        }
        if (mAdvertLayoutHolder != null) {
            mAdvertLayoutHolder.bindData(advertItemBean, 0);
        }
    }

    /**
     * 设置广告目标及相关tips数据
     *
     * @param advertItemBean 广告目标及相关tips数据
     * @param pos item 的位置
     */
    public void setViewData(AdvertItemBean advertItemBean, int pos) {
        // Builds the layout lazily the first time a positional bind runs on an empty view.
        if(getChildCount() == 0){
            setContentView();
        }
        if (advertItemBean == null) {
            return;
        }
        if(mAdvertLayoutHolder != null){
            mAdvertLayoutHolder.bindData(advertItemBean, pos);
        }

    }

    @Override
    public void setVisibility(int visibility) {
        // Only the first child's visibility changes, and super.setVisibility is never called, so
        // AdvertView's own visibility stays as it was. With no child, the call does nothing.
        View child = getChildAt(0);
        if (child != null) {
            child.setVisibility(visibility);
        }
    }


    /**
     * Empty body: calling it has no effect.
     */
    @Deprecated
    public void setSupportAttachDetach(boolean isSupport) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after every measure pass, so a rotation that triggers re-measuring is noticed here.
        onScreenOrientationChanged(getContext());
    }

    protected void onScreenOrientationChanged(Context context) {
        if(context == null){
            return;
        }
        // With no listener set, mIsPortrait is not updated. A listener set later is compared
        // against the last value stored.
        if(mScreenOrientationListener != null){
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // 1080x1920 counts as portrait, while 1920x1080 and a square screen count as
            // landscape.
            boolean isPortrait = displayMetrics.widthPixels < displayMetrics.heightPixels;
            if(isPortrait != mIsPortrait){
                mIsPortrait = isPortrait;
                mScreenOrientationListener.onScreenOrientationChanged(mIsPortrait);
            }
        }
    }

    public void setOnScreenOrientationListener(ScreenOrientationListener listener){
        mScreenOrientationListener = listener;
    }

}
