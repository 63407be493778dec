/*
 * Web fragment that loads the URL from DynamicDomainBean.getLimitmove, setting the login cookies
 * before the load.
 */
package com.calbedor.usedcar.ucservicepage;

import android.os.Bundle;
import android.view.View;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.uclogin.LoginInfo;

import java.util.HashMap;

public class LimitMoveFragment extends WebFragment {
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLoadUrl = DynamicDomainBean.getLimitmove();
		initView(view);
		initData();

		HashMap<String, String> cookieMap = new HashMap<String, String>();
		cookieMap.put("clubUserShow", LoginInfo.getClubUserShow());
		cookieMap.put("pcpopclub", LoginInfo.getPcpopclub());
		// need load cookie
		mWebContent.setCookie(setCookie(UsedCarApplication.getApp(), cookieMap));

		// No load is attempted when the domain config yields no URL.
		if (mLoadUrl != null)
			loadUrl(mLoadUrl);

	}
}
