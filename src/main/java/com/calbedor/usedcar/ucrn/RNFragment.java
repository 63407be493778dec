/*
 * Acts as the React Native container fragment and forwards city and brand selection to a
 * SelectorImpl built once the host activity exists. The two event methods are EventBus subscribers
 * on an ASYNC (background) thread; they pass results to the selector, which answers the waiting
 * requester. onDestroy destroys the support delegate and drops the selector, back listener and
 * activity references.
 */
package com.calbedor.usedcar.ucrn;

import android.os.Bundle;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.usedcar.ucrn.selector.Selector;
import com.calbedor.usedcar.ucrn.selector.SelectorImpl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 作为RN容器
 */
public class RNFragment extends BaseRnFragment implements Selector {

    Selector selector;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because it needs getActivity(); selectCity and selectBrand rely on this
        // having run first.
        selector = new SelectorImpl(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selector != null) {
            selector = null;
        }
        if (onBackListener != null) {
            onBackListener = null;
        }
        if (getSupportDelegate() != null) {
            getSupportDelegate().onDestroy();
        }
        if (_mActivity != null) {
            _mActivity = null;
        }
    }

    /**
     * 选择城市
     * @param extral
     */
    @Override
    public void selectCity(Bundle extral, CityCallback cityCallback) {
        selector.selectCity(extral, cityCallback);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSelectCity(SelectCityBean bean) {
        selector.onEventSelectCity(bean);
    }

    /**
     * 选择品牌
     * @param extral
     * @param brandCallback
     */
    @Override
    public void selectBrand(Bundle extral, BrandCallback brandCallback) {
        selector.selectBrand(extral, brandCallback);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSelectBrand(BrandBean bean) {
        selector.onEventSelectBrand(bean);
    }

}
