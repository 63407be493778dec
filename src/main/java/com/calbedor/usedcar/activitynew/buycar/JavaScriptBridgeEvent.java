/*
 * Registers named handlers on the web view's JavaScript bridge so page script can call into native
 * code. Page script uses them to read device, city, login and online-config data, start Alipay or
 * WeChat payments, report statistics, run signed HTTP requests, drive sharing and open an image
 * chooser. The constructor binds all handlers at once. Each handler takes a JSONObject argument
 * and either answers through the supplied Callback or later calls the page back with mJsb.invoke.
 * Work that touches views, or that finishes on another thread, goes through mHandler by message
 * code. The handlers share mShareData, the one-shot isPayEventAvailably flag, the lazily created
 * msgApi and the camera file path.
 */
package com.calbedor.usedcar.activitynew.buycar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.alipay.sdk.app.PayTask;
import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.network.HttpRequest.HttpError;
import com.calbedor.ahkit.network.HttpRequest.HttpRequestListener;
import com.calbedor.ahkit.utils.AppInfo;
import com.calbedor.ahkit.utils.JavascriptBridge;
import com.calbedor.ahkit.utils.JavascriptBridge.Callback;
import com.calbedor.ahkit.utils.JavascriptBridge.Method;
import com.calbedor.ahkit.view.AHWebView;
import com.calbedor.ahkit.view.AHWebView.OnShareClickListener;
import com.calbedor.analytics.CollectAgent;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.ucview_old1.bean.PayResult;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.ShareUtil;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.OnlineConfigAgentParamsUtils;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.util.statistics.UMengAgent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 做为javascript和java通信中转 调用bindMethod方法与javascript通信
 */
public class JavaScriptBridgeEvent {
	/**
	 * Message code for mHandler that opens the share flow; it must differ from SDK_PAY_FLAG and
	 * SHARE_PAGE_FLAG because all three are dispatched by one switch.
	 */
	private static final int SHARE_CONTENT = 4;
	private Context mContext;
	/**
	 * Taken from the web view, so it stays null when the constructor gets a null web view;
	 * payEvent, checkAlipayWXpayExistState and sharePage check for that before binding.
	 */
	private JavascriptBridge mJsb;
	private AHWebView mWebView;

	/**
	 * Returns the id the page passed in its most recent showFileChooser call, or null before any
	 * such call.
	 */
	public String getShowFileChooserId() {
		return mShowFileChooserId;
	}

	/**
	 * The context is cast to Activity by the payment, share and chooser handlers, so it must be an
	 * Activity for those calls to work.
	 */
	public JavaScriptBridgeEvent(Context mContext, AHWebView webview) {
		this.mContext = mContext;
		if (webview != null) {
			this.mJsb = webview.getJsb();
		}
		mWebView = webview;
		sharePage();
		payEvent(); // 支付事件
		checkAlipayWXpayExistState(); // 支付宝是否安装
		checkQQInstalled(); // 检查是否安装QQ
		statisticsEvent(); // 上报统计事件
		httpRequest();
		invokePublicParam();
		showFileChooser();
		bindIntentApplicationGeo();
		bindIntentHaoCarCitys();
		bindShowShareView();
		bindIntentUMengPublicParam();
		bindGetCacheSize();
		bindIntentNewWebView();
	}

	// 用外部应用打开传入的链接
	public void bindIntentNewWebView() {
		// Hands the url to the system with ACTION_VIEW so another app opens it; a missing or empty
		// url does nothing, and no callback is sent.
		this.mJsb.bindMethod("intentWebView", new Method() {
			@SuppressWarnings("deprecation")
			@Override
			public void execute(Object arg0, Callback callback) {
				if (arg0 != null) {
					JSONObject json = ((JSONObject) arg0);
					String url = json.optString("url");
					if (!TextUtils.isEmpty(url)) {
						Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
						mContext.startActivity(intent);
					}
				}
			}
		});
	}

