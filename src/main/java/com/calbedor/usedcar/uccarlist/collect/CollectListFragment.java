/*
 * Shows one CollectListView backed by a CollectListDataSource. With no arguments the source loads
 * the personal favorites; otherwise it loads recommendations for the car id and cid in the
 * arguments. Data is refreshed each time the fragment becomes visible, and the car count appears
 * as a brief prompt. The no-data retry button opens the main tab screen and finishes this
 * activity.
 */
package com.calbedor.usedcar.uccarlist.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.uccontent.MainTabActivity;

public class CollectListFragment extends BaseFragment implements CollectListView.OnRetryListener {

    private CollectListView listView;
    private CollectListDataSource dataSource;
    private boolean isRecommendMode;//无参数时为true，加载个人收藏

    public static CollectListFragment newInstance(Bundle bundle) {
        CollectListFragment fragment = new CollectListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private long carId = 0;
    private long cid = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Releases the loader of a list view left from an earlier view creation before a new one
        // replaces it.
        if (listView != null) {
            listView.release();
        }
        listView = new CollectListView(mContext, this);
        return listView.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isRecommendMode is passed as the source's isPersonal flag, so missing arguments select
        // the personal favorites request.
        if (getArguments() == null) {
            isRecommendMode = true;
        } else {
            isRecommendMode = false;
            carId = getArguments().getLong(CollectCarFragment.CAR_ID_KEY);
            cid = getArguments().getLong(CollectCarFragment.CID_KEY);
        }
        dataSource = new CollectListDataSource(mContext, isRecommendMode, carId, cid);
        dataSource.setCountListener(new CollectListDataSource.CountListener() {
            @Override
            public void onCountChanged(int count) {
                listView.showCountToast("共找到" + count + "辆车");
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Every visible event calls loadData, which refreshes from page 1 and scrolls back to the
        // top.
        if (listView != null) {
            listView.loadData(dataSource);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listView.release();
    }


    @Override
    public void onRetry() {
        MainTabActivity.start(mContext);
        finishActivity();
    }
}
