/*
 * Shows the user's coupon page in the shared web fragment: it sets the page URL, runs
 * WebFragment's setup, applies its default cookies and loads the page unless the URL is null.
 */
package com.calbedor.usedcar.activitynew.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.DynamicDomainBean;

public class MyCouponFragment extends WebFragment {

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLoadUrl = DynamicDomainBean.getMyCouponUrl();
		initView(view);

		initData();
		mWebContent.setCookie(WebFragment.setCookie());
		if (mLoadUrl != null) {
			mWebContent.loadUrl(mLoadUrl);
		}
	}
}
