/*
 * Shows the inquiry result web page and exposes native functions to its script through mJsb.
 * onViewCreated takes the URL from DynamicDomainBean and restores the CarInfoBean passed by
 * startActivity. It then binds four bridge methods, sets login cookies and loads the page. The
 * bridge methods return car info, open car detail, switch to the buy tab and close, and return
 * recently browsed car ids.
 */
package com.calbedor.usedcar.funcmodule.bargain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.ahkit.utils.JavascriptBridge;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.funcmodule.buycar.localdatamanage.LatestBrowseCarsManage;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 类说明： 询价成功页面
 * </p>
 */
public class BargainResultFragment extends WebFragment {
    /**
     * Intent extra key used by startActivity to pass the car, by onViewCreated to read it, and by
     * inquiryDetail to pass the car on to the detail page.
     */
    private static final String EXTRA_CARINFOBEAN = "CarInfoBean";

    /**
     * Stays null when the launching intent lacks the extra. getCarDetailBasicInfo checks it before
     * use.
     */
    private CarInfoBean mCarInfo = null;

    public BargainResultFragment(){
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        // The URL is read first but loaded last. If it is null, the page is never loaded.
        mLoadUrl = DynamicDomainBean.getInquirysuccessUrl();
        if (getActivity().getIntent().getSerializableExtra(EXTRA_CARINFOBEAN) != null) {
            mCarInfo = (CarInfoBean) getActivity()
                    .getIntent().getSerializableExtra(EXTRA_CARINFOBEAN);
        }

        // Bridge methods are bound before loadUrl, so script calls made while the page loads find
        // them.
        getCarDetailBasicInfo();
        getInquiryDetail();
        getInquiryStroll();
        getInquiryCallBack();
        // 设置Cookie
        HashMap<String, String> paramter = new HashMap<String, String>();
        paramter.put("clubUserShow", PersonCenterUtil.getClubUserShow());
        paramter.put("pcpopclub", PersonCenterUtil.getPcpopClub());
        mWebContent.setCookie(setCookie(paramter));
        if (mLoadUrl != null) {
            mWebContent.loadUrl(mLoadUrl);
        }
    }

    /**
     * 将当前页信息返回给H5
     */
    private void getCarDetailBasicInfo() {
        mJsb.bindMethod("getCarDetailBasicInfo", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {

                // Falls back to a minimal object when getCarItemJson is empty. For example, car id
                // 123 gives "{carid:123}", which org.json's lenient parser accepts with an
                // unquoted key. With no car, or with text JSONObject cannot parse, the callback is
                // never run.
                String strCarInfo = null;
                if (mCarInfo != null) {
                    strCarInfo = mCarInfo.getCarItemJson();
                }
                if (TextUtils.isEmpty(strCarInfo) && mCarInfo != null) {
                    strCarInfo = "{carid:" + mCarInfo.getCarId() + "}";
                }
                String json = strCarInfo;
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        callback.execute(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 跳转到车辆详情页
     */
    private void getInquiryDetail() {
        mJsb.bindMethod("inquiryDetail",
                new JavascriptBridge.Method() {
                    @Override
                    public void execute(Object args,
                                        JavascriptBridge.Callback callback) {
                        // Only a JSONObject argument is handled. The instanceof test also rejects
                        // null.
                        if (args == null || !(args instanceof JSONObject)) {
                            return;
                        }
                        JSONObject jsonObject = (JSONObject) args;
                        if (jsonObject != null) {
                            Gson gson = new Gson();
                            // Gson maps the page's JSON fields onto CarInfoBean. The new intent
                            // carries the source id, car id, the bean, the BARGAIN_RESULT source
                            // and the CARDETAIL fragment for FragmentRootActivity.
                            CarInfoBean carInfo = gson.fromJson(
                                    jsonObject.toString(), CarInfoBean.class);
                            if (carInfo != null) {
                                Intent intent = new Intent(mContext,
                                        FragmentRootActivity.class);
                                intent.putExtra("sourceid",
                                        carInfo.getCarBelong());
                                intent.putExtra("carid", carInfo.getCarId());
                                intent.putExtra(EXTRA_CARINFOBEAN, carInfo);
                                intent.putExtra("source",
                                        CarListViewFragment.SourceEnum.BARGAIN_RESULT);
                                intent.putExtra("fragment",
                                        FragmentRootActivity.LoadFragment.CARDETAIL);
                                BargainResultFragment.this.startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * 点击逛逛
     */
    private void getInquiryStroll() {
        mJsb.bindMethod("inquiryStroll", new JavascriptBridge.Method() {

            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Switches the main screen to the buy-car tab first, then finishes this page's
                // activity.
                MainTabActivity.switchBuyCar(mContext);
                finishActivity();
            }
        });
    }

    /**
     * 将最近浏览的车源id回传给H5
     */
    private void getInquiryCallBack() {
        mJsb.bindMethod("inquiryCallBack",
                new JavascriptBridge.Method() {
                    @Override
                    public void execute(Object args,
                                        JavascriptBridge.Callback callback) {
                        try {
                            // A null browse list becomes "", so the script always receives a
                            // carids key.
                            String curCars = LatestBrowseCarsManage.getBrowseCars();
                            if (curCars == null) {
                                curCars = "";
                            }
                            JSONObject caridsJson = new JSONObject();
                            caridsJson.put("carids", curCars);
                            callback.execute(caridsJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * A null bean starts nothing. Otherwise FragmentRootActivity opens with the BARGAINRESULT
     * fragment and the bean under EXTRA_CARINFOBEAN.
     */
    public static void startActivity(Context mContext, CarInfoBean carInfoBean) {
        if (carInfoBean != null) {
            Intent intent = new Intent(mContext, FragmentRootActivity.class);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.BARGAINRESULT);
            intent.putExtra(EXTRA_CARINFOBEAN, carInfoBean);
            mContext.startActivity(intent);
        }
    }
}
