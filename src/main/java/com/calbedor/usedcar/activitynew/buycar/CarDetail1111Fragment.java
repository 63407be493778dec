/*
 * Shows a car detail web page for the CarInfoBean passed in the arguments, choosing one of three
 * URL bases by the car's type and appending the car id plus ".html". Before loading, it sets two
 * club cookies read from PersonCenterUtil. When the fragment resumes with a pending WeChat pay
 * object, it hands that object to the page's JavaScript bridge, then clears it so it is delivered
 * only once.
 */
package com.calbedor.usedcar.activitynew.buycar;

import android.os.Bundle;
import android.view.View;

import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.wxapi.WXPayEntryActivity;

import java.io.Serializable;
import java.util.HashMap;

public class CarDetail1111Fragment extends WebFragment {

    public static final String CARINFO = "CarInfoBean";
    CarInfoBean mCarInfo;

    /**
     * Stores the car under CARINFO; onCreate reads it back only if it is a CarInfoBean.
     */
    public static CarDetail1111Fragment newInstance(Serializable carinfo) {
        CarDetail1111Fragment fragment = new CarDetail1111Fragment();
        Bundle args = new Bundle();
        args.putSerializable(CARINFO, carinfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With missing or wrong-typed arguments, mCarInfo stays null, mLoadUrl is not set here,
        // and no URL is loaded unless the base class sets one.
        if (getArguments() != null && getArguments().getSerializable(CARINFO) != null
                && getArguments().getSerializable(CARINFO) instanceof CarInfoBean) {
            mCarInfo = (CarInfoBean) getArguments().getSerializable(CARINFO);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the WeChat pay screen; the pay object is
        // cleared after invoking so the next resume does not repeat the callback.
        if (WXPayEntryActivity.getPayObject() != null && mJsb != null) {//如果pay对象是支付成功状态，此时调用js刷新当前订单页面的状态。
            mJsb.invoke("weiXinPayCallBack", WXPayEntryActivity.getPayObject(), null);
            WXPayEntryActivity.clearPayObject();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The good-car flag is checked before the authenticated flag, so a car with both gets the
        // good-car page.
        if (mCarInfo != null && mCarInfo.isHomeGoodCar()) {
            mLoadUrl = DynamicDomainBean.getHaoCarDetailPageUrlFor1111() + mCarInfo.getCarId() + ".html";
        } else if (mCarInfo != null && mCarInfo.isHomeAuthenticate()) {
            mLoadUrl = DynamicDomainBean.getAuthCarDetailPageUrlFor1111() + mCarInfo.getCarId() + ".html";
        } else if (mCarInfo != null) {
            mLoadUrl = DynamicDomainBean.getCarDetailPageUrlFor1111() + mCarInfo.getCarId() + ".html";
        }

        // The URL is chosen before initView and initData run, and cookies are set before loadUrl,
        // so the first request carries them.
        initView(view);
        initData();

        //打开当前窗口
        intentToCarDetail();
        HashMap<String, String> cookieMap = new HashMap<>();
        cookieMap.put("clubUserShow", PersonCenterUtil.getClubUserShow());
        cookieMap.put("pcpopclub", PersonCenterUtil.getPcpopClub());
        mWebContent.setCookie(setCookie(cookieMap));
        if (mLoadUrl != null) {
            mWebContent.loadUrl(mLoadUrl);
        }
    }
}
