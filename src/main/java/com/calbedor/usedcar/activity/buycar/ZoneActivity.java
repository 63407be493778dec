/*
 * Shows a web page described by a ZoneEntity from the intent, with back, forward and refresh
 * buttons and a share button in the title bar. The intent action sets the close behaviour of the
 * title bar, whether the bottom bar shows, whether cookies are preset, and whether article data is
 * fetched before sharing is offered. Page-load callbacks, the two fetch callbacks and a JavaScript
 * bridge all toggle the share button, gated by mIsGetPushData, mIsGetArticleData and mIsWebError.
 * Back and forward use two URL lists kept beside the WebView's own history. Share fields come from
 * a query string the page pushes through the bridge, or else from the ZoneEntity.
 */
package com.calbedor.usedcar.activity.buycar;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.beannew.ArticleBean;
import com.calbedor.usedcar.data.UmsagentConstants;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.ShareUtil;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.view.CustomToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneActivity extends BaseActivity {

	/**
	 * Intent action values read once in onCreate; setTitle, the two fetch methods and
	 * OriginalClient compare mAction against them to pick behaviour.
	 */
	public static final String ACTION_STRATEGY_AD = "strategy_ad";
	public static final String ACTION_STRATEGY_ALL = "strategy_all";
	public static final String ACTION_STRATEGY_BUY = "strategy_buy";
	public static final String ACTION_STRATEGY_MSG = "strategy_msg";
	public static final String ACTION_STRATEGY_ROLE = "strategy_role";
	public static final String ACTION_STRATEGY_PUSH = "strategy_push";
	public static final String ACTION_FORGET_PASSWORD = "forget_password";
	public static final String ACTION_LAUNCH_AD = "launch_ad";
	public static final String ACTION_SHOP_SHARE = "shop_share";
	public static final String ACTION_HOME_AD_PUSH = "home_ad_push";
	public static final String ACTION_HOME_GOOD_CAR_SALE = "home_good_car_sale";
	public static final String ACTION_JJHC = "jjhc_sale";
	
	public static final String ACTION_HOME_GOOD_CAR_DETAIL = "home_good_car_detail";

	/**
	 * Both start true and drop to false only while their request is pending, so the page callbacks
	 * keep the share button hidden until the fetched data has arrived; each goes back to true only
	 * on a successful response.
	 */
	private boolean mIsGetPushData = true;
	private boolean mIsGetArticleData = true;
	/**
	 * Set when the page fails or the network is down at page start, and reset at each page start;
	 * while true, no callback makes the share button visible.
	 */
	private boolean mIsWebError;
	/**
	 * URLs in load order, the last being the current page; onCreate and shouldOverrideUrlLoading
	 * push onto it and goBack pops it into urlsForword.
	 */
	private final ArrayList<String> urlsBack = new ArrayList<String>();
	/**
	 * Pages stepped back from; the last entry is the next target for goForword.
	 */
	private final ArrayList<String> urlsForword = new ArrayList<String>();
	private WebView wvMain;
	private ImageButton mIbtnBefore, mIbtnAfter, mIbtnRefresh;
	private ImageView mBtnRightImageView;
	private ZoneEntity mZoneEntity;
	private RelativeLayout mLayoutBottom;

	private Article mArticle;
	private String mAction;

	private HashMap<String, String> mMapUserId;
	private SharedPreferences mPreferences;
	
	/** 显示分享按钮 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mBtnRightImageView.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	private boolean isRepuestShareData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities);
		mAction = getIntent().getAction();
		AnalyticAgent.pvZone(mContext, getClass().getSimpleName(), mAction, getIntent());

		setTitle();
		mIbtnBefore = (ImageButton) findViewById(R.id.original_ibtn_before);
		mIbtnAfter = (ImageButton) findViewById(R.id.original_ibtn_after);
		mIbtnRefresh = (ImageButton) findViewById(R.id.original_ibtn_refresh);
		wvMain = (WebView) findViewById(R.id.original_wv_main);

		// May be null; then no web settings are applied and no page is loaded.
		mZoneEntity = (ZoneEntity) getIntent().getSerializableExtra("model");
		if (mAction != null && ACTION_FORGET_PASSWORD.equals(mAction)) {
			mLayoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom);
			mLayoutBottom.setVisibility(View.GONE);
		}
		// Must run after setTitle because it touches mBtnRightImageView; it keys on the intent's
		// "articleid" extra rather than on mZoneEntity, which it replaces on success.
		requestStrategyPush();
		// requestArticleDetail acts only for the buy, msg and role actions, and its callback
		// writes the short URL into mZoneEntity, hence the null check.
		if (mZoneEntity != null) requestArticleDetail(mZoneEntity.getId());

		// 设置事件
		mIbtnBefore.setOnClickListener(this);
		mIbtnAfter.setOnClickListener(this);
		mIbtnRefresh.setOnClickListener(this);
		if (mZoneEntity != null) {

			// 设置WebView属性，能够执行Javascript脚本
			final WebSettings webSettings = wvMain.getSettings();

			// 缩放
			webSettings.setBuiltInZoomControls(true);
			// 使用宽视口
			webSettings.setUseWideViewPort(true);
			// 以概览模式加载页面
			webSettings.setLoadWithOverviewMode(true);

			wvMain.getSettings().setJavaScriptEnabled(true);
			// User-Agent设置
			webSettings.setUserAgentString(webSettings.getUserAgentString()+" UsedCar/"+CommonUtil.getAppVersionName(ZoneActivity.this));
			wvMain.setWebViewClient(new OriginalClient());
			
			// Preferences load lazily here; a stored user id of 0 counts as none, so the map stays
			// empty and repuestPV sends no user id.
			if (mPreferences == null) {
				mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
			}
			Long mUserId = mPreferences.getLong("userId", 0L);
			mMapUserId = new HashMap<String, String>();
			if(mUserId!=0){
				mMapUserId.put(UmsagentConstants.userid_4, "" + mUserId);
			}

			// Page scripts reach the bridge as the global object "Android" to report page views
			// and hand over share data.
			wvMain.addJavascriptInterface(new JavascriptInterface(), "Android");
			wvMain.setWebChromeClient(new MyWebChromeClient());
			// Cookies must be in place before loadUrl so the first request carries them.
			setcookie();
			// 设置Web视图
			wvMain.loadUrl(mZoneEntity.getUrl());
			//记录数据
			urlsBack.add(mZoneEntity.getUrl());

		}

		AnalyticAgent.pvZone(mContext, getClass().getSimpleName(), mAction, mZoneEntity);
	}

	/**
	 * Runs only for the home-good-car-detail action: it clears every cookie, then writes the
	 * stored login values, an isFromApp flag and an expiry for two domains, and syncs.
	 */
	private void setcookie() {
		if(ACTION_HOME_GOOD_CAR_DETAIL.equals(mAction)){
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeAllCookie();
			
			mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
			// The format builds one string such as
			// "domain=D;path=/;clubUserShow=V;pcpopclub=W;isFromApp=1;expires=E"; splitting on ';'
			// gives six "name=value" pieces, each passed to setCookie on its own. A missing
			// preference gives a piece like "clubUserShow=".
			String[] cookies = String.format("%s=%s;%s=%s;%s=%s;%s=%s;%s=%s;%s=%s", "domain", ".melrilio.com", "path", "/", 
					"clubUserShow", mPreferences.getString("clubUserShow", ""), "pcpopclub", mPreferences.getString("pcpopclub", ""), 
					"isFromApp", "1", "expires", getExpires()).split(";");
	        
			for (int i = 0; i < cookies.length; i++) {
				cookieManager.setCookie(".melrilio.com", cookies[i]);
			}
			
			String[] autohomeCookies = String.format("%s=%s;%s=%s;%s=%s;%s=%s;%s=%s;%s=%s", "domain", ".calbedor.com.cn", "path", "/", 
					"clubUserShow", mPreferences.getString("clubUserShow", ""), "pcpopclub", mPreferences.getString("pcpopclub", ""), 
					"isFromApp", "1", "expires", getExpires()).split(";");
			for (int i = 0; i < autohomeCookies.length; i++) {
				cookieManager.setCookie(".calbedor.com.cn", autohomeCookies[i]);
			}
			// Flushes the cookies set above to storage so the WebView sees them.
			CookieSyncManager.getInstance().sync();
		
		}
	}
	
	 /**
	  * Returns the current local time plus one year, formatted as "yyyy-MM-dd HH:mm:ss", for the
	  * expires piece of the cookies.
	  */
	 private String getExpires(){
	        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date date = new Date();
	        //Deprecated...
	        date.setYear( date.getYear() + 1 );
	        return time.format(date);
	    }
	 
	@Override
	protected void onResume() {
		AnalyticAgent.pvZone(mContext, getClass().getSimpleName(), mAction);
		super.onResume();
	}

	/**
	 * Picks the left button text and close behaviour from mAction. For a null or unlisted action,
	 * this method sets only the text and attaches no listener. It then sets up the hidden share
	 * button.
	 */
	private void setTitle() {
		if (mAction == null) {
			bindTitleViewLeftText(this);
			mBtnLeft.setText(" 关闭");
		} else if (mAction.equals(ACTION_STRATEGY_AD) || mAction.equals(ACTION_STRATEGY_ALL) || mAction.equals(ACTION_STRATEGY_BUY)
				|| mAction.equals(ACTION_STRATEGY_MSG) || mAction.equals(ACTION_STRATEGY_ROLE) || mAction.equals(ACTION_FORGET_PASSWORD)) {
			bindTitleViewLeftText(this);
			mBtnLeft.setText(" 关闭");
			mBtnLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.finish();
					mContext.overridePendingTransition(0, R.anim.activity_vertical_exit);
				}
			});

		} else if (mAction.equals(ACTION_SHOP_SHARE)) {
			bindTitleViewLeftText(this);
			mBtnLeft.setText(" 取消");
			mBtnLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.finish();
					mContext.overridePendingTransition(0, R.anim.activity_vertical_exit);
				}
			});
		} else if (mAction.equals(ACTION_STRATEGY_PUSH) || mAction.equals(ACTION_HOME_AD_PUSH)  || mAction.equals(ACTION_LAUNCH_AD) || mAction.equals(ACTION_HOME_GOOD_CAR_DETAIL)) {
			bindTitleViewLeftText(this);
			mBtnLeft.setText(" 关闭");
			mBtnLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When the home fragment has no live instance, the incoming intent is
					// retargeted to MainTabActivity so that closing lands on the main screen
					// rather than leaving the app.
					if (HomeFragement.instance == null) {
						Intent intent = mContext.getIntent();
						intent.setClass(mContext, MainTabActivity.class);
						startActivity(intent);
					}
					// Launch-ad and good-car-detail pages log a close event and slide out
					// sideways; the other actions in this branch slide out vertically.
					if(mAction.equals(ACTION_LAUNCH_AD) || mAction.equals(ACTION_HOME_GOOD_CAR_DETAIL)){
						AnalyticAgent.cZoneClose(mContext, getClass().getSimpleName(), mAction);
						mContext.overridePendingTransition(0, R.anim.activity_exit_left_right);
					}else
						mContext.overridePendingTransition(0, R.anim.activity_vertical_exit);
					mContext.finish();
				}
			});
		} else {
			bindTitleViewLeftText(this);
			mBtnLeft.setText(" 关闭");
		}

		// The share button starts INVISIBLE; page-finish, the fetch callbacks or the bridge
		// handler make it visible, and onClick handles taps.
		mBtnRightImageView = (ImageView) findViewById(R.id.public_imagev_right);
		mBtnTitle.setText(" ");
		mBtnRightImageView.setVisibility(View.INVISIBLE);
		mBtnRightImageView.setImageResource(R.drawable.detail_share_btn);
		mBtnRightImageView.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 直接处理返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mBtnLeft.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.original_ibtn_before:
			wvMain.stopLoading();
			goBack();
			break;
		case R.id.original_ibtn_after:
			goForword();
			break;
		case R.id.original_ibtn_refresh:
			// isfresh true means idle with the refresh icon, so a tap reloads and shows the stop
			// icon. Otherwise a tap stops loading and pauses the timers, which apply to every
			// WebView in the process, until onPageStarted resumes them.
			if(isfresh){
				isfresh = false;
				wvMain.reload();
				mIbtnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.activity_detail_x));
			}else{
				mIbtnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.acitivity_detail_refashe));
				isfresh = true;
				wvMain.stopLoading();
				wvMain.pauseTimers();
			}
			break;
		// 分享
		case R.id.public_imagev_right:
			// 获取js数据
			if(v.getTag()!=null){
				String tagValue = (String) v.getTag();
				HashMap<String, String> hash = new HashMap<String,String>();
				String decode = null;
				try {
					decode = URLDecoder.decode(tagValue, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				String[] split = decode.split("&");
				for (int i = 0; i < split.length; i++) {
					String[] split2 = split[i].split("=");
					hash.put(split2[0], split2.length > 1 ? split2[1] : "");
				}
				// Shop-share pages pass true to initShare; all others pass false.
				if (mAction != null && mAction.equals(ACTION_SHOP_SHARE)) {
					ShareUtil.initShare(this, true);
				} else {
					ShareUtil.initShare(this, false);
				}
				ShareUtil.setConfigs(this, hash.get("context"), hash.get("ImageUrl"), hash.get("title"), hash.get("shorturl"), 2);
				// Leaving the switch here means page-supplied share data takes precedence over the
				// entity-based data below.
				break;
			}
			if (mZoneEntity != null) {
				if (mAction != null && mAction.equals(ACTION_SHOP_SHARE)) {
					ShareUtil.initShare(this, true);
				} else {
					ShareUtil.initShare(this, false);
				}
				// Share type is 0 when the action is null or shop share, and 2 for every other
				// action.
				int sharetype = 0;
				if (mAction != null && !mAction.equals(ACTION_SHOP_SHARE)) {
					sharetype = 2;
				}
				// The short URL may have been filled in by requestArticleDetail, and for push
				// pages the whole entity may have been replaced by requestStrategyPush.
				ShareUtil.setConfigs(this, mZoneEntity.getContent(), mZoneEntity.getIcon(), mZoneEntity.getArcticletitle(),
						mZoneEntity.getShortUrl(), sharetype);
			}
			break;
		}

	}

	// 启动downloadManager下载文件
	private void downLoadFile(String dowoadUrl) {
		Uri uri = Uri.parse(dowoadUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		// 禁止漫游时下载
		request.setAllowedOverRoaming(false);
		// 获取下载文件的类型
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The extension comes from the URL path, so "a/app.apk?x=1" maps to the MIME type for
		// "apk"; an unknown extension gives null.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(dowoadUrl));
		request.setMimeType(mimeString);
		// 在通知栏中显示，默认就是显示的
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		// 下载中及下载完成后都显示通知
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// 设置保存位置
		request.setDestinationInExternalPublicDir("/download/", dowoadUrl.substring(dowoadUrl.lastIndexOf("/", dowoadUrl.indexOf("?")) + 1, dowoadUrl.indexOf("?")));

		final DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		// 将下载请求放入队列
		dManager.enqueue(request);
	}

	/**
	 * Dismisses the given dialog if there is one, then stops the load and pauses WebView timers,
	 * the same as the stop half of the refresh button.
	 */
	private void closeCurConn(CustomProgressDialog dialogs) {
		if (dialogs != null) {
			dialogs.dismiss();
		}
		wvMain.stopLoading();
		wvMain.pauseTimers();
	}

	/**
	 * Tracks load errors, keeps the refresh icon in step with load state, shows or hides the share
	 * button, and decides where each link goes.
	 */
	private class OriginalClient extends WebViewClient {

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Undoes any pauseTimers from the refresh button's stop action, so the new page can
			// run scripts.
			view.resumeTimers();
			mIsWebError = false;
			// The button is hidden while loading only when no fetch is pending and the action is
			// not home-ad-push; home-ad-push pages keep it as it was.
			if (mIsGetPushData && mIsGetArticleData && !ACTION_HOME_AD_PUSH.equals(mAction)) {
				mBtnRightImageView.setVisibility(View.INVISIBLE);
			}
			// Without a network the load is marked as failed up front, so onPageFinished will not
			// reveal the share button.
			if(ConnUtil.isNetworkAvailable(mContext)){
				mIbtnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.activity_detail_x));
				isfresh = false;
			}else{
				mIsWebError = true;
				CustomToast.showToast(mContext, mContext.getString(R.string.activity_error), R.drawable.icon_dialog_fail);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 统计
			AnalyticAgent.pvAdvertisementOpen(ZoneActivity.this, getClass().getSimpleName(), mAction);
			// Share appears only after an error-free load with no fetch pending, and never for
			// home-ad-push, launch-ad, forget-password or good-car-sale pages.
			if (!mIsWebError && mIsGetPushData && mIsGetArticleData && !ACTION_HOME_AD_PUSH.equals(mAction)
					&& !ACTION_LAUNCH_AD.equals(mAction) && !ACTION_FORGET_PASSWORD.equals(mAction) && !ACTION_HOME_GOOD_CAR_SALE.equals(mAction)) {
				mBtnRightImageView.setVisibility(View.VISIBLE);
			}
			// Any finished load returns the button to the idle refresh state.
			mIbtnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.acitivity_detail_refashe));
			isfresh = true;

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			mIsWebError = true;
			mIbtnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.acitivity_detail_refashe));
			isfresh = true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!ACTION_HOME_AD_PUSH.equals(mAction)) {
				mBtnRightImageView.setVisibility(View.INVISIBLE);
			}
			// Mail, map, phone and SMS links, and any URL ending in "apk", go to another app
			// through ACTION_VIEW instead of loading here.
			if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("sms:") || url.endsWith("apk")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}
			// 处理带u-c-t参数的下载链接
			if(url.contains("?")&&url.contains("u-c-t")){
				String substring = url.substring(url.indexOf("?")+1);
				
				String[] strs = substring.split("&");
				for (int i = 0; i < strs.length; i++) {
					String[] str = strs[i].split("=");
					if("u-c-t".equals(str[0]) && str.length > 1 && str[1].equals("0")){
						Toast.makeText(mContext, "正在下载..", Toast.LENGTH_SHORT).show();
						downLoadFile(url);
					}
				}
				return true;
			}
			
			// Loading the URL here and pushing it onto urlsBack keeps the back list in step with
			// the WebView; returning true stops the WebView from loading it a second time.
			wvMain.loadUrl(url);
			urlsBack.add(url);
			return true;
		}
	}

	// 处理JS确认框
	private class MyWebChromeClient extends WebChromeClient {

		/**
		 * Shows a native dialog for a page confirm(). OK confirms, and the Cancel button or a
		 * cancel event cancels. The key listener swallows every key, so back cannot dismiss the
		 * dialog and a button must resolve the JsResult. Returning true tells the WebView the
		 * dialog is handled here.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("对话框").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			b.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});

			// 屏蔽对话框的按键事件
			b.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
			AlertDialog dialog = b.create();
			dialog.show();
			return true;
		}
	}

	/**
	 * Needs at least two entries. In every branch that acts, the current URL moves to the forward
	 * list before the previous page shows.
	 */
	private void goBack() {
		if (urlsBack.size() > 1) {
			String curr = urlsBack.get(urlsBack.size() - 1);
			String top = urlsBack.get(urlsBack.size() - 2);
			if(curr.indexOf(".")<curr.lastIndexOf(".")||top.indexOf(".")<top.lastIndexOf(".")){
				String currstr = curr.substring(curr.indexOf("."), curr.lastIndexOf("."));
				String topstr = top.substring(top.indexOf("."), top.lastIndexOf("."));
				// When the current URL contains the literal checked here and both segments match,
				// the previous URL is reloaded directly; otherwise WebView history steps back.
				if (curr.contains("che168")&&currstr.equals(topstr)) {
					urlsForword.add(urlsBack.get(urlsBack.size() - 1));
					urlsBack.remove(urlsBack.size() - 1);
					wvMain.loadUrl(urlsBack.get(urlsBack.size() - 1));
				} else {
					urlsForword.add(urlsBack.get(urlsBack.size() - 1));
					urlsBack.remove(urlsBack.size() - 1);
					wvMain.goBack();
				}
			}
		}

	}

	/**
	 * Reopens the most recent forward URL and adds it to the back list only if it is not already
	 * there. Removing by value deletes the first equal entry in the forward list.
	 */
	private void goForword() {
		if (urlsForword.size() > 0) {
			wvMain.loadUrl(urlsForword.get(urlsForword.size() - 1));
			if (!urlsBack.contains(urlsForword.get(urlsForword.size() - 1)))
				urlsBack.add(urlsForword.get(urlsForword.size() - 1));
			urlsForword.remove(urlsForword.get(urlsForword.size() - 1));
		}
	}

	/**
	 * Only buy, msg and role pages fetch the article. mIsGetArticleData stays false until a
	 * response with returncode 0 arrives, so an error or non-zero code leaves share hidden for
	 * later page loads too.
	 */
	private void requestArticleDetail(String articleid) {
		if (mAction != null && (mAction.equals(ACTION_STRATEGY_BUY) || mAction.equals(ACTION_STRATEGY_MSG) || mAction.equals(ACTION_STRATEGY_ROLE))) {
			mIsGetArticleData = false;
			HttpRequest httpRequest = APIHelper.getInstance().getArticle(mContext, articleid);
			httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

				@Override
				public void onSuccess(String data) {
					ArticleBean bean = JsonParser.fromJson(data, ArticleBean.class);
					if (bean != null && bean.returncode == 0) {
						try {
							JSONObject mainJsonObject = new JSONObject(data);
							JSONObject linkerJsonObject = mainJsonObject.optJSONObject("result");
							// The short URL from "result" is copied into mZoneEntity, where the
							// entity-based share path in onClick reads it.
							Article article = Article.toEntity(linkerJsonObject);
							mZoneEntity.setShortUrl(article.getShortUrl());
							mIsGetArticleData = true;
							if (!mIsWebError)
								mBtnRightImageView.setVisibility(View.VISIBLE);
						} catch (JSONException e) {
						}
					}
				}

				@Override
				public void onError(HttpRequest.HttpError error) {
				}
			});
			httpRequest.start();
		}
	}

	// 获取文章
	private void requestStrategyPush() {
		if (mAction != null && mAction.equals(ACTION_STRATEGY_PUSH)) {
			mBtnRightImageView.setVisibility(View.INVISIBLE);
			mIsGetPushData = false;
			HttpRequest httpRequest = APIHelper.getInstance().getArticleListByIds(mContext, 30, getIntent().getStringExtra("articleid"));
			httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

				@Override
				public void onSuccess(String data) {
					// fail失败则返回
					ArticleBean bean = JsonParser.fromJson(data, ArticleBean.class);
					if (bean != null && bean.returncode == 0) {
						try {
							JSONObject mainJsonObject = new JSONObject(data);
							JSONArray linkerJsonObject = mainJsonObject.optJSONArray("result");
							List<Article> list = new ArrayList<Article>();
							if (linkerJsonObject != null) {
								for (int i = 0; i < linkerJsonObject.length(); i++) {
									JSONObject obj = linkerJsonObject.optJSONObject(i);
									list.add(Article.toEntity(obj));
								}
							}
							if (list.size() > 0) {
								// The first article replaces mZoneEntity for sharing; this does
								// not load its URL into the WebView.
								mZoneEntity = ZoneEntity.convertArticle(list.get(0));
								mArticle = list.get(0);
								mIsGetPushData = true;
								if (!mIsWebError)
									mBtnRightImageView.setVisibility(View.VISIBLE);
							}

						} catch (JSONException e) {
						}
					}
				}

				@Override
				public void onError(HttpRequest.HttpError error) {

				}
			});

			httpRequest.start();
		}
	}
	
	/**
	 * Methods marked with the annotation are callable from page scripts through the "Android"
	 * object.
	 */
	public class JavascriptInterface{
		@android.webkit.JavascriptInterface
		public void repuestPV(String data) {
			// getClass() here is the inner bridge class, so the reported name is
			// "JavascriptInterface" and not the activity.
			AnalyticAgent.pvZoneJsRequest(mContext, getClass().getSimpleName(), data, mMapUserId);
		}
		
		@android.webkit.JavascriptInterface
		public void repuestShareData(String data) {
			// The raw string is kept on the share button for onClick to decode; the view change is
			// posted through handler because bridge calls do not run on the UI thread.
			isRepuestShareData = true;
			mBtnRightImageView.setTag(data);
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * isfresh true means idle with the refresh icon showing; false means a load is in progress
	 * with the stop icon showing.
	 */
	private boolean isfresh = true,isgoback = false;
}
