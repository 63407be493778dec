/*
 * Answers scroll questions about whichever inner view the current ScrollableContainer exposes: an
 * estimated scroll distance, whether it is at its top, and a fling. The container is replaced
 * through setCurrentScrollableContainer. With no container, the offset and scrollY are 0 and isTop
 * is true unless a custom check is set. A custom IScrollTop, once set, overrides the built-in top
 * checks for every view type.
 */
package com.calbedor.uikit.scroll;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calbedor.uikit.refresh.view.AHUIRefreshListView;
import com.calbedor.uikit.utils.LogUtil;

/**
 * @类说明：计算View的scrollY值
 */

public class ScrollableHelper {
    ///当前显示的容器
    private ScrollableContainer mCurrentScrollableCainer;

    /**
     * When non-null, isTop returns only this callback's answer and skips all view-type checks.
     */
    private IScrollTop mScrollViewTop;

    public interface IScrollTop {
        boolean isTop();
    }

    /**
     * 当前内容滑动的View的offset
     */
    public int getOffsexY() {
        if (mCurrentScrollableCainer == null) {
            return 0;
        }
        return mCurrentScrollableCainer.getScrollOffsexY();
    }

    /**
     * 当前内容滑动View
     */
    private View getScrollableView() {
        if (mCurrentScrollableCainer == null) {
            return null;
        }
        return mCurrentScrollableCainer.getScrollableView();
    }

