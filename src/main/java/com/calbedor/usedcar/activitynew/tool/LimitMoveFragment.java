/*
 * Web screen whose URL comes from DynamicDomainBean. After the base WebFragment setup and
 * initView/initData, it hands two stored club values to the web view as cookies and only then
 * loads the page.
 */
package com.calbedor.usedcar.activitynew.tool;

import android.os.Bundle;
import android.view.View;

import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.data.SharedPreferencesData;

import java.util.HashMap;

public class LimitMoveFragment extends WebFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadUrl = DynamicDomainBean.getLimitmove();
        initView(view);
        initData();
        HashMap<String, String> cookieMap = new HashMap<>();
        cookieMap.put("clubUserShow", SharedPreferencesData.getClubUserShow());
        cookieMap.put("pcpopclub", SharedPreferencesData.getPcpopClub());
        mWebContent.setCookie(WebFragment.setCookie(cookieMap));

        // With a null URL nothing loads, though the cookies are still set.
        if (mLoadUrl != null) {
            mWebContent.loadUrl(mLoadUrl);
        }
    }
}
