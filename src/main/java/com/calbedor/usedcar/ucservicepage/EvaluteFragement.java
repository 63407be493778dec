/*
 * Web fragment that loads the URL found under URL_KEY in the host activity's intent. The web
 * content's back button triggers a close action. The hardware back key steps back through page
 * history and finishes the activity once no history remains.
 */
package com.calbedor.usedcar.ucservicepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.calbedor.ahview.AHWebView;
import com.calbedor.usedcar.ucview_old1.WebFragment;

public class EvaluteFragement extends WebFragment {
	public final static String URL_KEY = "URL";
	private WebView webView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
		// goBackOrFinish uses this reference to check page history.
		webView = mWebContent.getWebView();
		Intent intent = mContext.getIntent();
		String loadUrl = null;
		if (intent != null)
			loadUrl = intent.getStringExtra(URL_KEY);
		// Nothing loads when the intent is null or carries no URL.
		if (loadUrl != null) {
			loadUrl(loadUrl);
		}
		mWebContent.setOnBackClickListener(new AHWebView.OnBackClickListener() {
			@Override
			public void onBackClick() {
				mWebContent.handleAction(AHWebView.Config.CLOSCE);
			}
		});
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		if (i == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
		}
		// Returns true for every key code, not only back, so all key events are reported as
		// handled.
		return true;
	}

	private void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finishActivity();
		}
	}

}
