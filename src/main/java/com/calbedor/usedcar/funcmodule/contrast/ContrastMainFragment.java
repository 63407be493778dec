/*
 * Hosts two child lists, browsed cars and collected cars, in one container and lets the user pick
 * cars to compare. On opening, initData reads the launching intent, hands the car bean to both
 * lists and to MainView, then the browsed tab is shown and listeners are wired. A selection change
 * in one list refreshes the other list and MainView, and each list's reported count toggles the
 * contrast control for its tab. The static mSelectedCars holds the picks, and onContrastClick
 * sends two of them to the web comparison screen through FragmentRootActivity.
 */
package com.calbedor.usedcar.funcmodule.contrast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.HashSet;
import java.util.Set;

public class ContrastMainFragment extends BaseFragment implements MainView.MainViewCallback {

    /**
     * Intent extra keys read in initData; ContrastUtil writes the same keys when opening this
     * screen.
     */
    public static final String KEY_SOURCE = "key_source";
    public static final String KEY_CONTRAST_SOURCE = "key_c_source";
    public static final String KEY_DATA = "key_data";

    private MainView mainView;
    /**
     * Child fragments already added to the container, so each is added once and later tab switches
     * only hide or show it.
     */
    private Set<Fragment> mFragments = new HashSet<>();

    /**
     * Static, so it outlives this fragment instance and is reachable as
     * ContrastMainFragment.mSelectedCars; initData clears it on every open, and onContrastClick
     * only scans keys 0 to 4.
     */
    public static final SparseArray<CarInfoBean> mSelectedCars = new SparseArray<>();

    private CarInfoBean mCarInfo;
    private BrowsedCarFragment mBrowsedCarFragment;
    private CollectedCarFragment mCollectedCarFragment;

    private CarListViewFragment.SourceEnum mSource;
    private Source mContrastSource;
    private String mItem;

