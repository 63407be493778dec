/*
 * Shows a web page inside a fragment, taking the page address from the "url" field of a JSON
 * object carried in the "param" query parameter of the "url" argument. loadWebUrl sets up the web
 * view once per view, with its title bars hidden, then pulls out the inner address, refreshes
 * cookies and loads the page only when that address differs from mCurrentUrl. Visibility, login
 * and sign-out events and setLoadUrl all go through loadWebUrl. Setting mCurrentUrl to null forces
 * the next call to reload, and onDestroyView resets both fields so setup runs again for the next
 * view.
 */
package com.calbedor.plugin.merge;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.bean.event.SignOutEvent;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucview_old1.WebFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class H5WrapFragment extends WebFragment {
    /**
     * Address last loaded; null means the next loadWebUrl call must load the page even if the
     * address is unchanged.
     */
    private String mCurrentUrl;
    private boolean isInitWebView = false;

    /**
     * Needs getView() to be non-null, so it only runs from loadWebUrl once the fragment is
     * visible.
     */
    private void initWebFragment() {
        initView(getView());
        initData();
        setNoViewClose(true);
        mWebContent.getTitleBar().setVisibility(View.GONE);
        mWebContent.getTitleBarLayout().setVisibility(View.GONE);
    }

    private void loadWebUrl() {
        try {
            if (!isInitWebView) {
                initWebFragment();
                isInitWebView = true;
            }
            // Arguments are expected to be set by newInstance; a null "url" leaves the current
            // page as it is.
            String url = getArguments().getString("url");
            if (url == null) {
                return;
            }
            Uri uri = Uri.parse(url);
            String url_p = uri.getQueryParameter("param");
            // A malformed param throws, and the catch below swallows it, so nothing loads.
            JSONObject jsonObject = new JSONObject(url_p);
            String h5Url = jsonObject.optString("url");
            // For example, with mCurrentUrl null and h5Url "a", this block loads "a", and the next
            // check then sees equal strings and skips, so the page loads only once.
            if (mCurrentUrl == null) {
                mCurrentUrl = h5Url;
                updateCookie();
                loadUrl(mCurrentUrl);
            }
            if (!h5Url.equals(mCurrentUrl)) {
                mCurrentUrl = h5Url;
                updateCookie();
                loadUrl(mCurrentUrl);
            }
        } catch (Exception e) {
            // Failures are only printed; the fragment keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    public static H5WrapFragment newInstance(String url) {
        H5WrapFragment fragmentH5 = new H5WrapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragmentH5.setArguments(bundle);
        return fragmentH5;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Before setup has run, the new address is dropped rather than stored, so the first visibility
     * still uses the original argument.
     */
    public void setLoadUrl(String url) {
        if (url == null) {
            return;
        }
        if (isInitWebView) {
            getArguments().putString("url", url);
            mCurrentUrl = null;
            loadWebUrl();
        }
    }

    /**
     * Sends the session's club values and the current city id as cookies before each load; it is
     * skipped when the web view or context is not ready.
     */
    private void updateCookie() {
        if (mWebContent == null || mContext == null) {
            return;
        }
        Map<String, String> cookies = new HashMap<String, String>();
        String clubshow = UserSessionManager.getClubUserShow();
        cookies.put("clubUserShow", clubshow);
        String pcPopClub = UserSessionManager.getPcPopClub();
        cookies.put("pcpopclub", pcPopClub);
        cookies.put("app_cityid", CityUtil.getCId(mContext));
        mWebContent.setCookie(WebFragment.setCookie(mContext, cookies));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCurrentUrl = null;
        isInitWebView = false;
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        // Login and sign-out both clear mCurrentUrl, so the same address reloads with the new
        // session cookies.
        if (event instanceof LoginSuccessEvent) {
            mCurrentUrl = null;
            loadWebUrl();
        } else if (event instanceof SignOutEvent) {
            mCurrentUrl = null;
            loadWebUrl();
        }

    }

    /**
     * 加载失败重新加载
     */
    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        // Clearing the address lets the next onSupportVisible retry the same page instead of
        // skipping it as unchanged.
        mCurrentUrl = null;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time the fragment becomes visible it runs first-time setup if needed and reloads
        // only on a changed or cleared address.
        loadWebUrl();
    }
}
