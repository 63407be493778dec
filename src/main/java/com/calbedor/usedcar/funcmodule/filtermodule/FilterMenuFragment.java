/*
 * Hosts a filter menu screen for one Filter passed in the arguments. onActivityCreated reads the
 * Filter, logs an analytics event with its title and builds a FilterMenuItemView inside a
 * FrameLayout root. When a row with a child list is tapped, a FilterMenuItemChildView is stacked
 * over it. When that child finishes, it is removed and the item view is refreshed so its rows show
 * the selections made inside the child. A final choice from the item view goes to the listener
 * given to setCallbacksListener; if none is set when the user finishes, the result is not
 * forwarded.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.util.statistics.UMeng;

/**
 * 菜单
 */
public class FilterMenuFragment extends BaseFragment {

    public enum Source{
        HOME,FILTER,SEARCH
    }
    /**
     * Arguments key under which newInstance stores the Filter and onActivityCreated reads it back.
     */
    private static final String BUNDLE_KEY_FILTER = "bundle_key_filter";
    //不同来源：首页，筛选页，搜索页
    private Source mSource;

    private Filter mFilter;
    private FilterMenuItemView mItemView;
    private FilterMenuItemChildView mItemChildView;
    private FrameLayout mRootView;

    private FilterMenuListener callbacksListener;

    public void setSource(Source sourcee) {
        this.mSource = sourcee;
    }

    /**
     * The Filter travels through the arguments Bundle as a Serializable, so Filter must implement
     * Serializable.
     */
    public static FilterMenuFragment newInstance(Filter filter) {
        FilterMenuFragment f = new FilterMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_FILTER, filter);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(R.layout.a_fragment_filtermenu, null);
        // Setting a click listener, even a null one, makes the root clickable, so taps on empty
        // space are consumed instead of reaching views behind the fragment.
        mRootView.setOnClickListener(null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a Filter in the arguments, mFilter stays null and init returns without adding
        // any view, leaving the root empty.
        if (getArguments() != null&&getArguments().getSerializable(BUNDLE_KEY_FILTER)!=null) {
            mFilter = (Filter) getArguments().getSerializable(BUNDLE_KEY_FILTER);
            UMeng.onEventFilterChild(getActivity(),mFilter.Title);
        }

        init(mFilter);
    }

    private void init(Filter mFilter) {
        if (mFilter == null) {
            return;
        }
        if (mFilter != null) {
            mItemView = new FilterMenuItemView(mContext);
            mItemView.setItemListener(menuItemListener);
            mItemView.setData(mFilter, mFilter.getItems());
            mRootView.addView(mItemView);
        }
    }
    /**
     * Receives events from the top-level item view: a finished selection goes out to
     * callbacksListener, and a request to open a row with a child list is handled here.
     */
    private FilterMenuItemView.FilterMenuItemListener menuItemListener = new FilterMenuItemView.FilterMenuItemListener() {
        @Override
        public void finish(Filter filter) {
            if (callbacksListener != null) {
                // Analytics is recorded only when a callback is registered, so without a listener
                // the result is neither reported nor forwarded.
                AnalyticAgent.onEventFilterOrderByClick(getActivity(),filter);
                callbacksListener.finish(filter);
            }
        }

        @Override
        public void openItemChild(Filter filter, FilterItem filterItem) {
            //子项类型2：带子列表的项
            if (filterItem.ChildTypeId == 2 && filter != null && filterItem.getItems() != null) {
                // Only rows of child type 2 with a non-null child list open a sub-view. It is
                // added after the item view, so in the FrameLayout it lies on top and covers it.
                mItemChildView = new FilterMenuItemChildView(mContext);
                mItemChildView.setMenuChildListener(menuChildListener);
                mItemChildView.setData(filter, filterItem, filterItem.getItems());
                mRootView.addView(mItemChildView);
                mItemChildView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_enter_right_left));
            }
        }
    };
    /**
     * Handles the child view's back, OK or single-choice tap. The child edits the shared Filter
     * objects in place, so after it is removed the item view only needs to redraw to show the new
     * state.
     */
    private FilterMenuListener menuChildListener = new FilterMenuListener() {
        @Override
        public void finish(Filter filter) {
            //子界面完成时，关闭软键盘，移除当前View
            KeyBoardUtil.closeKeybord(mContext);
            if (mItemChildView != null && mRootView != null) {
                mItemChildView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_exit_left_right));
                mRootView.removeView(mItemChildView);
                // Clearing the reference lets the next openItemChild create a fresh child view,
                // and the check above then skips removal on a repeated finish.
                mItemChildView = null;
            }
            mItemView.refresh();
        }
    };

    public void setCallbacksListener(FilterMenuListener callbacksListener) {
        this.callbacksListener = callbacksListener;
    }

}
