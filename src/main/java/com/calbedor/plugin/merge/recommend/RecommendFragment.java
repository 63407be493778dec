/*
 * Hosts a HeaderGroupView as the only header of a list with no rows, so the page is just the
 * header in a scroll container. Lifecycle, visibility, refresh, login and city events are
 * forwarded to the header, and each forward is skipped while the header does not exist yet. The
 * header's collapse callback scrolls the list, and getScrollableView exposes the list to the host.
 */
package com.calbedor.plugin.merge.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calbedor.R;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.UCBaseFragment;
import com.calbedor.plugin.merge.buycar.BaseHeaderView;
import com.calbedor.plugin.merge.buycar.HeaderGroupView;

/**
 * 推荐页fragment，只展示界面头
 */

public class RecommendFragment extends UCBaseFragment {

    /**
     * Created in onCreateView; null before that, which every forwarding method checks.
     */
    private HeaderGroupView mHeaderGroupView;
    private AHRefreshableListView mRefreshableListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootView = new RelativeLayout(getContext());
        rootView.setBackgroundResource(R.color.home_merge_transparent);
        mRefreshableListView = new AHRefreshableListView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRefreshableListView.setLayoutParams(params);
        // No dividers, pull-to-refresh or load-more, so the list serves only as a scroll container
        // for the header.
        mRefreshableListView.setDividerHeight(0);
        mRefreshableListView.setLoadMoreEnabled(false);
        mRefreshableListView.getListView().setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mRefreshableListView.getListView().setVerticalScrollBarEnabled(false);
        mRefreshableListView.setPullRefreshEnabled(false);
        // add headview
        mHeaderGroupView = new HeaderGroupView(getContext());
        mRefreshableListView.addHeaderView(mHeaderGroupView);
        // When the header collapses, the list scrolls so row 0, the header, sits scrollMore pixels
        // from the top.
        mHeaderGroupView.onCollapseClickListener = new HeaderGroupView.OnCollapseClickListener() {
            @Override
            public void smoothScrollToPositionFromTop(int scrollMore) {
                mRefreshableListView.getListView().smoothScrollToPositionFromTop(0, scrollMore);
            }
        };
        // 占位效果
        mRefreshableListView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // Zero rows means getView is never called and only the header is drawn.
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        mRefreshableListView.setVisibility(View.VISIBLE);
        rootView.addView(mRefreshableListView);
        return rootView;
    }

    @Override
    public void onResumePage() {
        super.onResumePage();
        if (mHeaderGroupView != null) {
            mHeaderGroupView.onResumePage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume also runs onResumePage, so the header resumes with the fragment.
        onResumePage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers a refresh; this can run before onCreateView, in which case
        // only the base refresh happens.
        if (isVisibleToUser) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // 给界面头刷新数据
        if (mHeaderGroupView != null) {
            mHeaderGroupView.onRefresh();
        }
    }

    @Override
    public void onLoginSateChanged(boolean isLogin) {
        super.onLoginSateChanged(isLogin);
        if (mHeaderGroupView != null) {
            mHeaderGroupView.onLoginSateChanged(isLogin);
        }
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        super.onChangeCity(cityEntity);
        // A null city still reaches the base class but is not passed on to the header.
        if (cityEntity == null) {
            return;
        }
        if (mHeaderGroupView != null) {
            mHeaderGroupView.onChangeCity(cityEntity);
        }
    }

    @Override
    public View getScrollableView() {
        if (mRefreshableListView != null) {
            return mRefreshableListView;
        }
        return null;
    }

    public void setOnHeaderRefreshListener(BaseHeaderView.OnHeaderRefreshListener onHeaderRefreshListener) {
        // Before onCreateView the header is null and the listener is dropped, so this must be
        // called after the view exists.
        if (mHeaderGroupView != null) {
            mHeaderGroupView.setOnHeaderRefreshListener(onHeaderRefreshListener);
        }
    }
}
