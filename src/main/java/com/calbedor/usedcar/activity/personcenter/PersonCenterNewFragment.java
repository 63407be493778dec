/*
 * Drives the "my" page: a pull-to-refresh screen whose title, header and badges depend on the
 * stored login type, and whose rows open other screens. onActivityCreated binds the views, loads
 * the login state and paints a first pass from cached data. In that first pass only the no-login
 * type issues a request. Each onResume and each pull gesture then runs onRefresh, which detects a
 * login or user change, reloads state and calls circleRefresh. circleRefresh starts the
 * subscription-count and seller-data requests either directly or after doSynData finishes its sync
 * calls and posts to mHandler. mRefreshNum counts those outstanding requests and complete() stops
 * the spinner at zero, so every path that starts doOrder or doRefreshCarNumLogin sets the count
 * first.
 */
package com.calbedor.usedcar.activity.personcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MenuFragement;
import com.calbedor.usedcar.activity.salecar.LoginPersonFragment;
import com.calbedor.usedcar.activitynew.personcenter.CollectFragment;
import com.calbedor.usedcar.beannew.BaseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.ShopShareBean;
import com.calbedor.usedcar.bean.SubscribeCountbean;
import com.calbedor.usedcar.conn.ConnUnPackParam;
import com.calbedor.usedcar.data.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.CollectDb;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.PersonCenterUtil;
import com.calbedor.usedcar.util.ToolUtil;
import com.calbedor.usedcar.util.UserCarUtil;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.view.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setListener registers this fragment as its own SwipeRefreshLayout listener, so a pull gesture
 * runs the same onRefresh that onResume calls. Views are also handed this fragment as their click
 * listener, and onClickEvent switches on the clicked view's id.
 */
public class PersonCenterNewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{


	/**
	 * 点击浏览汽车列表
	 */
	private final static int REQUESTCODE_BROWSECARS = 1000;
	
	
	
	/**
	 * Used with startActivityForResult for the appointment-record screen. onActivityResult handles
	 * it exactly like REQUESTCODE_BROWSECARS, which the my-sell-car row also reuses.
	 */
	private final static int REQUESTCODE_APPOINTMENT_RECORD = 1001;
	
	


	/**
	 * Extra key that onActivityResult reads from a returned intent. A missing extra reads as 0,
	 * which selects INT_INDEX_HOME.
	 */
	public static final String INT_HOME_INDEX = "int_home_index";

	/**
	 * Values expected under INT_HOME_INDEX: INT_INDEX_HOME switches the menu to tab 0 and
	 * INT_INDEX_SALECAR to tab 1. Any other value leaves the tab unchanged.
	 */
	public static final int INT_INDEX_HOME = 0;
	public static final int INT_INDEX_SALECAR = 1;

	
	/**
	 * 下拉刷新
	 */
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * title 
	 */
	private TitleBar mTitleBar;
	/**
	 * mContext
	 */
	private Activity mContext;
	/**
	 * view
	 */
	private View mView;
	/**
	 * 用户ID
	 */
	private long mUserId;
	/**
	 * device id
	 */
	private int mDeviceid;
	/**
	 * 本机标示
	 */
	private String mUserkey;
	/**
	 * 未完成的刷新请求数
	 */
	private int mRefreshNum = 0;
	/**
	 * SharedPreferences
	 */
	private SharedPreferences mPreferences;
	/**
	 * 当前登录类型
	 */
	private int mLoginType;
	/**
	 * 异步同步
	 */
	private int mAsynOver = 3;
	
	/**
	 * Header shown for login types 0 and 3 by setNoLoginView. Tapping it or mIvPersonGoLogin opens
	 * the login screen.
	 */
	private LinearLayout mLinearLayoutNoLogin;
	private LinearLayout mLayoutDownApk;
	private ImageView mIvPersonGoLogin;
	/**
	 * Header shown for login types 1 and 2 by setBusinessLoginView; it holds the type-specific
	 * icon and name text.
	 */
	private LinearLayout mLinearLayoutLogin;
	private ImageView mImageViewLgoinIcon;
	private TextView mTxtLoginUserName;
	
