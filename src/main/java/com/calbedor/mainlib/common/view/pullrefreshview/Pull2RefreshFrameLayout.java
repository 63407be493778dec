package com.calbedor.mainlib.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The library's pull-to-refresh frame (ultra-ptr's PtrFrameLayout) under its own handler types:
 * Pull2RefreshHandler and Pull2RefreshUiHandler receive this frame and its Pull2RefreshIndicator.
 */
public class Pull2RefreshFrameLayout extends PtrFrameLayout {
    private final Pull2RefreshIndicator mIndicator = new Pull2RefreshIndicator();
    private final Map<Pull2RefreshUiHandler, PtrUIHandler> mUiHandlers = new HashMap<>();

    public Pull2RefreshFrameLayout(Context context) {
        this(context, null);
    }

    public Pull2RefreshFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pull2RefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPtrIndicator(mIndicator);
    }

    public Pull2RefreshIndicator getPull2RefreshIndicator() {
        return mIndicator;
    }

    public void setPtrHandler(final Pull2RefreshHandler handler) {
        super.setPtrHandler(handler == null ? null : new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return handler.checkCanDoRefresh(Pull2RefreshFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.onRefreshBegin(Pull2RefreshFrameLayout.this);
            }
        });
    }

    public void addPtrUIHandler(final Pull2RefreshUiHandler handler) {
        if (handler == null || mUiHandlers.containsKey(handler)) {
            return;
        }
        PtrUIHandler ui = new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                handler.onUIReset(Pull2RefreshFrameLayout.this);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                handler.onUIRefreshPrepare(Pull2RefreshFrameLayout.this);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                handler.onUIRefreshBegin(Pull2RefreshFrameLayout.this);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                handler.onUIRefreshComplete(Pull2RefreshFrameLayout.this);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                           PtrIndicator indicator) {
                handler.onUIPositionChange(Pull2RefreshFrameLayout.this, isUnderTouch, status, mIndicator);
            }
        };
        mUiHandlers.put(handler, ui);
        super.addPtrUIHandler(ui);
    }

    public void removePtrUIHandler(Pull2RefreshUiHandler handler) {
        PtrUIHandler ui = mUiHandlers.remove(handler);
        if (ui != null) {
            super.removePtrUIHandler(ui);
        }
    }
}
