/*
 * Lists the user's saved cars, from the server when the "type" preference is 2 and from the local
 * CollectDb otherwise; initData reads that choice once, and it runs from onActivityCreated after
 * initView has built the list. Server loading goes through getCarList, driven by pull-down,
 * pull-up and background taps, with page state kept on the CarListView. A long press asks for
 * confirmation, deletes the car from the matching store and drops it from the shown list, which
 * the adapter redraws when the removal animation ends. Coming back from the guess or detail
 * screens reloads from the same source.
 */
package com.calbedor.usedcar.activitynew.personcenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.beannew.BaseBean;
import com.calbedor.usedcar.conn.ConnUnPackParam;
import com.calbedor.usedcar.db.CollectDb;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.view.CustomToast;
import com.calbedor.usedcar.viewnew.BasePullToRefreshView;
import com.calbedor.usedcar.viewnew.CarListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class CollectFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, BasePullToRefreshView.OnUpPullListener, BasePullToRefreshView.OnDownPullListener,
		BasePullToRefreshView.OnClickBackgroundListener {

	/**
	 * Supplied through setTitleBar rather than found in this fragment's own layout.
	 */
	private TitleBar mTitleBar;

	/** listview */
	private CarListView mListView;

	/** textView-空的提示页面 */
	private TextView mTVNoContent;

	/** ListView(收藏列表) */
	private List<CarInfo> mlist;

	private SharedPreferences sp;

	/**
	 * True when the "type" preference is 2; it decides between server deletion and database
	 * deletion.
	 */
	private boolean mIsNeedNetCollect;
	private String mUserKey;
	private long mUserId;
	/** 删除动画 */
	private Animation removeAnim;

	private String mErrorText;

	/**
	 * Counts successful network loads so that the collection page view is reported only on the
	 * first one.
	 */
	private int mCount = 0;

	/**
	 * Assigned in initData and cleared in onDestroy, so it points at the live instance.
	 */
	public static CollectFragment instance;

	/**
	 * Both request codes make onActivityResult reload the list.
	 */
	public static final int REQUEST_CODE_GUESS = 1245;

	public static final int REQUEST_CODE_DETAILS = 4561;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	
	

	public void setTitleBar(TitleBar mTitleBar) {
		this.mTitleBar = mTitleBar;
		// Adds the right-hand "guess you like" button, whose listener decides which level id to
		// pass on.
		mTitleBar.setTitleText("收藏");
		mTitleBar.setRight1("猜你喜欢", rightOnClickListener);
	}

	@SuppressLint("InflateParams")
	private View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.me_collect_carlist, null);
		mListView = (CarListView) view.findViewById(R.id.collect_lv_list);
		mTVNoContent = (TextView) view.findViewById(R.id.collect_tv_nocontent);
		return view;
	}

	/**
	 * 猜你喜欢
	 */
	private View.OnClickListener rightOnClickListener = new View.OnClickListener() {

		@SuppressWarnings("rawtypes")
		@Override
		public void onClick(View v) {
			//曾经有过浏览历史的车系id保存在SharedPreferences，点猜你喜欢时取这个值
			//统计
			AnalyticAgent.cMineCollectGuess(mContext, this.getClass().getSimpleName(), mUserId);
			mlist = mListView.getListData();
			if (ConnUtil.isNetworkAvailable(mContext)) {
				int i = 0;
				if (mlist != null) {
					i = mlist.size();
				}
				CarInfo cInfo = null;
				String mLastBrowse = sp.getString("LASTBROWSE", "noDate");
				Intent intent = new Intent(mContext, FragmentRootActivity.class);
				intent.putExtra("fragment",
						FragmentRootActivity.LoadFragment.POSSIBLE_FAVORITE);
				// With cars shown, the first car's level id is sent as "leveid", or isNoData is
				// sent if that id is 0. With no cars shown, the saved LASTBROWSE value is sent, or
				// isNoData while it is still the "noDate" default. For example, three cars whose
				// first has level 12 send leveid "12".
				if (i == 0 && "noDate".equals(mLastBrowse)) {
					intent.putExtra("isNoData", true);
				} else if (i != 0) {
					cInfo = mlist.get(0);
					mLastBrowse = String.valueOf(cInfo.getLevelId());
					if ("0".equals(mLastBrowse)) {
						intent.putExtra("isNoData", true);
					} else {
						intent.putExtra("leveid", mLastBrowse);
					}
				} else if(!"noDate".equals(mLastBrowse)){
					intent.putExtra("leveid", mLastBrowse);
				}
				//统计进去 可能喜欢
				AnalyticAgent.pvCollectionFavor(mContext,this.getClass().getSimpleName());
				// Started for a result, so returning here runs onActivityResult and reloads the
				// list.
				startActivityForResult(intent,REQUEST_CODE_GUESS);
				mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
			} else {
				CustomToast.showToast(mContext, getString(R.string.connect_error_toast),R.drawable.icon_dialog_fail);
			}
		}
	};

	private void initData() {
		instance = CollectFragment.this;
		mListView.getListView().setOnItemLongClickListener(this);
		sp = mContext.getSharedPreferences("usedcar_pre", mContext.MODE_PRIVATE);
		if (sp.getInt("type", 0) == 2) {
			mIsNeedNetCollect = true;
		} else {
			mIsNeedNetCollect = false;
		}
		mUserKey = sp.getString("userkey", "");
		mUserId = sp.getLong("userId", 0);

		// The end of the remove animation is where the adapter is told a car was taken out, so the
		// row disappears only after the animation plays.
		this.removeAnim = AnimationUtils.loadAnimation(mContext,R.anim.collect_remove);
		this.removeAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onAnimationEnd(Animation animation) {
				mListView.getAdapter().notifyDataSetChanged();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		mListView.setShowPaging(false);
		mListView.getSwipeRefreshLayout().setRefreshing(true);//设置初始刷新
		mListView.setSource(CarListView.SourceEnum.COLLECT);
		// Local favorites have no paging, so pulling is turned off and the database is read once.
		if (sp.getInt("type", 0) != 2) {// 本地收藏，未登录
			mListView.setEnabledDownPull(false);
			mListView.setEnabledUpPull(false);
			mListView.setEnabledDownPull(false);
			getLocalCollection();
		} else {// 网络收藏
			mListView.setOnDownPullListener(this);
			mListView.setOnClickBackgroundListener(this);
			mListView.setOnUpPullListener(this);
			mListView.getBagView().ongoing();
			// Network favorites start with a refresh of page 1, the same path that a pull-down
			// takes.
			onDownPullRefreshing();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points here, so a newer fragment that has
		// already assigned itself is not wiped.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onDownPullRefreshing() {
		// A refresh restarts paging at page 1 of 1; getCarList then reads the real page count from
		// the response.
		mListView.mPageIndex = 1;
		mListView.mPageCount = 1;
		getCarList(1);// 1: 刷新
	}

	@Override
	public void onUpPullRefreshing() {
		// The index is raised before the request, and onError lowers it again on failure so the
		// next pull retries the same page. For example, a failed page 3 leaves the index at 2.
		mListView.mPageIndex++;
		getCarList(2);// 2: 加载更多
	}
	
	@Override
	public void onClickBackgroundRefreshing() {
		onDownPullRefreshing();
	}

	/**
	 * 显示空页面
	 */
	private void showPrompt() {
		// Pull-down is turned off as well, so an empty list cannot be refreshed by pulling.
		mListView.setEnabledDownPull(false);
		mTVNoContent.setVisibility(View.VISIBLE);
		mTVNoContent.setText(UsedCarApplication.getContext().getResources()
				.getString(R.string.tohomepage));
	}

	/**
	 * 请求接口
	 * @param loadMode 1: 刷新, 2: 加载更多
	 */
	private void getCarList(final int loadMode) {
		// Only one request is kept on the list view, so any earlier one still running is cancelled
		// and its result cannot overwrite this one.
		if (mListView.request != null) {
			mListView.request.cancel();
		}
		mListView.request = APIHelper.getInstance().getCollect(mContext, mUserKey, mListView.mPageIndex, mListView.mPageSize);
		mListView.request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				// If parsing fails, the error path runs.
				JSONObject json = new JSONObject();
				// A body that is not JSON is routed to onError with a null error. That call
				// reports mErrorText and shows the generic connection-failure toast.
				try {
					json = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
					mErrorText = "网络请求成功，但返回的数据解析失败";
					onError(null);
					return;
				}
				int returncode = json.optInt("returncode");//网络请求返回
				String message = json.optString("message");//网络请求返回message

				// Any non-zero returncode counts as a failure and goes through onError in the same
				// way.
				if (returncode != 0) {
					mErrorText = "returncode = " + returncode + ",网络请求成功，但返回的数据错误, message = " + message;
					onError(null);
					return;
				}

				ArrayList<CarInfo> list= ConnUnPackParam.homeCarSearchList(json);	//车辆列表
				JSONObject jsonResult = json.optJSONObject("result");	//找车结果
				
				ConnUnPackParam.stripCommonNewResult(json, mContext);//公共参数处理
				// A successful reply without a result object means there are no favorites: the
				// shown rows are cleared and the empty prompt replaces the list.
				if(returncode == 0 && jsonResult == null) {// 没有数据	
			        if (mListView.getAdapter() != null && mListView.getAdapter().getCount() > 0) {
			            mListView.getAdapter().getListData().clear();
			            mListView.getAdapter().notifyDataSetChanged();
			        }
			        mListView.loadComplete(true);
					showPrompt();
					return;
				}

				if (list != null && list.size() < 1) {
		            mTVNoContent.setVisibility(View.VISIBLE);					
				} else {
		            mTVNoContent.setVisibility(View.GONE);
				}
				// rowcount feeds the count toast below, and pagecount is stored on the list view
				// for its paging.
				mListView.mRowCount = jsonResult.optInt("rowcount");
				mListView.mPageCount = jsonResult.optInt("pagecount");
				if(mListView.getListView().getAdapter() == null) {
				
					mListView.setAdapter(mListView.getAdapter());
				}
				
				// A refresh replaces the rows and reports the total, while loading more appends
				// the new page to the existing rows.
				if (loadMode == 1) {
					mListView.getAdapter().setList(list);
					mListView.getAdapter().notifyDataSetChanged();
					mListView.showToast("共找到" + mListView.mRowCount + "辆车");
				} else if(loadMode == 2) {
					mListView.getAdapter().addList(list);
					mListView.getAdapter().notifyDataSetChanged();
				}

				mListView.loadComplete(true);
				AnalyticAgent.onEventCarListAPI(mContext,CarListView.SourceEnum.COLLECT,0,null);
				//统计进入收藏页面
				mCount++;
				// Only the first successful load reports the page view, together with the total
				// row count.
				if(mCount==1){
					AnalyticAgent.pvCollectionCar(mContext, mListView.mRowCount);
				}
			}

			@Override
			public void onError(HttpRequest.HttpError error) {
				AnalyticAgent.reportCarlistHttpError(CarListView.SourceEnum.COLLECT, mListView.request, mErrorText);
				// Cleared after reporting so that a later network failure is not tagged with an
				// old parse or returncode message.
				mErrorText = null;

				mListView.loadComplete(false);
				mTVNoContent.setVisibility(View.GONE);
				// Undoes the increment made in onUpPullRefreshing.
				if (loadMode == 2) {
					mListView.mPageIndex--;
				}

				// A null error, as passed for bad replies, gets the generic message.
				if (HttpRequest.HttpError.NETWORK_ERROR == error) {
					mListView.showToast("当前网络不可用，点击屏幕重试");
				} else {
					mListView.showToast("连接失败，点击屏幕重试");
				}
			}
		});
		mListView.request.start();
	}

	/**
	 * 获取本地车辆信息
	 */
	private void getLocalCollection() {
		new GetCollectCarInfo().execute();
	}

	/**
	 * 从猜你喜欢或详情页面返回后刷新当前页
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from the same source that initData chose, going by the request code only and
		// ignoring resultCode and data.
		if(requestCode==REQUEST_CODE_GUESS||requestCode==REQUEST_CODE_DETAILS){
			mTVNoContent.setVisibility(View.GONE);
			// 本地收藏
			if (sp.getInt("type", 0) != 2) {
				getLocalCollection();
			}else{
				onDownPullRefreshing();
			}
		}
	}
	
	/** 获取本地的车辆信息, 并显示到列表上 */
	private class GetCollectCarInfo extends AsyncTask<Void, Void, List<CarInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<CarInfo> doInBackground(Void... params) {
			// Runs on a background thread; onPostExecute then fills the list on the main thread.
			List<CarInfo> mlist = CollectDb.getInstance(mContext).getCurDbversionList();
	        return mlist;
		}

		@Override
		protected void onPostExecute(List<CarInfo> result) {
			super.onPostExecute(result);
			// Attaches the adapter on the first load so the list has something to display.
			if(mListView.getListView().getAdapter() == null) {
				mListView.getListView().setAdapter(mListView.getAdapter());
			}
			// A null result is treated as a failed read, and an empty one shows the no-favorites
			// prompt.
			if(result != null) {
				mListView.getAdapter().setList(result);
				mListView.getAdapter().notifyDataSetChanged();
				mListView.loadComplete(true);
				if (result.size() > 0) {
					mListView.showToast("找到" + result.size() + "条收藏");
					mTVNoContent.setVisibility(View.GONE);
				} else {
					showPrompt();
					mTVNoContent.setVisibility(View.VISIBLE);
				}
			} else {
				mListView.loadComplete(false);
				mListView.showToast("加载收藏列表失败");
			}
			// Reported on every local load, with 0 when the read failed.
			AnalyticAgent.pvCollectionCar(mContext, result != null ? result.size() : 0);
		}
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long arg3) {
		AnalyticAgent.cCollecttionButton(mContext,"车辆列表操作类型","长按车辆");
		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				switch (whichButton) {
				case DialogInterface.BUTTON_POSITIVE:
					AnalyticAgent.cCollecttionButton(mContext,"车辆列表操作类型","确认删除车辆");
					removeCollectCar(parent, position, view);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					AnalyticAgent.cCollecttionButton(mContext,"车辆列表操作类型","取消删除车辆");
					dialog.dismiss();
					break;
				}
			}
		};
		new AlertDialog.Builder(mContext)
				.setMessage(getResources().getString(R.string.isdelete))
				.setPositiveButton("确定", dialogListener)
				.setNegativeButton("取消", dialogListener).show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/** 从收藏列表中删除某辆汽车 */
	private void removeCollectCar(final AdapterView<?> parent, final int position, final View view) {
		// Refreshes mlist so that removeItem later deletes from the list currently shown.
		mlist = mListView.getListData();
		CarInfo carInfo = (CarInfo) parent.getAdapter().getItem(position);
		final long infoId = carInfo.getCarId();
		if (mIsNeedNetCollect) {
			// For server favorites a progress dialog covers the request and is dismissed on both
			// success and error. The row is removed only when the reply parses and returncode is
			// 0, and a non-zero code shows the server's message.
			final CustomProgressDialog dialog = CustomProgressDialog.showDialog1(mContext, "正在删除");
			dialog.hasClose(false, null);
			HttpRequest request = APIHelper.getInstance().deleteCollect(mContext, mUserKey, "" + infoId);
			request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
				@Override
				public void onSuccess(String response) {
					if (dialog != null) {
						dialog.dismiss();
					}
					BaseBean modelBase = JsonParser.fromJson(response,	BaseBean.class);
					if (modelBase != null) {
						if (modelBase.returncode == 0) {
							removeItem(view, position);
						} else {
							CustomToast.showToast(mContext, modelBase.message,R.drawable.icon_dialog_fail);
						}
					}
				}

				@Override
				public void onError(HttpRequest.HttpError error) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			request.start();
		} else {
			// Local favorites are deleted from the database at once, and the row is removed
			// without waiting.
			CollectDb.getInstance(mContext).deleteById(infoId);
			removeItem(view, position);
		}
	}

	/** 删除某辆车 (ListView)*/
	private void removeItem(final View item, final int position) {
		// A position at or beyond the current size is ignored, leaving the list unchanged.
		if (mlist != null && mlist.size() > position) {
			mlist.remove(position);
			if (item != null && removeAnim != null) {
				item.startAnimation(removeAnim);
			}
			// Removing the last car shows the empty prompt right away.
			if (mlist.isEmpty()) {
				showPrompt();
			}
		}
	}

	/** 按车辆id从收藏列表删除某辆车 */
	private void removeCollectCar(final long carId) {
		// Deletes by car id instead of row position: the server or database entry goes first, then
		// updateList drops the shown rows with that id. A failed network request leaves the list
		// untouched.
		mlist = mListView.getListData();
		if (mIsNeedNetCollect) {
			HttpRequest request = APIHelper.getInstance().deleteCollect(mContext, mUserKey, "" + carId);
			request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
				@Override
				public void onSuccess(String response) {
					BaseBean modelBase = JsonParser.fromJson(response,BaseBean.class);
					if (modelBase != null) {
						if (modelBase.returncode == 0) {
							updateList(carId);
						} else {
							CustomToast.showToast(mContext, modelBase.message,R.drawable.icon_dialog_fail);
						}
					}
				}

				@Override
				public void onError(HttpRequest.HttpError error) {
				}
			});
			request.start();
		} else {
			CollectDb.getInstance(mContext).deleteById(carId);
			updateList(carId);
		}
	}

	/** 从列表中移除指定id的车辆 */
	private void updateList(long carId) {
		// Notifies the adapter after each matching row is removed.
		for (int i = 0; i < mlist.size(); i++) {
			if (mlist.get(i).getCarId() == carId) {
				mlist.remove(i);
				mListView.getAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * Drops a row by position from the shown list without notifying the adapter. Positions at or
	 * beyond the size are ignored.
	 */
	public void remove(int position) {
		mlist = mListView.getListData();
		if (mlist != null && mlist.size() > position) {
			mlist.remove(position);
		}
	}

}