	private LinearLayout mLinearLayoutPerson;
	private RelativeLayout mReLativeLayoutCollect;
	private RelativeLayout mReLativeLayoutOrder;
	/**
	 * Subscription-count badge. It is filled by doOrder, or from the menu's mConcernNum on first
	 * paint, and hidden when its row is tapped.
	 */
	private TextView mTxtOrder;
	private RelativeLayout mReLativeLayoutBrowse;
	private RelativeLayout mRLaoutAppointmentRecord;
	private RelativeLayout mReLativeLayoutFeedback;
	private TextView mTxtFeedback;
	/**
	 * Order-history row; showOrderRecord shows it only when the combined order count is above
	 * zero.
	 */
	private RelativeLayout mReLativeLayoutMyOrderList;
	private RelativeLayout mRlMySellCar;
	/**
	 * Shows the user name for login type 3 only; initLoginData clears it on every reload.
	 */
	private TextView mTvMySellcarContent;
	
	/**
	 * Host menu passed to newInstance. Its mConcernNum seeds the badge on first paint, and
	 * onActivityResult uses it to switch tabs. Both uses check for null, so a fragment built
	 * without newInstance simply skips them.
	 */
	private MenuFragement mMenuFragement ;
	
	/**
	 * Use this factory instead of the constructor so the menu reference gets set. The reference is
	 * kept in a plain field, not in the arguments bundle.
	 */
	public static PersonCenterNewFragment newInstance(
			MenuFragement menuFragement){
		PersonCenterNewFragment mPersonCenterNewFragment  = new PersonCenterNewFragment();
		mPersonCenterNewFragment.mMenuFragement = menuFragement;
		return mPersonCenterNewFragment;
	}
	

	


