/*
 * Builds the "my sale cars" screen from the mysalecars_old layout. It passes every user action to
 * two callbacks given in the constructor: MySaleCarViewInterface for screen events and the adapter
 * listener for row buttons. The constructor only inflates the layout, so initView must be called
 * before setDatas or any header method. Pull-to-refresh and the reload and no-data taps all call
 * the controller, which answers through setDatas; that call ends the refresh animation and
 * switches between the list and the no-data state. onScroll allows pulling down only while the
 * list is at its top.
 */
package com.calbedor.usedcar.funcmodule.mysalecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.MySaleCarsListAdapter;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.widget.HeaderView;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * <pre>
 * desc   ：我卖的车
 * </pre>
 */
public class MySaleCarView extends BaseView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

	private TitleBar mTitleBar;
	private RelativeLayout mRlPhone;
	private TextView mTvMyPhone;
	private TextView mTvBtnUpdatePhone;
	private LoadingStateLayout mLoadingStateLayout;
	private ListView mListView;

	/**
	 * The adapter is built on this same list instance, so setDatas clears and refills it in place
	 * and then notifies the adapter instead of replacing it.
	 */
	private ArrayList<CarInfoBean> mDatas= new ArrayList<CarInfoBean>();

	// 下拉刷新
	private PtrClassicFrameLayout mPtrFrame;
	private HeaderView mHeaderView;

	private MySaleCarsListAdapter mAdapter;
	private MySaleCarViewInterface mController;
	private MySaleCarsListAdapter.MySaleCarsListCarsListener mMySaleCarsListCarsListener;

	public MySaleCarView(Context context, MySaleCarViewInterface controller, MySaleCarsListAdapter.MySaleCarsListCarsListener mySaleCarsListCarsListener) {
		mContext = context;
		mController = controller;
		mMySaleCarsListCarsListener = mySaleCarsListCarsListener;
		rootView = LayoutInflater.from(mContext).inflate(R.layout.mysalecars_old, null);


	}

	@Override
	protected View getRootView() { 
		return rootView;
	}

	/* (non-Javadoc)
	 * @see com.calbedor.usedcar.funcmodule.BaseView#initView()
	 */
	@Override
	protected void initView() {
		mTitleBar = (TitleBar) findView(R.id.titlebar);
		mRlPhone = (RelativeLayout) findView(R.id.rl_myphone);
		mTvMyPhone = (TextView) findView(R.id.tv_myphone);
		mTvBtnUpdatePhone = (TextView) findView(R.id.tv_update_myphone);
		mLoadingStateLayout = (LoadingStateLayout) findView(R.id.lgvLoading);
		// Must run before the list lookup because initView wires the pull frame first; a pull
		// calls onRefreshData, which reaches the controller's onRefresh.
		initSuperSwipeRefreshLayout();
		mListView = (ListView) findView(R.id.mysalecars_lists);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(null);
		// The phone bar starts hidden and only initPhoneLoginView shows it.
		mRlPhone.setVisibility(View.GONE);

		mAdapter = new MySaleCarsListAdapter(mContext,mDatas);
		mAdapter.setMySaleCarsListCarsListener(mMySaleCarsListCarsListener);
		mListView.setAdapter(mAdapter);

		mTvBtnUpdatePhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mController != null){
					mController.navigateToLoginPhone();
				}
			}
		});

		mLoadingStateLayout.setOnReloadListener(new LoadingStateLayout.OnReloadListener() {
			@Override
			public void onReLoad() {
				if(mController != null){
					mController.loadingStateLayoutOnReload();
				}
			}
		});
		mLoadingStateLayout.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
			@Override
			public void onClick(View v) {
				if(mController != null){
					mController.loadingStateLayoutOnNoDataClick();
				}
			}
		});

		mTitleBar.setTitleText("我卖的车");
		mTitleBar.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mController!=null) {
					mController.onTopBack();
				}
			}
		});

		// The title's right button opens the same phone login as the update-phone button; the
		// header methods below show or hide it.
		mTitleBar.setRight1("手机号找车", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mController != null){
					mController.navigateToLoginPhone();
				}
			}
		});
	}


	private void initSuperSwipeRefreshLayout() {
		mPtrFrame = (PtrClassicFrameLayout) findView(R.id.rotate_header_list_view_frame);
		mHeaderView = new HeaderView(mContext);
		mPtrFrame.setHeaderView(mHeaderView.getRootView());
		mPtrFrame.setLastUpdateTimeRelateObject(MySaleCarView.this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onRefreshData();
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Uses the library's default check, which allows a pull only when the content can
				// scroll no further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
	}

	// 刷新结束
	private void swipeRefreshFinish() {
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
	}
	/**
	 * Not logged in: show the find-by-phone button and hide the phone bar.
	 */
	public void initUnLoginView() {
		mTitleBar.setRight1Visibility(View.VISIBLE);
		mRlPhone.setVisibility(View.GONE);
	}

	public void initPersonLoginView() {
		mTitleBar.setRight1Visibility(View.GONE);
		mRlPhone.setVisibility(View.GONE);
	}

	/**
	 * Phone login: hide the title button and show the phone bar with the given number.
	 */
	public void initPhoneLoginView(String phoneNumber) {
		mTitleBar.setRight1Visibility(View.GONE);
		mRlPhone.setVisibility(View.VISIBLE);
		mTvMyPhone.setText("我的手机号：" + phoneNumber);
	}

	/**
	 * carInfos must not be null, because addAll throws on null. A non-empty list shows the pull
	 * frame and list. An empty one hides them and shows the no-data placeholder with the SALE_CAR
	 * page source.
	 */
	public void setDatas(ArrayList<CarInfoBean> carInfos) {
		mDatas.clear();
		mDatas.addAll(carInfos);
		mAdapter.notifyDataSetChanged();
		mLoadingStateLayout.gone();
		// Ends the refresh animation whether or not a pull started the load.
		swipeRefreshFinish();
		if(mDatas !=null && mDatas.size()>0 ){
			mPtrFrame.setVisibility(View.VISIBLE);
			mLoadingStateLayout.gone();
		}else{
			mPtrFrame.setVisibility(View.GONE);
			mLoadingStateLayout.setPageSource(LoadingStateLayout.PageSource.SALE_CAR);
			mLoadingStateLayout.showNoData();
		}
	}

	@Override
	public void onClick(View view) {

	}

	private void onRefreshData() {
		if(mController != null ){
			mController.onRefresh();
		}
	}
	
	/**
	 * Implemented by the screen's controller; the view calls it only after a null check on
	 * mController.
	 */
	public interface MySaleCarViewInterface{
		void navigateToLoginPhone();
		void onTopBack();
		void loadingStateLayoutOnReload();
		void loadingStateLayoutOnNoDataClick();
		void onRefresh();

		void onItemClick(CarInfoBean carInfo);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position is used directly as the adapter index, and a null item is ignored.
		if(mController !=null && mAdapter!=null
				&& mAdapter.getItem(position) != null){
			mController.onItemClick(mAdapter.getItem(position));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Pull-to-refresh is enabled only when item 0 is the first visible row and its top is at
		// 0, or no child view is found. Otherwise it is disabled, so scrolling the list upward is
		// not taken as a refresh pull.
		View firstView = absListView.getChildAt(firstVisibleItem);
		if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
			mPtrFrame.setEnabled(true);
		}else{
			mPtrFrame.setEnabled(false);
		}

	}
}
