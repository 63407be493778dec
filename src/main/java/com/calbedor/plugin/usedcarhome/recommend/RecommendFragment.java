/*
 * Builds a screen whose content is a single HeaderGroupView set as the header of a refreshable
 * list whose adapter has no rows. Pull-to-refresh and load-more are turned off, so refreshes come
 * only from the fragment becoming visible, from onRefresh and from a city change, each of which
 * reaches the header. The header's collapse callback scrolls the list back to the header. The
 * header is created in onCreateView, so header calls made before that do nothing.
 */
package com.calbedor.plugin.usedcarhome.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.UCBaseFragment;
import com.calbedor.plugin.usedcarhome.buycar.BaseHeaderView;
import com.calbedor.plugin.usedcarhome.buycar.HeaderGroupView;

public class RecommendFragment extends UCBaseFragment {
    private AHRefreshableListView mRefreshableListView;
    private HeaderGroupView mHeaderGroupView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setBackgroundResource(R.color.transparent);
        mRefreshableListView = new AHRefreshableListView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRefreshableListView.setLayoutParams(lp);
        // No divider, load-more, over-scroll glow or scroll bar is shown, since the header is the
        // only content.
        mRefreshableListView.setDividerHeight(0);
        mRefreshableListView.setLoadMoreEnabled(false);
        mRefreshableListView.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshableListView.getListView().setVerticalScrollBarEnabled(false);
        // 关闭下拉刷新
        mRefreshableListView.setPullRefreshEnabled(false);
        mHeaderGroupView = new HeaderGroupView(getContext());
        mRefreshableListView.addHeaderView(mHeaderGroupView);
        // 平滑滚动到列表第一项
        mHeaderGroupView.onCollapseClickListener = new HeaderGroupView.OnCollapseClickListener() {
            @Override
            public void smoothScrollToPositionFromTop(int index) {
                // Scrolls to position 0, the header, so its top ends up index pixels below the top
                // of the list.
                mRefreshableListView.getListView().smoothScrollToPositionFromTop(0, index);
            }
        };

        // Holds zero rows, so getView is never called and only the header shows.
        mRefreshableListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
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
        layout.addView(mRefreshableListView);
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can run before onCreateView; onRefresh then reaches no header because mHeaderGroupView
        // is still null.
        if (isVisibleToUser) {
            // 刷新
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        if (mHeaderGroupView != null) {
            mHeaderGroupView.onRefresh();
        }
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        super.onChangeCity(cityEntity);
        // A null city is still passed to the base class, but the header is not told.
        if (cityEntity != null) {
            if (mHeaderGroupView != null) {
                mHeaderGroupView.onChangeCity(cityEntity);
            }
        }
    }

    @Override
    public View getScrollableView() {
        // Returns null until onCreateView has built the list.
        return mRefreshableListView != null ? mRefreshableListView : null;
    }

    public void setOnHeaderRefreshListener(BaseHeaderView.OnHeaderRefreshListener onHeaderRefreshListener) {
        // Has effect only after onCreateView; a listener set earlier is dropped, not kept.
        if (mHeaderGroupView != null) {
            mHeaderGroupView.setOnHeaderRefreshListener(onHeaderRefreshListener);
        }
    }
}
