/*
 * Hosts BrandFragment as the root fragment, built from the intent's extras, and closes itself when
 * the fragment finishes or back is pressed. A pick is copied into a new BrandBean and handed to
 * the static callback, which must be set before the activity starts.
 */
package com.calbedor.ucbrand;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calbedor.ahkit.BaseActivity;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.ucbrand.bean.MSpec;

import java.util.List;

public class BrandSelectActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance and kept until it is replaced.
     */
    private static BrandCallback callback;
    private BrandFragment fragment = null;

    public static void setCallback(BrandCallback callback) {
        BrandSelectActivity.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucbrand_layout_null);
        final Intent intent = getIntent();
        if (intent != null) {
            // Extras become fragment arguments; missing keys keep the fragment's defaults.
            fragment = BrandFragment.newInstance(intent.getExtras());
            fragment.setBrandCallback(callback);
            fragment.setResultListener(new BrandFragment.ResultListener2() {
                @Override public void onFinish() {
                    closeSelf();
                }

                @Override
                public void onResult(MBrands brands, MSeries series, List<MSpec> seriesList) {
                    if (callback != null) {
                        // Uses a fresh bean rather than the fragment's filter. With a null
                        // callback the pick is dropped, and the activity still closes.
                        BrandBean filter = new BrandBean();
                        filter.setResult(brands, series, seriesList);
                        callback.onSelectedBrand(filter);
                    }
                    closeSelf();
                }
            });
            loadRootFragment(R.id.layout_root, fragment, false, false);
        } else {
            // Without an intent there is nothing to configure the picker, so the activity closes.
            closeSelf();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes at once, so the fragment's onBackClick path never runs here.
            closeSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeSelf() {
        finish();
    }

}
