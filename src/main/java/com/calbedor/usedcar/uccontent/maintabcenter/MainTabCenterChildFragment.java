/*
 * A WebFragment that loads its url argument as a tab page, with its own title bars hidden and 45
 * dp of bottom padding for a bottom bar. Each time the fragment becomes visible, it sets cookies
 * but reloads only if the url differs from lastUrl; login and sign-out events clear lastUrl to
 * force a reload. A scroll callback sends show or hide requests to the TabCenterListener.
 * hideRequested blocks further requests until setBottomBarVisible schedules a handler message that
 * clears it 300 ms later.
 */
package com.calbedor.usedcar.uccontent.maintabcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.ahkit.utils.DisplayUtil;
import com.calbedor.ahview.AHWebView;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.bean.event.SignOutEvent;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

import java.util.HashMap;

public class MainTabCenterChildFragment extends WebFragment {


    private TabCenterListener listener;
    private String lastUrl;
    /**
     * True from a notifyHide call until handler message 1 arrives; only setBottomBarVisible
     * schedules that message.
     */
    private boolean hideRequested;
    /**
     * Starts true to match the 45 dp padding set in onViewCreated; it is updated both by scroll
     * requests and by setBottomBarVisible.
     */
    private boolean barVisible = true;
    /**
     * Built without a Looper argument, so it uses the creating thread's looper; message 1 only
     * clears hideRequested.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                hideRequested = false;
            }
        }
    };

    /**
     * Stores url in the arguments under the key url, which loadWebUrl reads back.
     */
    public static MainTabCenterChildFragment newInstance(String url) {
        MainTabCenterChildFragment mainTabCenterChildFragment = new MainTabCenterChildFragment();
        Bundle params = new Bundle();
        params.putString("url", url);
        mainTabCenterChildFragment.setArguments(params);
        return mainTabCenterChildFragment;
    }


    /**
     * The flag is set before the listener is checked, so it blocks repeated requests even when no
     * listener is set.
     */
    private void notifyHide(boolean visible){
        if(hideRequested){
            return;
        }
        hideRequested = true;
        if(listener != null){
            listener.notifyHide(visible);
        }
    }

    private void loadWebUrl() {

        // A null url returns before cookies are set or anything loads.
        String url = getArguments().getString("url");
        if (url == null) {
            return;
        }
        HashMap<String, String> extraCookies = new HashMap<>();
        extraCookies.put("clubUserShow", UserSessionManager.getClubUserShow());
        extraCookies.put("pcpopclub", UserSessionManager.getPcPopClub());
        // Cookies are refreshed on every call, even when the page is not reloaded, so they follow
        // the current login session values.
        mWebContent.setCookie(WebFragment.setCookie(mContext, extraCookies));

        // The first call records and loads the url; the check below then sees equal strings and
        // does not load it twice.
        if (lastUrl == null) {
            lastUrl = url;
            loadUrl(url);
        }

        // A changed url reloads; login and sign-out null lastUrl first, so the same url loads
        // again through the branch above.
        if (!url.equals(lastUrl)) {
            lastUrl = url;
            loadUrl(url);
        }

    }


    public void setListener(TabCenterListener listener) {
        this.listener = listener;
    }

    public void setBottomBarVisible(boolean visible){
        if(mWebContent == null){
            return;
        }
        // 45 dp of bottom padding leaves room for the bar while it is visible, and none while it
        // is hidden.
        if(visible){
            mWebContent.setPadding(0,0,0, DisplayUtil.dpToPx(mContext,45));
        }else{
            mWebContent.setPadding(0,0,0, DisplayUtil.dpToPx(mContext,0));
        }
        this.barVisible = visible;
        // Removing any pending message restarts the window, so hideRequested clears 300 ms after
        // the latest call.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,300L);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        // Login and sign-out both clear lastUrl, so loadWebUrl reloads the page with fresh
        // cookies.
        if (event instanceof LoginSuccessEvent) {
            lastUrl = null;
            loadWebUrl();

        } else if (event instanceof SignOutEvent) {
            lastUrl = null;
            loadWebUrl();
        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        loadWebUrl();
        if (mCurrentStatusBarStyle == 1) {
            SystemStatusBarUtil.setStatusBarStyle(true, getActivity());
        } else {
            SystemStatusBarUtil.setStatusBarStyle(false, getActivity());
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initData();

        setNoViewClose(true);
        mWebContent.getTitleBar().setVisibility(View.GONE);
        mWebContent.getTitleBarLayout().setVisibility(View.GONE);

        // Initial padding matches barVisible starting true.
        mWebContent.setPadding(0,0,0,DisplayUtil.dpToPx(mContext,45));


        // System touch slop in pixels; scroll steps no larger than this are ignored.
        int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mWebContent.setOnScrollChangedCallback(new AHWebView.OnScrollChangedCallback() {
            // The callback treats dy as an absolute scroll position, and each step is its change
            // since the previous callback.
            private int lastScrollY = 0;
            @Override
            public void onScroll(int dx, int dy) {
                int scrollY = dy - lastScrollY;
                // scrolling down hides the bar, scrolling up shows it
                if (touchSlop < Math.abs(scrollY)) {
                    // A request goes out only when none is pending and the direction disagrees
                    // with barVisible. For example, with the bar visible, a step of +30 px and a
                    // slop of 24, barVisible becomes false and notifyHide(false) is sent.
                    if(!hideRequested && barVisible != (scrollY <= 0)) {
                        barVisible = !(scrollY > 0);
                        notifyHide(barVisible);
                    }
                }
                // Updated on every callback, including ignored small steps, so slow scrolling
                // never builds up past the slop.
                lastScrollY = dy;
            }
        });
    }
}
