/*
 * Links a scrollable child to the nearest enclosing AHNestedScrollParent_V3 so the parent is told,
 * on every drag, whether the child sits at its top. A setNestedChildView or
 * setNestedChildViewGroup call records the child and its kind, wraps the child's existing touch
 * listener through reflection so this tool sees each event first, and walks up the parents to find
 * the nested scroll parent. On ACTION_MOVE, onTouch runs the check for the recorded kind and
 * reports true or false through onRequestPullDownScroll, which forwards nothing while the child is
 * detached.
 */
package com.calbedor.uikit.navtool;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.uikit.nestedtool.AHNestedScrollParent_V3;
import com.calbedor.uikit.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

//最外层使用AHNestedScrollParent_V3控件
//如果内层有ScrollView等相同功能控件的，需要使用AHNestedScrollTool类来获取滑动是否到达顶部实现联动
//目前支持RecyclerView，ScrollView、ListView的滑动回调，其他类型的滑动可以设置OnChildScrollStateCallBack接口实现对滑动到达顶部状态的回调。
//调用示例：AHNestedScrollTool nestedScrollTool = new AHNestedScrollTool(); nestedScrollTool.setOnChildScrollStateCallBack(interface);
//调用AHNestedScrollTool的setNestedChildViewGroup、setNestedChildView方法，设置绑定的ViewGroup或View。

public class AHNestedScrollTool  implements View.OnAttachStateChangeListener, View.OnTouchListener {
    private final String TAG = "NestedScrollTool";

    /**
     * Depth limit for findScrollView: a call whose count exceeds 7 returns null, so from a start
     * count of 0 the children up to eight levels below the root are examined.
     */
    private final int MAX_TRAVERSAL_COUNT = 7; //被嵌套滑动子View查找的层级
    /**
     * Static, so a constructor clearing it turns logging off for every instance; nothing here sets
     * it back to true.
     */
    private static boolean sIsDebug = true;
    private final int VIEW_TYPE_LIST_VIEW = 1;
    private final int VIEW_TYPE_RECYCLER_VIEW = 2;
    private final int VIEW_TYPE_SCROLL_VIEW = 3;
    private final int VIEW_TYPE_WEB_VIEW = 4;
    private AbsListView mListView;
    private RecyclerView mRecyclerView;
    private ScrollView mScrollView;
    private WebView mWebView;
    /**
     * Chosen by the most recent setter call; 0 from setNestedChildViewGroup matches no known kind
     * and falls through to the callback check.
     */
    private int mViewType;

    /**
     * Starts true so reports made before any attach event are still forwarded.
     */
    private boolean isViewAttached = true;
    private OnChildScrollStateCallBack mCallback;
    private AHNestedScrollParent_V3 mNestedScrollParent;

    public AHNestedScrollTool() {
        if (!LogUtil.isDebug) {
            sIsDebug = false;
        }
    }

    /**
     * Supplies the top state for children with no built-in check; without it onDefaultViewScroll
     * always reports false.
     */
    public interface OnChildScrollStateCallBack { //子视图是否为顶部状态
        boolean isScrollToTop();
    }

