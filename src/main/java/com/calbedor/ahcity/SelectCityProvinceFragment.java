/*
 * Shows a two-tab picker, with cities on the first page and provinces on the second, inside a view
 * pager driven by a sliding tab bar. When the view is built, the host's listeners and this
 * fragment's arguments are handed to both tab fragments, so the listener setters must be called
 * before onCreateView. Analytics events mark the page's start in onCreateView, its end in onStop,
 * and each tab switch. A search row opens a separate activity, and its result is routed back to
 * the tab that matches the result's type.
 */
package com.calbedor.ahcity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahcity.bean.SearchBean;
import com.calbedor.ahkit.BaseFragment;
import com.calbedor.ahkit.utils.KeyboardUtil;
import com.calbedor.ums.UmsAgent;
import com.calbedor.uikit.nav.AHViewPager;
import com.calbedor.usedcar.ucview.util.DensityUtils;
import com.calbedor.usedcar.ucview.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.usedcar.ucview.tabbar.AHViewPagerTabBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCityProvinceFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private AHExtendedSlidingTabBar mTabBar;
    private AHViewPager mViewPager;
    private ProvinceCityTabAdapter mViewPagerAdapter;
    private AHViewPagerTabBar mSlidingTabBar;
    private List<String> mTitles;
    private List<BaseFragment> mFragments;
    private TabCityFragment mTabCityFragment;
    private TabProvinceFragment mTabProvinceFragment;
    private CitySelectedListener mListener;
    private SelectCityCallbacksListener mSelectCallbacksListener;
    /**
     * Argument key for the caller's source tag; its value is copied into every analytics event
     * this fragment posts.
     */
    public static final String KEY_SOURCE = "source";
    String mSource = "";

    public static SelectCityProvinceFragment getInstance(Bundle arg) {
        SelectCityProvinceFragment fragment = new SelectCityProvinceFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ahcity_fragment_select_province_city , null);
        initView(view);

        if(getArguments() != null) {
            // Missing arguments or a missing key leave mSource at its initial value.
            mSource = getArguments().getString(KEY_SOURCE, "");
        }

        HashMap<String,String> ext = new HashMap<>();
        ext.put(KEY_SOURCE, mSource);
        // Starts the page-view event; onStop ends it with the same event id and class name, so the
        // two calls pair up.
        UmsAgent.postEvent(getContext(), "usc_2sc_sy_dwym_ympg_pv", this.getClass().getSimpleName(), null,ext);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        UmsAgent.postEventEnd(getContext(), "usc_2sc_sy_dwym_ympg_pv",this.getClass().getSimpleName());
    }

    private void initView(View view) {

        ImageView mImageColse = view.findViewById(R.id.ahcity_colse);
        LinearLayout mLlsearch = view.findViewById(R.id.ahcity_search_layout);
        mTabBar = view.findViewById(R.id.ah_extended_sliding_tabBar);
        mTabBar.setRightMargin(0);
        mTabBar.setBackgroundResource(R.color.home_merge_transparent);
        mViewPager = view.findViewById(R.id.view_pager);
        // A limit of 2 covers both pages, so neither tab fragment is torn down while the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(2);

        mSlidingTabBar = new AHViewPagerTabBar(getContext());
        // The dimension resource is in pixels, and px2sp converts it to the sp size the tab bar
        // expects; focused tabs use a larger dimension.
        mSlidingTabBar.setTextSize(DensityUtils.px2sp(getContext(), getResources().getDimension(R.dimen.a_font_normal)));
        mSlidingTabBar.setTabTextColor(getContext().getResources().getColorStateList(R.color.home_merge_aColorGray1));
        mSlidingTabBar.setTabTextColorFocus(getContext().getResources().getColor(R.color.home_merge_aColorGray1));
        mSlidingTabBar.setTextSizeFocus(DensityUtils.px2sp(getContext(), getResources().getDimension(R.dimen.home_merge_a_font_super_large_3)));
        // Page changes reach this fragment through the tab bar, which drives onPageSelected below.
        mSlidingTabBar.setOnPageChangeListener(this);
        mSlidingTabBar.setIndicatorColorResource(R.color.ahcity_aColorBlue);
        mTabBar.setSlidingTabBar(mSlidingTabBar);

        // Titles and fragments are index-aligned: position 0 is the city tab and 1 is the province
        // tab, and both the adapter and onPageSelected rely on that.
        mTitles = new ArrayList<>();
        mTitles.add("城市");
        mTitles.add("省份");
        mFragments = new ArrayList<>();
        mTabCityFragment = TabCityFragment.getInstance(this.getArguments());
        // The listener fields are read once, here; setting them after the view exists does not
        // reach the tabs.
        mTabCityFragment.setCitySelecedListener(mListener);
        mTabCityFragment.setSelectCityCallbacksListener(mSelectCallbacksListener);
        mFragments.add(mTabCityFragment);
        mTabProvinceFragment = TabProvinceFragment.getInstance(this.getArguments());
        mTabProvinceFragment.setCitySelecedListener(mListener);
        mTabProvinceFragment.setSelectCityCallbacksListener(mSelectCallbacksListener);
        mFragments.add(mTabProvinceFragment);
        // Uses the child fragment manager because the tab fragments live inside this fragment.
        mViewPagerAdapter = new ProvinceCityTabAdapter(getChildFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        mSlidingTabBar.setViewPager(mViewPager);

        mImageColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard first; the back callback is skipped when no callbacks
                // listener is set.
                KeyboardUtil.hideKeyboard(getActivity());
                if (mSelectCallbacksListener != null) {
                    mSelectCallbacksListener.onBack();
                }
            }
        });

        mLlsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),SearchProvinceCityActivity.class);
                // Request code 1 is the value onActivityResult checks before it accepts a search
                // result.
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.ahcity_enter_anim,R.anim.ahcity_no_anim);
            }
        });

    }

    /**
     * Delegates to the city tab, and returns 1 when that tab has not been created yet.
     */
    public int getCurOperationType() {
        if (mTabCityFragment != null) {
            return mTabCityFragment.getCurOperationType();
        }
        return 1;
    }


    public void setCitySelecedListener(CitySelectedListener listener) {
        mListener = listener;
    }

    public void setSelectCityCallbacksListener(SelectCityCallbacksListener listener){
        mSelectCallbacksListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 logs the city tab label, and any other position logs the province tab label.
        if (position == 0) {
            clickTabEvent("按城市");
        } else {
            clickTabEvent("按省份");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results for request code 1 that carry data; the result code is not checked.
        if(requestCode == 1 &&data!= null){
            Serializable serializable = data.getSerializableExtra("search_province_city_result_key");
            if(serializable!= null && serializable instanceof SearchBean){
               SearchBean bean = (SearchBean) serializable;
               // Type 0 goes to the city tab and type 1 to the province tab; any other type, or a
               // tab that was never created, drops the result.
               if(bean != null && bean.getType() == 0 && mTabCityFragment != null){
                   mTabCityFragment.setSearchBean(bean);
                   return;
               }
              if(bean != null && bean.getType() == 1 && mTabProvinceFragment != null){
                  mTabProvinceFragment.setSearchBean(bean);
              }
            }
        }
    }

    private void clickTabEvent(String name) {
        // The tab click event carries the source tag and the tapped tab's label under pos.
        HashMap<String,String> ext = new HashMap<>();
        ext.put("source", mSource);
        ext.put("pos", name);
        UmsAgent.postEvent(getContext(), "usc_2sc_sy_dwym_tab_click",this.getClass().getSimpleName(),null,ext);
    }

}
