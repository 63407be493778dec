/*
 * Shows the web page at DynamicDomainBean.getLimitmove(), setting mLoadUrl before initView and
 * initData run. Two cookies from PersonCenterUtil are set on mWebContent before the load call, and
 * nothing is loaded when the URL is null.
 */
package com.calbedor.usedcar.funcmodule.tool;

import android.os.Bundle;
import android.view.View;

import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;

import java.util.HashMap;

public class LimitMoveFragment extends WebFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadUrl = DynamicDomainBean.getLimitmove();
        initView(view);
        initData();
        HashMap<String, String> cookieMap = new HashMap<>();
        cookieMap.put("clubUserShow", PersonCenterUtil.getClubUserShow());
        cookieMap.put("pcpopclub", PersonCenterUtil.getPcpopClub());
        mWebContent.setCookie(setCookie(cookieMap));
        if (mLoadUrl != null) {
            mWebContent.loadUrl(mLoadUrl);
        }
    }

}
