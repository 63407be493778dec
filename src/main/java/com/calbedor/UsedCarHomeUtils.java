/*
 * Wires the used-car plugin into the shared HomeUtils hooks and loads online configuration into
 * static fields that other classes read. initUsedCarPlugin installs the network layer, router,
 * statistics and buy-car model, copies the saved city into CityUtil, and calls loadOnlineConfig.
 * loadOnlineConfig applies the stored config at once and applies the network result if the request
 * succeeds. Both pass through applyOnlineConfig, which writes into DynamicDomainBean,
 * GuessYourSearchManager and SelectedCityHelper, so the config applied last wins.
 */
package com.calbedor;

import android.app.Application;
import android.content.Context;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.OnLineConfigBean;
import com.calbedor.plugin.merge.bean.OnLineConfigResultBean;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.model.cache.CacheUtil;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.usedcarhome.UCPluginHomeModel;
import com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork;
import com.calbedor.plugin.usedcarhome.impl.UCPluginRouter;
import com.calbedor.plugin.usedcarhome.impl.UCPluginStatistics;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.uccarlist.search.GuessYourSearchManager;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.SelectCityUtils;

public class UsedCarHomeUtils extends HomeUtils {


    /**
     * The static hooks are set before the null check, so a null context still installs them and
     * skips only the city copy, config load and cache init. setBuyCarModel must run before
     * loadOnlineConfig, because loadOnlineConfig calls getBuyCarModel() to start its request.
     */
    public static void initUsedCarPlugin(final Application context) {
        AHNetWork.init(context);
        HomeUtils.isUsedCarApp = true;

        HomeUtils.mIRouterInterface = new UCPluginRouter();

        HomeUtils.setStatistics(new UCPluginStatistics());

        HomeUtils.setBuyCarModel(new UCPluginHomeModel());

        if (context == null) {
            return;
        }

        // When no city has been selected, loadSelectedCity yields null and nothing is saved to
        // CityUtil.
        SelectCityBean cityBean = SelectCityUtils.loadSelectedCity(context);
        if (cityBean != null) {
            CityUtil.saveCityEntity(context, LocationProvinceCityActivity.selecteCity2CityCityEntity(cityBean));
        }

        loadOnlineConfig(context);
        CacheUtil.init(context);
    }

    /**
     * 先读取本地保存的在线配置信息，然后读取网络最新信息
     */
    public static void loadOnlineConfig(Context context) {
        // The stored copy is applied synchronously, so the fields have values before the network
        // reply arrives. A successful reply later overwrites them through the same path.
        OnLineConfigResultBean resultBean = OnlineConfigUtil.getConfig(context);
        applyOnlineConfig(resultBean);
        HomeUtils.getBuyCarModel().initOnlineConfig(context, new PluginBaseModel.OnModelRequestCallback<OnLineConfigResultBean>() {
            @Override
            public void onSuccess(ResponseBean<OnLineConfigResultBean> rb) {
                // A null or unsuccessful response changes nothing and leaves the stored config in
                // place. onFailure also does nothing.
                if (rb != null && ResponseBean.isSuccess(rb)) {
                    OnLineConfigResultBean resultBean = rb.result;
                    applyOnlineConfig(resultBean);
                }
            }

            @Override
            public void onFailure(AHError error) {

            }
        });
    }

    private static void applyOnlineConfig(OnLineConfigResultBean resultBean) {
        if (resultBean == null) {
            return;
        }

        // Only the first activity entry is kept. A null or empty list leaves the previous value
        // untouched.
        if (resultBean.acitivetylistmodel != null && !resultBean.acitivetylistmodel.isEmpty()) {
            GuessYourSearchManager.onlineActivityBean = resultBean.acitivetylistmodel.get(0);
        }

        //在线参数相关
        DynamicDomainBean.center_saleurl = resultBean.center_saleurl;
        DynamicDomainBean.bottom_saleurl = resultBean.bottom_saleurl;
        // The two sale URLs above are overwritten even with null. Each onlines value changes only
        // when its key appears. The cached city aggregate is cleared whenever an onlines list is
        // present, even an empty one.
        if (resultBean.onlines != null) {
            SelectedCityHelper.cachedCitiesAggr = null;
            for (OnLineConfigBean bean : resultBean.onlines) {
                // A null entry returns from the whole method, so keys after it in the list are not
                // applied.
                if (bean == null) {
                    return;
                }
                // Unmatched keys are ignored. If a key repeats, the later entry's value wins.
                if ("moneyAddUrlHome".equals(bean.key)) {
                    DynamicDomainBean.moneyAddUrlHome = bean.value;
                } else if ("moneyAddUrlBuyCar".equals(bean.key)) {
                    DynamicDomainBean.moneyAddUrlBuyCar = bean.value;
                } else if ("moneyAddUrlScheme".equals(bean.key)) {
                    DynamicDomainBean.moneyAddUrlScheme = bean.value;
                } else if ("moneyAddUrlSearch".equals(bean.key)) {
                    DynamicDomainBean.moneyAddUrlSearch = bean.value;
                } else if ("moneyAddImageUrl".equals(bean.key)) {
                    DynamicDomainBean.moneyAddImageUrl = bean.value;
                } else if ("filterPlatformVisiblity".equals(bean.key)) {
                    DynamicDomainBean.filterPlatformVisiblity = bean.value;
                } else if ("videotopic".equals(bean.key)) {
                    DynamicDomainBean.videotopic = bean.value;
                }
            }
        }
    }
}
