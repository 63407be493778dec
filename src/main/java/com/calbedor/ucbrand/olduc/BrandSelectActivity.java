/*
 * Hosts one BrandFragment built from the launching Intent's extras and closes itself once the
 * fragment finishes or goes back. The listener is a static field, so setOnBrandSeletedListener
 * must be called before the activity is created, and the listener stays set for later launches. On
 * completion the choice is wrapped in a new BrandBean and passed to that listener before the
 * activity finishes.
 */
package com.calbedor.ucbrand.olduc;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calbedor.ahkit.BaseActivity;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.olduc.bean.BrandBean;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.olduc.bean.MSeries;
import com.calbedor.ucbrand.olduc.bean.MSpec;

import java.util.List;

/**
 * 选择车系或者多选车型使用的Activity
 * 
 */
public class BrandSelectActivity extends BaseActivity {
	private BrandFragment mBrandFragment = null;
	private static BrandSelectedListener mListener;

	private void closeActivity() {
		finish();
	}

	public static void setOnBrandSeletedListener(BrandSelectedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucbrand_layout_null);
		Intent intent = getIntent();
		if (intent != null) {
			mBrandFragment = BrandFragment.getInstance(intent.getExtras());
			mBrandFragment.setOnBrandSeletedListener(mListener);
			mBrandFragment.setOnCallBack(new BrandFragment.OnBrandCallBackListener() {

				@Override
				public void onDone(MBrands brands, MSeries series, List<MSpec> specs) {
					if (mListener != null) {
						BrandBean bean = new BrandBean();
						bean.setBrandSeriesSpec(brands, series, specs);
						mListener.onSelectedBrand(bean);
					}
					// Closes even when no listener is set, and the selection is then dropped.
					closeActivity();
				}

				@Override
				public void onBack() {
					closeActivity();
				}
			});
			loadRootFragment(R.id.layout_root, mBrandFragment, false, false);
		} else {
			closeActivity();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				closeActivity();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
