/*
 * Builds the collected-car screen: a pull-to-refresh list with loading and no-data states, bound
 * to a CollectedCarListAdapter. Pull gestures, reload, no-data clicks and adapter selection
 * changes are forwarded to the Callback, which decides what to load. The owner pushes rows back
 * through setData and paging through setPage, and ends each request with loadComplete. While
 * scrolling, the page indicator is recomputed from the visible position.
 */
package com.calbedor.usedcar.funcmodule.contrast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.widget.BasePullToRefreshView;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import java.util.List;

public class CollectedCarView extends BaseView implements BasePullToRefreshView.OnUpPullListener,
		BasePullToRefreshView.OnDownPullListener, AbsListView.OnScrollListener {
	private BasePullToRefreshView mSwipeRefreshLayout;
	private CollectedCarListAdapter mAdapter;
	private SectionListView mListView;
	/**
	 * Has to match the page size the owner requests, because onScroll derives the page number from
	 * it.
	 */
	private int mPageSize = 24;
	private Callback mCallback;

	public interface Callback {
		void onNoDataClick();

		void onReload();

		void onLoadMore();

		void onRefresh();

		void onChanged();
	}

	public CollectedCarView(Context context, Callback callback) {
		mContext = context;
		mCallback = callback;
		// initView must run first, because setListeners attaches to the adapter and list it
		// creates.
		initView();
		setListeners();
	}

	@Override
	protected View getRootView() {
		return rootView;
	}

	@Override
	protected void initView() {
		rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_contrast_collected_car_old, null);
		mSwipeRefreshLayout = (BasePullToRefreshView) rootView.findViewById(R.id.swipe_container);
		mListView = mSwipeRefreshLayout.getListView();
		mListView.setOnScrollListener(this);
		mSwipeRefreshLayout.setOnDownPullListener(this);
		mSwipeRefreshLayout.setOnUpPullListener(this);
		mSwipeRefreshLayout.showUpButton(true);
		mAdapter = new CollectedCarListAdapter(mContext);
		mSwipeRefreshLayout.setAdapter(mAdapter);
	}

	private void setListeners() {
		mAdapter.setOnSelectedCarChangedListener(new CollectedCarListAdapter.OnSelectedCarChangedListener() {
			@Override
			public void onChanged() {
				mCallback.onChanged();
			}
		});

		mSwipeRefreshLayout.getLoadingLayout().setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.onNoDataClick();
			}
		});

		mSwipeRefreshLayout.getLoadingLayout().setOnReloadListener(new LoadingStateLayout.OnReloadListener() {

			@Override
			public void onReLoad() {
				mCallback.onReload();
			}

		});

		mListView.setOnItemClickListener(new SectionListView.OnItemClickListener() {

			@Override
			public void onSectionClick(AdapterView<?> adapter, View v, int section, long id) {
			}

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int section, int position, long id) {
				// A click toggles the pick through the adapter, which then reports the change
				// through onChanged.
				mAdapter.setSelectItem(position);
			}
		});
	}

	public void setPage(int pageIndex, int pageCount, int rowCount) {
		mSwipeRefreshLayout.setPageIndex(pageIndex);
		mSwipeRefreshLayout.setPageCount(pageCount);
		mSwipeRefreshLayout.setRowCount(rowCount);
		mSwipeRefreshLayout.setPaging(pageIndex, pageCount);
	}

	// mode 1 replaces the list, any other mode appends to it
	public void setData(int mode, List<CarInfoBean> list) {
		if (mode == 1) {
			mAdapter.setDataList(list);
		} else {
			mAdapter.addDataList(list);
		}
	}

	public int getDataSize() {
		return mAdapter.getCount();
	}

	public void loadComplete(boolean isSuccess) {
		mSwipeRefreshLayout.loadComplete(isSuccess);
		// Only a successful load that leaves no rows shows the no-data state; a failed load is
		// left to loadComplete on the layout.
		if (isSuccess && mAdapter.getCount(0) == 0) {
			mSwipeRefreshLayout.showNoData(LoadingStateLayout.PageSource.CONTRAST_COLLECTED_CAR);
		}
	}

	public void update() {
		if (mAdapter != null) {
			mAdapter.update();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDownPullRefreshing() {
		mCallback.onRefresh();
	}

	@Override
	public void onUpPullRefreshing() {
		mCallback.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int totalIndex = firstVisibleItem + visibleItemCount + mSwipeRefreshLayout.getListView().getHeaderViewsCount();
		// Example: first visible item 20, 6 visible and one header give 27 / 24 + 1 = page 2.
		int calPageIndex = (totalIndex) / mPageSize + 1;
		mSwipeRefreshLayout.setPaging(calPageIndex, mSwipeRefreshLayout.mPageCount);
	}
}
