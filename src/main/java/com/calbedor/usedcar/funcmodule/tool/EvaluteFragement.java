package com.calbedor.usedcar.funcmodule.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.calbedor.ahkit.view.AHWebView;
import com.calbedor.usedcar.activitynew.WebFragment;

/**
 * Web page for valuation results. The address comes from the Intent extra "URL".
 */
public class EvaluteFragement extends WebFragment {
	
	public static final String URL = "URL";

    private WebView mWebView;

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
		mWebView = mWebContent.getWebView();
		String url = null;
        Intent intent = mContext.getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
        }
        if (url != null) {
            mWebContent.loadUrl(url);
        }
        mWebContent.setOnBackClickListener(new AHWebView.OnBackClickListener() {
        	@Override
        	public void onBackClick() {
        		// Hides the close button when the web view's back control is used.
        		mWebContent.hideButton(AHWebView.Config.CLOSCE);
        	}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only for the back key; other keys reach the default handling. Back steps through
		// the web history first and closes the screen only when there is none left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPress();
			return true;
		}
		return false;

	}

	//webview后退键
	private void backPress() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();// 返回前一个页面
		} else {
			finishActivity();
		}
	}

}
