/*
 * Hosts the first-run guide: it sets an empty layout, loads one guide fragment into the root
 * container and keeps a reference to it so the back key can close the guide.
 */
package com.calbedor.usedcar.guide;

import android.os.Bundle;
import android.view.KeyEvent;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;

/**
 * 二手车首页新手引导
 */
public class HomeGuideActivity extends BaseActivity {
    private HomeGuideFragment guideFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_null);
        guideFragment = HomeGuideFragment.newInstance();
        loadRootFragment(R.id.layout_root, guideFragment);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the guide first, then the key still passes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && guideFragment != null) {
            guideFragment.closeGuide();
        }
        return super.onKeyDown(keyCode, event);
    }
}
