/*
 * Hosts a ZoneWebFragment in the layout_root container. The hardware back key is routed to the
 * fragment, and its onBackPressedSupport result says whether the key was consumed.
 */
package com.calbedor.usedcar.uchomepage;

import android.os.Bundle;
import android.view.KeyEvent;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;

public class ZoneWebActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_null);
        mFragment = new ZoneWebFragment();
        loadRootFragment(R.id.layout_root, mFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && null != mFragment){
            // The fragment always returns true here, so back never reaches the default activity
            // handling while it exists.
            return mFragment.onBackPressedSupport();
        }
        return super.onKeyDown(keyCode, event);
    }
}