	// 获取手机空间和内存空间
	public void bindGetCacheSize() {
		// Answers with available memory and internal storage as text, cutting everything from "MB"
		// onward and trimming, so "512.3 MB" becomes "512.3".
		this.mJsb.bindMethod("getCacheSize", new Method() {

			@Override
			public void execute(Object arg0, Callback callback) {
				JSONObject json = new JSONObject();
				String memorysize = AppInfo.getAvailableMemory(mContext);
				// indexOf must be greater than zero, so a value without "MB", or one starting with
				// it, passes through unchanged apart from the trim.
				if (!TextUtils.isEmpty(memorysize) && memorysize.indexOf("MB") > 0) {
					memorysize = memorysize.substring(0, memorysize.indexOf("MB"));
				}
				String disksize = AppInfo.getAvailableInternalFileSize(mContext);
				if (!TextUtils.isEmpty(disksize) && disksize.indexOf("MB") > 0) {
					disksize = disksize.substring(0, disksize.indexOf("MB"));
				}

				try {
					json.put("memorysize", memorysize.trim());
					json.put("disksize", disksize.trim());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.execute(json);
			}
		});
	}

	// 获取在线配置的开关参数
	private void bindIntentUMengPublicParam() {
		// Gathers the online-configured switches under fixed key names and answers synchronously;
		// if a put throws, the callback still runs with the keys added so far.
		this.mJsb.bindMethod("intentUMengPublicParam", new Method() {
			@Override
			public void execute(Object arg0, Callback callback) {
				JSONObject json = new JSONObject();
				try {
					json.put("isOpenHttpDns", OnlineConfigAgentParamsUtils.isOpenHttpDns(mContext));
					json.put("onStopCollectAgent", OnlineConfigAgentParamsUtils.isOpenAgent(mContext));
					json.put("javascriptbridgeOptimize",
							OnlineConfigAgentParamsUtils.isOpenJavaScriptBridgeOptimize(mContext));
					json.put("isOpenDnsPing", OnlineConfigAgentParamsUtils.isOpenDnsPing(mContext));
					json.put("isOpenHtmlDns", OnlineConfigAgentParamsUtils.isOpenHtmlDns(mContext));
					json.put("isOpenHtmlDnsOnBeta", OnlineConfigAgentParamsUtils.isBeta(mContext));
					json.put("activitylifecycle", OnlineConfigAgentParamsUtils.isOpenActivityLifecycle(mContext));
					json.put("activityPrefectureVisibility",OnlineConfigAgentParamsUtils.isShowActivityPrefecture(mContext));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.execute(json);
			}
		});
	}

	// 获取当前选择的城市
	public void bindIntentApplicationGeo() {
		// Answers with the stored selected city; ids go out as strings through String.valueOf, and
		// the object stays empty when no city is stored.
		this.mJsb.bindMethod("intentApplicationGeo", new Method() {
			@Override
			public void execute(Object arg0, Callback callback) {
				JSONObject json = new JSONObject();
				try {
					SelectCityBean areaBean = SharedPreferencesData.getSelectedCity();
					if (areaBean != null) {
						json.put("cid", String.valueOf(areaBean.getCI()));
						json.put("cname", areaBean.getCN());
						json.put("pid", String.valueOf(areaBean.getPI()));
						json.put("pname", areaBean.getPN());
						json.put("areaid", String.valueOf(areaBean.getHI()));
						json.put("areaname", areaBean.getHN());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.execute(json);
			}
		});
	}

	// 获取已开通的城市列表
	public void bindIntentHaoCarCitys() {
		// The key is added only when the stored id list is non-empty, so the page otherwise
		// receives an empty object.
		this.mJsb.bindMethod("intentHaoCarCitys", new Method() {

			@Override
			public void execute(Object arg0, Callback callback) {
				JSONObject json = new JSONObject();
				try {
					String areaids = DynamicDomainBean.getHaocarcityid();
					if (!TextUtils.isEmpty(areaids)) {
						json.put("haocarcityids", areaids);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.execute(json);
			}
		});
	}

	// 当在html5页面载入时 需要手动显示shareView
	public void bindShowShareView() {
		// Replays the last share data as a SHARE_CONTENT message; before SHARE_PAGE_FLAG has
		// stored mShareData, the call does nothing.
		this.mJsb.bindMethod("showShareView", new Method() {

			@Override
			public void execute(Object arg0, Callback callback) {
				if (mShareData != null) {
					Message msg = new Message();
					msg.what = SHARE_CONTENT;
					msg.obj = mShareData;
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Message code carrying the raw Alipay result string from the pay thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@SuppressWarnings("unused")
	private static final int SDK_CHECK_FLAG = 2;

	private static final int SHARE_PAGE_FLAG = 3;

	/**
	 * Runs only when the argument is a JSONObject and isPayEventAvailably is set. The flag is
	 * cleared at once, so a second call is ignored until checkAlipayWXpayExistState arms it again.
	 */
	public void payEvent() {
		if (this.mJsb != null) {
			this.mJsb.bindMethod("payEvent", new Method() {

				@SuppressWarnings("deprecation")
				@Override
				public void execute(Object arg0, Callback callback) {
					if (arg0 != null && arg0 instanceof JSONObject && isPayEventAvailably) {
						isPayEventAvailably = false;
						final JSONObject jsonRoot = (JSONObject) arg0;

						String payType = jsonRoot.optString("payType");
						JSONObject json = new JSONObject();
						// The payType "alipay" selects Alipay; any other value, including a
						// missing one, builds a WeChat PayReq.
						if ("alipay".equals(payType)) {
							String value = jsonRoot.optString("value");
							if (null != value) {
								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {
										// PayTask.pay blocks, so it runs on its own thread. The
										// result string is posted to mHandler, which passes it to
										// the page.
										PayTask alipay = new PayTask((Activity) mContext);
										String result = alipay.pay(jsonRoot.optString("value"));
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};
								// 必须异步调用
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}
						} else {
							// msgApi is created on first use here or in checkAlipayWXpayExistState
							// and then reused by both.
							if (null == msgApi)
								msgApi = WXAPIFactory.createWXAPI(mContext, null);
							PayReq req = new PayReq();
							// Each request field is copied from the matching page key; optString
							// turns a missing key into an empty string.
							req.appId = jsonRoot.optString("appid");
							req.partnerId = jsonRoot.optString("partnerid");
							req.prepayId = jsonRoot.optString("prepayid");
							req.packageValue = jsonRoot.optString("package");
							req.nonceStr = jsonRoot.optString("noncestr");
							req.timeStamp = jsonRoot.optString("timestamp");
							req.sign = jsonRoot.optString("sign");
							// The app id is registered with the SDK before sendReq; this class
							// sends no callback to the page for the WeChat result.
							msgApi.registerApp(jsonRoot.optString("appid"));
							msgApi.sendReq(req);
						}
					}
				}
			});
		}
	}

	/**
	 * 由checkAlipayWXpayExistState置为true 每次只允许一次payEvent
	 */
	private boolean isPayEventAvailably;

	/**
	 * Arms the next payEvent and reports payment readiness. It returns alipayState (1 or 0 from
	 * isMobile_spExist), alipayLoginSate as 1 or 0, and both SDK versions. wxState is 1 only when
	 * WeChat is installed and its support API reaches PAY_SUPPORTED_SDK_INT.
	 */
	public void checkAlipayWXpayExistState() {
		if (this.mJsb != null) {
			this.mJsb.bindMethod("checkAlipayWXpayExistState", new Method() {

				@Override
				public void execute(Object arg0, Callback callback) {
					JSONObject json = new JSONObject();
					// Set before any probing, so the next payEvent is allowed even when building
					// the answer fails and the callback never runs.
					isPayEventAvailably = true;
					try {
						PayTask payTask = new PayTask((Activity) mContext);
						json.put("alipayState", isMobile_spExist());
						if (payTask.checkAccountIfExist()) {
							json.put("alipayLoginSate", 1);
						} else {
							json.put("alipayLoginSate", 0);
						}
						json.put("alipayVersion", payTask.getVersion());
						if (null == msgApi)
							msgApi = WXAPIFactory.createWXAPI(mContext, null);
						if (msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
							json.put("wxState", 1);
						} else {
							json.put("wxState", 0);
						}
						json.put("wxVersion", String.valueOf(msgApi.getWXAppSupportAPI()));
						json.put("appVersion", CommonUtil.getAppVersionName(mContext));
						callback.execute(json);
					} catch (JSONException e) {
					}

				}
			});
		}
	}

	/**
	 * @return 1 表示支付宝安装 0 表示支付宝未安装
	 */
	private int isMobile_spExist() {
		// Scans every installed package with a case-insensitive name match and returns 1 on the
		// first hit. It returns 0 when the context, package manager or list is null.
		int flag = 0;
		if (mContext == null) {
			return flag;
		}
		PackageManager manager = mContext.getPackageManager();
		if (manager == null) {
			return flag;
		}
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		if (pkgList == null) {
			return flag;
		}
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
				return 1;
			}
		}
		return flag;
	}

	private IWXAPI msgApi;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * this object; the pay thread and the bridge handlers post to it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw string into status and result info, which go to the
				// page's aliPayCallBack as returncode and message.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				JSONObject json = new JSONObject();
				try {
					json.put("returncode", resultStatus);
					json.put("message", resultInfo);

					mJsb.invoke("aliPayCallBack", json, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			case SHARE_PAGE_FLAG: {
				final ShareData data = (ShareData) msg.obj;
				// Kept so showShareView can replay the same data later.
				mShareData = (ShareData) msg.obj;
				// There are three cases. If the button is wanted and the data is complete, the
				// buttons are wired and shown. If the button is not wanted, they are hidden. If
				// the button is wanted but the data is incomplete, nothing changes.
				if (data.isShowShareButton && data.checkDataComplate()) {
					// The title bar button and the web view's share listener both post the same
					// SHARE_CONTENT message with this data.
					OnClickListener shareClick = new OnClickListener() {
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = SHARE_CONTENT;
							msg.obj = data;
							mHandler.sendMessage(msg);
						}
					};
					mWebView.setOnShareClickListener(new OnShareClickListener() {

						@Override
						public void onShareClick() {
							Message msg = new Message();
							msg.what = SHARE_CONTENT;
							msg.obj = data;
							mHandler.sendMessage(msg);
						}
					});

					// The share icon is looked for in the first right slot, then the second; only
					// the first match is shown and wired.
					if (mWebView.getTitleBar().getmRight1Icon() == R.drawable.navbar_share) {
						mWebView.getTitleBar().setRight1Visibility(View.VISIBLE);
						mWebView.getTitleBar().getRight1().setOnClickListener(shareClick);
					} else if (mWebView.getTitleBar().getmRight2Icon() == R.drawable.navbar_share) {
						mWebView.getTitleBar().setRight2Visibility(View.VISIBLE);
						mWebView.getTitleBar().getRight2().setOnClickListener(shareClick);
					}
					// Optional view supplied through setShareView; it follows the same visibility
					// as the share button.
					if (mShareView != null) {
						mShareView.setVisibility(View.VISIBLE);
					}
				} else if (!data.isShowShareButton) {

					if (mWebView.getTitleBar().getmRight1Icon() == R.drawable.navbar_share) {
						mWebView.getTitleBar().setRight1Visibility(View.GONE);
					} else if (mWebView.getTitleBar().getmRight2Icon() == R.drawable.navbar_share) {
						mWebView.getTitleBar().setRight2Visibility(View.GONE);
					}
					if (mShareView != null) {
						mShareView.setVisibility(View.GONE);
					}
				}
				break;
			}
			case SHARE_CONTENT: {
				final ShareData data = (ShareData) msg.obj;
				// Sharing is set up for the activity, the data is applied, and onShareEvent then
				// reports the share to analytics.
				ShareUtil.initShare((Activity) mContext, false);
				ShareUtil.setConfigs((Activity) mContext, data);
				onShareEvent();
				break;
			}
			}
		};
	};
	private View mShareView;

	/**
	 * Builds ShareData from the page JSON and posts it to mHandler. The listener is notified right
	 * away on the calling thread, before mHandler processes the message.
	 */
	public void sharePage() {
		if (this.mJsb != null) {
			this.mJsb.bindMethod("sharePage", new Method() {

				@Override
				public void execute(Object arg0, Callback callback) {
					if (arg0 != null && arg0 instanceof JSONObject) {
						JSONObject jsonRoot = (JSONObject) arg0;
						final ShareData data = new ShareData(jsonRoot);
						Message msg = new Message();
						msg.what = SHARE_PAGE_FLAG;
						msg.obj = data;
						mHandler.sendMessage(msg);
						if (mSharedDataListener != null && data != null) {
							mSharedDataListener.onRequestSharedDataFinish(data);
						}
					}
				}
			});
		}
	}

	// 调用将icon传递显示
	public void setShareView(View shareView) {
		mShareView = shareView;
	}

	/**
	 * Answers with whether a fixed package is installed; any exception is swallowed, and then the
	 * callback never runs.
	 */
	public void checkQQInstalled() {
		this.mJsb.bindMethod("checkQQInstalled", new Method() {
			@Override
			public void execute(Object arg0, Callback callback) {
				JSONObject json = new JSONObject();
				try {
					json.put("result", CommonUtil.isInstallByread("com.tencent.mobileqq"));
					callback.execute(json);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Reads two optional sections, "umeng" and "usedcar", and reports each one on its own, so
	 * either can be sent without the other.
	 */
	public void statisticsEvent() {
		this.mJsb.bindMethod("statisticsEvent", new Method() {
			@SuppressWarnings("deprecation")
			@Override
			public void execute(Object arg0, Callback callback) {
				if (arg0 != null && arg0 instanceof JSONObject) {
					JSONObject jsonRoot = (JSONObject) arg0;
					if (mContext != null) {
						JSONObject umeng = jsonRoot.optJSONObject("umeng");
						String umengId = "";
						if (umeng != null) {
							umengId = umeng.optString("id");
							// optString yields "" rather than null, so only the presence of a
							// params object decides between the two calls.
							if (null != umengId && (null != umeng.optJSONObject("params"))) {
								HashMap<String, String> param = JsonParser.fromJson(umeng.optJSONObject("params").toString(),
										HashMap.class);
								UMengAgent.onEvent(mContext, umengId, param);
							} else {
								UMengAgent.onEvent(mContext, umengId);
							}

						}

						JSONObject usedcar = jsonRoot.optJSONObject("usedcar");
						if (usedcar != null) {
							String usedcarId = usedcar.optString("id");
							String startTime = usedcar.optString("starttime");
							String endTime = usedcar.optString("endtime");
							String statisticsDataType = usedcar.optString("type");
							// The type must be non-empty digits, so "2" becomes event type 2 while
							// "a" drops the event; a digit string beyond int range makes parseInt
							// throw.
							if (!TextUtils.isEmpty(statisticsDataType) && TextUtils.isDigitsOnly(statisticsDataType)) {
								if (null != usedcarId && (null != usedcar.optJSONObject("params"))) {
									HashMap<String, String> param = JsonParser.fromJson(usedcar.optJSONObject("params").toString(),
											HashMap.class);
									// The reporting page is named by the context's simple class
									// name.
									CollectAgent.onEvent(mContext, usedcarId, Integer.parseInt(statisticsDataType),
											mContext.getClass().getSimpleName(), param);
								} else {
									CollectAgent.onEvent(mContext, usedcarId, Integer.parseInt(statisticsDataType),
											mContext.getClass().getSimpleName());
								}
							}
						}
					}

				}
			}
		});
	}
	

	// 获取公共参数
	public void invokePublicParam() {
		// Answers with device id, udid, user key and network. isuserlogin appears only when logged
		// in.
		this.mJsb.bindMethod("invokePublicParam", new Method() {
			@Override
			public void execute(Object arg0, Callback callback) {
				JSONObject json = new JSONObject();
				try {
					json.put("deviceid", SharedPreferencesData.getDeviceId());
					json.put("udid", ConnPackParam.getUDID2(mContext, SharedPreferencesData.getDeviceId()));
					json.put("userkey", PersonCenterUtil.getUserKey());
					if (PersonCenterUtil.isLogined()) {// 用户登录
						json.put("isuserlogin", "1");
					}
					// Network codes map as 0 to wifi, 2 to 2g, 3 to 3g and 4 to 4g; any other code
					// leaves networkid out.
					int networkType = ConnUtil.checkNetworkType(mContext);
					if (networkType == 0)
						json.put("networkid", "wifi");
					else if (networkType == 2)
						json.put("networkid", "2g");
					else if (networkType == 3)
						json.put("networkid", "3g");
					else if (networkType == 4)
						json.put("networkid", "4g");
				} catch (JSONException e) {
				}
				callback.execute(json);
			}
		});
	}

	/**
	 * Reports the share only after setZoneShareBean has supplied the zone fields.
	 */
	private void onShareEvent() {
		if (mShareBean != null) {
			AnalyticAgent.cZoneShare(mContext, mShareBean.page, mShareBean.action, mShareBean.zoneEntity, mShareBean.imagetype,
					mShareBean.focusid);
		}
	}

	// 调用网络操作
	private void httpRequest() {
		// Proxies a page HTTP request. method must be exactly "POST" or "GET", and url and
		// callback must be non-empty, or it returns silently. The result comes back through
		// httpRequestCallback with the page's callback name echoed, so the page can route it.
		this.mJsb.bindMethod("httpRequest", new Method() {
			@SuppressWarnings("deprecation")
			@Override
			public void execute(Object arg0, Callback callback) {
				if (arg0 != null && arg0 instanceof JSONObject) {
					final JSONObject jsonRoot = (JSONObject) arg0;
					HttpContextWrapper contextWrapper = new HttpContextWrapper(mContext);
					int reqeustMethod = -1;
					// 1 为POST 0 为GET
					if ("POST".equals(jsonRoot.optString("method"))) {
						reqeustMethod = 1;
					} else if ("GET".equals(jsonRoot.optString("method"))) {
						reqeustMethod = 0;
					} else
						return;
					String url = jsonRoot.optString("url");
					if (TextUtils.isEmpty(url))
						return;
					final String callBack = jsonRoot.optString("callback");
					if (TextUtils.isEmpty(callBack))
						return;
					HashMap<String, String> mapHeader = null;
					if (jsonRoot.optJSONObject("headers") != null) {
						JSONObject jsonHeadersObj = jsonRoot.optJSONObject("headers");
						mapHeader = new HashMap<String, String>();
						Iterator<String> iterator = jsonHeadersObj.keys();
						while (iterator.hasNext()) {
							final String key = iterator.next();
							String value = jsonHeadersObj.optString(key);
							mapHeader.put(key, value);
						}
					}
					// Params go into a TreeMap, so keys stay sorted; the map stays null when the
					// page sends no params, and it passes through APIHelper.toSigndMap before
					// sending.
					TreeMap<String, String> mapParam = null;
					if (jsonRoot.optJSONObject("params") != null) {
						JSONObject jsonParamsObj = jsonRoot.optJSONObject("params");
						mapParam = new TreeMap<String, String>();
						Iterator<String> iterator = jsonParamsObj.keys();
						while (iterator.hasNext()) {
							final String key = iterator.next();
							String value = jsonParamsObj.optString(key);
							mapParam.put(key, value);
						}
					}
					HttpRequest request = new HttpRequest(reqeustMethod, url, APIHelper.toSigndMap(mContext, mapParam), mapHeader,
							contextWrapper);
					request.setHttpRequestListener(new HttpRequestListener<String>() {

						@Override
						public void onSuccess(String result) {
							JSONObject json = new JSONObject();

							try {
								// Echoes the page's callback name, so the page can match this
								// response to its request.
								json.put("callback", callBack);
								json.put("responseText", result);
								mJsb.invoke("httpRequestCallback", json, null);
							} catch (JSONException e) {
								// If building the reply fails, the page still gets a call, with
								// null data.
								mJsb.invoke("httpRequestCallback", null, null);
							}
						}

						@Override
						public void onError(HttpError error) {
							JSONObject json = new JSONObject();
							try {
								json.put("callback", callBack);
								// A cancelled request reports "cancel"; every other error reports
								// "network error".
								if (error == HttpError.CANCEl) {
									json.put("errormessage", "cancel");
								} else {
									json.put("errormessage", "network error");
								}
								mJsb.invoke("httpRequestCallback", json, null);
							} catch (JSONException e) {
								mJsb.invoke("httpRequestCallback", null, null);
							}
						}
					});
					request.start();
				}
			}
		});
	}

	/**
	 * Absolute path of the temp file the camera was told to write into; it keeps its old value
	 * when file creation fails.
	 */
	public String getCameraPhotoPath() {
		return cameraPhotoPath;
	}

	private String cameraPhotoPath;
	/**
	 * Request code for startActivityForResult; the result arrives in the hosting Activity's
	 * onActivityResult, not through the bridge.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	private String mShowFileChooserId;

	/**
	 * Stores the page id, then opens a chooser. The chooser offers an image picker and, when a
	 * camera app exists and a temp file can be made, a camera capture.
	 */
	private void showFileChooser() {
		this.mJsb.bindMethod("showFileChooser", new Method() {

			@Override
			public void execute(Object arg0, Callback callback) {
				if (arg0 != null && arg0 instanceof JSONObject) {
					JSONObject jsonRoot = (JSONObject) arg0;

					mShowFileChooserId = jsonRoot.optString("id");
					// 打开文件选择器
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
						// Create the File where the photo should go
						File photoFile = null;
						try {
							photoFile = createImageFile();
							takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
						} catch (IOException ex) {
							// Error occurred while creating the File
						}
						// Continue only if the File was successfully created
						if (photoFile != null) {
							cameraPhotoPath = photoFile.getAbsolutePath();
							takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
						} else {
							// With no file to write into, the camera option is dropped and the
							// chooser offers only the picker.
							takePictureIntent = null;
						}
					}
					Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
					contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
					contentSelectionIntent.setType("image/*");
					Intent[] intentArray;
					if (takePictureIntent != null) {
						intentArray = new Intent[] { takePictureIntent };
					} else {
						// An empty array, not null, keeps the initial-intents extra well formed
						// when there is no camera option.
						intentArray = new Intent[0];
					}
					Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
					chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
					chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
					((Activity) mContext).startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
					Log.i("webbridge", "showFileChooser--end");
				}
			}
		});
	}

	/**
	 * Names the file "JPEG_" plus a yyyyMMdd_HHmmss stamp and "_". createTempFile appends
	 * generated characters and ".jpg" in the public Pictures directory, and throws IOException
	 * when it cannot create the file.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File imageFile = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */
		);
		return imageFile;
	}

	/**
	 * Analytics fields that onShareEvent passes to the zone share report.
	 */
	private class ZoneShareBean {
		public String page;
		public String action;
		public ZoneEntity zoneEntity;
		public String imagetype;
		public int focusid;
	}

	private class DetailShareBean {
		public String page;
		public String value;
		public CarInfoBean carInfo;
	}

	/**
	 * Last share data processed by SHARE_PAGE_FLAG; null until the page first calls sharePage.
	 */
	private ShareData mShareData;
	private DetailShareBean mDetailShareBean;
	private ZoneShareBean mShareBean;

	/**
	 * Replaces any earlier zone share values; albumId is stored as focusid.
	 */
	public void setZoneShareBean(String page, String action, ZoneEntity zone, String type, int albumId) {
		mShareBean = new ZoneShareBean();
		mShareBean.page = page;
		mShareBean.action = action;
		mShareBean.zoneEntity = zone;
		mShareBean.imagetype = type;
		mShareBean.focusid = albumId;
	}

	public void setDetailShareBean(String page, String value, CarInfoBean carInfoBean) {
		mDetailShareBean = new DetailShareBean();
		mDetailShareBean.page = page;
		mDetailShareBean.value = value;
		mDetailShareBean.carInfo = carInfoBean;
	}

	/**
	 * Receives each ShareData parsed by sharePage, called on the bridge thread.
	 */
	public interface OnRequestSharedData {

		public void onRequestSharedDataFinish(ShareData data);

	}

	private OnRequestSharedData mSharedDataListener;


	/**
	 * Holds one listener; a new one replaces the old, and null stops notifications.
	 */
	public void setOnRequestSharedData(OnRequestSharedData listener){
		mSharedDataListener = listener;
	}

}