    /**
     * Last counts reported by the two lists; they stay 0 until a list reports, so the first
     * showBrowsed, which runs before setListeners, turns the browsed contrast control off.
     */
    private int mCountBrowsed;
    private int mCountCollected;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MainView must exist before initData, which calls mainView.setData.
        mainView = new MainView(mContext, this);
        return mainView.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData creates the child fragments that showBrowsed and setListeners use, so it has to
        // run first.
        initData();
        showBrowsed();
        setListeners();
    }

    private void initData() {
        // Cleared because the array is static and would otherwise keep picks from an earlier
        // visit.
        mSelectedCars.clear();

        mBrowsedCarFragment = new BrowsedCarFragment();
        mCollectedCarFragment = new CollectedCarFragment();

        Intent intent = mContext.getIntent();
        if (intent != null) {
            // instanceof is false for a missing extra, so an absent or wrong-typed value leaves
            // the field null instead of throwing.
            if (intent.getSerializableExtra(KEY_CONTRAST_SOURCE) instanceof Source) {
                mContrastSource = (Source) intent.getSerializableExtra(KEY_CONTRAST_SOURCE);
            }
            if (intent.getSerializableExtra(KEY_DATA) instanceof CarInfoBean) {
                mCarInfo = (CarInfoBean) intent.getSerializableExtra(KEY_DATA);
            }
            // Called even when mCarInfo is still null, as when ContrastUtil was given null data
            // and put no KEY_DATA extra.
            mainView.setData(mCarInfo);

            if (intent.getSerializableExtra(KEY_SOURCE) instanceof CarListViewFragment.SourceEnum) {
                mSource = (CarListViewFragment.SourceEnum) intent.getSerializableExtra(KEY_SOURCE);
            }
            mItem = intent.getStringExtra("title");
        }

        // Runs even when there was no intent, passing a null bean.
        mBrowsedCarFragment.setCarInfoBean(mCarInfo);
        mCollectedCarFragment.setCarInfoBean(mCarInfo);

        AnalyticAgent.pvContrastList(mContext, getClass().getSimpleName(), mCarInfo);
    }

    private void setListeners() {
        // Both lists show the same shared selection, so a change in the browsed list must refresh
        // the collected list and the header.
        mBrowsedCarFragment.setOnSelectedCarChangedListener(new BrowsedCarFragment.OnSelectedCarChangedListener() {
            @Override
            public void onChanged() {
                Log.d("GJP", "浏览的车 onChanged()");
                mCollectedCarFragment.update();
                mainView.update();
            }
        });
        mBrowsedCarFragment.setOnDataChangedListener(new BrowsedCarFragment.OnDataChangedListener() {
            @Override
            public void getListCount(int count) {
                mCountBrowsed = count;
                mainView.toggleContrast(0, mCountBrowsed > 0);
            }
        });
        mCollectedCarFragment.setOnSelectedCarChangedListener(new CollectedCarFragment.OnSelectedCarChangedListener() {
            @Override
            public void onChanged() {
                Log.d("GJP", "收藏的车 onChanged()");
                mBrowsedCarFragment.update();
                mainView.update();
            }
        });
        mCollectedCarFragment.setOnDataChangedListener(new CollectedCarFragment.OnDataChangedListener() {
            @Override
            public void getListCount(int count) {
                mCountCollected = count;
                mainView.toggleContrast(1, mCountCollected > 0);
            }
        });
    }

    /**
     * Logs the view, sets the contrast control from the last known count, refreshes the list,
     * hides both children, adds this one on first use and then shows it; each step is its own
     * committed transaction.
     */
    private void showBrowsed() {
        AnalyticAgent.pvContrastListBrowsed(mContext, BrowsedCarFragment.class.getSimpleName(), mContrastSource);
        mainView.toggleContrast(0, mCountBrowsed > 0);
        mBrowsedCarFragment.update();
        hideAll();
        if (!mFragments.contains(mBrowsedCarFragment)) {
            mFragments.add(mBrowsedCarFragment);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, mBrowsedCarFragment).commit();
        }
        getChildFragmentManager().beginTransaction().show(mBrowsedCarFragment).commit();
    }

    private void showCollected() {
        AnalyticAgent.pvContrastListCollected(mContext, CollectedCarFragment.class.getSimpleName(), mContrastSource);
        mainView.toggleContrast(1, mCountCollected > 0);
        mCollectedCarFragment.update();
        hideAll();
        if (!mFragments.contains(mCollectedCarFragment)) {
            mFragments.add(mCollectedCarFragment);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, mCollectedCarFragment).commit();
        }
        getChildFragmentManager().beginTransaction().show(mCollectedCarFragment).commit();
    }

    /**
     * Hides both children so only the one shown next stays visible.
     */
    private void hideAll() {
        getChildFragmentManager().beginTransaction().hide(mBrowsedCarFragment).commit();
        getChildFragmentManager().beginTransaction().hide(mCollectedCarFragment).commit();
    }

    @Override
    public void onBackClick() {
        finishActivity();
    }

    @Override
    public void onBrowsedTabClick() {
        AnalyticAgent.cContrastListBrowsed(mContext, BrowsedCarFragment.class.getSimpleName(), mContrastSource);
        showBrowsed();
    }

    @Override
    public void onCollectedTabClick() {
        AnalyticAgent.cContrastListCollected(mContext, CollectedCarFragment.class.getSimpleName(), mContrastSource);
        showCollected();
    }

    @Override
    public void onContrastClick() {
        // Needs at least two picks. c1 takes the first non-null entry among keys 0 to 4 and c2 the
        // last one after it; with picks at keys 1, 3 and 4, c1 is key 1 and c2 is key 4.
        if (mSelectedCars.size() > 1) {
            CarInfoBean c1 = null;
            CarInfoBean c2 = null;
            for (int i = 0; i < 5; i++) {
                if (mSelectedCars.get(i) != null) {
                    if (c1 == null) {
                        c1 = mSelectedCars.get(i);
                    } else {
                        c2 = mSelectedCars.get(i);
                    }
                }
            }
            AnalyticAgent.cContrastListContrastButton(mContext, getClass().getSimpleName());
            Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
            // The keys source, csource, title, car1 and car2 match the extras ContrastWebFragment
            // reads.
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_CONTRASTWEB);
            intent.putExtra("source", mSource);
            intent.putExtra("csource", mContrastSource);
            intent.putExtra("title", mItem);
            intent.putExtra("car1", c1);
            intent.putExtra("car2", c2);
            startActivity(intent);
        }
    }

    /**
     * MainView callback: refreshes both lists and the header together.
     */
    @Override
    public void onChanged() {
        mBrowsedCarFragment.update();
        mCollectedCarFragment.update();
        mainView.update();
    }

    /**
     * Where the comparison was opened from; it is passed to analytics and forwarded to
     * ContrastWebFragment.
     */
    public static enum Source {
        CAR_IMG,
        CAR_DETAIL,
        CAR_DETAIL_CONTRAST,
        CAR_BROWSED,
        CAR_COLLECTED,
        CAR_IMG_NO_CONTRAST,
        CAR_DETAIL_EVALUATION,
        CAR_DETAIL_OWNER_OFFER,
        CAR_DETAIL_IMAGE_MORE,
        CAR_BROWSED_CONTRAST,
    }

}
