/*
 * Shows the inquiry-success web page after a price request. start2 packs the car, source,
 * submitted car id, phone and loan wish into an intent for FragmentRootActivity. onViewCreated
 * reads these back, builds the page URL with query parameters, registers four JavaScript bridge
 * handlers, sets login cookies and loads the page. The handlers give the car to the page, open a
 * car's detail or the main tab, and return the car id history. The source enum is also passed on
 * to the bargain dialog.
 */
package com.calbedor.usedcar.uccontent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.ahview.jsbridge.JsbWebViewClient;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.CarIdHistory;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BargainResultFragment extends WebFragment {
    /**
     * Private keys, so only start2 writes these extras and only this fragment reads them.
     */
    private static final String EXTRA_CAR_INFO = "carinfo";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_SUBMIT_CAR_ID = "submitcarid";
    private static final String EXTRA_PHONE = "phone";
    private static final String EXTRA_WISH_LOAN = "wishloan";

	/**
	 * Read from the intent in onViewCreated and added to the bargain dialog's extras.
	 */
	private CarListViewFragment.SourceEnum sourceEnum;

	public static void start2(Context context, CarInfoBean carInfo,CarListViewFragment.SourceEnum sourceEnum,String submitCarId,String phoneNum,boolean wishLoan) {
        // A null car starts nothing.
        if (carInfo != null) {
            Intent intent = new Intent(context, FragmentRootActivity.class);
            // Carries LoadFragment.BARGAINRESULT under the "fragment" key for
            // FragmentRootActivity.
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.BARGAINRESULT);
            intent.putExtra(EXTRA_CAR_INFO, carInfo);
            intent.putExtra(EXTRA_SOURCE,sourceEnum);
            intent.putExtra(EXTRA_SUBMIT_CAR_ID,submitCarId);
            intent.putExtra(EXTRA_PHONE,phoneNum);
            intent.putExtra(EXTRA_WISH_LOAN,wishLoan);
            context.startActivity(intent);
        }
	}

    /**
     * Stays null when the intent carries no car.
     */
    private CarInfoBean carInfo = null;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        mLoadUrl = DynamicDomainBean.getInquirysuccessUrl();
        //根据车源信息取车源ID
        if (getActivity().getIntent().getSerializableExtra(EXTRA_CAR_INFO) != null) {
            carInfo = (CarInfoBean) getActivity().getIntent().getSerializableExtra(EXTRA_CAR_INFO);
        }
        sourceEnum = (CarListViewFragment.SourceEnum) getActivity().getIntent().getSerializableExtra(EXTRA_SOURCE);

        String submitCarId = getActivity().getIntent().getStringExtra(EXTRA_SUBMIT_CAR_ID);
        // The separator depends on whether the base URL already has a query string.
        String tag = mLoadUrl.contains("?") ? "&" : "?";
        String phoneNum = getActivity().getIntent().getStringExtra(EXTRA_PHONE);
        // The loan wish becomes 1 or 0, and a missing extra counts as false, giving 0.
        int wisLoane = getActivity().getIntent().getBooleanExtra(EXTRA_WISH_LOAN, false) ? 1 : 0;
        // With a submitted car id, base "h" becomes "h?askedcar=9&xxx=" plus the mapped phone.
        // With only a phone it becomes "h?&xxx=" plus the mapped phone. With neither, the base is
        // unchanged.
        if (!TextUtils.isEmpty(submitCarId) && !TextUtils.isEmpty(mLoadUrl)) {
            mLoadUrl = String.format("%s%s%s%s%s%s", mLoadUrl, tag, "askedcar=", submitCarId, "&xxx=", AbsCarViewHolder.mapDigitsToLetters(phoneNum));
        } else if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(mLoadUrl)) {
            mLoadUrl = String.format("%s%s%s%s", mLoadUrl, tag, "&xxx=", AbsCarViewHolder.mapDigitsToLetters(phoneNum));
        }
        // The separator is recomputed because the appends above may have added "?". The tail is
        // wishloan, infoid, seriesid, pid and cid from the car, then a fixed pvareaid of 108663.
        mLoadUrl = new StringBuilder(mLoadUrl).append(mLoadUrl.contains("?") ? "&" : "?").append("wishloan=").append(wisLoane)
                .append("&")
                .append("infoid=")
                .append(carInfo.carid)
                .append("&")
                .append("seriesid=")
                .append(carInfo.seriesid)
                .append("&")
                .append("pid=")
                .append(carInfo.pid)
                .append("&")
                .append("cid=")
                .append(carInfo.cid)
                .append("&")
                .append("pvareaid=")
                .append(108663)
                .toString();
        // Registered before loadUrl so the handlers exist by the time the page starts.
        registerBasicInfoHandler();
        registerInquiryDetailHandler();
		registerInquiryStrollHandler();
        registerInquiryCallBackHandler();
        //给url设置cookie，用于客户端登录状态
        Map<String, String> params = new HashMap<String, String>();
        // Session values sent as cookies so the page sees the app's login state.
        params.put("clubUserShow", UserSessionManager.getClubUserShow());
        params.put("pcpopclub", UserSessionManager.getPcPopClub());
        // Set before the load so the first page request already carries the cookies.
        mWebContent.setCookie(WebFragment.setCookie(mContext, params));

        if (mLoadUrl == null) {
            return;
        }
        loadUrl(mLoadUrl);

    }
    /**
     * 车源（成交魔方）详情接口处理
     */
    private void registerBasicInfoHandler() {
        mJsb.registerHandler("getCarDetailBasicInfo", new JsbWebViewClient.JsHandler() {

            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                // Gives the page the whole car as JSON. If toJson is empty, it falls back to the
                // text {carid:<id>}, which org.json accepts despite the unquoted key.
                String infoId = null;
                if(carInfo!=null){
                    infoId = carInfo.toJson();
                }
                if (TextUtils.isEmpty(infoId)) {
                    infoId = "{carid:" + carInfo.getCarid() + "}";
                }
                if (infoId == null) {
                    return;
                }
                try {
                    // A parse failure is only printed, and the page then gets no callback.
                    JSONObject jsObj = new JSONObject(infoId);
                    callback.onResult(jsObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 成交结果页跳转至车源详情页面
     */
    private void registerInquiryDetailHandler() {
        mJsb.registerHandler("inquiryDetail", new JsbWebViewClient.JsHandler() {

            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                // Only JSONObject payloads are handled. They are mapped to a CarInfoBean by Gson
                // to open the detail page, and the JavaScript callback is never answered.
                if (data==null||!(data instanceof JSONObject)){
                    return;
                }
                JSONObject infoId = (JSONObject) data;
                if (infoId == null) {
                    return;
                }
                CarInfoBean bean = new Gson().fromJson(infoId.toString(), CarInfoBean.class);
                if (bean == null) {
                    return;
                }
                CarDetailRouter.openCarDetail(mContext,bean);
            }
        });
    }
	/**
	 * 成交结果页跳转至首页
	 */
	private void registerInquiryStrollHandler() {
		mJsb.registerHandler("inquiryStroll", new JsbWebViewClient.JsHandler() {
			@Override
			public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                // Opens the main tab, then closes the activity hosting this page.
                MainTabActivity.start(mContext);
                finishActivity();
			}
		});
	}
    /**
     * 成交结果页跳刷新车源列表
     */
    private void registerInquiryCallBackHandler() {
        mJsb.registerHandler("inquiryCallBack", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                try {
                    // A null history is sent as "", so the page always receives a carids string.
                    String carIds = CarIdHistory.getCarIds();
                    if (carIds == null) {
                        carIds = "";
                    }
                    JSONObject object = new JSONObject();
                    object.put("carids", carIds);
                    callback.onResult(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void showBargainDialog(Bundle extra){
	    // The source is added only when both the bundle and sourceEnum are non-null. A null bundle
	    // is passed to super unchanged.
	    if(extra !=null && sourceEnum != null){
	        extra.putSerializable("CarListViewFragment.SourceEnum",sourceEnum);
        }
	    super.showBargainDialog(extra);
    }
}
