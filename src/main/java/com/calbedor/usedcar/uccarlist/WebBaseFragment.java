/*
 * Shows a web page on top of WebFragment. launchWebActivity opens BaseWebActivity with a "url"
 * extra, while newInstance2 stores the URL in the arguments under "loadUrl". After the view is
 * created it runs initView and then initData, which loads mLoadUrl. The back key steps back
 * through the web history and finishes the activity once that history is exhausted.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.web.BaseWebActivity;

public class WebBaseFragment extends WebFragment {
    public static void launchWebActivity(Context context, String url) {
        // A null context or an empty url launches nothing.
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent i = new Intent(context, BaseWebActivity.class);
            i.putExtra("url", url);
            context.startActivity(i);
        }
    }

    public static WebBaseFragment newInstance2(String url) {
        WebBaseFragment fragment = new WebBaseFragment();
        Bundle args = new Bundle();
        args.putString("loadUrl", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    protected void initData() {

        super.initData();
        loadUrl(mLoadUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is consumed here, so the superclass never handles KEYCODE_BACK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void goBackOrFinish() {
        if (mWebContent.getWebView().canGoBack()) {
            mWebContent.getWebView().goBack();
        } else {
            finishActivity();
        }
    }

    @Override
    public boolean onBackPressed() {
        // onCloseClick runs first, then the superclass decides the return value.
        onCloseClick();
        return super.onBackPressed();
    }

}
