/*
 * Implements the plugin's navigation hooks by handing each request to the host app's own pages:
 * URLs go to a deep-link intent or an in-app web page, car ids go to the car detail page, and
 * search opens the search page.
 */
package com.calbedor.plugin.usedcarhome.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.merge.api.IRouterInterface;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.SearchFragment;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * 页面跳转
 */
public class UCPluginRouter implements IRouterInterface {
    @Override
    public void openBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Links with this scheme and host go through an ACTION_VIEW intent to whichever activity
        // handles them; any other URL opens in the in-app web activity.
        if (url.startsWith("usedcar://scheme.melrilio.com")) {
            IntentHelper.invokeActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            WebBaseFragment.launchWebActivity(context, url);
        }
    }

    @Override
    public void openCarDetail(Context context, long id, int sourceId, String _customUrl) {
        // This bean type comes from the car list package, not the plugin's bean package, and only
        // its car id is filled.
        CarInfoBean carInfoBean = new CarInfoBean();
        carInfoBean.carid = id;
        CarDetailRouter.openCarDetail(context,carInfoBean);
    }

    @Override
    public void openSearchPage(Context context, String searchKey) {
        SearchFragment.launch(context,"首页");
    }
}
