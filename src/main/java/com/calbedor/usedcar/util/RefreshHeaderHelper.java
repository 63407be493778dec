/*
 * Puts an animated ring header on a pull-to-refresh layout and drives its states from the layout's
 * UI callbacks. The handler moves the header through pull, release and refreshing states as the
 * pull changes. A main-thread timer calls refreshComplete on the layout to end any refresh still
 * running after ten seconds.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.RingAnimHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.ref.WeakReference;

/**
 * 下拉刷新Header的帮助类
 */
public class RefreshHeaderHelper {
    public static void attachRefreshHeader(Context context, PtrFrameLayout ptrFrameLayout){
        // A null layout or context leaves the layout unchanged.
        if (ptrFrameLayout == null || context == null) {
            return;
        }
        RingAnimHeaderView header = new RingAnimHeaderView(context);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(new RefreshUIHandler(ptrFrameLayout, header));
    }

    private static class RefreshUIHandler implements PtrUIHandler {
        private static final int REFRESH_TIMEOUT_MSG = 101;
        /**
         * Weak references keep the handler registered on the layout from holding the layout or
         * header alive; callbacks that use them check for null first.
         */
        private WeakReference<PtrFrameLayout> layoutRef;
        private WeakReference<RingAnimHeaderView> headerRef;

        private Handler timeoutHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Only the timeout message ends the refresh, and only while the layout still
                // exists.
                if(layoutRef.get() != null && msg.what == REFRESH_TIMEOUT_MSG){
                    layoutRef.get().refreshComplete();
                }
            }
        };

        /**
         * Set once the pull passes the release threshold; cleared in onUIRefreshComplete().
         */
        boolean isReleased = false;

        public RefreshUIHandler(PtrFrameLayout ptrFrameLayout, RingAnimHeaderView header) {
            layoutRef = new WeakReference<>(ptrFrameLayout);
            headerRef = new WeakReference<>(header);
        }

        @Override
        public void onUIReset(PtrFrameLayout ptrFrameLayout) {

        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
            if (headerRef.get() == null){
                return;
            }
            headerRef.get().onState(RefreshableView.HeaderState.STATE_PULL_TO_REFRESH);
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            if (headerRef.get() == null){
                return;
            }
            headerRef.get().onState(RefreshableView.HeaderState.STATE_REFRESHING);

            // Ten seconds after refreshing starts, the layout is forced to complete, unless
            // onUIRefreshComplete removes the message first.
            timeoutHandler.sendEmptyMessageDelayed(REFRESH_TIMEOUT_MSG, 10000);
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
            isReleased = false;
            // Removing the pending timeout keeps it from ending a later refresh early.
            timeoutHandler.removeMessages(REFRESH_TIMEOUT_MSG);
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            if (headerRef.get() == null){
                return;
            }
            int refreshLine = indicator.getOffsetToRefresh();
            int cur = indicator.getCurrentPosY();
            // Beyond 110% of the refresh offset the header shows release-to-refresh: with an
            // offset of 100, a pull to 111 switches it. Returning exactly to the offset after such
            // a pull shows refreshing; positions in between change nothing.
            if ((double)cur > refreshLine * 1.1) {
                isReleased = true;
                headerRef.get().onState(RefreshableView.HeaderState.STATE_RELEASE_TO_REFRESH);
            } else if (cur == refreshLine && isReleased) {
                headerRef.get().onState(RefreshableView.HeaderState.STATE_REFRESHING);
            }
        }
    }
}
