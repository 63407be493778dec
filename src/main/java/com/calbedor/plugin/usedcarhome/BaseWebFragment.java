/*
 * Shows a web page in a progress-bar WebView built in code and connects it to the app. A page's JS
 * bridge "login" call opens the login screen and keeps the bridge callback, and the next onResume
 * answers that callback with the current user's token and id, then clears it. When
 * HomeUtils.isUsedCarApp is false, each onResume also resets cookies and the user agent from the
 * CityUtil ids. MyWebClient lays an error overlay over the web view while pages load or fail, and
 * sends insidebrowser-scheme and tel links away from the WebView. load and reload do nothing until
 * onCreateView has made the view.
 */
package com.calbedor.plugin.usedcarhome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.util.CommonBrowserUtils;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DialogUtils;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.AHLoadProgressWebView;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.utils.CityUtil;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import com.calbedor.webview.view.AHWebViewClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebFragment extends UCBaseFragment {
	/**
	 * Request code for the login screen; the reply to the page is built from UserHelper in
	 * onResume rather than from the activity result.
	 */
	private static int CODE_LOGIN = 18;
	private final String UA_VERSION = "1.1";
	private AHLoadProgressWebView mWebVew;
	/**
	 * Pending bridge callback from the last login call; it is answered once and cleared in
	 * onResume, and dropped in onDestroy.
	 */
	private AHJsBridgeWebViewClient.Callback mLoginCallback;
	/**
	 * User agent as captured in onCreateView, before onResume overrides it; onResume always builds
	 * from this value, so the added UA parts do not pile up across resumes.
	 */
	private String baseUAString = null;
	private String url;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mWebVew = new AHLoadProgressWebView(getContext());
		mWebVew.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
		mWebVew.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。
		mWebVew.getSettings().setLoadWithOverviewMode(true);
		mWebVew.getSettings().setJavaScriptEnabled(true);
		mWebVew.getSettings().setSavePassword(false);
		// The client's constructor adds its error layout as a child of this web view.
		mWebVew.setWebViewClient(new MyWebClient(mWebVew));
		mWebVew.bindProtocolMethod("login", new AHJsBridgeWebViewClient.Method() {
            @Override
            public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
				IntentHelper.invokeActivityForResult(BaseWebFragment.this, intent, CODE_LOGIN);
				mLoginCallback = callback;
            }
        });
		baseUAString = mWebVew.getSettings().getUserAgentString();
		return mWebVew;
	}
	
	@Override
	public void onResume() {
		if (mWebVew != null) {
			if (!HomeUtils.isUsedCarApp) {
				Map<String, String> cookieMap = CommonBrowserUtils.getCookie(CityUtil.getPId(getContext()), CityUtil.getCId(getContext()), CommonBrowserFragment.PAGE_IDENTY.HELP_FEED, null, "ownerSysMessage");
				mWebVew.setCookies(cookieMap);
				CommBrowserActivity.SecretImpl secret = new CommBrowserActivity.SecretImpl();
				String pId = CityUtil.getPId(getContext());
				String cId = CityUtil.getCId(getContext());
				String UA = CommonBrowserUtils.getUAString(secret, baseUAString, UA_VERSION, pId, cId);
				mWebVew.getSettings().setUserAgentString(UA);
			}
		}
		// Runs whatever the login screen did: returncode 0 with the token under pcpopclub and the
		// user id when a user exists, otherwise returncode 1 with an empty result, so a cancelled
		// login with an earlier session still reports success.
		if (mLoginCallback != null) {
			try {
				User user = UserHelper.getUser();
				if (user != null) {
					JSONObject json = new JSONObject();
					json.put("returncode", 0);
					json.put("message", "ok");
					JSONObject result = new JSONObject();
					result.put("pcpopclub", user.getUserToken());
					result.put("userid", user.getUserId());
					json.put("result", result);
					mLoginCallback.execute(json);
				} else {
					JSONObject json = new JSONObject();
					json.put("returncode", 1);
					json.put("message", "获取用户信息失败");
					json.put("result", new JSONObject());
					mLoginCallback.execute(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Cleared even when building the JSON failed, so each bridge call gets at most one
			// reply.
			mLoginCallback = null;
		}
		// UCBaseFragment.onResume runs last and calls onLogined.
		super.onResume();
	}
	
	
	/**
	 * 页面Destroy
	 */
	@Override
	public void onDestroy() {
		mLoginCallback = null;
		if (mWebVew != null) {
			mWebVew.destroy();
			mWebVew = null;
		}
		super.onDestroy();
	}
	
	public void load(String url) {
		this.url = url;
		// Before onCreateView or after onDestroy the view is null, so only the url field is
		// updated.
		if (this.mWebVew != null && !TextUtils.isEmpty(url)) {
			mWebVew.loadUrl(url);
		}
	}
	
	public void reload() {
		if (this.mWebVew != null) {
			mWebVew.reload();
		}
	}
	
	/**
	 * Strips the tel: prefix (tel:12345 becomes 12345) and asks for confirmation; the left button
	 * places the call only if CALL_PHONE is already granted, otherwise nothing happens, and errors
	 * from starting it are only printed.
	 */
	public static void callTel(Activity context, String tel) {
		String telNumber = tel.replace("tel:", "");
		DialogUtils.showDialog(context, telNumber, "呼叫", "取消", new DialogUtils.PromptListener() {
			@Override
			public void onClick(DialogUtils.CLICK_LISTENER event) {
				switch (event) {
					case LEFT:
						try {
							Intent intent = new Intent(Intent.ACTION_CALL);
							Uri data = Uri.parse("tel:" + telNumber);
							intent.setData(data);
							if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
								context.startActivity(intent);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
				}
			}
		});
	}
	
	private class MyWebClient extends AHWebViewClient {
		protected AHErrorLayout mErrorLayout;
		/**
		 * Set by a load error and kept through the about:blank page that follows; cleared when a
		 * different URL starts.
		 */
		protected boolean isError = false;
		
		public MyWebClient(WebView webView) {
			super(webView);
			mErrorLayout = new AHErrorLayout(webView.getContext());
			mErrorLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mErrorLayout.setFailActionContent(null);
			mErrorLayout.setVisibility(View.GONE);
			webView.addView(mErrorLayout);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// about:blank is what onReceivedError loads, so its start must not clear the error.
			if (!"about:blank".equals(url)) {
				isError = false;
			}
			// While no error is held, the overlay is shown with type 4 for the whole load, and
			// onPageFinished hides it.
			if (!isError && mErrorLayout != null) {
				mErrorLayout.setVisibility(View.VISIBLE);
				mErrorLayout.setErrorType(4);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			if ("about:blank".equals(url)) {// 加载失败后会载入about:blank，保持错误状态
				isError = true;
			}
			// Example: a failed load sets isError and loads about:blank; that page's start and
			// finish keep the flag, so type 1 stays visible until another URL loads.
			if (!isError) {
				if (mErrorLayout != null && mErrorLayout.getVisibility() == View.VISIBLE) {
					mErrorLayout.setVisibility(View.GONE);
				}
			} else {
				if (mErrorLayout != null) {
					mErrorLayout.setVisibility(View.VISIBLE);
					mErrorLayout.setErrorType(1);
				}
			}
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			isError = true;
			if (isError) {
				view.loadUrl("about:blank");
			}
			if (mErrorLayout != null) {
				mErrorLayout.setVisibility(View.VISIBLE);
				mErrorLayout.setErrorType(1);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView from loading the URL: insidebrowser-scheme links
			// open through an intent and any URL whose text begins with tel goes to callTel, while
			// empty and other URLs are left to AHWebViewClient.
			boolean ret = true;
			if (TextUtils.isEmpty(url)) {
				ret = super.shouldOverrideUrlLoading(view, url);
			} else if (url.startsWith("autohome://insidebrowser")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				IntentHelper.invokeActivity(BaseWebFragment.this.getContext(), intent);
			} else if (url.startsWith("tel")) {
				callTel(BaseWebFragment.this.getActivity(), url);
			} else {
				ret = super.shouldOverrideUrlLoading(view, url);
			}
			return ret;
		}
		
	}
	
	@Override
	public View getScrollableView() {
		// Null before onCreateView and after onDestroy.
		return mWebVew != null ? mWebVew : null;
	}
}
