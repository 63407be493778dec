/*
 * Base car list screen. It inflates a layout holding a title bar, an empty-state text view and a
 * frame that receives a child CarListViewFragment. After the view is created, it calls
 * initTitleBar and then initListContent. Subclasses override these two empty hooks to configure
 * titleBar and listFragment, which are both already assigned by then.
 */
package com.calbedor.usedcar.uccarlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

/**
 * 车源列表基类Fragment
 */
public class BaseCarListFragment extends BaseFragment {
    /**
     * Assigned in createContentView, which runs before the hooks, so subclasses can use it in
     * initListContent.
     */
    protected CarListViewFragment listFragment;
    public TitleBar titleBar;
    public TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        initListContent();
    }

    private View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.base_car_list, null);
        titleBar = (TitleBar) view.findViewById(com.calbedor.R.id.titlebar);
        titleBar.setBackOnClickListener(onBackListener);
        listFragment = new CarListViewFragment();
        // The transaction commit is asynchronous, so the child list's own view may not exist yet
        // when initListContent configures it.
        getChildFragmentManager().beginTransaction().replace(R.id.base_car_list_FrameLayout, listFragment).commit();
        emptyView = (TextView) view.findViewById(R.id.collect_tv_nocontent);
        return view;
    }

    /**
     * Hook for subclasses; it runs before initListContent.
     */
    protected void initTitleBar() {
    }

    protected void initListContent() {
    }
}
