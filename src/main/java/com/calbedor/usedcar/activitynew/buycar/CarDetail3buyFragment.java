/*
 * Shows one car's detail page in the inherited web view and links it to login and WeChat pay.
 * onCreate reads the car from the arguments, and onViewCreated builds the page URL from it, binds
 * the gotoLoginPerson bridge method, sets the login cookies and loads the page. When the page
 * calls gotoLoginPerson, the URL it passes is saved and the login screen opens. On return,
 * onResume loads that saved URL once if the user is now logged in. onResume also hands any waiting
 * WeChat pay result to the page.
 */
package com.calbedor.usedcar.activitynew.buycar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calbedor.ahkit.utils.JavascriptBridge;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.salecar.LoginPersonFragment;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.wxapi.WXPayEntryActivity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class CarDetail3buyFragment extends WebFragment {

	public static final String CARINFO = "CarInfo";
	
	CarInfo mCarInfo;

	String mSeeCarInfoUrl = null;

	/**
	 * The car is stored under CARINFO, and onCreate keeps it only if it is a CarInfo.
	 */
	public static CarDetail3buyFragment newInstance(Serializable carinfo) {
		CarDetail3buyFragment fragment = new CarDetail3buyFragment();
		Bundle args = new Bundle();
		args.putSerializable(CARINFO, carinfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null
				&& this.getArguments().getSerializable(CARINFO) != null
				&& this.getArguments().getSerializable(CARINFO) instanceof CarInfo) {
			// If the argument is missing or of another type, mCarInfo stays null.
			mCarInfo = (CarInfo) this.getArguments().getSerializable(CARINFO);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only gotoLoginPerson sets this. It is emptied after loading, so a later resume does not
		// load the page again.
		if (!TextUtils.isEmpty(mSeeCarInfoUrl)) {
			int loginType = PersonCenterUtil.getLoginType();
			// A positive login type counts as logged in. Cookies are reset before loading so the
			// page gets the new session.
			if (loginType > 0) {
				// 重新登录成功，执行web方法
				haoCarSetCookie();
				mWebContent.loadUrl(mSeeCarInfoUrl);
				Log.i("dev_user", mSeeCarInfoUrl);
				mSeeCarInfoUrl = "";
			}
		}

		// 处理微信支付
		if(WXPayEntryActivity.getPayObject() != null && mJsb != null){
			mJsb.invoke("weiXinPayCallBack", WXPayEntryActivity.getPayObject(),
					null);
			WXPayEntryActivity.clearPayObject();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// For example, car id 123 gives .../Autonomous/123.html when the car is a home good car,
		// or .../Authentication/123.html when it is not.
		if(mCarInfo.isHomeGoodCar()){
			mLoadUrl = "http://gouche.m.example/Autonomous/" + mCarInfo.getCarId() + ".html";
		}else{
			mLoadUrl = "http://gouche.m.example/Authentication/" + mCarInfo.getCarId() + ".html";
		}
		initView(view);
		initData();

		// The bridge methods and cookies are set up before the first loadUrl.
		intentToCarDetail();

		haoCarGotoLoginPerson();

		haoCarSetCookie();
		
		if (null != mLoadUrl) {
			mWebContent.loadUrl(mLoadUrl);
		}

	}

	/**
	 * 绑定 JS 方法 gotoLoginPerson：记录待加载的 url 并打开登录页（hao_cardetail_login）
	 */
	private void haoCarGotoLoginPerson() {
		mJsb.bindMethod("gotoLoginPerson", new JavascriptBridge.Method() {

			@Override
			public void execute(Object args, JavascriptBridge.Callback callback) {
				// If the argument is not JSON, the saved URL keeps its old value, but the login
				// screen still opens.
				JSONObject jObject = args instanceof JSONObject ? (JSONObject) args : null;
				if (jObject != null) {
					mSeeCarInfoUrl = jObject.optString("url");
				}
				Intent intent = new Intent(getActivity(),
						FragmentRootActivity.class);
				intent.putExtra("fragment",
						FragmentRootActivity.LoadFragment.LoginPerson);
				intent.putExtra("source",
						LoginPersonFragment.Source.CAR_DETAIL);
				intent.setAction("hao_cardetail_login");
				startActivity(intent);
				mContext.overridePendingTransition(
						R.anim.activity_vertical_enter, R.anim.activity_nomove);
			}

		});
	}

	private void haoCarSetCookie() {
		// The cookie values come from stored preferences, so they reflect the latest login.
		HashMap<String, String> cookieMap = new HashMap<String, String>();
		cookieMap.put("pcpopclub", SharedPreferencesData.getPcpopClub());
		cookieMap.put("clubUserShow", SharedPreferencesData.getClubUserShow());
		mWebContent.setCookie(cookieMap);
	}
}
