/*
 * Shows the order-record page in the shared web fragment, putting the logged-in user's two club
 * values into the cookie before loading. The URL is set before initView and initData, and the page
 * loads only when it is not null.
 */
package com.calbedor.usedcar.activitynew.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;

import java.util.HashMap;

public class OrderRecordFragment extends WebFragment {

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLoadUrl = DynamicDomainBean.getOrderPageUrl();
		initView(view);
		initData();
		intentToCarDetail();
		// Only these two login values go into the map, which WebFragment.setCookie receives.
		HashMap<String, String> map = new HashMap<>();
		//当前登录用户信息写入 cookie
		map.put("clubUserShow", PersonCenterUtil.getClubUserShow());
		map.put("pcpopclub", PersonCenterUtil.getPcpopClub());
		mWebContent.setCookie(WebFragment.setCookie(map));
		if (mLoadUrl != null) {
			mWebContent.loadUrl(mLoadUrl);
		}
	}
}
