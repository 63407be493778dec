/*
 * Hosts two child list fragments, auction cars and released cars, in one container and switches
 * between them as the tab view reports clicks. On a fresh start both are created and the auction
 * one is shown first, unless the source argument asks for released cars. After recreation the
 * existing children are looked up instead, and the saved tab index restores the tab highlight.
 * currentTab guards the switch callbacks, so only a real change shows the other fragment and
 * reloads it.
 */
package com.calbedor.usedcar.uccontent.mysalecar;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;

import java.io.Serializable;

public class MySaleCarFragment extends BaseFragment implements MySaleCarTabView.TabSwitchListener {
    public static final String SOURCE_KEY = "Source";
    private static final String CURRENT_TAB_KEY = "CurrentTab";

    private MySaleCarTabView tabView;
    private AuctionCarFragment auctionFragment;
    private ReleasedCarFragment releasedFragment;
    private Source source = null;

    private int currentTab = 0; //0-竞价车源 1-发布车源
    private Handler handler = new Handler();

    public static MySaleCarFragment newInstance(Serializable source) {
        MySaleCarFragment fragment = new MySaleCarFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SOURCE_KEY, source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing source leaves the field null, which keeps the auction tab first.
            if(getArguments().getSerializable(SOURCE_KEY) != null) {
                source = (Source) getArguments().getSerializable(SOURCE_KEY);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabView = new MySaleCarTabView(mContext, this);
        return tabView.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragments(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_TAB_KEY, currentTab);
    }

    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            auctionFragment = AuctionCarFragment.newInstance();
            releasedFragment = ReleasedCarFragment.newInstance();

            // Index 0 makes the auction fragment the one shown first.
            loadMultipleRootFragment(R.id.fragment_container, 0,
                    auctionFragment,
                    releasedFragment);
            if(source == Source.RELEASE_CARS) {
                currentTab = 1;
                tabView.selectReleasedTab();
                showHideFragment(releasedFragment);
            }
        } else {
            // Looks up the children that were recreated with this fragment, so no second pair is
            // added to the container.
            auctionFragment = findFragment(AuctionCarFragment.class);
            releasedFragment = findFragment(ReleasedCarFragment.class);
            // Defaults to the auction tab when no index was saved.
            currentTab = savedInstanceState.getInt(CURRENT_TAB_KEY, 0);
            if (currentTab == 1) {
                tabView.selectReleasedTab();
            }
        }
    }

    @Override
    public void onBack() {
        // Leaving this screen closes the whole host activity.
        mContext.finish();
    }

    @Override
    public void onAuctionTab() {
        // Ignored when the auction tab is already current, so repeated clicks do not reload. A
        // real switch calls reload, which shows loading before fetching.
        if (currentTab == 1) {
            currentTab = 0;
            showHideFragment(auctionFragment);
            auctionFragment.reload();
        }
    }

    @Override
    public void onReleasedTab() {
        if (currentTab == 0) {
            currentTab = 1;
            showHideFragment(releasedFragment);
            releasedFragment.reload();
        }
    }

    public enum Source {
        AUCTION_CARS,//竞价车源
        RELEASE_CARS//发布车源
    }
}
