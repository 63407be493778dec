/*
 * Shows a dealer storefront web page and connects the page's JavaScript bridge calls for car item
 * clicks, address navigation and phone calls to native intents, analytics and statistics requests.
 * onCreate first reads the arguments into fields, including the static mSourceEnum. onViewCreated
 * then sets up the title bar, binds the bridge methods, loads mLoadUrl, takes the dealerid from
 * its query string, and fetches whether this dealer is collected. The collect button sends add or
 * delete requests, and only a success response changes its selected state. The share button starts
 * hidden and appears once the page delivers share data through the bridge callback.
 */
package com.calbedor.usedcar.activitynew.buycar.cardetailweb;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.JavascriptBridge;
import com.calbedor.ahkit.view.AHWebView;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.activitynew.buycar.JavaScriptBridgeEvent;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.ShopFavorBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.ShareUtil;
import com.calbedor.usedcar.funcmodule.service.UserCarUtil;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.LocationUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class CarDetailWebStoreFragment extends WebFragment implements JavaScriptBridgeEvent.OnRequestSharedData{
	/**
	 * Intent extra key under which startCarDetailStoreActivity stores Source.HOME_SHOP_RECOMMEND.
	 */
	public static final String SOURCE_SHOP = "source_shop";
	// 分享页面
	private final static int SHARE_PAGE_FLAG = 3;
	/**
	 * Both URL prefixes end in "dealerid=" so that a dealer id can be appended; initData later
	 * reads that parameter back out of the loaded URL.
	 */
	private static final String URL_DEFAULT = "https://app.dealer-portal.example/2sc/web/pages/v557/dealershop.html?dealerid=";
	private static final String URL_GOLD = "https://app.dealer-portal.example/czy/web/v152/store/index.html?dealerid=";
	/**
	 * Right1 slot of the title bar; it stays hidden until share data arrives.
	 */
	private TextView mShare;
	private TextView mCollect;
	private ShareData mShareData;
	/**
	 * Created in initData; onRequestSharedDataFinish sends its message through it.
	 */
	private MHandler mHandler;
	/**
	 * Taken from the dealerid query parameter of mLoadUrl, and used for the collect requests and
	 * the call statistics.
	 */
	private String mDealerId;
	/**
	 * May be null when no "data" argument is given; call() then fills it with a bean that holds
	 * only the dealer id.
	 */
	private CarInfoBean mCarInfo;
	private String mItem;
	public static enum Source {
		ASSESS_BUY, ASSESS_SELL, CAR_DETAIL, COLLECTION, HOME_SHOP_RECOMMEND
	}
	/**
	 * Set only through setSource; when it is COLLECTION, item clicks report SHOP_COLLECTION as the
	 * source.
	 */
	private Source mSource;
	/**车源列表跳转**/
	public static final String SOURCE = "source";
	/**
	 * This is static, so every instance of this fragment shares it. Each onCreate overwrites it
	 * from its arguments.
	 */
	public static CarListViewFragment.SourceEnum mSourceEnum;

	/**
	 * Read by the page-view stat in onViewCreated and again on each item click, so it affects
	 * clicks even when set later.
	 */
	public void setSource(Source source){
		mSource = source;
	}

	/** 跳转到进店页面
	 * @param context 上下文对象
	 * @param shopBean　进店数据
	 * */
	public static void startCarDetailStoreActivity(Context context, ShopRecommendBean shopBean) {
		// A null bean does nothing. Gold dealers (isgold == 1) get URL_GOLD and all others
		// URL_DEFAULT; for example, a non-gold dealer with id 123 loads URL_DEFAULT + "123".
		if (shopBean != null) {
			Intent intent = new Intent(context, FragmentRootActivity.class);
			intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_STORE);
			String url = shopBean.getIsgold() == 1 ? URL_GOLD : URL_DEFAULT;
			intent.putExtra("url", url+shopBean.getDealerid());
			intent.putExtra("title", shopBean.getDealername());
			intent.putExtra(SOURCE_SHOP, Source.HOME_SHOP_RECOMMEND);
			context.startActivity(intent);
		}
	}

	/**
	 * The "data", SOURCE and "title" keys are read back in onCreate into mCarInfo, mSourceEnum and
	 * mItem.
	 */
	public static CarDetailWebStoreFragment newInstance(String loadUrl, CarInfoBean data, CarListViewFragment.SourceEnum sourceEnum, String item) {

		final CarDetailWebStoreFragment f = new CarDetailWebStoreFragment();
		final Bundle args = new Bundle();
		args.putString("loadUrl", loadUrl);
		args.putSerializable("data", data);
		args.putSerializable(SOURCE, sourceEnum);
		args.putString("title",item);
		f.setArguments(args);
		return f;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Order matters: initData sets mDealerId from the URL, and both getCollectState and the
		// page-view stat read it afterwards.
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
		getCollectState();
		AnalyticAgent.pvCarShop(mContext, getClass().getSimpleName(), mDealerId, mSource);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mCarInfo = (CarInfoBean) getArguments().getSerializable("data");
			mSourceEnum = (CarListViewFragment.SourceEnum) getArguments().getSerializable(SOURCE);
			mItem = getArguments().getString("title");
		}
	}

	@Override
	protected void onPageFinishedToWeb(WebView view, String url) {
		super.onPageFinishedToWeb(view, url);
	}

	@TargetApi(16)
	@Override
	protected void initView(View view) {
		super.initView(view);
		// The right2 slot becomes the collect toggle and the right1 slot the share button.
		TitleBar titleBar = mWebContent.getTitleBar();
		titleBar.setRight2Icon(R.drawable.navbar_collection_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCheck();
			}
		});
		mShare = titleBar.getRight1();
		mShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.navbar_share, 0);
		mShare.setText("");
		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareClick();
			}
		});
		mCollect = titleBar.getRight2();
		mCollect.setBackgroundResource(0);
		mCollect.setVisibility(View.VISIBLE);
		mShare.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
		dealerStoreItemClick();
		carDetailDealerStoreNavigate();
		dealerCallEvent();
		// Share data from the page now arrives in onRequestSharedDataFinish.
		mJavaScriptBridgeEvent.setOnRequestSharedData(this);
		mHandler = new MHandler(mWebContent);
		mWebContent.loadUrl(mLoadUrl);
		LogUtil.d(CarDetailWebStoreFragment.class, "mLoadUrl = " + mLoadUrl);
		// For URL_DEFAULT + "123" this yields dealerid "123"; a URL with no parameters leaves
		// mDealerId unchanged.
		Map<String,String> params = CommonUtil.getParams(mLoadUrl);
		if(params != null && params.size()>0){
			mDealerId = params.get("dealerid");
		}
	}

	private void dealerStoreItemClick() {
		mJsb.bindMethod("dealerStoreItemClick", new JavascriptBridge.Method() {
			@Override
			public void execute(Object args, JavascriptBridge.Callback callback) {
				// Arguments that are not a JSONObject are ignored; the object is re-read into a
				// CarInfoBean with Gson.
				if (args != null && args instanceof JSONObject) {
					final JSONObject jsobj = (JSONObject) args;
					CarInfoBean carInfo = new Gson().fromJson(jsobj.toString(), CarInfoBean.class);
					if (carInfo != null) {
						// 统计项：车源点击；接入数据类型：车源列表SourceEnum
						AnalyticAgent.cShopItemClick(mContext, CarDetailWebStoreFragment.this.getClass().getSimpleName(), mSourceEnum, carInfo);
						AnalyticAgent.cShopButton(mContext, CarDetailWebStoreFragment.this.getClass().getSimpleName(), "单条车源点击");
						// While the flag is set, further item clicks and addrNav calls are
						// ignored, so repeated taps cannot open several detail pages; this handler
						// only sets the flag.
						if(!mIsWebViewClickHandling){
							   mIsWebViewClickHandling=true;
							   Intent intent = new Intent(mContext, FragmentRootActivity.class);
							   intent.putExtra("carid", carInfo.getCarId());
							   if (carInfo != null) {
							       intent.putExtra("CarInfoBean", carInfo);
							   }

							   // Forwards the shared static source, but replaces it with
							   // SHOP_COLLECTION when the store was opened from a collection.
							   CarListViewFragment.SourceEnum sourceEnum = mSourceEnum;
							   if(mSource == Source.COLLECTION){
							   	sourceEnum = CarListViewFragment.SourceEnum.SHOP_COLLECTION;
							   }
							   intent.putExtra("source", sourceEnum);
							   intent.putExtra("fragment",
							    FragmentRootActivity.LoadFragment.CARDETAIL);
							   mContext.startActivity(intent);
						}
					}
				}
			}
		});
	}

	/** 车商电话 */
	private void dealerCallEvent() {
		mJsb.bindMethod("dealerCallEvent", new JavascriptBridge.Method() {
			@Override
			public void execute(Object args, JavascriptBridge.Callback callback) {
				if (args != null && args instanceof JSONObject) {
					final JSONObject jsobj = (JSONObject) args;
					AnalyticAgent.cShopButton(mContext, CarDetailWebStoreFragment.this.getClass().getSimpleName(), "拨打电话");
					// optString returns an empty string when "tel" is absent, and that empty value
					// is still passed to call.
					String tel = jsobj.optString("tel");
					call(tel);
					AnalyticAgent.cShopCall(mContext, CarDetailWebStoreFragment.this.getClass().getSimpleName(), mSourceEnum, mCarInfo);
				}
			}
		});
	}

	private void call(String tel){
		AnalyticAgent.oApp2scLaunchfrequency_phoneEventNum(mContext);
		// Without car info, a bean holding only the dealer id is built for the clue analytics; a
		// null or non-numeric mDealerId makes parseLong throw, and the dealer id is then left
		// unset.
		if (mCarInfo == null){
			mCarInfo = new CarInfoBean();
			try {
				long delearId = Long.parseLong(mDealerId);
				mCarInfo.setDealerid(delearId);
			} catch (NumberFormatException e) {}
		}
		AnalyticAgent.onEventCarDetailClue(getActivity(), getClass().getSimpleName(), mSourceEnum, mCarInfo, 4, mItem); // 车源拨打电话线索
		goCallIntent(tel);

		// Reads userkey and userId from the "usedcar_pre" preferences, defaulting to "" and 0.
		SharedPreferences mPreferences = mContext.getSharedPreferences(
				"usedcar_pre", Context.MODE_PRIVATE);
		String userkey = mPreferences.getString("userkey", "");
		Long userid = mPreferences.getLong("userId", 0L);
		int deviceid = DeviceIdNew.getInstance().getDeviceId();
		// 统计项：拨打电话；接入数据类型：deviceid、userid、userkey、车源
		String specid = mDealerId;
		if (mCarInfo != null){
			specid = String.valueOf(mCarInfo.getDealerid());
		}
		APIHelper.getInstance().callstatisticsMap(mContext, deviceid, userid, userkey, "0", "40", specid, 1, 1);
	}

	/** 门店地址导航 */
	private void carDetailDealerStoreNavigate(){
		mJsb.bindMethod("addrNav", new JavascriptBridge.Method() {
			@Override
			public void execute(Object args, JavascriptBridge.Callback callback) {
				if (args != null && args instanceof JSONObject) {
					final JSONObject jsobj = (JSONObject) args;
					
					// Uses the same flag as item clicks; the location callback clears it.
					if (!mIsWebViewClickHandling) {
						// 统计项：导航路线；接入数据类型：车源
						AnalyticAgent.cShopButton(mContext, getClass().getSimpleName(), "导航路线");
						AnalyticAgent.cShopNav(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo);
						mIsWebViewClickHandling = true;
						// When a location arrives, this navigates from the current position to the
						// page's addr, latitude and "longtitude" values, using the key as the page
						// spells it, and then stops the location client.
						LocationUtil.initLocationManager(new BDLocationListener() {
							@Override
							public void onReceiveLocation(BDLocation location) {
								mIsWebViewClickHandling = false;
								UserCarUtil.naviToAddress(jsobj.optString("addr"),
										jsobj.optDouble("latitude"),
										jsobj.optDouble("longtitude"),
										location.getLatitude(), 
										location.getLongitude(), 
										location.getAddrStr(), mContext);
								LocationClient locClient = LocationUtil.getLocationClient();
								if (locClient != null) {
									LocationUtil.stop(locClient);
								}
							}
						});
						// The listener is registered before the client is configured and started,
						// so the first location reaches it.
						LocationClient locClient = LocationUtil.getLocationClient();
						if (locClient != null) {
							LocationUtil.setLocOptionDefault(locClient); // 配置参数
							LocationUtil.start(locClient);
						}
					}
					
				}
			}
		});
	}
	
	/** 
	 *获取车商收藏状态
	 **/
	private void getCollectState() {
		// Depends on mDealerId, which initData has already set.
		HttpRequest request = APIHelper.getInstance().getShopCollectState(mContext, PersonCenterUtil.getUserKey(),
				mDealerId);
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				ShopFavorBean bean = JsonParser.fromJson(response, ShopFavorBean.class);
				if (bean != null) {
					// Return code 0 means the request succeeded, and result 1 means the dealer is
					// collected.
					if (bean.returncode == 0) {
						mCollect.setSelected(bean.result == 1 ? true : false);
					} else {
						mCollect.setSelected(false);
						CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
					}
				}
			}

			@Override
			public void onError(HttpRequest.HttpError error) {
				// Any request error shows the dealer as not collected.
				mCollect.setSelected(false);
			}
		});
		request.start();
	}
	// 收藏或取消收藏
	private void toggleCheck() {

		// The current selected state decides the action: selected means delete, otherwise add.
		// Only the delete path shows a loading dialog, and it dismisses the dialog on both success
		// and error.
		if (mCollect.isSelected()) {
			showLoading("正在删除...");
			HttpRequest request = APIHelper.getInstance().deleteShopCollect(mContext,
					PersonCenterUtil.getUserKey(), mDealerId);
			request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

				@Override
				public void onSuccess(String response) {
					dismissLoading();
					BaseBean bean = JsonParser.fromJson(response, BaseBean.class);
					if (bean != null) {
						if (bean.returncode == 0) {
							AnalyticAgent.cShopButton(mContext, getClass().getSimpleName(), "收藏取消");
							CustomToast.showToast(mContext, getString(R.string.collect_cancel_success));
							mCollect.setSelected(false);
						} else {
							CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
						}
					}
					// The button is deselected only on return code 0. A request error leaves it
					// selected.
				}

				@Override
				public void onError(HttpRequest.HttpError error) {
					dismissLoading();
				}
			});
			request.start();

		} else {

			HttpRequest request = APIHelper.getInstance().addShopCollect(mContext,
					PersonCenterUtil.getUserKey(), mDealerId);
			request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

				@Override
				public void onSuccess(String response) {
					BaseBean bean = JsonParser.fromJson(response, BaseBean.class);
					if (bean != null) {
						if (bean.returncode == 0) {
							AnalyticAgent.cShopButton(mContext, getClass().getSimpleName(), "收藏成功");
							CustomToast.showToast(mContext, getString(R.string.collect_success));
							mCollect.setSelected(true);
						} else {
							CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
						}
					}
				}

				@Override
				public void onError(HttpRequest.HttpError error) {
					// Only a no-connection error shows a toast; other errors leave the button
					// unchanged without any message.
					if (error != null && error == HttpRequest.HttpError.NOCONNECTION) {
						Toast.makeText(getActivity(), "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}

				}
			});
			request.start();
		}
	}

	/**
	 * 分享页面获取分享数据监听回调
	 */
	@Override
	public void onRequestSharedDataFinish(ShareData shareData) {
		// The data is stored before the handler is signalled, so that shareClick can use it once
		// the button is visible.
		mShareData = shareData;
		final Message msg = new Message();
		msg.what = SHARE_PAGE_FLAG;
		mHandler.sendMessage(msg);
	}

	/** 收到分享数据后显示分享按钮 */
	private static class MHandler extends Handler {
		private AHWebView mWebContent;

		public MHandler(AHWebView webView) {
			super(Looper.getMainLooper());
			mWebContent = webView;
		}

		@Override
		public void handleMessage(final Message msg) {
			
			mWebContent.post(new Runnable() {
				@Override
				public void run() {
					mWebContent.getTitleBar().getRight1().setVisibility(View.VISIBLE);
				}
			});
		}

	}

	private void shareClick() {
		// Taps made before share data has arrived do nothing.
		if (mShareData != null) {
			Log.d("WebView", "CarDetailWebStoreFragment onShareClick()");
			// 统计项：分享点击
			AnalyticAgent.cShopButton(mContext, getClass().getSimpleName(), "分享");
			ShareUtil.initShare(mContext, true);
			ShareUtil.setConfigs(mContext, mShareData);
		}
	}

}
