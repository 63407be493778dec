/*
 * Base screen for car lists. It inflates a layout holding a title bar, a nested car-list fragment
 * and an empty-state label, then calls the initTitle and initData hooks for subclasses to fill in.
 */
package com.calbedor.usedcar.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

public class BaseCarListFragment extends BaseFragment {

    protected CarListViewFragment mCarListViewFragment;
    public TextView mTVNoContent;
    public TitleBar mTitleBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The hooks run only after the view exists, so overrides can use mTitleBar and
        // mTVNoContent. Title setup always runs before data loading.
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initData();
    }

    private View initView(LayoutInflater inflater) {
        // With a null parent, layout_* attributes on the layout's root view are not applied.
        View v = inflater.inflate(R.layout.base_car_list_old, null);
        //顶部标题
        mTitleBar = (TitleBar) v.findViewById(R.id.titlebar);
        mTitleBar.setBackOnClickListener(onBackListener);
        //中部车列表
        mCarListViewFragment = new CarListViewFragment();
        // Uses the child fragment manager so the list's lifecycle follows this fragment. Each time
        // the view is recreated, a new list fragment replaces whatever occupies the frame.
        FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
        mTransaction.replace(R.id.base_car_list_FrameLayout, mCarListViewFragment).commit();
        //底部没数据
        mTVNoContent = (TextView) v.findViewById(R.id.collect_tv_nocontent);
        return v;
    }


    /**
     * Empty by default. Subclasses override it to set the title.
     */
    protected void initTitle() {

    }

    /**
     * Empty by default. Subclasses override it to load list data.
     */
    protected void initData() {

    }

}
