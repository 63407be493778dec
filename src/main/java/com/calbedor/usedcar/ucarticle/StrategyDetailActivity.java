/*
 * Shows StrategyDetailFragment by loading it into the root container of an otherwise empty layout;
 * the activity adds nothing else.
 */
package com.calbedor.usedcar.ucarticle;

import android.os.Bundle;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;

public class StrategyDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_null);
        mFragment = new StrategyDetailFragment();
        loadRootFragment(R.id.layout_root, mFragment);
    }



}
