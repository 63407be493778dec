/*
 * Shows the car owner service web page in a main tab. loadCarOwnerPage is the single path to it,
 * called on every onSupportVisible and on login and sign-out events. It writes the session cookies
 * into the web container on each call, but calls loadUrl only when the URL from DynamicDomainBean
 * differs from lastUrl. The events clear lastUrl first, which forces even the same URL to reload
 * under the new cookies.
 */
package com.calbedor.usedcar.uccontent.maintabcenter;

import android.os.Bundle;
import android.view.View;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.bean.event.SignOutEvent;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

import java.util.HashMap;

/**
 * 首页Tab中车主服务的Fragment，加载车主服务Web页面
 */
public class MainTabCarManagerFragment extends WebFragment {

    public static MainTabCarManagerFragment newInstance() {
        return new MainTabCarManagerFragment();
    }

    /**
     * 当前已加载的车主服务页url，防止重复加载
     */
    private String lastUrl;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();

        // The title bar and padding calls dereference mWebContent directly, so it must already
        // exist once initView and initData have run.
        mWebContent.getTitleBar().setBackVisibility(View.GONE);
        mWebContent.getTitleBar().setBackgroundResource(R.color.white);
        mWebContent.setPadding(0, 0, 0, DeviceUtil.dpToPx(mContext, 45));
    }

    private void loadCarOwnerPage() {
        //配置车主服务页url
        String carServiceUrl = DynamicDomainBean.getcarOwnerServiceUrl();

        // With no configured URL the method returns before anything is set, cookies included.
        if (carServiceUrl == null) {
            return;
        }
        //设置登陆态cookie
        HashMap<String, String> params = new HashMap<>();
        params.put("clubUserShow", UserSessionManager.getClubUserShow());
        params.put("pcpopclub", UserSessionManager.getPcPopClub());
        // The cookies are written before the load checks, so they are refreshed on every call,
        // even when no reload follows.
        mWebContent.setCookie(WebFragment.setCookie(mContext, params));

        // On the first call lastUrl is null, so it takes the URL and loads it. The equals check
        // below then finds the two equal and does not load a second time.
        if (lastUrl == null) {
            lastUrl = carServiceUrl;
            loadUrl(lastUrl);
        }

        // If DynamicDomainBean now returns a different URL, that URL replaces lastUrl and is
        // loaded; an unchanged URL is skipped.
        if (!carServiceUrl.equals(lastUrl)) {
            lastUrl = carServiceUrl;
            loadUrl(lastUrl);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        // 登录或退出登录后重新加载
        if (event instanceof LoginSuccessEvent) {
            // Clearing lastUrl makes loadCarOwnerPage reload the page even when the URL is
            // unchanged, so it runs under the cookies of the new session.
            lastUrl = null;
            loadCarOwnerPage();
        } else if (event instanceof SignOutEvent) {
            lastUrl = null;
            loadCarOwnerPage();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        loadCarOwnerPage();

        if (mCurrentStatusBarStyle == 1) {
            SystemStatusBarUtil.setStatusBarDarkMode(true, getActivity());
        } else {
            SystemStatusBarUtil.setStatusBarDarkMode(false, getActivity());
        }
    }
}
