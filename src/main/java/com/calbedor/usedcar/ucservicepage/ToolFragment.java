/*
 * Hosts a web page for a used-car service tab and keeps it in step with the app. Its start URL
 * comes from the tab config or, failing that, a dynamic-domain URL, and the page is reloaded only
 * when that URL changes. Each time the fragment becomes visible it rechecks the URL and sets the
 * status bar mode. City-selection events arrive through onEventMainThread and reach the page as a
 * changeArea call on mJsb, with the last city name sent kept to skip repeats.
 */
package com.calbedor.usedcar.ucservicepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.uccontent.UsedCarContentApi;
import com.calbedor.usedcar.uccontent.bean.TabConfigbean;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolFragment extends WebFragment  {

    /**
     * Compared with each incoming city name in handleCityChange; holds "" when the last name sent
     * was null.
     */
    private String currentCityName = ""; // 上次通知网页的城市名

    /**
     * Null until the first load; used to skip reloading a URL that is already shown.
     */
    private String lastLoadedUrl;

    public static ToolFragment newInstance5() {
        ToolFragment fragment = new ToolFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        mWebContent.getTitleBar().setBackVisibility(View.GONE);
        mWebContent.getTitleBar().setBackgroundResource(R.color.white);
        mWebContent.setPadding(0,0,0,DeviceUtil.dp2px(mContext,45));
    }



    private void loadYouxuanUrl() {
        TabConfigbean configbean = UsedCarContentApi.getTabConfig();
        String url;

        // The config URL is used only when the config exists, its url is non-empty and it is
        // visible; otherwise the dynamic-domain URL is taken, which may be null.
        if (configbean != null && !TextUtils.isEmpty(configbean.url)  && configbean.isVisibled) {
            url = configbean.url;
        } else {
            url = DynamicDomainBean.getYouxuanUrl();
        }
       if (url == null) {
           return;
       }
        // On the first call this sets lastLoadedUrl, so the equality check below finds no change
        // and the page loads once, not twice.
        if (lastLoadedUrl == null) {
            lastLoadedUrl = url;
            loadUrl(lastLoadedUrl);
        }

        if (!url.equals(lastLoadedUrl)) {
            lastLoadedUrl = url;
            loadUrl(lastLoadedUrl);
        }

    }
    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        if (event instanceof SelectCityBean) {
            handleCityChange((SelectCityBean) event);
        }
    }
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        loadYouxuanUrl();
        // Style 1 turns dark mode on; any other value turns it off.
        if (mCurrentStatusBarStyle == 1) {
            SystemStatusBarUtil.setStatusBarDarkMode(true,getActivity());
        } else {
            SystemStatusBarUtil.setStatusBarDarkMode(false,getActivity());
        }

    }

    /**
     * 处理城市改变
     */
    private void handleCityChange(SelectCityBean bean) {
        if (bean == null) {
            return;
        }
        try {
            if (mJsb != null && bean != null && currentCityName != null) {
                // A repeated city name is skipped, except "全部", which is always resent; picking it
                // twice calls changeArea twice.
                if (!currentCityName.equals(bean.getCN()) || "全部".equals(bean.getCN())) {
                    // A null name is stored as "" so the next equals call has a non-null receiver.
                    currentCityName = bean.getCN() == null ? "" : bean.getCN();
                    JSONObject param = new JSONObject();
                    Log.i("cityss",bean.getCN()==null ? "kong" : bean.getCN());
                    param.put("pid", bean.getPI());
                    param.put("pname", bean.getPN() == null ? "" : bean.getPN());
                    param.put("cid", bean.getCI());
                    param.put("cname", bean.getCN() == null ? "" : bean.getCN());
                    param.put("areaid", bean.getHI());
                    param.put("areaname", bean.getHN() == null ? "" : bean.getHN());
                    if (mJsb != null) {
                        mJsb.call("changeArea", param, null);
                    }

                }

            }
        } catch (JSONException e) {
            // A failed put is only logged, and changeArea is not called for this event.
            e.printStackTrace();
        }
    }
    }
