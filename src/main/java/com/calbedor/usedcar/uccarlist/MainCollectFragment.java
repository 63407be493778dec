/*
 * Hosts two child fragments, collected cars and collected shops, under a two-tab title bar, and
 * switches between them with hide and show transactions on the child fragment manager.
 * onViewCreated looks up or creates both children by tag, selects the car tab, and only then wires
 * the tab clicks. A child is added to the container the first time it is shown, and addedFragments
 * records which ones are attached, including any found under their tags. The compare icon on the
 * right of the title bar appears only on the car tab and is hidden while the car list reports
 * empty. Activity results go to whichever child is visible.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calbedor.ahview.TextViewTabLinearLayout;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.collect.CollectFragment;
import com.calbedor.usedcar.uccardetail.contrast.ContrastLauncher;
import com.calbedor.usedcar.uccardetail.contrast.ContrastMainFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 收藏
 */
public class MainCollectFragment extends BaseFragment {
    public TitleBar titleBar;

    private View rootView;

    private TextViewTabLinearLayout tabLayout;
    private TextView carTab, shopTab;

    /**
     * These string ids set the tab texts and also serve as keys for looking up the tab TextViews.
     */
    private final int[] tabTitles = {R.string.collect_car, R.string.collect_shop};

    private CollectFragment carFragment;
    private CollectShopFragment shopFragment;
    /**
     * Tracks which children are already in the container, so each is added once and later only
     * shown or hidden.
     */
    private Set<Fragment> addedFragments = new HashSet<>();

    private static final String TAG_CAR = "collect_car";
    private static final String TAG_SHOP = "collect_shop";

    /**
     * The last value reported by the car list's empty listener. It is false until the first
     * report, so the compare icon shows by default.
     */
    private boolean carListEmpty;

    /**
     * 0 - car | 1 - shop
     */
    private int currentTab = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.me_collect_container, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        // The car tab is shown before click listeners are bound, so this first display records no
        // tab statistic.
        showCarTab();
        bindTabClicks();
    }

    private void bindTabClicks() {
        carTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab already shown does nothing, so no statistic is recorded and no
                // transactions are repeated.
                if (currentTab == 0) {
                    return;
                }
                // The car-tab statistic is recorded here, while the shop-tab statistic is recorded
                // in showShopTab. The first car display is therefore not tracked, but every shop
                // display is.
                BuyCarStatistics.trackCollectOperation(mContext, getClass().getSimpleName(), "收藏类型", "车辆");

                showCarTab();
            }
        });

        shopTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab == 1) {
                    return;
                }
                showShopTab();
            }
        });
    }

    private void initViews() {
        titleBar = rootView.findViewById(com.calbedor.R.id.titlebar);
        titleBar.setBackOnClickListener(onBackListener);

        tabLayout = rootView.findViewById(R.id.title_tab);
        tabLayout.setTabTexts(tabTitles);
        titleBar.setTitleText("收藏");

        HashMap<Integer, TextView> tabMap = tabLayout.getTextViews();
        carTab = tabMap.get(R.string.collect_car);
        shopTab = tabMap.get(R.string.collect_shop);

        //收藏车辆
        carFragment = (CollectFragment) getChildFragmentManager().findFragmentByTag(TAG_CAR);
        if (carFragment == null) {
            carFragment = new CollectFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMyPage", true);
            carFragment.setArguments(bundle);
        } else {
            addedFragments.add(carFragment);
        }

        //收藏店铺
        shopFragment = (CollectShopFragment) getChildFragmentManager().findFragmentByTag(TAG_SHOP);
        if (shopFragment == null) {
            shopFragment = new CollectShopFragment();
        } else {
            addedFragments.add(shopFragment);
        }

        // The compare icon is hidden while the car list is empty. showCarTab restores it from the
        // last reported state on every switch.
        carFragment.setEmptyListener(new CollectFragment.EmptyStateListener() {
            @Override
            public void onEmptyStateChanged(boolean empty) {
                carListEmpty = empty;
                titleBar.setRight1Visibility(empty ? View.GONE : View.VISIBLE);
            }
        });

    }

    private void showCarTab() {
        currentTab = 0;
        // The selected tab is passed first and the other tab second.
        tabLayout.setSelectedTab(carTab, shopTab);
        carTab.setSelected(true);
        // Both children are hidden before one is shown, so only one is ever left visible.
        hideAllFragments();
        if (addedFragments.contains(carFragment)) {
        } else {
            addedFragments.add(carFragment);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, carFragment, TAG_CAR).commit();
        }

        getChildFragmentManager().beginTransaction().show(carFragment).commit();

        // The compare action is bound again on every car-tab display, because showShopTab changes
        // the right-hand title bar item.
        titleBar.setRight1Icon(R.drawable.navigation_contrast, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyCarStatistics.trackCollectOperation(mContext, getClass().getSimpleName(),
                        "车辆列表操作类型", "对比");

                ContrastLauncher.startContrastActivity(getClass().getSimpleName(), mContext, null, ContrastMainFragment.Source.CAR_COLLECTED, CarListViewFragment.SourceEnum.COLLECT, "");
            }
        });
        titleBar.setRight1Visibility(carListEmpty ? View.GONE : View.VISIBLE);
    }

    private void showShopTab() {
        BuyCarStatistics.trackCollectOperation(mContext, getClass().getSimpleName(), "收藏类型", "店铺");

        // The compare icon is hidden on the shop tab whatever the car list's state.
        titleBar.setRight1Visibility(View.GONE);
        currentTab = 1;
        tabLayout.setSelectedTab(shopTab, carTab);
        shopTab.setSelected(true);
        hideAllFragments();
        if (addedFragments.contains(shopFragment)) {
        } else {
            addedFragments.add(shopFragment);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, shopFragment, TAG_SHOP).commit();
        }
        getChildFragmentManager().beginTransaction().show(shopFragment).commit();
        // Clears the right-hand text item.
        titleBar.setRight1Text("", null);
    }

    /**
     * Each hide is a separate transaction, committed one after the other before the show
     * transaction that follows.
     */
    private void hideAllFragments() {
        getChildFragmentManager().beginTransaction().hide(carFragment).commit();
        getChildFragmentManager().beginTransaction().hide(shopFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The car list is checked first; the shop list gets the result only when the car list is
        // not visible.
        if(carFragment != null && carFragment.isVisible()){
            carFragment.onActivityResult(requestCode, resultCode, data);
        }else if(shopFragment != null && shopFragment.isVisible()){
            shopFragment.onActivityResult(requestCode, resultCode, data);
        }
    }



}