    /**
     * View的scrollY
     * android 在onlayout以后才有高度值
     * */
    public int getScrollY() {
        // Only the refresh list and RecyclerViews with a LinearLayoutManager are measured;
        // WebView, ScrollView and any other view report 0.
        View scolllView = getScrollableView();
        if (scolllView == null) {
            return 0;
        }
        //下拉刷新列表
        if (scolllView instanceof AHUIRefreshListView) {
            final AHUIRefreshListView refreshView = (AHUIRefreshListView)scolllView ;
            final ListView listView = refreshView.getListView();
            View itemView = listView.getChildAt(0);
            //列表没有数据
            if (itemView == null) {
                return 0;
            }
            //顶部不可见item的滑动偏移量
            // + 前面多个完整item的高度 = 整个列表的滚动高度
            return -itemView.getTop() + itemView.getHeight() * listView.getFirstVisiblePosition();
        }
        //RecyclerView
        if(scolllView instanceof  RecyclerView ){
            final RecyclerView recyclerView = (RecyclerView)scolllView ;
            // Requires a LinearLayoutManager or a subclass of it. Any other layout manager reports
            // 0.
            if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return 0;
            }
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            final int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            // An empty list yields NO_POSITION, so findViewByPosition returns null and the result
            // is 0.
            final View firstView = linearLayoutManager.findViewByPosition(firstVisiblePosition);
            //列表没有数据
            if (firstView == null) {
                return 0;
            }
            //计算嵌套滚动高度
            int nestedScrollHeight = firstVisiblePosition * firstView.getHeight() -  firstView.getTop();
            return nestedScrollHeight ;
        }
        return 0;
    }



    public boolean isTop() {
        if (mScrollViewTop != null) {
            return mScrollViewTop.isTop();
        }
        View scrollableView = getScrollableView();
        //暂时没有内容
        if (scrollableView == null) {
            return true;
        }
        // The refresh list is checked first and measured through the ListView it wraps.
        if (scrollableView instanceof AHUIRefreshListView) {
            return isAHRefreshableListView((AHUIRefreshListView) scrollableView);
        }else if(scrollableView instanceof AbsListView){
            return isAbsListView((AbsListView) scrollableView);
        }else if(scrollableView instanceof WebView){
            return isWebViewTop((WebView) scrollableView);
        }
        else if(scrollableView instanceof RecyclerView){
            return isRecyclerViewTop((RecyclerView) scrollableView);
        }
        else if(scrollableView instanceof ScrollView){
            return isScrollViewTop((ScrollView) scrollableView);
        }
        LogUtil.d("ScrollableHelper","未知类型滚动视图");
        // An unrecognised view never reports top, which keeps canPtr false in NestedScrollLayout.
        return false;
    }

    /**
     * 计算下拉刷新 ListView 是不是滚动到了顶部
     *
     * @param refreshableListView 下拉刷新listview
     * @return boolean
     */
    private boolean isAHRefreshableListView(AHUIRefreshListView refreshableListView) {
        //本质是 AbsListView
        if (refreshableListView != null) {
            return isAbsListView(refreshableListView.getListView());
        }
        return false;
    }

    /**
     * 计算AbsListView是否滚动到了顶部
     */
    private boolean isAbsListView(AbsListView absListView){
        if (absListView != null) {
            int firstVisibleItem = absListView.getFirstVisiblePosition();
            final View firstVisibleChild = absListView.getChildAt(0);
            // Top means position 0 with its top edge at exactly 0; a list with no children also
            // counts as at the top.
            if (firstVisibleChild == null || (firstVisibleItem == 0 && firstVisibleChild.getTop() == 0)) {
                //listview没有数据，或者滚动到顶部
                return true;
            }
        }
        return false;
    }

    /**
     * 计算 WebView 当前的内容是否滚动到了顶部。
     *
     * @param webView WebView 的View
     * @return 是否到达顶部
     */
    private boolean isWebViewTop(WebView webView) {
        boolean isWebViewTop = false ;
        if(webView == null ){
            return isWebViewTop ;
        }
        //tag 为 intercept 的 webview 不视为到达顶部
        if( webView.getTag() != null && "intercept".equals(webView.getTag())){
            return false ;
        }
        // Using <= 0 also treats a negative overscroll position as the top.
        isWebViewTop = webView.getScrollY() <= 0;
        return isWebViewTop;
    }

    /**
     * 判断ScrollView是否到达顶部
     *
     * @param scrollableView ScrollView
     * @return 是否到达顶部
     */
    private boolean isScrollViewTop(ScrollView scrollableView) {
        if(scrollableView == null){
            return false;
        }
        return scrollableView.getScrollY() <= 0;
    }

    /**
     * 判断recyclerview的滚动状态
     *
     * @param recyclerView recyclerView
     * @return boolean
     */
    private boolean isRecyclerViewTop(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            View firstVisibleChild = recyclerView.getChildAt(0);
            if (firstVisibleChild == null || (firstVisibleItem == 0 && firstVisibleChild.getTop() == 0)) {
                //listview没有数据，或者滚动到顶部
                return true;
            } else {
                return false;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null makes the manager allocate an array with one entry per span, and only
            // the first span is checked. Layout managers that are neither linear nor staggered
            // always report not top.
            int[] firstVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            View firstVisibleChild = recyclerView.getChildAt(0);
            if (firstVisibleChild == null || (firstVisibleItems[0] == 0 && firstVisibleChild.getTop() == 0)) {
                //listview没有数据，或者滚动到顶部
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View auhomeScrollableView = getScrollableView();
        if (auhomeScrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) auhomeScrollableView;
            // API 21 and later fling with the velocity, while older versions scroll by the given
            // distance over the given duration.
            if (Build.VERSION.SDK_INT >= 21) {
                absListView.fling(velocityY);
            } else {
                absListView.smoothScrollBy(distance, duration);
            }
        } else if (auhomeScrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) auhomeScrollableView;
            //使用Fling来模拟RecyclerView的滚动
            recyclerView.fling(0, velocityY);
        }
    }

    public interface ScrollableContainer {
        /**
         * 返回当前容器需要滚动到的Y的位置
         */
        int getScrollOffsexY();

        /**
         * 返回容器里的需要滚动的View，比如ListView或者ScrollView等可以滚动的View
         */
        View getScrollableView();
    }

    /**
     * 对外暴露设置当前展示的view
     * 例如:以下多个Fragment展示RecyclerView
     * Fragment1   RecyclerView1
     * Fragment2   RecyclerView2
     *
     * @param scrollableContainer ScrollableContainer
     */
    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        // Later calls to getScrollY, isTop and smoothScrollBy all act on this container's view.
        mCurrentScrollableCainer = scrollableContainer;
    }

    /**
     * 对外暴露设置自定义的是否到达顶部的判断
     * @param listener IScrollTop
     */
    public void setCustomScrollTopCalculate(IScrollTop listener) {
        mScrollViewTop = listener;
    }

}