    /**
     * Reads the view's private ListenerInfo by reflection and replaces its mOnTouchListener with
     * an OnTouchProxy that calls customTouchListener first and then the listener already there. If
     * the field already holds a proxy, only its custom listener is swapped, so repeated calls do
     * not stack proxies. A reflection failure is logged and returns false.
     */
    private boolean hookOnTouchListener(View view, View.OnTouchListener customTouchListener) {
        try {
            Class viewCl = Class.forName("android.view.View");

            Method getListenerInfo = viewCl.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(view);

            Class listenerInfoCl = Class.forName("android.view.View$ListenerInfo");
            Field mOnTouchListener = listenerInfoCl.getDeclaredField("mOnTouchListener");
            mOnTouchListener.setAccessible(true);
            View.OnTouchListener rawTouchListener = (View.OnTouchListener) mOnTouchListener.get(listenerInfo);
            if (rawTouchListener instanceof OnTouchProxy) {
                ((OnTouchProxy) rawTouchListener).setCustomTouchListener(customTouchListener);
                log("hook OnTouchListener success! raw Proxy !!!");
            } else {
                OnTouchProxy proxy = new OnTouchProxy(rawTouchListener, customTouchListener);
                mOnTouchListener.set(listenerInfo, proxy);
                log("hook OnTouchListener success! (new Proxy)");
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "hook OnTouchListener failed!" + e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void log(String content) {
        if (sIsDebug) {
            Log.d(TAG, content);
        }
    }

    /**
     * Checks the given parent first, then each ancestor, stopping at the first
     * AHNestedScrollParent_V3; if none is found the field stays null and reports return false
     * until a later attach finds one.
     */
    private void onAttachedToWindow(ViewParent rootView) {
        if (mNestedScrollParent == null) {
            while (rootView != null) {
                if (rootView instanceof AHNestedScrollParent_V3) {
                    mNestedScrollParent = (AHNestedScrollParent_V3) rootView;
                    break;
                }
                rootView = rootView.getParent();
            }

        }

    }

    /**
     * Checks all direct children for a ScrollView before recursing into each child ViewGroup in
     * order, so a ScrollView directly under the root wins over one nested inside an earlier
     * sibling. A null root or a count past the limit yields null.
     */
    public ScrollView findScrollView(ViewGroup rootView, int traversalCount) {
        log("traversalCount" + traversalCount + ",rootView:" + rootView);
        if (rootView == null || traversalCount > MAX_TRAVERSAL_COUNT) {
            return null;
        }

        traversalCount += 1;
        int childCount = rootView.getChildCount();

        //两层循环，优先查找广度，下一级没有再查找非广度
        for (int i = 0; i < childCount; i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof ScrollView) {
                return (ScrollView) child;
            }

        }

        for (int i = 0; i < childCount; i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof ViewGroup) {
                ScrollView scrollView = findScrollView((ViewGroup) child, traversalCount);
                if (scrollView != null) {
                    return scrollView;
                }

            }
        }

        return null;
    }

    /**
     * Used for setNestedChildViewGroup children: reports the callback's answer, or false when no
     * callback is set.
     */
    protected void onDefaultViewScroll() {
        if (mCallback != null) {
            if (mCallback.isScrollToTop()) {
                onRequestPullDownScroll(true);
            } else {
                onRequestPullDownScroll(false);
            }
        } else {
            onRequestPullDownScroll(false);
        }
    }

    protected void onListViewScroll() {
        // Reports only while adapter position 0 is visible; further down nothing is sent, so the
        // parent keeps the last state it received. At position 0 the list counts as at the top
        // only when its first child's top edge is exactly 0.
        if (mListView != null && mListView.getFirstVisiblePosition() == 0) {
            View topView = mListView.getChildAt(0);

            if (topView != null && topView.getTop() == 0) {
                log("listview 到顶部了");
                onRequestPullDownScroll(true);
            } else {
                log("listview 离开了顶部");
                onRequestPullDownScroll(false);
            }
        }
    }

    protected void onRecyclerViewScroll() {
        if (mRecyclerView != null) {
            // canScrollVertically(-1) is false when the content cannot move further up, which is
            // treated as the top.
            if (!mRecyclerView.canScrollVertically(-1)) {
                onRequestPullDownScroll(true);
                log("recycler view 滑到了顶部");
            } else {
                onRequestPullDownScroll(false);
                log("recycler view 离开了顶部");
            }
        }
    }

    /**
     * Forwards only while attached and after a parent was found; otherwise returns false without
     * telling anyone.
     */
    public boolean onRequestPullDownScroll(boolean enable) {
        if (isViewAttached && mNestedScrollParent != null) {
            log("屏蔽内部页面下拉刷新时，多层滑动嵌套框架的联动, enable = " + enable);
            return mNestedScrollParent.onRequestPullDownScroll(enable);
        } else {
            return false;
        }
    }

    //SDK内部使用此方法
    public boolean onRequestPullDownScrollDirectly(boolean enable) {
        // Unlike onRequestPullDownScroll, this ignores the attached flag.
        if (null != mNestedScrollParent) {
            return mNestedScrollParent.onRequestPullDownScroll(enable);
        }
        return false;
    }

    protected void onScrollViewScroll() {
        if (mScrollView != null) {
            if (mScrollView.getScrollY() == 0) {
                onRequestPullDownScroll(true);
                log("scroll view 滑到了顶部");
            } else {
                onRequestPullDownScroll(false);
                log("scroll view 离开了顶部");
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only moves trigger a check, so the top state is refreshed during a drag but not on down
        // or up events.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mViewType == VIEW_TYPE_LIST_VIEW) {
                onListViewScroll();
            } else if (mViewType == VIEW_TYPE_RECYCLER_VIEW) {
                onRecyclerViewScroll();
            } else if (mViewType == VIEW_TYPE_SCROLL_VIEW) {
                onScrollViewScroll();
            } else if (mViewType == VIEW_TYPE_WEB_VIEW) {
                onWebViewScroll();
            } else {
                onDefaultViewScroll();
            }
        }

        // Returning false leaves the event unconsumed; the proxy then lets the view's original
        // listener decide.
        return false;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        isViewAttached = true;
        // Casting the view itself to ViewParent makes the search start at the child; it only runs
        // while no parent is cached.
        onAttachedToWindow((ViewParent) v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        isViewAttached = false;
    }

    protected void onWebViewScroll() {
        if (mWebView != null) {
            if (mWebView.getScrollY() == 0) {
                onRequestPullDownScroll(true);
                log("web view 滑到了顶部");
            } else {
                onRequestPullDownScroll(false);
                log("web view 离开了顶部");
            }
        }
    }

    /**
     * Every setter hooks the touch listener, registers for attach changes and searches for the
     * parent at once, since the view may already be attached and the attach callback would then
     * not fire. A null view is ignored.
     */
    public void setNestedChildView(RecyclerView view) {
        if (view != null) {
            mRecyclerView = view;
            mViewType = VIEW_TYPE_RECYCLER_VIEW;
            hookOnTouchListener(mRecyclerView, this);
            mRecyclerView.addOnAttachStateChangeListener(this);
            onAttachedToWindow(view);
        }
    }

    public void setNestedChildViewGroup(ViewGroup view) {
        if (view != null) {
            mViewType = 0;
            hookOnTouchListener(view, this);
            view.addOnAttachStateChangeListener(this);
            onAttachedToWindow(view);
        }
    }

    public void setOnChildScrollStateCallBack(OnChildScrollStateCallBack callback) {
        mCallback = callback;
    }

    public void setNestedChildView(AbsListView view) {
        if (view != null) {
            mListView = view;
            mViewType = VIEW_TYPE_LIST_VIEW;
            hookOnTouchListener(mListView, this);
            mListView.addOnAttachStateChangeListener(this);
            onAttachedToWindow(view);
        }
    }

    public void setNestedChildView(ScrollView view) {
        // The field is assigned before the null check, so null clears mScrollView while mViewType
        // keeps its previous value; the WebView setter does the same.
        mScrollView = view;
        if (view != null) {
            mViewType = VIEW_TYPE_SCROLL_VIEW;
            hookOnTouchListener(mScrollView, this);
            view.addOnAttachStateChangeListener(this);
            onAttachedToWindow(view);
        }

    }

    public void setNestedChildView(WebView view) {
        mWebView = view;
        if (view != null) {
            mViewType = VIEW_TYPE_WEB_VIEW;
            hookOnTouchListener(mWebView, this);
            view.addOnAttachStateChangeListener(this);
            onAttachedToWindow(view);
        }

    }

    /**
     * Runs the tool's listener and ignores its result, then returns what the original listener
     * returns, or false when there was none.
     */
    private class OnTouchProxy implements View.OnTouchListener {

        private View.OnTouchListener mRawTouchListener;

        private View.OnTouchListener mCustomTouchListener;

        public OnTouchProxy(View.OnTouchListener rawTouchListener, View.OnTouchListener customTouchListener)
        {
            mRawTouchListener = rawTouchListener;
            mCustomTouchListener = customTouchListener;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mCustomTouchListener != null) {
                mCustomTouchListener.onTouch(v, event);
            }

            if (mRawTouchListener == null) {
                return false;
            }

            return mRawTouchListener.onTouch(v, event);
        }

        public void setCustomTouchListener(View.OnTouchListener customTouchListener) {
            mCustomTouchListener = customTouchListener;
        }
    }
}
