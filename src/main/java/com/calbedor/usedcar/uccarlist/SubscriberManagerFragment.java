/*
 * Shows the user's saved car-search subscriptions in a pull-to-refresh list. When the view is
 * created it reads the launching activity's action and push, wires up the views, and starts a
 * load. The load waits for a nonzero device id, then requests the list and turns each product JSON
 * object into a string map with lowercase keys, held in mConcernList and shown by
 * ConcernCarAdapter. Tapping a row opens a detail screen for result, with a filtered copy of the
 * row as search conditions, and returning with request code 1999 reloads the list. A long press
 * offers edit, which reopens the filter with the row's selections, or delete, which cancels the
 * subscription on the server and then animates the row away.
 */
package com.calbedor.usedcar.uccarlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.NetworkUtil2;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.api2.CarApi;
import com.calbedor.usedcar.funcmodule.service.DeviceIdManager;
import com.calbedor.usedcar.uccarlist.adapter.ConcernCarAdapter;
import com.calbedor.usedcar.uccarlist.bean.SubscribeResultBean;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.ucfilter.FilterConfig;
import com.calbedor.usedcar.ucfilter.SubscribeHelper;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.DateUtils;
import com.calbedor.usedcar.util.RefreshHeaderHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订阅
 * 
 */
public class SubscriberManagerFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	
	/**
	 * Key of a row's update count; onItemClick removes it from the search conditions and resets it
	 * to "0" once the row is opened.
	 */
	public static final String COUNT_KEY = "count";
	public static final String NAME_KEY = "name";
	/**
	 * Loaded on the first delete and reused afterwards; its listener works on this fragment's list
	 * and adapter.
	 */
	private Animation removeAnimation;
	/** 数据 */
	private List<HashMap<String, String>> mConcernList;
	/** 适配器 */
	private ConcernCarAdapter mAdapter;
	/** 列表 */
	private ListView mLvList;
	private LoadingStateLayout loadingLayout;
	private PtrClassicFrameLayout mPullRefreshListView;
	private Button buttonSubscribe;

	private Push push;
	private String action;
	private TextView tvHint;
	private View rootView;

	public SubscriberManagerFragment() {
		removeAnimation = null;
		// Created here so setupList can hand it to the adapter before any response arrives; the
		// callbacks check it for null because onDestroy clears the reference.
		this.mConcernList = new LinkedList<HashMap<String, String>>();
	}

	// 订阅单击事件
	private View.OnClickListener subscribeButtonOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			btnNoDataOnClick();
		}
	};
	
	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final
			ViewGroup container, @Nullable final Bundle savedInstanceState) {
		// Inflated without a parent; rootView is kept because initView finds every child view
		// through it.
		this.rootView = inflater.inflate(R.layout.concern_list, null);

		return rootView;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// action and push are copied only when the host is SubscriberActivity; otherwise both stay
		// null, so onItemClick sets the "action_push" action and adds no push extra.
		if(getActivity() instanceof SubscriberActivity) {
			this.action = ((SubscriberActivity) getActivity()).action;
			this.push =((SubscriberActivity) getActivity()).push;
		}
		// 获取控件

		initView();
		// Runs after initView because it attaches listeners to the views found there; setupList
		// comes last because it starts the first load.
		setListener();
		setupList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the list makes late network or animation callbacks see null;
		// requestSubscriptionList and removeSubscription check for this before touching it.
		mConcernList = null;
	}

	private void initView() {

		tvHint = (TextView) rootView.findViewById(R.id.subscribe_hint);
		mLvList = (ListView) rootView.findViewById(R.id.concern_lv_list);
		loadingLayout = (LoadingStateLayout) rootView
				.findViewById(R.id.layout_loading_layout);
		buttonSubscribe = ((Button) rootView
				.findViewById(R.id.button_subscribe));
		mPullRefreshListView = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.rotate_header_list_view_frame);
		RefreshHeaderHelper.attachRefreshHeader(mContext, mPullRefreshListView);
		mPullRefreshListView
				.setLastUpdateTimeRelateObject(this);
		// A pull accepted by checkCanDoRefresh runs a full loadData, and each success and failure
		// path ends the header animation through stopRefreshing.
		mPullRefreshListView.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,header);
			}
		});
	}

	private void setListener() {
		mLvList.setOnItemClickListener(this);
		mLvList.setOnItemLongClickListener(this);
		loadingLayout.setOnReloadListener(new LoadingStateLayout.OnReloadListener() {

			@Override
			public void onReload() {
				showLoading();
				loadData();
			}
		});
		// 插画逛逛车
		loadingLayout
				.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {

					@Override
					public void onClick2(View v) {
						btnNoDataOnClick();
					}
				});
		buttonSubscribe.setOnClickListener(subscribeButtonOnClick);
	}

	/**
	 * Opens the filter screen titled "我的订阅" with no preset selections so the user can build a new
	 * subscription; both the subscribe button and the no-data illustration use it.
	 */
	private void btnNoDataOnClick() {
		FilterBuilder builder = new FilterBuilder("我的订阅");
		FilterConfig.openFilter(mContext, builder);
	}

	protected void setupList() {
		this.mAdapter = new ConcernCarAdapter(mContext, this.mConcernList);
		this.mLvList.setAdapter(this.mAdapter);
		// Shows the loading state before the first request; every outcome of loadData later calls
		// dismissLoading.
		this.showLoading();
		loadData();

	}

	public void loadData() {
		// Without connectivity the list is hidden, the load-failed view and a toast are shown, and
		// neither a device id nor the list is requested.
		if (NetworkUtil2.isNetworkAvailable(mContext)) {

			DeviceIdManager.getInstance().requestDeviceId(new DeviceIdManager.DeviceIdListener() {
				@Override
				public void onDeviceId(int deviceId) {
					// A device id of 0 means none was obtained; the list is requested only with a
					// nonzero id, otherwise the same failure view as offline appears, but without
					// the toast.
					if(deviceId != 0) { //说明获取到了deviceId


						requestSubscriptionList();
					} else {
						//request device failed.
						dismissLoading();
						stopRefreshing();
						loadingLayout.showLoadFail();
						mPullRefreshListView.setVisibility(View.GONE);
					}
				}
			});

		} else {
			this.dismissLoading();
			this.stopRefreshing();
			this.mPullRefreshListView.setVisibility(View.GONE);
			this.loadingLayout.showLoadFail();
			ToastUtil.showToast(mContext, getString(R.string.connect_error_toast),
					R.drawable.icon_dialog_fail);
		}
	}

	/**
	 * Picks one of three states. A null list (after onDestroy) only updates the hint. An empty
	 * list shows the no-data illustration for HOME_MY_ATTENTION and hides the list and the
	 * subscribe button. A non-empty list hides the loading layout and shows both.
	 */
	private void refreshEmptyView() {
		if (this.mConcernList == null) {
			refreshHint(true);
		} else if (this.mConcernList.size() < 1) {
			loadingLayout.setPageSource(LoadingStateLayout.PageSource.HOME_MY_ATTENTION);
			loadingLayout.showNoData();
			mPullRefreshListView.setVisibility(View.GONE);
			buttonSubscribe.setVisibility(View.GONE);
			refreshHint(true);
		} else {
			this.loadingLayout.hide();
			mPullRefreshListView.setVisibility(View.VISIBLE);
			buttonSubscribe.setVisibility(View.VISIBLE);
			refreshHint(false);
		}
	}

	/**
	 * The hint depends on login and emptiness. Logged in with rows, it shows the edit tip with the
	 * limit of 10, and logged in with no rows it is hidden. Logged out, it shows a login prompt
	 * when the list is empty and the edit tip about logging in to save otherwise.
	 */
	private void refreshHint(boolean isEmpty){
		tvHint.setVisibility(View.VISIBLE);
		if (UserSessionManager.isLoggedIn()) {
			tvHint.setText("长按条目编辑或删除订阅条件,最多可订阅10条");
			if (isEmpty) {
				tvHint.setVisibility(View.GONE);
			}
		} else {
			if (isEmpty) {
				tvHint.setText("以往的订阅记录找不到？请您先登录");
			} else {
				tvHint.setText("长按条目编辑或删除订阅条件,登录后可永久保存");
			}
		}
	}
	
	private void requestSubscriptionList() {
		ConcernCarsApi.requestConcernCars(mContext, new BaseRequest.StringCallback() {
			
			@Override
			public void onSuccess(HttpRequest request, String responseBody) {
				dismissLoading();
				// Starting from an empty object means an unparsable body yields returncode 0 and a
				// null result from the opt getters, so the list is left unchanged and the code
				// falls through to refreshEmptyView.
				JSONObject responseObj = new JSONObject();
				try {
					responseObj = new JSONObject(responseBody);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
				int returncode = responseObj.optInt("returncode");
				String message = responseObj.optString("message");
				JSONObject result = responseObj.optJSONObject("result");
				// Rows are replaced only when returncode is 0 and result exists; in every other
				// case the previous rows stay as they were.
				if(returncode == 0 && result != null) {
					if(mConcernList != null) {
						mConcernList.clear();
					}
					JSONArray carlist = result.optJSONArray("productlist");
					for (int i = 0; i < carlist.length(); i++) {
						JSONObject itemObj = carlist.optJSONObject(i);
						HashMap<String, String> item = new HashMap<String, String>();
						// Flattens each product into a map with lowercase keys and leaves out
						// every value whose string form is empty, so {"Id":5,"Brand":""} becomes
						// {id="5"}.
						Iterator<String> jsonKeys = itemObj.keys();
						String key;
						String value;
						while (jsonKeys.hasNext()) {
							key = String.valueOf(jsonKeys.next());
							value = itemObj.optString(key);
							if (value != null && !"".equals(value)) {
								item.put(key.toLowerCase(), value);
							}
						}
						if(mConcernList != null) {
							mConcernList.add(item);
						}
					}

					//埋点
					BuyCarStatistics.trackAttentionCarListPv(mContext,SubscriberManagerFragment.this.getClass().getSimpleName(), push, action);
				}

				// The adapter is notified only when rows exist; with an empty result,
				// refreshEmptyView hides the list instead.
				if(SubscriberManagerFragment.this.mConcernList != null && SubscriberManagerFragment.this.mConcernList.size() > 0) {

					mAdapter.notifyDataSetChanged();

				}
				refreshEmptyView();
				stopRefreshing();
			}
			
			@Override
			public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
				dismissLoading();
				stopRefreshing();
				// A cancelled request is not shown as a failure; the empty view is recomputed from
				// the current list.
				if(error!=HttpRequest.HttpError.CANCEl) {
					loadingLayout.showLoadFail();
					mPullRefreshListView.setVisibility(View.GONE);
				} else {
					refreshEmptyView();
				}
			}
		});
	}
	
	private void stopRefreshing() {
		if(mPullRefreshListView != null) {
			mPullRefreshListView.refreshComplete();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1999 is the request code passed by onItemClick; any return from that screen, whatever
		// its resultCode, requests the list again directly, with no loading state and no device-id
		// check.
		if (requestCode == 1999) { //从订阅详情返回，重新请求订阅列表
			requestSubscriptionList();
		}
	}
	
	/**
	 * 删除订阅
	 */
	private void removeSubscription(final View view,final int position, String Id) {
		// The row's id string must be numeric, because Integer.valueOf throws
		// NumberFormatException otherwise.
		int subscribeId =Integer.valueOf(Id);
		SubscribeHelper.cancelSubscription(mContext, subscribeId, new SubscribeHelper.SubscribeCallback() {
			@Override
			public void onResult(SubscribeResultBean bean) {
				// The result bean is not inspected; the local row is removed whenever the callback
				// fires, as long as the list and view still exist and position is within range.
				if (view != null && mConcernList != null && mConcernList.size() > 0
						&& position < mConcernList.size()
						&& mLvList != null) {
					// The row leaves the data list before the animation starts, but the adapter is
					// notified only in onAnimationEnd, so the row stays visible while it animates
					// out.
					mConcernList.remove(position);
					// 做动画删除
					if (removeAnimation == null) {
						removeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.collect_remove);
						removeAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								// The list is disabled during the animation so taps cannot reach
								// rows whose positions are about to shift; it is enabled again
								// after the adapter refresh.
								mLvList.setEnabled(false);
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mAdapter.notifyDataSetChanged();
								refreshEmptyView();
								mLvList.setEnabled(true);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}
					view.startAnimation(removeAnimation);
				}
			}
		});
	}
	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
		// This is the row map itself: edit passes it to the filter as selections, and delete reads
		// its "id".
		final HashMap<String, String> item = (HashMap<String, String>) parent.getAdapter().getItem(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.Theme_AppCompat_DayNight_Dialog_Alert);
		builder.setMessage("对该条订阅内容进行操作")
		.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setNegativeButton("编辑",  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				FilterBuilder builder = new FilterBuilder("编辑订阅");
				// Preloads the filter with the row's stored keys so the existing subscription is
				// edited rather than a new one created.
				builder.setSelMap(item);
				FilterConfig.openFilter(mContext, builder);
			}
		}).setPositiveButton("删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Delete asks for a second confirmation; only the positive "是" button calls
				// removeSubscription, with the view and position captured from the long press.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							dialog.dismiss();
							removeSubscription(view,position,item.get("id"));
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						default:
							break;
						}
					}
				};
				new AlertDialog.Builder(mContext,R.style.Theme_AppCompat_DayNight_Dialog_Alert).setTitle("提醒")
				.setMessage(getResources().getString(R.string.delete_concern))
				.setPositiveButton("是", listener)
				.setNegativeButton("否", listener).show();

			}
		});
		builder.create().show();
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent==null || parent.getAdapter()==null)
			return;
		// Tracking runs before the connectivity check, so it is recorded even when offline.
		BuyCarStatistics.trackAttentionCarClick(mContext,getClass().getSimpleName(), this.action, this.push);
		if (NetworkUtil2.isNetworkAvailable(mContext)) {
			// 连网加载数据
			final HashMap<String, String> item = (HashMap<String, String>) parent
					.getAdapter().getItem(position);
			// Only a present id other than "0" updates the last-view date through CarApi and is
			// recorded in BrowseHistory; the detail screen opens either way.
			if(item.get("id")!=null&&!"0".equals(item.get("id")))
			{
				openSubscriptionDetail(item.get("id"));
				BrowseHistory.addSeenCar(Integer.valueOf(item.get("id")));
			}
			Intent intent = new Intent(getActivity(),
					FragmentRootActivity.class);
			// SOURCE defaults to SUBSCRIBE. It is overwritten for action_my_attention and the
			// three home subscription actions, and it is kept for action_my_subscribe and for an
			// empty action.
			intent.putExtra(
					"SOURCE",
					com.calbedor.usedcar.uccarlist.ConcernCarListDetailFragment.Source.SUBSCRIBE);
			intent.putExtra("fragment",
					FragmentRootActivity.LoadFragment.SUBSCRIBE);
			if (this.push != null) {
				intent.putExtra("push", this.push);
			}
			if ("action_my_attention"
					.equals(this.action)) {
				intent.setAction("action_my_attention");
				intent.putExtra(
						"SOURCE",
						com.calbedor.usedcar.uccarlist.ConcernCarListDetailFragment.Source.MY_ATTENTION);
			} else if ("action_my_subscribe"
					.equals(this.action)) {
				intent.setAction("action_my_subscribe");
			} else if ("action_home_more_sub"
					.equals(this.action)
					|| "action_home_manager_sub"
					.equals(this.action)
					|| "action_home_list_sub"
					.equals(this.action)) {
				intent.setAction(this.action);
				intent.putExtra(
						"SOURCE",
						com.calbedor.usedcar.uccarlist.ConcernCarListDetailFragment.Source.HOME_RN_SUB_MANAGER);
			}
			// TextUtils.isEmpty also covers a null action, which happens when the host is not
			// SubscriberActivity.
			if (TextUtils.isEmpty(this.action)) {
				intent.setAction("action_push");
			}
			// Stripping keys from a clone leaves the displayed row map intact, and the id extra is
			// read before the strip.
			HashMap<String, String> searchMap = (HashMap<String, String>) item
					.clone();
			intent.putExtra("id", searchMap.get("id"));

			// 构筑查询map
			Iterator<Map.Entry<String, String>> it = searchMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it
						.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Keeps only the filter conditions: {id=7, name=X, brand=3, count=2} becomes
				// {brand=3}, and then ispic=0 is added if it is absent.
				if (value == null || value.equals("")
						|| COUNT_KEY.equals(key)
						|| "id".equals(key)
						|| "province".equals(key)
						|| "city".equals(key)
						|| "areaname".equals(key)
						|| "name".equals(key)) {
					it.remove();
				}
			}

			if(!searchMap.containsKey("ispic")){
				searchMap.put("ispic", "0");
			}

			intent.putExtra("seriesname", item.get("name"));
			intent.putExtra("searchMap", searchMap);
			startActivityForResult(intent, 1999);
			// After launching, the row is marked read (count "0", lastdate now), and the tapped
			// view's update badge and text are changed directly, without notifying the adapter.
			item.put(COUNT_KEY, "0");
			item.put("lastdate", DateUtils.formatNow("yyyy/MM/dd HH:mm:ss"));
			view.findViewById(R.id.iv_updatetips).setVisibility(
					View.GONE);
			((TextView) view.findViewById(R.id.tv_updatetips))
					.setText("暂无更新");
		} else {
			ToastUtil.showToast(mContext,getString(R.string.connect_error_toast),
					R.drawable.icon_dialog_fail);
		}
	}
	
	/**
	 * Uses a cached nonzero device id at once; otherwise it requests one and skips the update
	 * silently if the id is still 0.
	 */
	private void openSubscriptionDetail(final String id) {

		if(DeviceIdManager.getInstance().getDeviceId() != 0) { //说明获取到了deviceId
			openScheme(id);
		} else {
			DeviceIdManager.getInstance().requestDeviceId(new DeviceIdManager.DeviceIdListener() {
				@Override
				public void onDeviceId(int deviceId) {
					if (deviceId != 0) { //说明获取到了deviceId
						openScheme(id);
					}
				}
			});
		}
	}
	
	private void openScheme(String id) {
		
		CarApi.updateCarsLastDate(mContext, id);
	}
}
