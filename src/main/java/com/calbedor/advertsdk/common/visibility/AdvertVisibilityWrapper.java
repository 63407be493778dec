/*
 * Decides whether an advert view is really visible to the user and tells the registered listeners
 * each time that combined state flips. Setup walks up from the advert to find the scrolling
 * containers that hold it, falling back to the Activity content view, and then hooks scroll, draw,
 * attach and Activity lifecycle events. Each event runs onVisibleOutput, which combines three
 * checks: screen rectangles judged by AdvertVisibilityMonitor, list or recycler positions, and
 * overlap by sibling views that come later in child order. The result goes to onAxisVisible and is
 * merged with Activity visibility and the pause flag in onFinalVisible. Nothing is reported until
 * init or initPost has run. onDestroyView unhooks the wrapper's own observers and resets it so it
 * can be initialised again.
 */
package com.calbedor.advertsdk.common.visibility;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;
import com.calbedor.advertsdk.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告可见性包装
 */
@TargetApi(16)
public class AdvertVisibilityWrapper implements View.OnAttachStateChangeListener, ViewTreeObserver.OnDrawListener, ViewTreeObserver.OnScrollChangedListener, IVisibilityListener {
    /**
     * Called by unbindView with the advert view when, in auto-unbind mode, the advert's list or
     * recycler row has left the visible position range.
     */
    public interface IVisibilityDestroy {
        void onVisibilityDestroy(View vAdvertView);
    }

    private final String TAG = "ADInspector";
    /**
     * 当前Activity的内容包装类
     */
    private Context mContext;
    /**
     * 广告视图
     */
    private View vAdvertView;
    /**
     * 广告视图区域的padding
     */
    private Rect mAdvertPadding;
    /**
     * 竖直方向的滚动容器
     */
    private View vTargetVerticalView;
    /**
     * 水平方向的滚动容器
     */
    private View vTargetHorizontalView;
    /**
     * Checked with exact class equality (getClass ==), not instanceof, during the ancestor search,
     * and a match here overrides the built-in container detection.
     */
    private Class mTargetHorizontalViewClass;
    private Class mTargetVerticalViewClass;
    /**
     * Holds the inner (advert) and outer (container) rectangles passed to the monitor. It is
     * created once in initData and kept across destroy and re-init.
     */
    private AdvertVisibilityAlgorithmData mAdvertViewAlgorithmData;
    private AdvertVisibilityMonitor mAdvertViewMonitor;

    /**
     * 监控视图的树观察者
     */
    private ViewTreeObserver viewTreeObserver;
    /**
     * Shared output buffer for getLocationOnScreen, reused by fillRectData and initView, so
     * rectangle calculations must not overlap.
     */
    private int[] temp = new int[2];

    /**
     * Added to the top of the container rectangle. It is set only when the fallback content view
     * reports a screen y of 0, so the strip of status bar height at the top is not counted as
     * visible region.
     */
    private int statusBarCompat;

    /**
     * These four wrappers are reused for every calculation. fillAdvertRectData returns mRectAdvert
     * itself, so reassigning this field keeps the same object.
     */
    private AdvertVisibilityAlgorithmData.RectWrapper mRectAdvert = new AdvertVisibilityAlgorithmData.RectWrapper();
    private AdvertVisibilityAlgorithmData.RectWrapper mRectScrollRegion = new AdvertVisibilityAlgorithmData.RectWrapper();
    private AdvertVisibilityAlgorithmData.RectWrapper mRectCover = new AdvertVisibilityAlgorithmData.RectWrapper();
    private AdvertVisibilityAlgorithmData.RectWrapper mRectIntersect = new AdvertVisibilityAlgorithmData.RectWrapper();
    /**
     * Holds a ViewCategory value. A value given through init or initPost is a hint that initView
     * may overwrite.
     */
    private int viewCategory = 0;//当前需要监听的容器类型
    /**
     * Holds a ListViewItemType value. It stays NONE until isAdvertViewCovered finds the advert's
     * row in a ListView.
     */
    private int itemType = ListViewItemType.NONE;//广告在ListView中所处的Item类型
    private boolean isInit = false;//初始化数据标志
    private boolean isActivityVisible = true;//Activity状态标志
    /**
     * Last geometric result of getAdvertVisibility, used only to log rectangles when it changes.
     */
    private boolean isMonitorRectVisible;
    /**
     * isAxisVisible is the last combined geometric result, isFinalVisible is the last value sent
     * to listeners, and isPaused forces the final value to false.
     */
    private boolean isAxisVisible;
    private boolean isFinalVisible;
    private boolean isPaused;
    private boolean isAutoUnbind;
    private String statisticsTag = "??";
    /**
     * Lifecycle callbacks registered on the Application receive every Activity, so this hash code
     * filters them down to the Activity passed as the context.
     */
    private int activityHashCode;
    private int positionForListView = 0;
    private int positionForRecyclerView = 0;
    private boolean forceVisibleOnAxisZ = true;
    /**
     * Counts draws only while the Activity is visible and the wrapper is not paused. It wraps back
     * to 0 after reaching 6.
     */
    private int mCountDraw;//重新绘制控件的统计次数
    private List<IVisibilityListener> mVisibilityListeners;
    /**
     * Receives this wrapper as its listener. The ViewPager ancestors registered with it report
     * page visibility back through onVisible.
     */
    private AdvertParentViewPagerManager parentVPManager;//父ViewPager管理