	/**
	 * Filled by initLoginData from the cached User for login types 2 and 3, and written into the
	 * login header by circleRefresh.
	 */
	private String mUserName;
	private String mPhone;
	/**
	 * Call row that stays hidden unless toggleJJHCView finds one of two selected cities.
	 */
	private LinearLayout mLinearLayoutJJHC;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. All view lookups wait until onActivityCreated, which reads
		// this root back through getView().
		View view = inflater.inflate(R.layout.personcenter_new, null);
		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Marks the first onRefresh, which onResume triggers right after this setup. If that call
		// sees a login change, it clears the flag and runs once more.
		isFirstIn = true;
		mContext = this.getActivity();
		mView = this.getView();
		// Order matters: initView binds the views that initLoginData, circleRefresh and
		// setListener all write to.
		initView();
		initData();
		setListener();
	}

	
	
	private void initView() {
		mTitleBar = (TitleBar) mView.findViewById(R.id.titlebar);
		mTitleBar.setBackOnClickListener(onBackListener);
		mTitleBar.setBackVisibility(View.GONE);
		mTitleBar.setTitleText(R.string.title_my);
		// The settings icon on the right opens SettingActivity through setOnClickListener.
		mTitleBar.setRight1Icon(R.drawable.personcenter_setting_btn_selector,setOnClickListener);

		swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.personcenter_new_swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.aColorGray3);

		mLinearLayoutNoLogin = (LinearLayout) mView.findViewById(R.id.personcenter_new_header_no_login_layout);
		mIvPersonGoLogin = (ImageView) mView.findViewById(R.id.person_login_go);
		
		mLayoutDownApk = (LinearLayout) mView.findViewById(R.id.personcenter_download_layout);
		
		mLinearLayoutLogin = (LinearLayout) mView.findViewById(R.id.personcenter_new_header_login_layout);
		mImageViewLgoinIcon = (ImageView) mView.findViewById(R.id.login_user_icon);
		mTxtLoginUserName= (TextView) mView.findViewById(R.id.login_username);
		
		mLinearLayoutPerson = (LinearLayout) mView.findViewById(R.id.personcenter_new_person_layout);
		mReLativeLayoutCollect  = (RelativeLayout) mView.findViewById(R.id.personcenter_collect_layout);
		
		mReLativeLayoutOrder  = (RelativeLayout) mView.findViewById(R.id.personcenter_order_layout);
		mTxtOrder = (TextView) mView.findViewById(R.id.order_content);
		
		mReLativeLayoutBrowse  = (RelativeLayout) mView.findViewById(R.id.personcenter_browse_layout);
		mRLaoutAppointmentRecord = (RelativeLayout) mView.findViewById(R.id.personcenter_appointment_layout);
		
		
		mReLativeLayoutFeedback  = (RelativeLayout) mView.findViewById(R.id.personcenter_feedback_layout);
		mTxtFeedback = (TextView) mView.findViewById(R.id.feedback_content);
		
		mReLativeLayoutMyOrderList = (RelativeLayout) mView.findViewById(R.id.personcenter_my_list_order_history_layout);
		
		mRlMySellCar  = (RelativeLayout) mView.findViewById(R.id.personcenter_my_sellcar_layout);
		mTvMySellcarContent = (TextView) mView.findViewById(R.id.mysellcar_content);
		
		mLinearLayoutJJHC = (LinearLayout) mView.findViewById(R.id.layout_jjhc_root);
		
		
		// The only view wired to this fragment here; all other click targets are wired in
		// setListener.
		ImageView serviceTelephone = (ImageView) mView.findViewById(R.id.personcenter_service_telephone);
		serviceTelephone.setOnClickListener(this);
	}

	private void initData() {
		initLoginData();
		// The first paint passes true, so it uses cached counts and, except for login type 0,
		// starts no request.
		circleRefresh(true);
		toggleJJHCView();
	}


	public void toggleJJHCView() {
		// Hidden first, so a missing geo record or any other city leaves the row gone. The
		// analytics call fires only when the row becomes visible.
		mLinearLayoutJJHC.setVisibility(View.GONE);
		SelectCityBean bean = SharedPreferencesData.getApplicationGeoInfo();
		if(bean != null && (bean.getCI() == UsedCarConstants.SELECT_CITY_ZHENGZHOU||bean.getCI() == UsedCarConstants.SELECT_CITY_BEIJING)){
			mLinearLayoutJJHC.setVisibility(View.VISIBLE);
			AnalyticAgent.pvMeShowJJHC(mContext,this.getClass().getSimpleName());
		}
	}
	
	private void initLoginData(){
		// Re-reads everything from preferences on each call, so onRefresh can call it again after
		// detecting a change. A missing userId becomes 0 and a missing userkey becomes the empty
		// string.
		mPreferences = PersonCenterUtil.getLoginPreferences(mContext);
		mLoginType = PersonCenterUtil.getLoginType(mContext);
		mUserId = mPreferences.getLong("userId", 0);
		mUserkey = mPreferences.getString("userkey", "");
		mTvMySellcarContent.setText("");
		// Only types 2 and 3 load a User. For other types, mUser, mUserName and mPhone keep
		// whatever earlier calls left.
		if(mLoginType == 3 ||mLoginType == 2){
			mUser = PersonCenterUtil.getUser(mContext, mUserId);
			if(mUser!=null){
				mUserName = mUser.getUsername();
				mPhone = mUser.getMobile();
				// Type 3 with a non-empty name is the only case that fills the sell-car row text.
				if(mLoginType == 3 && !TextUtils.isEmpty(mUserName)){
					mTvMySellcarContent.setText(mUserName);
				}
			}
		}
		mDeviceid = DeviceIdNew.getInstance().getDeviceId();
	}

	
	/**
	 * 事件
	 */
	private void setListener() {
		swipeRefreshLayout.setOnRefreshListener(this);
		mLinearLayoutNoLogin.setOnClickListener(this);
		mIvPersonGoLogin.setOnClickListener(this);
		mLayoutDownApk.setOnClickListener(this);
		mReLativeLayoutCollect.setOnClickListener(this);
		mReLativeLayoutOrder.setOnClickListener(this);
		mReLativeLayoutBrowse.setOnClickListener(this);
		mRLaoutAppointmentRecord.setOnClickListener(this);
		mReLativeLayoutFeedback.setOnClickListener(this);
		mReLativeLayoutMyOrderList.setOnClickListener(this);
		mRlMySellCar.setOnClickListener(this);
		mLinearLayoutJJHC.setOnClickListener(this);
	}
	
	
	
	/**
	 * mLoginType is still the value from the last load when it is logged here; onRefresh below may
	 * change it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AnalyticAgent.pvMeLoginSate(mContext,this.getClass().getSimpleName(),mLoginType);
		onRefresh();
		showFeedBackTip();
	}
	
	
	
	
	
	/**
	 * 预约记录
	 */
	public void showOrderRecord(){
		// A login type of 0 hides the order-history row without making a request.
		int loginType = PersonCenterUtil.getLoginType(mContext);
		if(loginType != 0){
			HttpRequest request = APIHelper.getInstance().getOrderCount(mContext);
			request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

				@Override
				public void onSuccess(String response) {
					// Starts as an empty object, so a body that fails to parse falls through with
					// returncode 0 and no result. That leaves the row's visibility as it was.
					JSONObject json = new JSONObject();
					try {
						json = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int returnCode = json.optInt("returncode");
					json.optString("message");
					JSONObject resultObj = json.optJSONObject("result");
					if (returnCode == 0 && resultObj != null) {
						int mAuthenticateOrderCount = resultObj.optInt("AuthenticateOrderCount");
						int mAutonomousOrderCount = resultObj.optInt("AutonomousOrderCount");
						// Both counts default to 0 when absent. For example, 2 authenticated plus
						// 0 autonomous orders gives 2, which shows the row.
						int count = mAuthenticateOrderCount + mAutonomousOrderCount;
						AnalyticAgent.getPersoncenterOrderRecordCount(mContext,count);
						if(count > 0) {
							mReLativeLayoutMyOrderList.setVisibility(View.VISIBLE);
						}else {
							mReLativeLayoutMyOrderList.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onError(HttpRequest.HttpError error) {
					mReLativeLayoutMyOrderList.setVisibility(View.GONE);
				}
			});
			request.start();
		}else {
			mReLativeLayoutMyOrderList.setVisibility(View.GONE);
		}
	}
	
	
	
	
	/**
	 * 意见反馈
	 */
	public void showFeedBackTip() {

		// The count comes from shared preferences. A value of 0 or an absent key hides the badge
		// with INVISIBLE, which keeps its space in the layout.
		int feedbackCount = SharedPreferencesData.getInt("int_feedback_receivedevreply_count", 0);
		System.out.println("dev[个人中心feedbackCount]:"+feedbackCount);
		if (feedbackCount > 0 && mTxtFeedback != null) {
			mTxtFeedback.setText(String.valueOf(feedbackCount));
			mTxtFeedback.setVisibility(View.VISIBLE);
		} else {
			mTxtFeedback.setVisibility(View.INVISIBLE);
		}
	
	}

	
	
	/**
	 * Compares the cached login type and user with what is stored now. On a change it reloads
	 * state with initLoginData before repainting; otherwise it only repaints with fresh requests.
	 */
	@Override
	public void onRefresh() {
		boolean isChange = false;
		Class c = PersonCenterNewFragment.class;
		int loginType = PersonCenterUtil.getLoginType(mContext);
		LogUtil.d(c, mLoginType + "-" +loginType);
		// A type change always counts as a change, whatever the user id or key.
		if(mLoginType != loginType){//登录类型改变了
			mLoginType = loginType;
			mUser = PersonCenterUtil.getUser(mContext, mUserId);
			isChange = true;
			AnalyticAgent.pvMeLoginState(mContext,this.getClass().getSimpleName(),mLoginType,mUserId);
		}else {
			// When the type is unchanged, type 1 compares the user id and types 2 and 3 compare
			// the user key. Type 0 never reports a change here.
			if (loginType == 1) {//用户是否改变
				long userid = PersonCenterUtil.getUserId(mContext);
				if(mUserId != userid){
					isChange = true;
				}
			}else if(loginType == 2){//用户是否改变
				String userkey = PersonCenterUtil.getUserKey(mContext);
				if(!userkey.equals(mUserkey)){
					isChange = true;
				}
			}else if(loginType == 3){
				String userkey = PersonCenterUtil.getUserKey(mContext);
				if(!userkey.equals(mUserkey)){
					mUser = PersonCenterUtil.getUser(mContext, mUserId);
					isChange = true;
				}
			}
		}
		if(isChange){
			initLoginData();
			// On the first call after setup, a change triggers one nested onRefresh. initLoginData
			// has just stored the current type, id and key, so that nested call normally finds no
			// change and runs circleRefresh(false) itself.
			if (isFirstIn) {
				isFirstIn = false;
				onRefresh();
			}else {
				circleRefresh(false);
			}
		}else {
			circleRefresh(false);
		}
		// Runs on every refresh path but never touches mRefreshNum, so its request does not affect
		// the spinner.
		showOrderRecord();
	}
	
	/**
	 * Set in onActivityCreated and cleared only by the first onRefresh that detects a change.
	 */
	private boolean isFirstIn = false;
	
	/**
	 * isFirst is true only when called from initData. Each login type picks the title and header,
	 * and the false branch loads fresh data. Types 0 and 3 start the subscription and seller
	 * requests directly with mRefreshNum set to 2. Types 1 and 2 go through doSynData, which posts
	 * to mHandler once its sync calls finish.
	 */
	public void circleRefresh(boolean isFirst) {
		switch (mLoginType) {
		case 0:
			mTitleBar.setTitleText(R.string.title_my);
			setNoLoginView();
			if(isFirst){
				if(mMenuFragement!=null && mMenuFragement.mConcernNum != 0){
					PersonCenterUtil.showNum(mMenuFragement.mConcernNum, mTxtOrder);
				}
				// For type 0, the first paint still fetches seller data. The spinner is stopped up
				// front, and the count of 1 lets that single completion bring the count to 0.
				onRefreshComplete();
				mRefreshNum = 1;
				doRefreshCarNumLogin();
			}else {
				mRefreshNum = 2;
				doOrder();
				doRefreshCarNumLogin();
			}
			break;
		case 1:
			mTitleBar.setTitleText(R.string.title_merchantcenter);

			setBusinessLoginView();
			mTxtLoginUserName.setText(mUserName);
			mImageViewLgoinIcon.setImageResource(R.drawable.businesses_login);
			if(isFirst){
				if(mMenuFragement!=null && mMenuFragement.mConcernNum != 0){
					PersonCenterUtil.showNum(mMenuFragement.mConcernNum, mTxtOrder);
				}
				onRefreshComplete();
			}else {
				doSynData();
			}
			break;
		case 2:
			mTitleBar.setTitleText(R.string.title_persioncenter);
			setBusinessLoginView();
			mImageViewLgoinIcon.setImageResource(R.drawable.i_login);
			// Two-line text with the name over the phone. An unset value prints as "null" through
			// string concatenation.
			mTxtLoginUserName.setText(mUserName+"\n"+mPhone);
			if(isFirst){
				if(mMenuFragement!=null && mMenuFragement.mConcernNum != 0){
					PersonCenterUtil.showNum(mMenuFragement.mConcernNum, mTxtOrder);
				}
			}else {
				doSynData();
			}
			break;
		case 3:
			AnalyticAgent.pvMeLoginPhone(mContext, this.getClass().getSimpleName());
			mTitleBar.setTitleText(R.string.title_my);
			setNoLoginView();
			if(isFirst){
				if(mMenuFragement!=null && mMenuFragement.mConcernNum != 0){
					PersonCenterUtil.showNum(mMenuFragement.mConcernNum, mTxtOrder);
				}
			}else {
				mRefreshNum = 2;
				doOrder();
				doRefreshCarNumLogin();
			}
			break;

		default:
			break;
		}
	}
	
	
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_jjhc_root:
			AnalyticAgent.cMeJJHCCall(mContext,this.getClass().getSimpleName());
			// The call button dials the number the dialog shows.
			ToolUtil.showDialog(mContext,getString(R.string.phonenumber_jjhc), getResources().getString(R.string.title_call), getResources().getString(R.string.cancle),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ToolUtil.goCallIntent(mContext, getString(R.string.phonenumber_jjhc));
						}
					}, null);
			break;
		case R.id.personcenter_download_layout:
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// Opens the URL from the chezhiying_url resource in whatever app handles ACTION_VIEW
			// for it.
			Uri content_url = Uri.parse(getResources().getString(R.string.chezhiying_url));
			intent.setData(content_url);
			mContext.startActivity(intent);
			break;
		case R.id.personcenter_feedback_layout:
			AnalyticAgent.onEventPersoncenterOrderRecord(mContext);
			//添加意见反馈的页面
			Intent intent1 = new Intent(mContext, FeedBackActivity.class);
			startActivity(intent1);
			mContext.overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_nomove);
			break;
		// Both the whole no-login header and its arrow image open the login screen, tagged with
		// PERSON_CENTER as the source.
		case R.id.personcenter_new_header_no_login_layout:
		case R.id.person_login_go:
			AnalyticAgent.cMimeLogin(mContext,this.getClass().getSimpleName());
			Intent intent2= new Intent(getActivity(), FragmentRootActivity.class);
			intent2.putExtra("fragment", FragmentRootActivity.LoadFragment.LoginPerson);
			intent2.putExtra("source", LoginPersonFragment.Source.PERSON_CENTER);
			startActivity(intent2);
			mContext.overridePendingTransition(R.anim.activity_vertical_enter,R.anim.activity_nomove);
			break;
		case R.id.personcenter_collect_layout:
			AnalyticAgent.cMineCollect(mContext,this.getClass().getSimpleName(),mLoginType);
			// Only a type-2 user whose isNeedData flag is set and whose collection has not yet
			// synced gets the sync prompt. Everyone else opens the collection list directly.
			if (mLoginType == 2 && mPreferences.getBoolean("isNeedData", false) && !mPreferences.getBoolean("synCollect", false)) {
				syncCollect();
			} else {
				Intent intent3 = new Intent(mContext, FragmentRootActivity.class);
				intent3.putExtra("fragment", FragmentRootActivity.LoadFragment.COLLECT);
				startActivity(intent3);
				mContext.overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_nomove);
			}
				
			break;
		case R.id.personcenter_order_layout:
			AnalyticAgent.cMineSubscribe(mContext,this.getClass().getSimpleName(),mLoginType);
			// The badge is hidden before the subscription list opens.
			mTxtOrder.setVisibility(View.GONE);
			Intent intent4 = new Intent(mContext, ConcernCarListNewActivity.class);
			intent4.setAction("action_personcenter");
			startActivity(intent4);
			mContext.overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_nomove);
			break;
		case R.id.personcenter_browse_layout:
			AnalyticAgent.onEventPersoncenterBrowserecord(mContext);
			Intent intent5= new Intent(mContext, FragmentRootActivity.class);
			intent5.putExtra("fragment", FragmentRootActivity.LoadFragment.BROWSE_CARS);
			// Started for result so that a returned INT_HOME_INDEX can switch the menu tab.
			startActivityForResult(intent5,REQUESTCODE_BROWSECARS);
			mContext.overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_nomove);
			break;
		case R.id.personcenter_appointment_layout:
			AnalyticAgent.cMeAppointmentRecord(mContext,this.getClass().getSimpleName());
			Intent intentAppointment = new Intent(mContext, FragmentRootActivity.class);
			intentAppointment.putExtra("fragment", FragmentRootActivity.LoadFragment.APPOINTMENT_RECORD);
			startActivityForResult(intentAppointment,REQUESTCODE_APPOINTMENT_RECORD);
			mContext.overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_nomove);
			break;
		case R.id.personcenter_my_list_order_history_layout:
			AnalyticAgent.onEventPersonalcenterFeedback(mContext);
			Intent intent12 = new Intent(mContext, FragmentRootActivity.class);
			intent12.putExtra("fragment", FragmentRootActivity.LoadFragment.ORDERRECORD);
			mContext.startActivity(intent12);
			break;
		 case R.id.personcenter_my_sellcar_layout:
			 AnalyticAgent.cPersoncenterMycar(mContext);
			 Intent intent13 = new Intent(mContext, FragmentRootActivity.class);
			 intent13.putExtra("fragment", FragmentRootActivity.LoadFragment.MYSELLCAR);
			 // Reuses the browse request code, so onActivityResult handles this screen's result
			 // the same way.
			 startActivityForResult(intent13,REQUESTCODE_BROWSECARS);
			 mContext.overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_nomove);
			 break;

			case R.id.personcenter_service_telephone:
				AnalyticAgent.cPersonServiceTelephone(mContext);
				new AlertDialog.Builder(mContext).setMessage(getResources().getString(R.string.service_telephone))
				.setPositiveButton("呼叫",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						AnalyticAgent.cPersonCallServiceTelephone(mContext);
						// ACTION_CALL places the call directly. The number is the same string
						// resource the dialog displays.
						Intent mIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+getResources().getString(R.string.service_telephone)));
						mContext.startActivity(mIntent);
					}
				}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
					}
				}).show();
				break;
		default:
			break;
		}
	}
	


	
	/**
	 * 未登录view
	 */
	private void setNoLoginView() {
		// Used for types 0 and 3. The person section below the header is made visible for every
		// login type.
		mLinearLayoutNoLogin.setVisibility(View.VISIBLE);
		mLinearLayoutLogin.setVisibility(View.GONE);
		mLinearLayoutPerson.setVisibility(View.VISIBLE);
	}

	/**
	 * 登录view 机构／车主
	 */
	private void setBusinessLoginView() {
		mLinearLayoutNoLogin.setVisibility(View.GONE);
		mLinearLayoutLogin.setVisibility(View.VISIBLE);
		mLinearLayoutPerson.setVisibility(View.VISIBLE);
	}

	/**
	 * 同步数据
	 */
	private void doSynData() {
		// When no sync is pending, the handler is posted at once with the login type as the
		// message code, and no sync request is made.
		if(!mPreferences.getBoolean("isNeedData", false)){
			mHandler.sendEmptyMessage(mLoginType);
		}else {
			// Reset to 2 before each sync, one count per branch below; a skipped branch counts
			// down at once, and each sync request counts down on both success and error.
			mAsynOver = 2;
			if (!mPreferences.getBoolean("synCarFail", false)) {// 数据同步 没有同步错误
				HttpRequest request = APIHelper.getInstance().synCarInfo(mContext);
				request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

					@Override
					public void onSuccess(String response) {
						// Only a parsed reply updates synCarFail. Once the flag is true, this
						// branch is skipped on later syncs.
						BaseBean bean = JsonParser.fromJson(response,BaseBean.class);
						if (bean != null) {
							if (bean.returncode == 0) {
								mPreferences.edit().putBoolean("synCarFail", false).commit();
							} else {
								mPreferences.edit().putBoolean("synCarFail", true).commit();
							}
						}
						doAsyOver();
					}

					@Override
					public void onError(HttpRequest.HttpError error) {
						doAsyOver();
					}
				});
				request.start();
			}else{
				doAsyOver();
			}
			if(!mPreferences.getBoolean("synConcernFail", false)){//关注数据没有同步错误
				// Nothing is read from this reply; success and error both just count down.
				APIHelper.getInstance().synPersonConcern(mContext, new HttpRequest.HttpRequestListener<String>() {

					@Override
					public void onSuccess(String response) {
						doAsyOver();
					}

					@Override
					public void onError(HttpRequest.HttpError error) {
						doAsyOver();
					}
				});
			}else {
				doAsyOver();
			}
		}
	}
	/**
	 * 完成
	 */
	private void doAsyOver() {
		// doSynData sets the count to 2, so the second call reaches 0 and posts the message. For
		// example, if synCarFail is set, the first count-down happens at once and the concern
		// reply supplies the second.
		mAsynOver--;
		if (mAsynOver == 0) {
			mHandler.sendEmptyMessage(mLoginType);
		}
	}

	
	
	/**
	 * 订阅信息
	 */
	private void doOrder() {
		HttpRequest request = APIHelper.getInstance().doOrderData(mContext,mDeviceid, mUserId, mUserkey);
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				// Counts down before parsing, so even a reply that fails to parse lets the spinner
				// stop.
				complete();
				SubscribeCountbean bean = JsonParser.fromJson(response,SubscribeCountbean.class);
				if (bean != null) {
					if (bean.returncode == 0 ) {// 成功
						// A successful reply shows its total subscription count on the badge;
						// other return codes leave the badge as it was.
						PersonCenterUtil.showNum(bean.result.allcount,
								mTxtOrder);
					}
				}
			}

			@Override
			public void onError(HttpRequest.HttpError error) {
				complete();
			}
		});
		request.start();
	}
	
	
	
	private User mUser;

	/**
	 * 刷新发布车源人数信息----》共同信息
	 */
	private void doRefreshCarNumLogin() {
		// Fetches seller data for the current user id, key and device id. A successful reply
		// refreshes the cached User.
		HttpRequest request = APIHelper.getInstance().doSellCarData(mContext,mUserId,mUserkey, mDeviceid);
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				ShopShareBean bean = JsonParser.fromJson(response,ShopShareBean.class);
				User user = null;
				if (bean != null) {
					if (bean.returncode == 0) {// 成功
						// initLoginData sets mPreferences before any refresh. This check guards
						// only the user update; complete() still runs below.
						if (mPreferences != null) {
							try {
								// The User is unpacked from the raw reply JSON, not from the
								// parsed bean. A parse failure leaves user null and skips the
								// cache update.
								mUser = ConnUnPackParam.stripPersonCenterMerchant(new JSONObject(response), 2);
								user = mUser;
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (user != null) {
								// Club fields are stored only when clubUserShow is non-empty, so
								// an empty value never overwrites a stored one.
								if (user.getClubUserShow()!=null && !user.getClubUserShow().equals("")) {
									mPreferences.edit().putString("clubUserShow", user.getClubUserShow()).commit();
									mPreferences.edit().putString("pcpopclub", user.getPcpopclub()).commit();
								}
								PersonCenterUtil.updateUser(mContext, user,0);
							}
						}
						// On success and on error, the count-down is skipped while the activity is
						// finishing. The other reply branches count down unconditionally.
						if (!mContext.isFinishing()) {
							complete();
						}
					}else if(bean.returncode == 2049005){//登陆状态失效，请重新登录!
						CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
						// For this reply code, the stored login is invalidated through
						// UserCarUtil.authInvalid before counting down.
						UserCarUtil.authInvalid(mContext);
						complete();
					}else  {
						CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
						complete();
					}
				}else {
					CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
					complete();
				}
			}
			@Override
			public void onError(HttpRequest.HttpError error) {
				if (!mContext.isFinishing()) {
					complete();
				}
			}
		});
		request.start();
	}
	
	/**
	 * refresh completed
	 */
	private void onRefreshComplete() {
		swipeRefreshLayout.setRefreshing(false);
	}

	
	/**
	 * 完成 关闭下拉
	 */
	private void complete() {
		// A detached fragment returns without counting down, so replies that arrive after it
		// leaves its activity change nothing.
		if(getActivity() == null){
			return;
		}
		// The spinner stops only when the count lands exactly on 0.
		mRefreshNum --;
		if(mRefreshNum == 0){
			onRefreshComplete();
		}
	}
	/**
	 * Receives the login type as msg.what from doSynData or doAsyOver. Only types 1 and 2 start
	 * requests.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The count starts at 3 and drops to 2 right after both requests are started,
				// leaving one count per request. Type 2 sets 2 directly.
				mRefreshNum = 3;
				doRefreshCarNumLogin();
				doOrder();
				mRefreshNum--;
				break;
			case 2:
				mRefreshNum = 2;
				doOrder();
				doRefreshCarNumLogin();
				break;
			
			default:
				break;
			}
		}

	};
	

	private View.OnClickListener setOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, SettingActivity.class);
			startActivity(intent);
			mContext.overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_nomove);
		}
	};
	

	/**
	 * 同步本地收藏的车源
	 */
	private void syncCollect() {
		// Asks whether to upload the local collection. Confirming uploads the car ids. Declining
		// clears isNeedData, so the collect row no longer offers this prompt.
		ToolUtil.showDialog(mContext,"是否同步收藏、订阅及发布的车源信息，同步后收藏车源及订阅车源数据将清除，发布车源不清除?","同步", "取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,	int which) {
				// isNeedData is set true before the upload, whatever its outcome.
				// finishSyncCollect records the outcome separately in synCollect.
				PersonCenterUtil.getLoginPreferences(mContext).edit().putBoolean("isNeedData",true).commit();
				PersonCenterUtil.getLoginPreferences(mContext).edit().putBoolean("isNeedData",true).commit();
				// The upload's user key comes from the usedcar_pre preferences file, and the car
				// ids come from the local collection database.
				final String userKey = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE).getString("userkey", "");
				final String carId = CollectDb.getInstance(mContext).getCurDbversionCarIds();
				// An empty id list counts as a successful sync with no request, so the local
				// collection is cleared and synCollect is set true.
				if (TextUtils.isEmpty(carId)) {
					finishSyncCollect(mContext, true);
				} else {
					final CustomProgressDialog mDialog = CustomProgressDialog.showDialog1(mContext, "车源信息同步中");
					mDialog.hasClose(false, null);
					mDialog.setCancelable(true);
					HttpRequest request = APIHelper.getInstance().synPersonCollect(mContext,userKey, carId);
					request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

						@Override
						public void onSuccess(String response) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							BaseBean bean = JsonParser.fromJson(response,BaseBean.class);
							if (bean != null && bean.returncode == 0) {
								finishSyncCollect(mContext, true);
							} else {
								finishSyncCollect(mContext, false);
							}

						}

						@Override
						public void onError(HttpRequest.HttpError error) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							finishSyncCollect(mContext, false);
						}
					});
					request.start();
				}
			}

		},new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PersonCenterUtil.getLoginPreferences(mContext).edit().putBoolean("isNeedData",false).commit();
				// Declining still opens the collection screen, the same as after a sync.
				Intent intent = new Intent(mContext,CollectFragment.class);
				mContext.startActivity(intent);
				mContext.overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_nomove);
			}
		});
	}
	
	/**
	 * 同步本地收藏返回
	 * 
	 * @param context
	 * @param isSyncedThisTime
	 *            此次同步是否成功
	 */
	private void finishSyncCollect(Activity context, boolean isSyncedThisTime) {
		// Local collected cars are deleted only after a successful upload. After a failure,
		// synCollect is false and isNeedData true, so the next tap on the collect row prompts
		// again.
		if (isSyncedThisTime) {
			CollectDb.getInstance(context).delete();
		}
		
		String message = isSyncedThisTime ? "同步成功" : "同步失败，请稍后重试";
		CustomToast.showToast(context, message, isSyncedThisTime ? R.drawable.icon_dialog_success: R.drawable.icon_dialog_fail);
		context.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE).edit().putBoolean("synCollect", isSyncedThisTime).commit();
		// Opens the collection screen whether or not the sync succeeded.
		Intent intent = new Intent(context,CollectFragment.class);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_nomove);
	
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the two request codes this fragment uses are handled here; any other code goes to
		// the superclass.
		switch (requestCode) {
		case REQUESTCODE_BROWSECARS:
		case REQUESTCODE_APPOINTMENT_RECORD:
			// A result without data, or a fragment built without a menu, leaves the tab unchanged.
			if(data != null && mMenuFragement != null){
				int mHomeIndex = data.getIntExtra(INT_HOME_INDEX, 0);
				switch (mHomeIndex) {
				case INT_INDEX_HOME:
					mMenuFragement.setCurrentFragment(0);
					break;
				case INT_INDEX_SALECAR:
					mMenuFragement.setCurrentFragment(1);
					break;
				default:
					break;
				}
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	
	
}
