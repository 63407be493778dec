/*
 * Runs the bottom navigation bar of the main tab screen, swapping five content fragments in and
 * out under fixed tags, and polls the server in the background for followed-car updates and
 * pending sale leads. Taps on the OptionBar flow into setCurrentFragementById, which hides the
 * previously shown fragment, shows or creates the target in R.id.main_ll_container, and moves page
 * analytics from the old fragment to the new one. The polling task runs on a Timer or a plain
 * thread, reads the stored user id and key, and posts counts to a Handler. That Handler raises a
 * system notification, calls the registered listeners and redraws the bar with a badge on the last
 * item. onActivityCreated must run before any call that draws the bar, since mOptionBar and
 * menuView are set there.
 */
package com.calbedor.usedcar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.ahkit.view.optionbar.OptionBar;
import com.calbedor.ahkit.view.optionbar.OptionBarItem;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.buycar.HomeFragement;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListNewActivity;
import com.calbedor.usedcar.activity.personcenter.PersonCenterNewFragment;
import com.calbedor.usedcar.activity.salecar.SellCarFragment;
import com.calbedor.usedcar.activity.strategy.StrategyNewFragment;
import com.calbedor.usedcar.activity.tool.ToolFragment;
import com.calbedor.usedcar.conn.ConnExchanger;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.calbedor.usedcar.data.UmsagentConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.bean.Result;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.service.UmsAgent;
import com.calbedor.usedcar.util.PersonCenterUtil;
import com.calbedor.usedcar.util.ToolUtil;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MenuFragement extends BaseFragment {
	// Tab indexes; 0 to 4 match the positions in the three navigation arrays below and the
	// position cases in setCurrentFragementById and getFragmentName.
	public static final int FRAGMENT_HOME = 0;
	public static final int FRAGMENT_SALECAR = 1;
	public static final int FRAGMENT_EVALUATE = 2;
	public static final int FRAGMENT_STRATEGY = 3;
	public static final int FRAGMENT_PERSONCENTER = 4;

	// Set by the two-argument constructor and cleared in onDestroy; showTips(boolean) checks it to
	// decide whether to poll now or defer the poll to onResume.
	public static MenuFragement instance;
	private View menuView;
	private HomeFragement mHomeFragement;
	private SharedPreferences mPreferences;
	private SellCarFragment mSellCarFragment;
	public PersonCenterNewFragment mFragmentPersonCenter;
	private MainTabActivity mActivity;

	/*********************** 定时刷新关注车辆的变量定义 *******************************/
	private ConnExchanger mExchanger;
	private HashMap<String, String> mMapUser;
	// Replaced on every refreshConcernCount call; it is assigned on a worker thread, so right
	// after that call returns it can still be null or the previous timer.
	public Timer mTimer;
	// Loaded by refreshPreferData from "userkey"; sent with every polling request.
	private String useKey;
	// Loaded from "userId" with default 0; a value of 0 makes the polling task skip the sale-lead
	// request.
	private long userid;
	// Fragment currently shown in the container; its class name ends page tracking on the next
	// switch.
	public Fragment currentFragment;
	// Fragment-manager tags; getFragmentName maps both tab positions and menu ids onto these, and
	// every lookup, show, hide and add goes through them.
	private final String FRAGMENT_HOME_TAG = "home";
	private final String FRAGMENT_SALECAR_TAG = "salecar";
	private final String FRAGMENT_EVALUATE_TAG = "evaluate";
	private final String FRAGMENT_STRATEGY_TAG = "strategy";
	private final String FRAGMENT_PERSONCENTER_TAG = "personcenter";
	// Tab index 0 to 4 of the shown fragment; setCurrentFragementById does nothing when asked for
	// the tab already selected.
	private int currentSelectTab;
	// True between onResume and onPause.
	public boolean isMenuShow;
	// When false, the next concern-count change skips the system notification once, and the
	// handler then resets this to true.
	private boolean mShowNotifycation = true;
	// Shared between steps of setCurrentFragementById and set back to null after each commit, so a
	// committed transaction is never reused.
	private FragmentTransaction mFragmentTransaction;
	private String lastdate = "";// 为了区分是否是更新提醒，第一次进入，默认为空用于区分
	// Static so that a showTips request made while no instance exists survives until a fragment's
	// onResume runs the poll.
	private static boolean isShowTip;

	// Handler里面接收的消息的What
	private static final int SHOW_TIPS = 0;
	// Carries the pending sale-lead count in arg1 and the server's lastdate in obj.
	private static final int SHOW_SALECLUE_TIPS = 1;
	private static final int SHOW_BAIL_COUNT_TIPS = 2;

	// 关注车辆数
	public int mConcernNum = 0;
	// 待处理的客户线索个数
	public int mSaleClueNum = 0;
	// Last bail count that caused a redraw; only a different positive count redraws again.
	public int mBailNum = 0;
	/*********************** 定时刷新关注车辆的变量定义 *******************************/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.maintab_tab, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menuView = getView();
		mActivity = (MainTabActivity) getActivity();
		if (mPreferences == null) {
			mPreferences = mActivity.getSharedPreferences("usedcar_pre", Activity.MODE_PRIVATE);
		}
		// Binds mOptionBar; initMenuData, first called from onStart, depends on it, and onStart
		// comes after this callback.
		bindView(menuView);
		// With a null item this leaves itemMap null.
		initMenuFragment(0, null);
		if (mActivity != null) {
			refreshPreferData();
			// Polls at once and then every 10 * 60 * 1000 = 600000 ms, that is every ten minutes.
			refreshConcernCount(true);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rebuilds all five items without the badge, so a badge from an earlier poll is cleared
		// each time the fragment starts.
		initMenuData(false);
	}

	// The flag is stored before the thread starts, so the handler sees it when the count arrives;
	// without an instance only the static flag is set.
	public void showTips(boolean showNotifycation) {
		if (instance != null) {
			this.mShowNotifycation = showNotifycation;
			new Thread(new ConcernAndSaleclueTask()).start();
		} else {
			isShowTip = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isMenuShow = true;
		// Consumes a deferred showTips request once.
		if (isShowTip) {
			isShowTip = false;
			new Thread(new ConcernAndSaleclueTask()).start();
		}
	}

	@Override
	public void onPause() {
		isMenuShow = false;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	/**
	 * 刷新本地保存的用户数据
	 * 
	 */
	public void refreshPreferData() {
		// Reads the stored credentials on every call so a login or logout since the last poll is
		// picked up; defaults are an empty key and id 0.
		if (mActivity != null) {
			if (mPreferences == null) {
				mPreferences = mActivity.getSharedPreferences("usedcar_pre", Activity.MODE_PRIVATE);
			}
			useKey = mPreferences.getString("userkey", "");
			userid = mPreferences.getLong("userId", 0);
		}
	}

	/** 刷新关注车辆数量 **/
	public void refreshConcernCount(final boolean refreshRate) {
		// Creates the Timer on a worker thread; with refreshRate true the task repeats every
		// 600000 ms starting now, otherwise it runs once. Each call makes a new Timer, and
		// stopTimer cancels only the one held last.
		new Thread() {
			@Override
			public void run() {
				mTimer = new Timer();
				if (refreshRate) {
					mTimer.scheduleAtFixedRate(new ConcernAndSaleclueTask(), new Date(), 10 * 60 * 1000);
				} else {
					mTimer.schedule(new ConcernAndSaleclueTask(), new Date());
				}
			}
		}.start();
	}

	/** 停止定时刷新 **/
	public void stopTimer() {
		// Null until the worker thread of refreshConcernCount has run.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	public void setOnTipListener(TipsListener tipsListener) {
		this.mTipsListener = tipsListener;
	}

	public void setOnSaleClueListener(SaleClueListener saleClueListener) {
		mSaleClueListener = saleClueListener;
	}

	// Redrawing the bar without the badge needs the view bound in onActivityCreated, hence the
	// menuView check.
	public void hidePersonTips() {
		if (menuView != null) {
			initMenuData(false);
		}
	}

	private void showConcernTips(int concernNum) {
		if (mTipsListener != null) {
			mTipsListener.showTips(concernNum);
		}
	}

	private void showSaleClueTips(int concernNum) {
		if (mSaleClueListener != null) {
			mSaleClueListener.showSaleClueNum(concernNum);
		}
	}

	private TipsListener mTipsListener;
	private SaleClueListener mSaleClueListener;

	/** 个人中心页不可见时在底部菜单显示提示 **/
	private void showPersonTips() {
		// R.id.menu_person maps through getFragmentName to the person-centre tag.
		String fragmentName = getFragmentName(R.id.menu_person);
		Fragment personFragement = mActivity.getSupportFragmentManager().findFragmentByTag(fragmentName);
		// True when the person-centre fragment was never added or is hidden, so the badge is drawn
		// only while the user is not already on that tab.
		if (personFragement != null && !personFragement.isVisible() || personFragement == null) {
			initMenuData(true);
		}
	}

	// Draws the badge on the last item; skipped before the view is bound.
	public void showTips() {
		if (menuView != null) {
			initMenuData(true);
		}
	}

	/**
	 * 更新提醒回调
	 */
	public class ConcernAndSaleclueTask extends TimerTask {
		@Override
		public void run() {
			// Locks on the fragment so a timer run and a thread run never overlap; both read and
			// write mExchanger, userid, useKey and lastdate.
			synchronized (MenuFragement.this) {
			if (mExchanger == null)
				mExchanger = new ConnExchanger(mActivity);
			// A device id of 0 skips both requests, so nothing is posted.
			int deviceid = DeviceIdNew.getInstance().getDeviceId();
			refreshPreferData();
			if (deviceid != 0) {
				Map<String, Object> checkMap = mExchanger.getConcernCount(ConnPackParam.concernCountMap(mActivity, deviceid, userid, useKey));
				if (checkMap != null) {
					// The concern count sits under "model"; a missing value posts nothing, and 0
					// is passed as the conversion fallback.
					Object concernCount = checkMap.get("model");
					if (concernCount != null) {
						// Results go through concernTipsHandler so notification and view work run
						// on the thread that created the fragment, not on this worker.
						Message msg = concernTipsHandler.obtainMessage();
						msg.what = SHOW_TIPS;
						msg.arg1 = ToolUtil.getValueOfInt(concernCount, 0);
						concernTipsHandler.sendMessage(msg);
					}
				}
				// Sale leads are requested only for a logged-in user.
				if (userid != 0) {
					Map<String, Object> checkMap1 = mExchanger.getOfferCount(ConnPackParam.totalNumberMap(mActivity, deviceid, userid, lastdate, useKey),userid);
					if (checkMap1 != null) {
						Result result = (Result) checkMap1.get("result");
						// Only a return code of 0 counts; otherwise lastdate keeps its old value
						// and nothing is posted.
						if (result != null && result.getReturncode() == 0) {
							int count = 0;
							Object numberObj = checkMap1.get("offercount");
							count = ToolUtil.getValueOfInt(numberObj, 0);
							// The returned lastdate goes out with the next request, so each poll
							// asks relative to the previous answer.
							lastdate = (String) checkMap1.get("lastdate");
							Message msg = concernTipsHandler.obtainMessage();
							msg.what = SHOW_SALECLUE_TIPS;
							msg.arg1 = count;
							msg.obj = lastdate;
							concernTipsHandler.sendMessage(msg);
						}

					}

				}

			}

			}
		}
	}

	/** Hanlder中接收消息处理 **/
	private final Handler concernTipsHandler = new Handler() {
		// The Handler is created in a field initializer with the no-argument constructor, so it
		// binds to the looper of the thread that constructs the fragment.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TIPS:
				int concernNum = msg.arg1;
				// Reacts only to a positive count that differs from the last: with mConcernNum 3,
				// a count of 5 notifies and stores 5, and a later 5 does nothing.
				if (concernNum > 0 && mConcernNum != concernNum) {
					if (mShowNotifycation) {
						showNotification();
					} else {
						// One notification is skipped, then the default returns.
						mShowNotifycation = true;
					}
					showPersonTips();
					showConcernTips(concernNum);
					mConcernNum = concernNum;
				}
				break;
			case SHOW_SALECLUE_TIPS:
				int saleClueNum = msg.arg1;
				// Unlike the concern count, any positive lead count redraws, even an unchanged
				// one.
				if (saleClueNum > 0) {
					showPersonTips();
					showSaleClueTips(saleClueNum);
					mSaleClueNum = saleClueNum;
				}
				break;
			case SHOW_BAIL_COUNT_TIPS:
				int bailNum = msg.arg1;
				if (bailNum > 0 && mBailNum != bailNum) {
					mBailNum = bailNum;
					showPersonTips();
				}
				break;
			}
		}
	};

	/***
	 * 关注车辆更新提醒
	 */
	private void showNotification() {
		NotificationManager mNotificationManager = (NotificationManager) mActivity.getSystemService(mActivity.NOTIFICATION_SERVICE);
		// This first Notification only supplies its when timestamp to the builder below, which
		// then replaces it.
		Notification notification = new Notification(R.drawable.ic_launcher, "您订阅的车有更新啦", System.currentTimeMillis());
		Intent intent = new Intent(mActivity, ConcernCarListNewActivity.class);
		// SINGLE_TOP reuses the list activity if it is already on top; the extra marks the launch
		// as coming from this notification.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		intent.putExtra("from", "nofication_concerncarlist");
		PendingIntent contentIntent = PendingIntent.getActivity(mActivity, 0, intent, 0);
		notification = new Notification.Builder(mActivity).setSmallIcon(R.drawable.ic_launcher).setTicker("您订阅的车有更新啦").setWhen(notification.when).setContentTitle("二手车之家").setContentText("您订阅的车有更新啦").setContentIntent(contentIntent).build();
		notification.ledARGB = Color.GREEN;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Fixed id 0, so a newer update replaces the shown notification instead of stacking;
		// AUTO_CANCEL removes it when tapped.
		mNotificationManager.notify(0, notification);
	}

	// Marks tab 0 as selected and keeps the home fragment so the first switch hides it; a fragment
	// that is not a HomeFragement fails the cast.
	private void initData(Fragment homeFragment) {
		currentSelectTab = 0;
		currentFragment = homeFragment;
		mHomeFragement = (HomeFragement) homeFragment;
	}

	// Used by the activity; it publishes this as instance, which showTips(boolean) checks.
	public MenuFragement(MainTabActivity mainTabActivity, Fragment homeFragment) {
		super();
		instance = this;
		mActivity = mainTabActivity;
		initData(homeFragment);
	}

	// Empty constructor for re-creation by the framework; it leaves instance and mHomeFragement
	// null, so setCurrentFragementById then skips hiding the previous fragment.
	public MenuFragement() {
	}

	// Only a non-null item creates itemMap and gets the highlighted home icon; with null, itemMap
	// stays null and changeItemBg and changeItemGray return at once.
	public void initMenuFragment(int tabId, MenuItem item) {
		if (item != null) {
			itemMap = new HashMap<Integer, MenuItem>();
			item.setIcon(R.drawable.menu_home_btn_h);
			itemMap.put(R.id.menu_home, item);
		}
	}

	OptionBar mOptionBar;

	// Routes taps to opationBarClickListener, which passes the tapped position 0 to 4 as the view
	// id.
	private void bindView(View menuView) {
		mOptionBar = (OptionBar) menuView.findViewById(R.id.obar_navigation);
		mOptionBar.setOnTabClickListener(opationBarClickListener);
	}

	/** 菜单条目的标题 **/
	private final String[] navigationTitle = { "买车", "卖车", "工具", "攻略", "我的" };
	/** 菜单条目的标签 **/
	private final String[] navigationValue = { FRAGMENT_HOME_TAG, FRAGMENT_SALECAR_TAG, FRAGMENT_EVALUATE_TAG, FRAGMENT_STRATEGY_TAG, FRAGMENT_PERSONCENTER_TAG };
	/** 菜单栏目的图标 **/
	private final int[] navigationXmlResId = { R.drawable.label_buy_selector, R.drawable.label_sale_selector, R.drawable.label_tool_selector, R.drawable.label_raiders_selector, R.drawable.label_my_selector };

	ArrayList<OptionBarItem> mOptionBarItems;

	/** 菜单条目点击回调 **/
	private OptionBar.OnTabClickListener opationBarClickListener = new OptionBar.OnTabClickListener() {

		@Override
		public void onItemClick(final int position, final Object itemBean) {
			// The bar has already moved its own highlight on a tap, so setCurrentItem is not
			// called here.
			setCurrentFragementById(position, null);
			showFeedbackTips();
		}
	};

	// Builds a fresh list of five items on each call and hands it to the bar, so the badge stays
	// only as long as the latest call passed true.
	private void initMenuData(boolean showTips) {
		mOptionBarItems = new ArrayList<OptionBarItem>();
		for (int i = 0; i < navigationTitle.length; i++) {
			OptionBarItem item = new OptionBarItem(navigationTitle[i], navigationValue[i]);
			item.setTitle(navigationTitle[i]);// 设置条目显示标题
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.a_font_mini));
			item.setTopXmlResId(navigationXmlResId[i]);// 设置图标
			item.setTextColorXmlResId(R.color.tv_label_selector);
			// Only the last item, index 4, gets the badge.
			if (showTips && i == navigationTitle.length - 1) {
				ImageView ivTips = new ImageView(UsedCarApplication.getContext());
				ivTips.setImageResource(R.drawable.personcenter_tips);
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				tvParams.topMargin = UsedCarApplication.getContext().getResources().getDimensionPixelSize(R.dimen.menu_item_margin_top);
				tvParams.rightMargin = UsedCarApplication.getContext().getResources().getDimensionPixelSize(R.dimen.menu_item_margin_right);
				tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				tvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				ivTips.setLayoutParams(tvParams);
				item.setFloatingLayer(ivTips);// 设置条目悬浮图层
			}

			mOptionBarItems.add(item);
		}
		mOptionBar.setItemBeans(mOptionBarItems);
	}

	// A positive stored feedback-reply count draws the badge; the person-centre fragment, if
	// getItem created it, is told to refresh its own tip.
	public void showFeedbackTips() {
		int feedbackCount = SharedPreferencesData.getInt("int_feedback_receivedevreply_count",0);
		if (feedbackCount > 0) {
			this.showTips();
		}
		if (mFragmentPersonCenter != null) {
			mFragmentPersonCenter.showFeedBackTip();
		}
	}

	// For switches made in code: switches the content, then moves the bar's highlight, which a tap
	// does by itself.
	public void setCurrentFragment(int position) {
		setCurrentFragementById(position, null);
		mOptionBar.setCurrentItem(position);
	}

	// Accepts either a tab position 0 to 4 or a menu resource id; both map to the same tab index,
	// and an id matching no case leaves tab 0.
	public void setCurrentFragementById(int viewId, MenuItem item) {
		int tmpCurrentSelectTab = 0;
		switch (viewId) {
		case R.id.menu_gra: {
			tmpCurrentSelectTab = 3;
			break;
		}
		case 3: {
			tmpCurrentSelectTab = 3;
			break;
		}
		case R.id.menu_collect:
		case 1: {
			UmsAgent.postEvent(mActivity, UmsagentConstants.salecar_pv, mActivity.getClass().getSimpleName().toString());
			tmpCurrentSelectTab = 1;
			break;
		}
		case R.id.menu_evalute: {
			tmpCurrentSelectTab = 2;
			break;
		}
		case 2:
			tmpCurrentSelectTab = 2;
			break;

		case R.id.menu_home:
		case 0: {
			tmpCurrentSelectTab = 0;
			break;
		}
		case R.id.menu_person:
		case 4: {
			// Login type 0 posts a no-user page view; type 2 posts a person page view with the
			// user id freshly read from preferences; other types post nothing.
			if (PersonCenterUtil.getLoginType(mActivity) == 0) {
				UmsAgent.postEvent(mActivity, UmsagentConstants.my_nouser_pv, mActivity.getClass().getSimpleName().toString());
			} else if (PersonCenterUtil.getLoginType(mActivity) == 2) {
				if (mPreferences != null) {
					userid = mPreferences.getLong("userId", 0);
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(UmsagentConstants.userid_4, "" + userid);
				UmsAgent.postEvent(mActivity, UmsagentConstants.my_person_pv, mActivity.getClass().getSimpleName().toString(), map);
			}
			tmpCurrentSelectTab = 4;
			if (mPreferences == null) {
				mPreferences = mActivity.getSharedPreferences("usedcar_pre", Activity.MODE_PRIVATE);
			}
			// Opening the person tab clears the stored feedback-reply flag.
			SharedPreferencesData.saveBoolean("is_feedback_receivedevreply", false);
			break;
		}
		}
		// Nothing below runs when the tab is unchanged, so repeated taps on the same item do no
		// fragment work and no tracking.
		if (currentSelectTab != tmpCurrentSelectTab) {
			AnalyticAgent.eventBottomBar(mActivity, getClass().getSimpleName(), tmpCurrentSelectTab);
			// Ends tracking of the outgoing page before anything is hidden.
			UmsAgent.onPause(mActivity);
			if (currentFragment != null) {
				UmsAgent.endTracPage(mActivity, currentFragment.getClass().getSimpleName());
				MobclickAgent.onPageEnd(currentFragment.getClass().getSimpleName());
			}
			currentSelectTab = tmpCurrentSelectTab;
			if (mFragmentTransaction == null) {
				mFragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
			}
			// Hides the previous fragment in its own transaction, committed at once; a preViewId
			// of 0 means no switch has happened yet, and like position 0 it maps to the home tag.
			if (null != mHomeFragement) {
				String fragmentName = "";
				if (preViewId == 0) {
					preViewId = R.id.menu_home;
				}
				fragmentName = getFragmentName(preViewId);
				Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(fragmentName);
				mFragmentTransaction.hide(fragment).commitAllowingStateLoss();
				mFragmentTransaction = null;
			}

			// A new transaction for the target, since the hide transaction has been committed and
			// cleared.
			if (mFragmentTransaction == null) {
				mFragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
			}
			Fragment fragment = null;
			String fragmentName = getFragmentName(viewId);
			// An existing fragment under the tag is shown again rather than created anew.
			if (null != mActivity.getSupportFragmentManager().findFragmentByTag(fragmentName)) {
				fragment = mActivity.getSupportFragmentManager().findFragmentByTag(fragmentName);
				mFragmentTransaction.show(fragment);
				// A re-shown person or tool fragment refreshes itself; the tool tab also fetches
				// app tools while "apptool_network_status" is still false.
				if (FRAGMENT_PERSONCENTER_TAG.equals(fragmentName)) {
					if (fragment instanceof PersonCenterNewFragment) {
						((PersonCenterNewFragment) fragment).onRefresh();
						((PersonCenterNewFragment) fragment).toggleJJHCView();
					}
				} else if (FRAGMENT_EVALUATE_TAG.equals(fragmentName)) {
					if (fragment instanceof ToolFragment) {
						((ToolFragment) fragment).initAppToolViewFromNetWork();
						if (mPreferences == null) {
							mPreferences = mActivity.getSharedPreferences("usedcar_pre", Activity.MODE_PRIVATE);
						}
						boolean isAppToolUpdated = mPreferences.getBoolean("apptool_network_status", false);

						if (!isAppToolUpdated) {
							APIHelper.getInstance().getAppTools(mContext);
						}
					}
				}
			} else {
				// First visit: getItem builds the fragment, and it is added under its tag so later
				// lookups find it. For example, tapping position 1 from home hides "home", finds
				// no "salecar" and adds a new SellCarFragment as "salecar".
				fragment = getItem(viewId);
				mFragmentTransaction.add(R.id.main_ll_container, fragment, getFragmentName(viewId));
			}
			if (mFragmentTransaction != null) {
				mFragmentTransaction.commitAllowingStateLoss();
				mFragmentTransaction = null;
				// Runs the commit at once so that findFragmentByTag on the next switch or in
				// showPersonTips already sees the added or shown fragment.
				mActivity.getSupportFragmentManager().executePendingTransactions();
			}
			currentFragment = fragment;
			// Menu icons change only when an item was passed; taps pass null.
			setCurrentSelectTab(currentSelectTab, item);
			UmsAgent.onResume(mActivity);
			UmsAgent.startTracPage(mActivity, currentFragment.getClass().getSimpleName());
			MobclickAgent.onPageStart(currentFragment.getClass().getSimpleName());
			// Kept so the next switch can hide this fragment by its tag.
			preViewId = viewId;
		}
	}

	// Builds a new fragment for a tab; the sell-car and person-centre instances are also kept in
	// fields, and the person centre receives this fragment. An id matching no case returns null.
	private Fragment getItem(int viewId) {
		BaseFragment fragment = null;
		switch (viewId) {
		case R.id.menu_home:
		case 0:
			fragment = new HomeFragement();
			break;
		case R.id.menu_collect:
		case 1:
			mSellCarFragment = new SellCarFragment();
			fragment = mSellCarFragment;
			break;
		case R.id.menu_evalute:
		case 2:
			fragment = new ToolFragment();
			break;
		case 3:
		case R.id.menu_gra:
			fragment = new StrategyNewFragment();
			break;
		case 4:
		case R.id.menu_person:
			mFragmentPersonCenter = PersonCenterNewFragment.newInstance(this);
			fragment = mFragmentPersonCenter;
			break;
		}
		return fragment;
	}

	// Maps a position or a menu id to its tag; an id matching no case gives an empty string.
	private String getFragmentName(int viewId) {
		String fragmentName = "";
		switch (viewId) {
		case R.id.menu_home:
		case 0:
			fragmentName = FRAGMENT_HOME_TAG;
			break;
		case R.id.menu_collect:
		case 1:
			fragmentName = FRAGMENT_SALECAR_TAG;
			break;
		case R.id.menu_evalute:
		case 2:
			fragmentName = FRAGMENT_EVALUATE_TAG;
			break;
		case 3:
		case R.id.menu_gra:
			fragmentName = FRAGMENT_STRATEGY_TAG;
			break;
		case 4:
		case R.id.menu_person:
			fragmentName = FRAGMENT_PERSONCENTER_TAG;
			break;
		}
		return fragmentName;
	}

	private Map<Integer, MenuItem> itemMap = null;
	private int preViewId;

	// Tabs 0 and 4 register the item under their menu id if absent and highlight it; tabs 1 to 3
	// set both tracked items back to plain icons. itemMap must already exist, which only
	// initMenuFragment with a non-null item ensures.
	private void setMeizuCurrentTab(int tabId, MenuItem item) {
		if (item != null) {
			switch (tabId) {
			case 0:
				if (itemMap.get(R.id.menu_home) == null) {
					itemMap.put(R.id.menu_home, item);
				}
				changeItemBg(R.id.menu_home);
				break;
			case 1:
			case 2:
			case 3:
				changeItemGray();
				break;
			case 4:
				if (itemMap.get(R.id.menu_person) == null) {
					itemMap.put(R.id.menu_person, item);
				}
				changeItemBg(R.id.menu_person);
				break;
			}
		}
	}

	// Removes the home fragment but only hides the other four, each through its own committed
	// transaction; fragments never added are skipped.
	public void removeAllFragment() {
		Fragment homeFragment = mActivity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_HOME_TAG);
		Fragment salecarFragment = mActivity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_SALECAR_TAG);
		Fragment evaluateFragment = mActivity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_EVALUATE_TAG);
		Fragment strategyFragment = mActivity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_STRATEGY_TAG);
		Fragment percenterFragment = mActivity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_PERSONCENTER_TAG);

		if (homeFragment != null) {
			mActivity.getSupportFragmentManager().beginTransaction().remove(homeFragment).commitAllowingStateLoss();
		}
		if (salecarFragment != null) {
			mActivity.getSupportFragmentManager().beginTransaction().hide(salecarFragment).commitAllowingStateLoss();
		}
		if (evaluateFragment != null) {
			mActivity.getSupportFragmentManager().beginTransaction().hide(evaluateFragment).commitAllowingStateLoss();
		}
		if (strategyFragment != null) {
			mActivity.getSupportFragmentManager().beginTransaction().hide(strategyFragment).commitAllowingStateLoss();
		}
		if (percenterFragment != null) {
			mActivity.getSupportFragmentManager().beginTransaction().hide(percenterFragment).commitAllowingStateLoss();
		}
	}

	private void setCurrentSelectTab(int id, MenuItem item) {
		if (item != null) {
			setMeizuCurrentTab(id, item);
		}
	}

	// Gives the selected item its _h drawable and the other its plain drawable; the selected id
	// must already be in itemMap.
	private void changeItemBg(int itemid) {
		if (itemMap == null)
			return;
		switch (itemid) {

		case R.id.menu_home:
			itemMap.get(R.id.menu_home).setIcon(R.drawable.menu_home_btn_h);
			if (itemMap.get(R.id.menu_person) != null) {
				itemMap.get(R.id.menu_person).setIcon(R.drawable.menu_user_btn);
			}
			break;
		case R.id.menu_person:
			itemMap.get(R.id.menu_person).setIcon(R.drawable.menu_user_btn_h);
			if (itemMap.get(R.id.menu_home) != null) {
				itemMap.get(R.id.menu_home).setIcon(R.drawable.menu_home_btn);
			}
			break;
		}
	}

	// Resets both tracked items to plain icons; missing entries are skipped.
	private void changeItemGray() {
		if (itemMap == null)
			return;
		if (itemMap.get(R.id.menu_person) != null) {
			itemMap.get(R.id.menu_person).setIcon(R.drawable.menu_user_btn);
		}
		if (itemMap.get(R.id.menu_home) != null) {
			itemMap.get(R.id.menu_home).setIcon(R.drawable.menu_home_btn);
		}
	}

	// 定义一个接口
	public static interface TipsListener {
		/**
		 * Receives a changed positive concern count on the Handler's thread.
		 */
		void showTips(int concernNum);
	}

	public static interface SaleClueListener {
		/**
		 * Receives every positive sale-lead count from a successful poll.
		 */
		void showSaleClueNum(int saleClueNum);
	}

}
