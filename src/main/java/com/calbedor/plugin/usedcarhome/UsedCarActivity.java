/*
 * Activity that restores saved cookies, then places a new PluginHomeFragment in its fragment
 * container and tints the status bar; the remaining overrides return fixed defaults.
 */
package com.calbedor.plugin.usedcarhome;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calbedor.mainlib.business.bar.AppBarManager;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.usedcar.util.CookieUtils2;

public class UsedCarActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usedcar);

        // Runs before the fragment transaction is committed, so the cookies are restored first.
        CookieUtils2.restoreCookies();

        PluginHomeFragment mExcellentFragment = new PluginHomeFragment();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in the container, so a recreated activity ends up
        // holding only this new instance.
        transaction.replace(R.id.fragment_container, mExcellentFragment);
        // Commits even after state was saved, which avoids IllegalStateException but lets the
        // transaction be lost on restore.
        transaction.commitAllowingStateLoss();
        AppBarManager.getInstance().applySystemStatusBarTintMode(this);
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    protected int getRootViewBackgroundColor() {
        // Color looked up by resource name through ResUtil.
        return ResUtil.getColor(this, "ahlib_bgcolor41");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getPageAdaptScreenWidth() {
        return 0;
    }

    @Override
    public int getPageAdaptScreenHeight() {
        return 0;
    }

    /**
     * Page adapt sizing is off, and the size getters around it just return 0.
     */
    @Override
    public boolean usePageAdaptSize() {
        return false;
    }

    @Override
    public int getCustomPageWidth() {
        return 0;
    }

    @Override
    public int getCustomPageHeight() {
        return 0;
    }
}
