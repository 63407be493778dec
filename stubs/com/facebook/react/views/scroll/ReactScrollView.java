// Stand-in for React Native's scroll view API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.views.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.facebook.react.views.view.ReactViewBackgroundManager;

/** A native scroll view whose scrolling, paging and border JS controls. */
public class ReactScrollView extends ScrollView {
    private final FpsListener fpsListener;
    private final ReactViewBackgroundManager backgroundManager;
    private boolean scrollEnabled = true;
    private boolean pagingEnabled;
    private boolean sendMomentumEvents;
    private boolean removeClippedSubviews;
    private int snapInterval;
    private int endFillColor;
    private String scrollPerfTag;

    public ReactScrollView(Context context) {
        this(context, null);
    }

    public ReactScrollView(Context context, FpsListener fpsListener) {
        super(context);
        this.fpsListener = fpsListener;
        this.backgroundManager = new ReactViewBackgroundManager(this);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    public void setSnapInterval(int snapInterval) {
        this.snapInterval = snapInterval;
    }

    public int getSnapInterval() {
        return snapInterval;
    }

    public void setSendMomentumEvents(boolean sendMomentumEvents) {
        this.sendMomentumEvents = sendMomentumEvents;
    }

    public void setRemoveClippedSubviews(boolean removeClippedSubviews) {
        this.removeClippedSubviews = removeClippedSubviews;
    }

    public boolean getRemoveClippedSubviews() {
        return removeClippedSubviews;
    }

    public void setScrollPerfTag(String scrollPerfTag) {
        this.scrollPerfTag = scrollPerfTag;
    }

    public void setEndFillColor(int color) {
        this.endFillColor = color;
        invalidate();
    }

    public int getEndFillColor() {
        return endFillColor;
    }

    public void flashScrollIndicators() {
        awakenScrollBars();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    public void setBackgroundColor(int color) {
        backgroundManager.setBackgroundColor(color);
    }

    public void setBorderWidth(int position, float width) {
        backgroundManager.setBorderWidth(position, width);
    }

    public void setBorderColor(int position, float color, float alpha) {
        backgroundManager.setBorderColor(position, color, alpha);
    }

    public void setBorderRadius(float borderRadius) {
        backgroundManager.setBorderRadius(borderRadius);
    }

    public void setBorderRadius(float borderRadius, int position) {
        backgroundManager.setBorderRadius(borderRadius, position);
    }

    public void setBorderStyle(String style) {
        backgroundManager.setBorderStyle(style);
    }
}
