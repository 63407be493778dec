/*
 * Hosts the compare-cars screen, which has two child tabs, browsed cars and collected cars, in one
 * container built by ContrastMainView. It reads the launching intent for the current car, the
 * entry source and the title. The current car goes to the browsed tab and is excluded from the
 * collected list. The cars the user selects sit in the static CONTRAST_CARS, which is shared with
 * the child lists. A change in one tab refreshes the other tab and the contrast state. The
 * contrast button picks two selected cars and starts the web comparison. onViewCreated must run
 * initFragments before showBrowsedTab and bindChildListeners, because both use the fragments it
 * creates.
 */
package com.calbedor.usedcar.uccardetail.contrast;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.HashSet;
import java.util.Set;

public class ContrastMainFragment extends BaseFragment implements ContrastMainView.ContrastMainListener {

    /**
     * Static, so it is shared with the child lists and outlives this fragment. Cars are keyed by
     * int slot, and onContrastClick reads slots 0 to 4.
     */
    public static final SparseArray<CarInfoBean> CONTRAST_CARS = new SparseArray<>();

    public enum Source {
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
        CAR_DETAIL_ANIMATION,
        CAR_DETAIL_BANNER,
        CAR_DETAIL_PRICE,
        HOME_GUESS_LIKE,
        HOME_NEW_CARS,
        GUESS_LIKE_MORE,
        NEW_CARS_MORE,
        INQUIRY_SUCCESS_INQUIRY,
        CAR_DETAIL_SPECIAL_OFFER,
        BUY_CAR_LIST,
    }

    public static final String KEY_DATA = "key_data";

    public static final String KEY_SOURCE = "key_source";

    public static final String KEY_C_SOURCE = "key_c_source";


    private CarListViewFragment.SourceEnum sourceEnum;

    private Source source; // 列表和车图从哪里触发的对比

    private BrowsedCarFragment browsedFragment;

    private CollectedCarFragment collectedFragment;

    private ContrastMainView mainView;

    /**
     * Last count reported by the browsed tab, used to show its contrast button (index 0) when
     * switching tabs.
     */
    private int browsedCount;

    /**
     * Last count reported by the collected tab, used for contrast button index 1.
     */
    private int collectedCount;

    private CarInfoBean carInfo;

    /**
     * Records which children are already in the container, so each is added only once and later
     * tab switches only show or hide them.
     */
    private Set<Fragment> childFragments = new HashSet<>();