    public static class ListViewItemType {
        public static final int NONE = 0;
        public static final int HEADER = 1;
        public static final int ITEM = 2;
        public static final int FOOTER = 3;
    }

    public static class ViewCategory {
        public static final int NONE = 0;
        public static final int LIST_VIEW = 1;
        public static final int SCROLL_VIEW = 2;
        public static final int VIEW_PAGER = 3;
        public static final int HORIZONTAL_SCROLL_VIEW = 4;
        public static final int RECYCLER_VIEW = 5;
    }

    private IVisibilityDestroy visibilityDestroy = null;

    /**
     * Guarded by isInit, so repeated init or initPost calls do nothing until onDestroyView clears
     * the flag. isInit is set after initView but before initData, because initData calls
     * onVisibleOutput, which returns at once while isInit is false.
     */
    private Runnable mInitRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isInit) {
                L.i(TAG, "init = " + statisticsTag + " " + vAdvertView.hashCode());
                isPaused = false;
                initView();
                isInit = true;
                initData();
                initListener();
            }
        }
    };

    /**
     * Without a destroy callback, an advert row that scrolls out of range only triggers the
     * wrapper's own teardown.
     */
    public AdvertVisibilityWrapper(View view, boolean autoUnbind) {
        this(view, autoUnbind, null);
    }

    public AdvertVisibilityWrapper(View view, boolean autoUnbind, IVisibilityDestroy visibilityDestroy) {
        // Fails fast, because every later path dereferences vAdvertView without a check.
        if (view == null)
            throw new NullPointerException("\u5e7f\u544a\u5e03\u5c40\u4e0d\u80fd\u7a7a!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        this.vAdvertView = view;
        this.isAutoUnbind = autoUnbind;
        this.visibilityDestroy = visibilityDestroy;
        this.mVisibilityListeners = new ArrayList<>();
        // The ViewPager manager exists from construction on, so findTargetViewAndCategory can
        // register pagers with it and onDestroyView can always call it.
        parentVPManager = new AdvertParentViewPagerManager(this);
    }

    /**
     * For LIST_VIEW or RECYCLER_VIEW the category is kept only if a matching container is found.
     * For other non-NONE values the ancestor search is skipped entirely.
     */
    public void init(Context context, int categoryType) {
        this.viewCategory = categoryType;
        init(context);
    }

    /**
     * Runs setup at once on the calling thread, so the ancestor walk and screen coordinates
     * reflect the hierarchy as it is at this moment.
     */
    public void init(Context context) {
        this.mContext = context;
        mInitRunnable.run();
    }

    /**
     * Posts setup to the advert view's queue so it runs later on the UI thread. A still-pending
     * post is removed by onDestroyView. The isInit check here only avoids posting, and the
     * runnable checks the flag again when it runs.
     */
    public void initPost(Context context) {
        this.mContext = context;
        if (!isInit) {
            vAdvertView.post(mInitRunnable);
        }
    }

    /**
     * Same as initPost(Context), but it first records the category hint that initView interprets.
     */
    public void initPost(Context context, int categoryType) {
        this.viewCategory = categoryType;
        this.mContext = context;
        if (!isInit) {
            vAdvertView.post(mInitRunnable);
        }
    }

    /**
     * 辅助标志，方便查数据
     *
     * @param statisticsTag
     */
    public void setVisibleStatisticsTag(String statisticsTag) {
        // Null or empty tags are ignored, so the default "??" stays. The tag is compared with
        // sStatisticsDebugTag to decide whether rectangle details are logged.
        if (!TextUtils.isEmpty(statisticsTag)) {
            this.statisticsTag = statisticsTag;
        }
    }

    /**
     * 设置是否自动清空所有曝光可见监控
     *
     * @param isAutoUnbind
     */
    public void setAutoUnbind(boolean isAutoUnbind) {
        // When true, detaching from the window tears the wrapper down. A list or recycler row that
        // scrolls out of range also calls unbindView.
        this.isAutoUnbind = isAutoUnbind;
    }

    public boolean getAutoUnbind() {
        return this.isAutoUnbind;
    }

    /**
     * Duplicates are allowed, so a listener added twice receives each change twice. Null entries
     * are skipped at dispatch.
     */
    public void addVisibilityListener(IVisibilityListener listener) {
        if (mVisibilityListeners != null) {
            mVisibilityListeners.add(listener);
        }
    }

    public void removeVisibilityListener(IVisibilityListener listener) {
        if (mVisibilityListeners != null) {
            mVisibilityListeners.remove(listener);
        }
    }


    /**
     * This is a process-wide static. Any wrapper whose tag equals it logs rectangle details while
     * AdvertSDKConfig.sDebug is on.
     */
    public static String sStatisticsDebugTag = "debug";

    /**
     * 在Z轴上强制认为当前View就是最前面的(即不会被兄弟布局遮挡)
     * 值为true时：不检查是否被兄弟控件(重叠控件)遮挡
     * 值为false时：检查此View是否被兄弟控件(重叠控件)遮挡
     *
     * @param forceVisibleOnAxisZ
     */
    public void setForceVisibleOnAxisZ(boolean forceVisibleOnAxisZ) {
        // The default is true, in which case isAdvertViewCovered returns false at once and no
        // sibling overlap is ever checked during output.
        this.forceVisibleOnAxisZ = forceVisibleOnAxisZ;
    }

    /**
     * 初始化竖直容器对象和广告自身对象(特殊情况下水平容器对象)
     */
    private void initView() {
        // An explicit list or recycler category still searches ancestors for its container and
        // is kept only when that container is of its kind; other explicit categories skip the
        // search, so the targets fall back to the content view below.
        if (viewCategory == ViewCategory.NONE) {
            // With no hint, the ancestor search alone picks the category and the containers.
            findTargetViewAndCategory();
        } else if (viewCategory == ViewCategory.LIST_VIEW || viewCategory == ViewCategory.RECYCLER_VIEW) {
            int category = viewCategory;
            viewCategory = ViewCategory.NONE;
            findTargetViewAndCategory();
            // Example: the hint is RECYCLER_VIEW but the outermost vertical container found is a
            // ScrollView. The test fails, so the category stays SCROLL_VIEW as set by the search.
            if (category == ViewCategory.LIST_VIEW ? vTargetVerticalView instanceof ListView : vTargetVerticalView instanceof RecyclerView) {
                viewCategory = category;
            }
        }
        //同时存在竖直和水平容器时，如果竖直容器是listview，那么以listview的分类为准
        if (vTargetVerticalView != null && vTargetHorizontalView != null) {
            if (vTargetVerticalView instanceof ListView) {
                viewCategory = ViewCategory.LIST_VIEW;
            }
        }
        // When only a horizontal container exists it also serves as the vertical one. Both
        // getAdvertVisibility calls in onVisibleOutput then measure against it with the 2 px
        // inset.
        if (vTargetVerticalView == null) {
            vTargetVerticalView = vTargetHorizontalView;
        }
        // The content-view fallback applies only when the context is an Activity. With any other
        // context and no container found, both targets stay null.
        if (vTargetVerticalView == null && vTargetHorizontalView == null) {
            if (mContext instanceof Activity) {
                vTargetVerticalView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
                vTargetVerticalView.getLocationOnScreen(temp);
                // A y of 0 means the content view starts at the top edge of the screen, so the
                // status bar height is recorded for getAdvertVisibility.
                if (temp[1] == 0) {
                    statusBarCompat = ScreenUtils.getStatusBarHeight(mContext);
                }
            }
        }
    }

    /**
     * Walks from the advert's parent up to, but not including, the content view. Built-in matches
     * overwrite the fields at each level, so the outermost ancestor of each kind wins. Example: a
     * RecyclerView inside a ScrollView first sets RECYCLER_VIEW, then the ScrollView replaces it
     * with SCROLL_VIEW. Matches for the caller-set classes are held in locals and applied after
     * the loop.
     */
    private void findTargetViewAndCategory() {
        View fromView = vAdvertView, parentView;
        View verticalView = null;
        View horizontalView = null;
        while ((parentView = (View) fromView.getParent()) != null && parentView.getId() != android.R.id.content) {
            if (mTargetVerticalViewClass != null && mTargetVerticalViewClass == parentView.getClass()) {
                verticalView = parentView;
            } else if (mTargetHorizontalViewClass != null && mTargetHorizontalViewClass == parentView.getClass()) {
                horizontalView = parentView;
            } else {
                if (parentView instanceof ScrollView) {
                    viewCategory = ViewCategory.SCROLL_VIEW;
                    vTargetVerticalView = parentView;
                } else if (parentView instanceof HorizontalScrollView) {
                    viewCategory = ViewCategory.HORIZONTAL_SCROLL_VIEW;
                    vTargetHorizontalView = parentView;
                } else if (parentView instanceof ListView) {
                    viewCategory = ViewCategory.LIST_VIEW;
                    vTargetVerticalView = parentView;
                } else if (parentView instanceof ViewPager) {
                    viewCategory = ViewCategory.VIEW_PAGER;
                    vTargetHorizontalView = parentView;
                    // Every ViewPager on the path is registered together with its direct child on
                    // the advert's branch (the page holding the advert), so nested pagers are all
                    // tracked, while vTargetHorizontalView ends as the outermost one.
                    parentVPManager.addParentViewPager(new AdvertParentViewPager(fromView, (ViewPager) parentView, statisticsTag));
                }else if(parentView instanceof RecyclerView){
                    viewCategory = ViewCategory.RECYCLER_VIEW;
                    vTargetVerticalView = parentView;
                }
            }
            // Moves one level up. The walk stops when the next parent is not a View, at the top of
            // the hierarchy.
            ViewParent tempParent = parentView.getParent();
            if (tempParent instanceof View) {
                fromView = parentView;
                parentView = (View) tempParent;
            } else {
                break;
            }
        }
        // Caller-set classes are applied last, so they override the built-in result. Horizontal is
        // applied after vertical, so when both match the category ends as HORIZONTAL_SCROLL_VIEW.
        if (verticalView != null) {
            viewCategory = ViewCategory.SCROLL_VIEW;
            vTargetVerticalView = verticalView;
        }
        if (horizontalView != null) {
            viewCategory = ViewCategory.HORIZONTAL_SCROLL_VIEW;
            vTargetHorizontalView = horizontalView;
        }
    }

    /**
     * 初始化算法数据
     */
    private void initData() {
        if (mAdvertViewMonitor == null) {
            mAdvertViewMonitor = new AdvertVisibilityMonitor(new AdvertCommonAlgorithm());
        }
        if (mAdvertViewAlgorithmData == null) {
            mAdvertViewAlgorithmData = new AdvertVisibilityAlgorithmData();
        }
        // The list position is only found inside isAdvertViewCovered(), which returns at once
        // while forceVisibleOnAxisZ is true, so it is cleared for this one call.
        if (viewCategory == ViewCategory.LIST_VIEW || viewCategory == ViewCategory.RECYCLER_VIEW) {
            boolean force = forceVisibleOnAxisZ;
            forceVisibleOnAxisZ = false;
            isAdvertViewCovered(true);//确定广告在列表中的位置
            forceVisibleOnAxisZ = force;
        }
        // The first output runs with isDrawTime false. A translucent covering sibling therefore
        // does not count as covering, and an out-of-range row in auto-unbind mode tears the
        // wrapper down right away.
        onVisibleOutput(false);
    }

    /**
     * The advert rectangle, with padding applied, is the inner rect and the container's screen
     * rectangle is the outer rect; AdvertVisibilityMonitor decides from the pair.
     */
    private boolean getAdvertVisibility(View cuteView) {
        mRectAdvert = fillAdvertRectData();
        if (vTargetHorizontalView == cuteView) {
            // Inset applied only against the horizontal container. Example: left 100, right 400
            // becomes 102 to 398.
            mRectAdvert.left += 2;
            mRectAdvert.right -= 2;
        }
        mAdvertViewAlgorithmData.setInRect(mRectAdvert);
        fillRectData(cuteView, mRectScrollRegion);
        mRectScrollRegion.top += statusBarCompat;
        mAdvertViewAlgorithmData.setOutRect(mRectScrollRegion);
        boolean isVisible = mAdvertViewMonitor.isAdvertVisibility(mAdvertViewAlgorithmData);
        //打印相关的调试信息
        if (isVisible) {
            if (AdvertSDKConfig.sDebug && sStatisticsDebugTag.equals(statisticsTag)) {
                L.i("visRect", "mRectAdvert , ( " + mRectAdvert.left + " , " + mRectAdvert.top + " , " + mRectAdvert.right + " , " + mRectAdvert.bottom + ")");
                L.i("visRect", "mRectScrollRegion , ( " + mRectScrollRegion.left + " , " + mRectScrollRegion.top + ", " + mRectScrollRegion.right + " , " + mRectScrollRegion.bottom + ")");
            }
        } else {
            if (AdvertSDKConfig.sDebug && sStatisticsDebugTag.equals(statisticsTag)) {
                L.i("noVisRect", "mRectAdvert , ( " + mRectAdvert.left + " , " + mRectAdvert.top + " , " + mRectAdvert.right + " , " + mRectAdvert.bottom + ")");
                L.i("noVisRect", "mRectScrollRegion , ( " + mRectScrollRegion.left + " , " + mRectScrollRegion.top + ", " + mRectScrollRegion.right + " , " + mRectScrollRegion.bottom + ")");
            }
        }
        // Only records the change so the rectangles are logged once per flip; it does not affect
        // the returned value.
        if (this.isMonitorRectVisible != isVisible) {
            this.isMonitorRectVisible = isVisible;
            if (AdvertSDKConfig.sDebug && sStatisticsDebugTag.equals(statisticsTag)) {
                L.i("changeVisRect", "mRectAdvert , ( " + mRectAdvert.left + " , " + mRectAdvert.top + " , " + mRectAdvert.right + " , " + mRectAdvert.bottom + ")");
                L.i("changeVisRect", "mRectScrollRegion , ( " + mRectScrollRegion.left + " , " + mRectScrollRegion.top + ", " + mRectScrollRegion.right + " , " + mRectScrollRegion.bottom + ")");
            }
        }
        return isVisible;
    }

    /**
     * 获取广告视图在ListView中处于哪个Item的状态
     *
     * @param index
     */
    private void findItemTypeInListView(int index) {
        // index is the row's child index among the ListView's current children, so adding the
        // first visible position gives the adapter position.
        ListView listView = (ListView) vTargetVerticalView;
        positionForListView = index + listView.getFirstVisiblePosition();
        int headerCount = listView.getHeaderViewsCount();
        int footerCount = listView.getFooterViewsCount();
        int itemCount = listView.getAdapter().getCount();
        // Example: 2 headers, 1 footer, adapter count 20. Position 1 is HEADER, position 19 (at
        // least 20 - 1) is FOOTER, and position 8 is ITEM. getAdapter() must not be null here.
        if (positionForListView < headerCount) {
            itemType = ListViewItemType.HEADER;
        } else if (positionForListView >= itemCount - footerCount) {
            itemType = ListViewItemType.FOOTER;
        } else {
            itemType = ListViewItemType.ITEM;
        }
        if (AdvertSDKConfig.sDebug && sStatisticsDebugTag.equals(statisticsTag)) {
            L.i("itemType", "ListView = " + itemType);
        }
    }

    /**
     * 获取广告视图在RecyclerView中处于哪个Item的状态
     *
     * @param index
     */
    private void findAdvertViewPositionInRecyclerView(int index){
        // Only a LinearLayoutManager, including its subclasses, yields a position. Otherwise
        // positionForRecyclerView keeps its previous value, which starts at 0.
        RecyclerView recyclerView = (RecyclerView) vTargetVerticalView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager != null && layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            positionForRecyclerView = index + linearLayoutManager.findFirstVisibleItemPosition();
        }
        if (AdvertSDKConfig.sDebug && sStatisticsDebugTag.equals(statisticsTag)) {
            L.i("itemType", "positionForRecyclerView = " + positionForRecyclerView);
        }
    }

    /**
     * Goes up level by level from the advert's parent to the content view. At each level it scans
     * from the child on the advert's branch to the last child. A sibling covers the advert when
     * its rectangle contains the visible part of the advert. As a side effect, a pass through the
     * list or recycler container records the advert's row position. isFaceToTop true skips the
     * translucency test.
     */
    private boolean isAdvertViewCovered(boolean isFaceToTop) {
        if (forceVisibleOnAxisZ) {
            return false;
        }
        //沿父容器逐级向上，检查排在广告所在分支之后的兄弟视图是否完全盖住广告的可见区域
        View firstView = vAdvertView;
        ViewGroup fromView = (ViewGroup) firstView.getParent();
        ViewGroup parentView;
        boolean isCoverFully = false;
        boolean isFindAdvertView = false;
        do {
            // Stops at the content view, at the top of the hierarchy, or when a parent is not a
            // ViewGroup.
            if (fromView == null || fromView.getId() == android.R.id.content) {
                break;
            }
            parentView = fromView;
            // The scan starts at the branch holding the advert itself. At the first level that
            // child is the advert view.
            for (int i = parentView.indexOfChild(firstView); i < parentView.getChildCount(); i++) {
                final View childView = parentView.getChildAt(i);
                // Hidden children cannot cover anything, so they are skipped.
                if (childView == null || childView.getVisibility() == View.GONE || childView.getVisibility() == View.INVISIBLE) {
                    continue;
                }
                if (childView == vTargetVerticalView || childView == vTargetHorizontalView) {
                    continue;
                }
                // The scroll container's first child holds the scrolled content, including the
                // advert, so it is skipped. With no container set, the rest of this level is
                // abandoned.
                if (viewCategory == ViewCategory.SCROLL_VIEW) {
                    if (vTargetVerticalView == null) {
                        break;
                    }
                    if (childView == ((ViewGroup) vTargetVerticalView).getChildAt(0)) {
                        continue;
                    }
                }
                if (viewCategory == ViewCategory.HORIZONTAL_SCROLL_VIEW) {
                    if (vTargetHorizontalView == null) {
                        break;
                    }
                    if (childView == ((ViewGroup) vTargetHorizontalView).getChildAt(0)) {
                        continue;
                    }
                }
                // The advert is a direct child here. Inside the list or recycler container its
                // index is the row index; elsewhere the flag is set so that its row can be
                // recognised when the walk reaches the container level.
                if (childView == vAdvertView) {
                    if (viewCategory == ViewCategory.LIST_VIEW && parentView == vTargetVerticalView) {
                        findItemTypeInListView(i);
                    }else if (viewCategory == ViewCategory.RECYCLER_VIEW && parentView == vTargetVerticalView) {
                        findAdvertViewPositionInRecyclerView(i);
                    } else {
                        isFindAdvertView = true;
                        continue;
                    }
                    isFindAdvertView = false;
                } else {
                    // The advert is nested in a row. At the container level firstView is that row,
                    // so its index gives the position, provided the advert was found at a lower
                    // level.
                    if (isFindAdvertView && viewCategory == ViewCategory.LIST_VIEW && parentView == vTargetVerticalView && childView == firstView) {
                        findItemTypeInListView(i);
                        isFindAdvertView = false;
                    } else if (isFindAdvertView && viewCategory == ViewCategory.RECYCLER_VIEW && parentView == vTargetVerticalView && childView == firstView) {
                        findAdvertViewPositionInRecyclerView(i);
                        isFindAdvertView = false;
                    }
                    if (childView != firstView) {
                        if (viewCategory == ViewCategory.HORIZONTAL_SCROLL_VIEW) {
                            fillRectData(vTargetHorizontalView, mRectScrollRegion);
                        } else {
                            fillRectData(vTargetVerticalView, mRectScrollRegion);
                        }
                        mAdvertViewAlgorithmData.setOutRect(mRectScrollRegion);
                        // The region and advert rectangles are refilled for each candidate
                        // sibling, because fillRectData reads live screen positions.
                        mRectAdvert = fillAdvertRectData();
                        mAdvertViewAlgorithmData.setInRect(mRectAdvert);
                        fillRectData(childView, mRectCover);
                        // The intersection is the advert's visible part. Example: region top 0,
                        // bottom 1000 and advert 900 to 1200 give 900 to 1000, which a sibling
                        // spanning 850 to 1050 fully covers.
                        AdvertVisibilityAlgorithmData.RectWrapper.getIntersectRect(mRectScrollRegion, mRectAdvert, mRectIntersect);
                        boolean isCover = mRectCover.contains(mRectIntersect);
                        // Draw-time checks (isFaceToTop true) count a sibling as covering by
                        // geometry alone; other checks also require it not to be see-through.
                        if (isCover && !isFaceToTop) {
                            isCover = !isTranslucentView(childView);//判断当前view是否能透过其可见区域看见后面的内容
                        }
                        if (isCover) {
                            isCoverFully = true;
                            break;
                        }
                    }
                }
            }
            // Moves up one level, with the parent just scanned becoming the branch that holds the
            // advert.
            ViewParent tempParent = parentView.getParent();
            if (tempParent instanceof ViewGroup) {
                fromView = (ViewGroup) tempParent;
                firstView = parentView;
            } else {
                fromView = null;
            }
        } while (true);
        return isCoverFully;
    }

    /**
     * Returns true when content behind the view can show through it: the view is not VISIBLE, is a
     * leaf with no qualifying background, or is an empty group. It returns false when the view has
     * a background and alpha above 0, or has more than one child. A group with exactly one child
     * is descended only while the child fills the same screen rectangle.
     */
    private boolean isTranslucentView(View childView) {
        while (true) {
            // The top-level view is always VISIBLE here because isAdvertViewCovered skips GONE and
            // INVISIBLE children. This check matters for descendants.
            if (childView.getVisibility() != View.VISIBLE) {
                return true;
            }
            //有背景且不透明时，不能透过它看到后面的内容
            if (childView.getAlpha() > 0 && childView.getBackground() != null) {
                return false;
            }
            if (!(childView instanceof ViewGroup)) {
                return true;
            }
            ViewGroup groupView = ((ViewGroup) childView);
            if (groupView.getChildCount() == 0) {
                return true;
            } else if (groupView.getChildCount() > 1) {
                return false;
            } else {
                AdvertVisibilityAlgorithmData.RectWrapper parentRect = new AdvertVisibilityAlgorithmData.RectWrapper();
                fillRectData(childView, parentRect);
                childView = groupView.getChildAt(0);
                AdvertVisibilityAlgorithmData.RectWrapper childRect = new AdvertVisibilityAlgorithmData.RectWrapper();
                fillRectData(childView, childRect);
                if (childRect.equals(parentRect)) {
                    continue;
                } else {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Kept so that onDestroyView can unregister the lifecycle callback it registered on.
     */
    private Application application;
    private AdvertActivityCallback callback = new AdvertActivityCallback() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activityHashCode == activity.hashCode()) {
                L.i(TAG, "onActivityCreated");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activityHashCode == activity.hashCode()) {
                L.i(TAG, "onActivityResumed");
                // The order keeps each transition to one notification. On resume, unpausing while
                // the Activity is still marked hidden yields false, so only the following
                // visibility change can report true. On pause, hiding first reports false, and the
                // pause afterwards changes nothing.
                changePauseState(false);
                onActivityVisible(true);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activityHashCode == activity.hashCode()) {
                L.i(TAG, "onActivityPaused");
                onActivityVisible(false);
                changePauseState(true);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activityHashCode == activity.hashCode()) {
                L.i(TAG, "onActivityDestroyed");
                // Destroying the watched Activity tears the wrapper down, including unregistering
                // this callback.
                onDestroyView();
            }
        }
    };

    /**
     * Registers scroll and draw listeners on the observer current at this moment. It is saved so
     * onDestroyView can remove them. The lifecycle callback is registered only when the context is
     * an Activity.
     */
    @TargetApi(16)
    private void initListener() {
        vAdvertView.addOnAttachStateChangeListener(this);
        viewTreeObserver = vAdvertView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnScrollChangedListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver.addOnDrawListener(this);
            }
        }
        if (mContext instanceof Activity) {
            Activity activity = ((Activity) mContext);
            activityHashCode = activity.hashCode();
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(callback);
        }
    }

    /**
     * Returns mRectAdvert itself. With a null view it returns the previous contents unchanged.
     */
    private AdvertVisibilityAlgorithmData.RectWrapper fillAdvertRectData() {
        if (vAdvertView != null) {
            fillRectData(vAdvertView, mRectAdvert);
            mRectAdvert.applyPadding(mAdvertPadding);
        }
        return mRectAdvert;
    }

    /**
     * 设置广告视图区域的padding
     */
    public void setAdvertPVPadding(Rect padding) {
        // Stores the caller's Rect reference, so later changes to that Rect affect subsequent
        // calculations. Set it before init for the first output to use it.
        this.mAdvertPadding = padding;
    }


    /**
     * 将view的rect信息填充到对应的矩形类变量 <br>
     * 注意~~~~~ <br>
     * 此方法较为耗性能，要预先检查view是否存在
     */
    private void fillRectData(View view, AdvertVisibilityAlgorithmData.RectWrapper rect) {
        // A null view leaves the rect holding its previous values. Width and height come from the
        // measured size, not the laid-out bounds.
        if (view != null) {
            view.getLocationOnScreen(temp);
            rect.set(temp[0], temp[1], temp[0] + view.getMeasuredWidth(), temp[1] + view.getMeasuredHeight());
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        changePauseState(false);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Pausing first reports false if the advert was visible, before the optional teardown.
        changePauseState(true);
        if (isAutoUnbind) {
            onDestroyView();
        }
    }

    @Override
    public void onScrollChanged() {
        // Scroll events are ignored while the Activity is hidden or the wrapper is paused.
        if (isActivityVisible && !isPaused) {
            onVisibleOutput(false);
        }
    }

    @Override
    public void onDraw() {
        if (isActivityVisible && !isPaused) {
            mCountDraw += 1;
            // Every sixth qualifying draw runs output with isDrawTime true. That skips the
            // translucency test and, for out-of-range rows, only calls the destroy callback
            // without tearing down.
            if (mCountDraw == 6) {
                onVisibleOutput(true);
                mCountDraw = 0;
            }
        }
    }

    public void pause() {
        changePauseState(true);
    }

    public void resume() {
        changePauseState(false);
    }

    /**
     * At draw time only the destroy callback runs and all hooks stay in place, so the callback can
     * fire again on later sixth draws while the row stays out of range.
     */
    private void unbindView(boolean isDrawTime) {
        if (visibilityDestroy != null) {
            visibilityDestroy.onVisibilityDestroy(vAdvertView);
        }
        if (!isDrawTime) {
            onDestroyView();
        }
    }

    @TargetApi(16)
    public void onDestroyView() {
        if (vAdvertView != null) {
            // Drops a pending initPost so setup cannot run after teardown.
            vAdvertView.removeCallbacks(mInitRunnable);
        }
        isPaused = true;
        L.i(TAG, "onDestroyView = " + statisticsTag + " " + vAdvertView.hashCode());
        // The saved observer may no longer be alive, so the view's current observer is fetched
        // before removing the listeners.
        if (viewTreeObserver != null && !viewTreeObserver.isAlive()) {
            viewTreeObserver = vAdvertView.getViewTreeObserver();
        }
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnScrollChangedListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver.removeOnDrawListener(this);
            }
            viewTreeObserver = null;
        }
        vAdvertView.removeOnAttachStateChangeListener(this);
        // Resets targets, category and isInit so init can run again. isPaused is set directly
        // without notifying, and the visibility flags and listener list are left as they are.
        parentVPManager.onDestroy();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callback);
            application = null;
        }
        vTargetVerticalView = null;
        vTargetHorizontalView = null;
        viewCategory = ViewCategory.NONE;
        isInit = false;
    }

    /**
     * Chooses how to judge on-screen visibility from viewCategory, then checks overlap and the
     * horizontal container, and passes the AND of all three to onAxisVisible.
     */
    private void onVisibleOutput(boolean isDrawTime) {
        if (!isInit) {
            return;
        }
        boolean isSelfVisible = false;
        if (viewCategory == ViewCategory.LIST_VIEW) {
            ListView listView = (ListView) vTargetVerticalView;
            int firstPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            int itemCount = listView.getAdapter().getCount();
            int headerCount = listView.getHeaderViewsCount();
            int footerCount = listView.getFooterViewsCount();
            // NONE means the row position was never found, so geometry alone decides.
            if (itemType == ListViewItemType.NONE) {
                isSelfVisible = getAdvertVisibility(vTargetVerticalView);
            } else if (itemType == ListViewItemType.HEADER) {
                // A header counts only while the first visible row is within the header range and
                // not past the advert's own position. Example: 2 headers with the advert at
                // position 1: first visible 1 uses geometry, first visible 2 gives false.
                if (firstPosition >= headerCount || firstPosition > positionForListView) {
                    isSelfVisible = false;
                } else {
                    isSelfVisible = getAdvertVisibility(vTargetVerticalView);
                }
            } else if (itemType == ListViewItemType.ITEM) {
                // Item rows are decided by position range alone, with no rectangle check. An
                // out-of-range row in auto-unbind mode goes to unbindView.
                if (firstPosition > positionForListView || lastPosition < positionForListView) {
                    isSelfVisible = false;
                    if (isAutoUnbind) {
                        unbindView(isDrawTime);//移除当前的
                    }
                } else {
                    isSelfVisible = true;
                }
            } else if (itemType == ListViewItemType.FOOTER) {
                // A footer counts only once the last visible row reaches the footer range and the
                // advert's position; geometry then decides.
                if (lastPosition < itemCount - footerCount || lastPosition < positionForListView) {
                    isSelfVisible = false;
                } else {
                    isSelfVisible = getAdvertVisibility(vTargetVerticalView);
                }
            }
        } else if (viewCategory == ViewCategory.RECYCLER_VIEW) {
            RecyclerView recyclerView = (RecyclerView) vTargetVerticalView;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Without a LinearLayoutManager there are no visible positions, so the advert is never
            // reported visible.
            if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
                isSelfVisible = false;
            } else {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (positionForRecyclerView < firstPosition || positionForRecyclerView > lastPosition) {
                    isSelfVisible = false;
                    if (isAutoUnbind) {
                        unbindView(isDrawTime);//移除当前的
                    }
                } else {
                    isSelfVisible = true;
                }
            }
        } else {
            isSelfVisible = getAdvertVisibility(vTargetVerticalView);
        }
        boolean isCovered = false;
        if (isSelfVisible) {
            // Overlap is checked only when the advert is otherwise visible, and isDrawTime is
            // passed as isFaceToTop.
            isCovered = isAdvertViewCovered(isDrawTime);
        }
        boolean isLastVisible = true;
        // The horizontal container must also show the advert. With no horizontal container, this
        // check passes.
        if (vTargetHorizontalView != null) {
            isLastVisible = getAdvertVisibility(vTargetHorizontalView);
        }
        if (AdvertSDKConfig.sDebug && sStatisticsDebugTag.equals(statisticsTag)) {
            L.i("isVisible", "scroll isVisible  = " + isSelfVisible + " isCovered = " + isCovered + " isHorizontalVisible = " + isLastVisible);
        }
        onAxisVisible(isSelfVisible && !isCovered && isLastVisible);
    }

    /**
     * 当前在坐标轴上可见
     */
    private void onAxisVisible(boolean isAxisVisible) {
        // Only a change triggers the final merge.
        if (this.isAxisVisible != isAxisVisible) {
            this.isAxisVisible = isAxisVisible;
            onFinalVisible(this.isAxisVisible, this.isActivityVisible);
        }
    }

    /**
     * Activity可见性
     *
     * @param isActivityVisible
     */
    private void onActivityVisible(boolean isActivityVisible) {
        if (this.isActivityVisible != isActivityVisible) {
            this.isActivityVisible = isActivityVisible;
            onFinalVisible(this.isAxisVisible, this.isActivityVisible);
        }
    }

    /**
     * Each real change re-runs the final merge with the stored axis and Activity flags.
     */
    private void changePauseState(boolean isPause) {
        if (this.isPaused != isPause) {
            this.isPaused = isPause;
            onFinalVisible(this.isAxisVisible, this.isActivityVisible);
        }
    }

    /**
     * The final value is axis AND window AND not paused. Example: axis true, window true, paused
     * true gives false. Listeners hear only changes.
     */
    private void onFinalVisible(boolean isAxisVisible, boolean isWindowVisible) {
        boolean isLastFinalVisible = isAxisVisible && isWindowVisible;
        if (isPaused) {
            isLastFinalVisible = false;
        }
        if (this.isFinalVisible != isLastFinalVisible) {
            this.isFinalVisible = isLastFinalVisible;
            if (AdvertSDKConfig.sDebug) {
                L.i(" [ " + statisticsTag + " ] " + vAdvertView.hashCode() + " visible = " + this.isFinalVisible);
            }
            if (mVisibilityListeners != null) {
                for (IVisibilityListener onVisibilityListener : mVisibilityListeners) {
                    if (onVisibilityListener != null) {
                        onVisibilityListener.onVisible(this.isFinalVisible);
                    }
                }
            }
        }
    }

    @Override
    public void onVisible(boolean isParentPagerVisible) {
        if (isActivityVisible) {
            if (AdvertSDKConfig.sDebug) {
                L.i("ad_pv", statisticsTag + "[isParentPagerVisible = " + isParentPagerVisible);
            }
            changePauseState(!isParentPagerVisible);
        }
    }


    /**
     * 指定水平对象容器的类型
     *
     * @param targetHorizontalViewClass
     */
    public void setTargetHorizontalViewClass(Class targetHorizontalViewClass) {
        // Read only during the ancestor search, so it must be set before init or initPost runs.
        this.mTargetHorizontalViewClass = targetHorizontalViewClass;
    }

    /**
     * 指定竖直对象容器的类型
     *
     * @param targetVerticalViewClass
     */
    public void setTargetVerticalViewClass(Class targetVerticalViewClass) {
        this.mTargetVerticalViewClass = targetVerticalViewClass;
    }


}
