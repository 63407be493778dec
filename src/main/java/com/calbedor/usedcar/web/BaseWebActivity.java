/*
 * Hosts a WebBaseFragment that loads the URL passed in the intent's "url" extra, after styling the
 * status bar through SystemStatusBarUtil. Activity results are routed to that fragment.
 */
package com.calbedor.usedcar.web;

import android.content.Intent;
import android.os.Bundle;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

/**
 * 公共WebViewActivity
 */

public class BaseWebActivity extends BaseActivity {
    private WebBaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatusBarUtil.setStatusBarStyle(this, false, false);
        SystemStatusBarUtil.setStatusBarDarkMode(true, this);

        setContentView(R.layout.layout_null);
        // A missing extra yields null, which is passed on to the fragment unchanged.
        String url = mContext.getIntent().getStringExtra("url");

        fragment = WebBaseFragment.newInstance2(url);
        loadRootFragment(R.id.layout_root, fragment, false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the fragment instead of the activity's super implementation. super runs
        // only when no fragment exists.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
