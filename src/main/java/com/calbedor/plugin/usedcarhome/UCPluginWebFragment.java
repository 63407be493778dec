/*
 * Shows a web page inside the inherited web fragment with the title bar hidden, and uses an error
 * layout placed in mCustomLayout to cover the page while it loads or after it fails. The flag
 * isError links the three web callbacks: onPageStarted clears it and shows error type 4,
 * onReceivedError sets it and shows type 1, and onPageFinished hides mCustomLayout only when no
 * error was recorded. The fragment also acts as a ScrollableContainer by exposing the inner
 * WebView, with a fixed zero offset.
 */
package com.calbedor.plugin.usedcarhome;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.calbedor.ahview.AHWebView;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.usedcar.ucview_old1.WebFragment;

public class UCPluginWebFragment extends WebFragment implements ScrollableHelper.ScrollableContainer {

    /**
     * Set by onReceivedError and read by onPageFinished for the same load; it is protected so
     * subclasses can read it.
     */
    protected boolean isError = false;
    protected AHErrorLayout mErrorLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        mWebContent.getTitleBar().setVisibility(View.GONE);
        mErrorLayout = new AHErrorLayout(getContext());
        mErrorLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mErrorLayout.setFailActionContent(null);
        // The error layout fills mCustomLayout, so the callbacks show or hide it by toggling
        // mCustomLayout's visibility.
        mCustomLayout.addView(mErrorLayout);
        mWebContent.setWebClientListener(new AHWebView.WebClientListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false never intercepts a URL, so every link loads in this same view.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // isError is cleared as each page starts and set again if that load fails.
                isError = false;
                if (!isError) {
                    if (mErrorLayout != null && mCustomLayout != null) {
                        mCustomLayout.setVisibility(View.VISIBLE);
                        mErrorLayout.setErrorType(4);
                    }
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For example, a load that starts, gets no error and finishes hides mCustomLayout,
                // while one that hit onReceivedError keeps it visible with type 1.
                if (!isError) {
                    if (mCustomLayout != null && mCustomLayout.getVisibility() == View.VISIBLE) {
                        mCustomLayout.setVisibility(View.GONE);
                    }

                } else {
                    if (mErrorLayout != null && mCustomLayout != null) {
                        mCustomLayout.setVisibility(View.VISIBLE);
                        mErrorLayout.setErrorType(1);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Type 1 is set both here and in onPageFinished, so the error stays shown
                // whichever of the two callbacks runs last.
                isError = true;
                if (mErrorLayout != null && mCustomLayout != null) {
                    mCustomLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(1);
                }
            }
        });

    }

    @Override
    public View getScrollableView() {
        // This returns null until the inherited web content exists.
        if (mWebContent != null) {
            return mWebContent.getWebView();
        }
        return null;
    }

    @Override
    public int getScrollOffsexY() {
        // The vertical offset is always reported as zero.
        return 0;
    }
}
