/*
 * Hosts a StrategyFragment as the root fragment of an otherwise empty layout, so the strategy tabs
 * fill the whole activity.
 */
package com.calbedor.usedcar.ucarticle;

import android.os.Bundle;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;

public class StrategyListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_null);

        mFragment = new StrategyFragment();
        loadRootFragment(R.id.layout_root, mFragment);
    }
}
