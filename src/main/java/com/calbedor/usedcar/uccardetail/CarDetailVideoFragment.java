/*
 * Web fragment for car detail video pages. newInstance stores the URL under "loadUrl" in the
 * arguments. Once the view exists, initView and then initData run, and initData loads mLoadUrl.
 * The back key steps back through the web view's history and finishes the activity only when no
 * earlier page remains.
 */
package com.calbedor.usedcar.uccardetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.ucview_old1.WebFragment;

public class CarDetailVideoFragment extends WebFragment {

    /**
     * 用户启动Fragment的方法
     *
     * @param mContext
     * @param url
     */
    public static void startWebActivity(Context mContext, String url) {
        // Returns without starting anything, so no web screen is opened for a null context or an
        // empty URL.
        if (mContext == null || TextUtils.isEmpty(url)) {
            return;
        }

        // Opens FragmentRootActivity with the WEB load type and the URL as the "url" extra, so
        // this helper does not create a CarDetailVideoFragment itself.
        Intent intent = new Intent(mContext,
                FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.WEB);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    public static CarDetailVideoFragment newInstance(String loadUrl) {
        CarDetailVideoFragment videoFragment = new CarDetailVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", loadUrl);
        videoFragment.setArguments(bundle);
        return videoFragment;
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
        // The back key is consumed here by returning true, so the superclass handler never sees
        // it; other keys fall through to it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 如果webView可以返回，就返回上一层；若没有上一层，就关掉该界面
     */
    private void goBackOrFinish() {
        if (mWebContent.getWebView().canGoBack()) {// 如果有上一个页面，则回到上一个
            mWebContent.getWebView().goBack();
        } else {
            finishActivity();
        }
    }

    /**
     * onCloseClick runs first, then the superclass result decides whether the press counts as
     * handled.
     */
    @Override
    public boolean onBackPressed() {
        onCloseClick();
        return super.onBackPressed();
    }
}