    private String title;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = new ContrastMainView(mContext, this);
        return mainView.getView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragments();
        showBrowsedTab();
        bindChildListeners();
    }


    private void initFragments() {
        // Cleared on each build, so selections from an earlier screen do not carry over.
        CONTRAST_CARS.clear();

        browsedFragment = new BrowsedCarFragment();
        collectedFragment = new CollectedCarFragment();

        Intent intent = mContext.getIntent();

        if (intent != null) {

            // The instanceof checks leave a field null when its extra is missing or has another
            // type.
            if (intent.getSerializableExtra(KEY_C_SOURCE) instanceof Source) {
                source = (Source) intent.getSerializableExtra(KEY_C_SOURCE);
            }

            if (intent.getSerializableExtra(KEY_DATA) instanceof CarInfoBean) {
                carInfo = (CarInfoBean) intent.getSerializableExtra(KEY_DATA);
            }
            // setCar is called even when there is no car extra, in which case it receives null.
            mainView.setCar(carInfo);

            if (intent.getSerializableExtra(KEY_SOURCE) instanceof CarListViewFragment.SourceEnum) {
                sourceEnum = (CarListViewFragment.SourceEnum) intent.getSerializableExtra(KEY_SOURCE);
            }

            title = intent.getStringExtra("title");
        }

        browsedFragment.setCarInfo(carInfo);
        collectedFragment.setExcludedCar(carInfo);

        BuyCarStatistics.trackCurrentCarContrast(mContext , getClass().getSimpleName(), carInfo);
    }


    private void bindChildListeners() {
        // A change in the browsed tab refreshes the collected adapter and the contrast state.
        browsedFragment.setRefreshListener(new BrowsedCarFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("GJP", "浏览的车 onChanged()");
                collectedFragment.release();
                mainView.refreshContrastState();
            }
        });

        // The child counts keep each tab's contrast button visible only while that tab has cars.
        browsedFragment.setCountListener(new BrowsedCarFragment.CountListener() {
            @Override
            public void onCountChanged(int count) {
                browsedCount = count;
                mainView.setContrastButtonVisible(0, count > 0);
            }
        });

        // A change in the collected tab refreshes the browsed data and the contrast state.
        collectedFragment.setChangeListener(new CollectedCarFragment.ChangeListener() {
            @Override
            public void onChanged() {
                Log.d("GJP", "收藏的车 onChanged()");
                browsedFragment.onDataChanged();
                mainView.refreshContrastState();
            }
        });

        collectedFragment.setCountListener(new CollectedCarFragment.CountListener() {
            @Override
            public void onCountChanged(int count) {
                collectedCount = count;
                mainView.setContrastButtonVisible(1, count > 0);
            }
        });
    }


    private void showBrowsedTab() {
        BuyCarStatistics.trackContrastHistoryPv(mContext , BrowsedCarFragment.class.getSimpleName(), source);

        mainView.setContrastButtonVisible(0 , browsedCount > 0);
        // The browsed data is refreshed on every switch to this tab, so selections made in the
        // other tab appear.
        browsedFragment.onDataChanged();
        hideTabs();

        // The first visit adds the child; each transaction is committed on its own.
        if (!childFragments.contains(browsedFragment)) {
            childFragments.add(browsedFragment);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container , browsedFragment)
                    .commit();
        }

        // This runs after hideTabs, so the browsed tab is the only child shown.
        getChildFragmentManager().beginTransaction()
                .show(browsedFragment)
                .commit();
    }


    private void showCollectedTab() {
        BuyCarStatistics.trackContrastCollectPv(mContext , CollectedCarFragment.class.getSimpleName(), source);

        mainView.setContrastButtonVisible(1 , collectedCount > 0);
        // The collected adapter is refreshed on every switch to this tab.
        collectedFragment.release();
        hideTabs();

        if (!childFragments.contains(collectedFragment)) {
            childFragments.add(collectedFragment);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container , collectedFragment)
                    .commit();
        }

        getChildFragmentManager().beginTransaction()
                .show(collectedFragment)
                .commit();
    }


    private void hideTabs() {
        // Hides both children; the callers then show one.
        getChildFragmentManager().beginTransaction().hide(browsedFragment).commit();
        getChildFragmentManager().beginTransaction().hide(collectedFragment).commit();
    }


    @Override
    public void onBackClick() {
        finishActivity();
    }


    @Override
    public void onBrowsedTabClick() {
        BuyCarStatistics.trackContrastHistoryClick(mContext , BrowsedCarFragment.class.getSimpleName(), source);
        showBrowsedTab();
    }


    @Override
    public void onCollectedTabClick() {
        BuyCarStatistics.trackContrastCollectClick(mContext , CollectedCarFragment.class.getSimpleName(), source);
        showCollectedTab();
    }


    @Override
    public void onContrastClick() {

        // At least two selected cars are needed. The first filled slot in 0 to 4 becomes car 1,
        // and each later filled slot replaces car 2. With slots 0, 2 and 3 filled, car 1 is slot 0
        // and car 2 is slot 3.
        if (CONTRAST_CARS.size() > 1) {

            CarInfoBean carInfoBean1 = null;
            CarInfoBean carInfoBean2 = null;

            for (int i = 0 ; i < 5 ; i++) {
                if (CONTRAST_CARS.get(i) != null) {
                    if (carInfoBean1 == null) {
                        carInfoBean1 = CONTRAST_CARS.get(i);
                    } else {
                        carInfoBean2 = CONTRAST_CARS.get(i);
                    }
                }
            }

            BuyCarStatistics.trackContrastButtonClick(mContext , getClass().getSimpleName());

            // Opens FragmentRootActivity with the contrast web page, passing the extras that
            // ContrastWebFragment reads back by the same keys.
            Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_CONTRASTWEB);
            intent.putExtra(ContrastWebFragment.SOURCE_KEY,sourceEnum);
            intent.putExtra(ContrastWebFragment.CSOURCE_KEY, source);
            intent.putExtra("title", title);
            intent.putExtra(ContrastWebFragment.CAR1_KEY, carInfoBean1); //表示数据存储在car1对象中
            intent.putExtra(ContrastWebFragment.CAR2_KEY, carInfoBean2); //表示数据存储在car2对象中
            startActivity(intent);
        }
    }


    @Override
    public void onCompareChanged() {
        // A compare change from the main view refreshes both tabs and then the contrast state.
        browsedFragment.onDataChanged();
        collectedFragment.release();
        mainView.refreshContrastState();
    }

}
