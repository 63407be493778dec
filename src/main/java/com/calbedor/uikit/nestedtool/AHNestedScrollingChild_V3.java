package com.calbedor.uikit.nestedtool;

import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;

/**
 * Extends NestedScrollingChild with switches for intercepting and disabling nested scrolling.
 * superDispatchTouchEvent gives callers direct access to the superclass dispatch.
 */
public interface AHNestedScrollingChild_V3 extends NestedScrollingChild {
    /**
     * 嵌套滚动
     * 是否允许 响应嵌套滚动的请求 如果允许：滚动被拦截
     * @return true：允许 false：不允许
     */
    boolean onAllowResponseNestedScroll();

    /**
     * 禁止嵌套滚动
     * @param isDisable true：禁止
     */
    void disableNestedScroll(boolean isDisable);

    /**
     * 是否需要外层将手势请求传递给内部View
     * @param isPullDown true:下拉 false:上拉
     * @return true:需要请求传递,false:不执行传递操作
     */
    boolean onRequestPullDownScroll(boolean isPullDown);

    /**
     * 拦截事件传递 可以覆写此方法进行条件判断
     * 设置是否拦截对 事件的传递
     */
    void setInterceptTouchEvent(boolean interceptTouchEvent);

    /**
     * 直接调用父类的事件分发
     */
    boolean superDispatchTouchEvent(MotionEvent ev);
}
