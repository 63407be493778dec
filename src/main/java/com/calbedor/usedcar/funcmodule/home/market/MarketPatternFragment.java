/*
 * Drives a market detail screen. The fragment builds a MarketPatternView, fills its quick-function
 * strip from MarketPatternModel's config data, and reads a market and an optional businesses bean
 * from the hosting activity's intent. When only the market arrives, it requests the businesses
 * data from HomeMarketModel and applies it later through OnRequestBusinesseslListener. It then
 * loads a short car list through the model, keeps it in mCarList and adds each non-null entry to
 * the view. View callbacks log analytics and open other screens: search, the full market list, car
 * detail, same-series lists, scheme links or phone calls.
 */
package com.calbedor.usedcar.funcmodule.home.market;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListDetailFragment;
import com.calbedor.usedcar.activitynew.buycar.SearchFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.home.HomeMarketModel;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MarketPatternFragment extends BaseFragment implements MarketPatternView.MarketPatternViewListener, MarketPatternView.OnClickItemLayoutListener {
    /**
     * Intent extra keys read in onViewCreated: the caller puts a serializable
     * HomeMarketModel.Markets under MARKET and may put a MarketBusinessesBean under BEAN.
     */
    public static final String MARKET = "market";
    public static final String BEAN = "bean";
    /**
     * Label sent with the car-list analytics event; the same text is used as the detail screen
     * title in onItemClick.
     */
    private static final String MARKET_DEFAULT = "市场默认";
    private HomeMarketModel.Markets mMarket;
    private MarketPatternView mView;
    private MarketPatternModel mModel;
    private MarketBusinessesBean mMarketBusinessesBean;
    /**
     * Last list delivered by the model, null until that request returns; it is passed to the
     * car-click analytics event.
     */
    private List<CarInfoBean> mCarList;
    /**
     * Created eagerly so the copy in onItemClick never starts from null; initMarketCarList refills
     * it, and it feeds only analytics, since the model builds its own request map.
     */
    private Map<String, String> mSearchMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built here, before onViewCreated, so mView is already set when setViewData
        // and the list callback check it.
        mView = new MarketPatternView(mContext, this);
        mView.OnItemLayoutListener(this);
        return mView.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The model must exist before setViewData, which skips filling the quick-function strip
        // when mModel is null.
        mModel = new MarketPatternModel();
        setViewData();
        // Assumes the fragment is attached; an extra of another type under BEAN or MARKET fails
        // the cast.
        mMarketBusinessesBean =
                (MarketBusinessesBean) getActivity().getIntent()
                        .getSerializableExtra(BEAN);
        mMarket =
                (HomeMarketModel.Markets) getActivity().getIntent()
                        .getSerializableExtra(MARKET);

        // Businesses data is fetched only when the caller did not supply it and a market is known;
        // the request is keyed by the market's sort time.
        if (mMarketBusinessesBean == null && mMarket != null){
            new HomeMarketModel();
            HomeMarketModel.requestMarketCarCount(mContext, mMarket.getSorttime(),
                    new OnRequestBusinesseslListener());
        }
        /*埋点*/
        AnalyticAgent.pvApp2scMarket(mContext, getClass().getSimpleName(), mMarket);
        // The analytics call above receives mMarket even when it is null; the name is set only for
        // a real market.
        if (mMarket != null) {
            setMarketName(mMarket);
        }
        if (mMarketBusinessesBean != null) {
            setMarketBusinesses(mMarketBusinessesBean);
        }
        // The list request does not depend on mMarket, because the model keys it by the stored
        // market id.
        initMarketCarList();
    }

    /**
     * 初始化市场车源列表
     */
    private void initMarketCarList() {
        // Clearing first drops keys from an earlier call; the map mirrors the model's sorttime and
        // adds ispic "0" for the analytics event.
        if (mSearchMap != null) {
            mSearchMap.clear();
            mSearchMap.put("sorttime", SharedPreferencesData.getMarketId());
            mSearchMap.put("ispic", "0");
        }
        mModel.requestMarketCarList(mContext, new MarketPatternModel.OnMarketCarListListener() {
            @Override
            public void onFinishMarketCarList(List<CarInfoBean> carList) {
                mCarList = carList;
                if (mView != null) {
                    // Old rows are removed before adding, so a repeated load does not stack rows.
                    // Each row gets its position in carList, so a null entry is skipped without
                    // shifting later indices.
                    mView.removeShortListView();
                    if (carList != null && carList.size() > 0) {
                        for (int index = 0; index < carList.size(); index++) {
                            CarInfoBean bean = carList.get(index);
                            if (bean != null) {
                                mView.addViewToShortList(index, mContext, bean);
                            }
                        }
                    }
                    // The reported count is the full list size, null entries included, or 0 when
                    // the list is null. It is logged only while mView exists.
                    AnalyticAgent.onEventCarListAPI(mContext, CarListViewFragment.SourceEnum.MARKET, carList == null ? 0 : carList.size()
                            , mSearchMap, false, MARKET_DEFAULT);
                }
            }

        });
    }

    /**
     * 设置市场名称
     *
     * @param markets
     */
    private void setMarketName(HomeMarketModel.Markets markets) {
        if (mView != null) {
            mView.setMarketName(markets);
        }
    }

    /**
     * 设置首页数据
     */
    private void setViewData() {
        if (mView != null && mModel != null) {
            mView.setRecycleViewData(mModel.getMarketQuickFunBean());
        }
    }

    /**
     * 回首页
     */
    @Override
    public void onToHome() {
        AnalyticAgent.cApp2scMarketBacktohomepage(mContext, getClass().getSimpleName(), mMarket);
        finishActivity();
    }

    /**
     * 辅助工具
     *
     * @param bean
     */
    @Override
    public void onQuickClick(MarketPatternModel.MarketQuickFuncBean bean) {
        if (bean != null) {
            AnalyticAgent.cApp2scMarketTool(mContext, getClass().getSimpleName(), bean.getName(), mMarket);
            String url = bean.getUrl();
            if (!TextUtils.isEmpty(bean.getUrl())) {
                // Values starting with "usedcar" open as an in-app scheme through ACTION_VIEW.
                // Otherwise any value containing "tel" goes to ACTION_CALL, which Android allows
                // only with the CALL_PHONE permission. Every other URL is ignored.
                if (url.startsWith("usedcar")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } else if (url.contains("tel")) {
                    Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    mContext.startActivity(mIntent);
                }
            }
        }
    }

    /**
     * 跳转到市场全部在售车辆
     */
    @Override
    public void onToFullList() {
        AnalyticAgent.cApp2scMarketAllcar(mContext, getClass().getSimpleName(), mMarket);
        // The full list opens through the app's URL scheme, and the source extra tells the list
        // screen it came from the market.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("usedcar://scheme.carmarket.example/market"));
        intent.putExtra("source", CarListViewFragment.SourceEnum.MARKET);
        mContext.startActivity(intent);
    }

    /**
     * 完成市场详情
     */
    @Override
    public void onFinish() {
        AnalyticAgent.cApp2scMarketBack(mContext, getClass().getSimpleName(), mMarket);
        finishActivity();
    }

    /**
     * 点击搜索
     */
    @Override
    public void onClickSearch() {
        startSearchActivity();
    }

    /**
     * 开始搜索
     */
    private void startSearchActivity() {
        AnalyticAgent.cApp2scMarketSearch(mContext, getClass().getSimpleName(), mMarket);
        SearchFragment.startActivity(mContext, SearchFragment.Source.MARKET_PATTREN_SEARCH);
    }

    /**
     * 点击车辆列表进入详情
     *
     * @param carInfo
     * @param sourceEnum
     */
    @Override
    public void onItemClick(int position, CarInfoBean carInfo, CarListViewFragment.SourceEnum sourceEnum) {
        if (carInfo != null) {
            AnalyticAgent.cApp2scMarketlistCarclick(mContext, getClass().getSimpleName(), String.valueOf(carInfo.getCarId()));
            // The TreeMap copy gives the analytics call the search keys in sorted order.
            TreeMap<String, String> map = new TreeMap<>(mSearchMap);
            AnalyticAgent.cApp2scCarlistCarClick(mContext, getClass().getSimpleName(), CarListViewFragment.SourceEnum.MARKET, map, 0,
                    1, 3, mCarList, carInfo, null, null, false);

            // This intent carries the title. For activitytype 1 it is replaced by a fresh intent,
            // so that branch opens CARDETAIL1111 without the title and with a plain startActivity.
            Intent intent = new Intent(mContext, FragmentRootActivity.class);
            intent.putExtra("title", "市场默认");
            if (carInfo.getActivitytype() == 1) {
                intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL1111);
                intent.putExtra("CarInfoBean", carInfo);
                mContext.startActivity(intent);
            } else {
                intent.putExtra("carid", carInfo.getCarId());
                intent.putExtra("CarInfoBean", carInfo);
                intent.putExtra("source", sourceEnum);
                HashMap<String, String> searchMap = new HashMap<>();
                searchMap.putAll(mSearchMap);
                // Cars from the collection source open the collect detail fragment with request
                // code 4561; all others open the normal detail with request code 0.
                if (sourceEnum == CarListViewFragment.SourceEnum.COLLECT) {
                    AnalyticAgent.cCollecttionButton(mContext, getClass().getSimpleName(), "车辆列表操作类型", "点击车辆");
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.COLLECT_CARDETAIL);
                    mContext.startActivityForResult(intent, 4561);
                } else {
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
                    mContext.startActivityForResult(intent, 0);
                }
            }

        }

    }

    /**
     * 跳转同款车源
     * @param carInfo
     * @param sourceEnum
     */
    @Override
    public void onItemBottomLayoutClick(CarInfoBean carInfo, CarListViewFragment.SourceEnum sourceEnum) {
        if (carInfo != null) {
            launcherConcernCarListFragment(carInfo);
        }
    }


    /**
     * 跳转同款车源列表
     * @param carInfo
     */
    private void launcherConcernCarListFragment(CarInfoBean carInfo) {
        AnalyticAgent.cApp2scMarketlistSameseriesclick(mContext, getClass().getSimpleName(), String.valueOf(carInfo.getCarId()));
        Map<String, String> map = new HashMap<>();
        // The same-series list is filtered by the car's cid and seriesid. The map is cast to
        // Serializable so putExtra stores it whole, which HashMap allows.
        map.put("cid", carInfo.getCid() + "");
        map.put("seriesid", String.valueOf(carInfo.getSeriesId()));
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        // "SOURCE" and "source" are distinct keys because extras are case-sensitive, so both
        // values reach the target fragment.
        intent.putExtra("SOURCE", ConcernCarListDetailFragment.Source.MARKET);
        intent.putExtra("source", CarListViewFragment.SourceEnum.MARKET_SAME_CAR);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SAME);
        intent.putExtra("searchMap", (Serializable )map);
        intent.putExtra("place", carInfo.getCityName());
        intent.putExtra("seriesname", carInfo.getSeriesName());
        intent.putExtra("spec", carInfo.getSeriesName());
        intent.putExtra("specid", carInfo.getSpecId());
        startActivity(intent);
    }

    /**
     * Reached from onViewCreated with the intent's bean, or from the network callback when the
     * bean had to be fetched.
     */
    private void setMarketBusinesses(MarketBusinessesBean bean) {
        if (mView != null) {
            mView.setMarketBusinesses(bean);
        }
    }

    /**
     * A non-static inner class, so it keeps a reference to the fragment until the request
     * completes. It applies data only on a successful response with a non-null result.
     */
    class OnRequestBusinesseslListener implements
            BaseModel.OnModelRequestCallback<MarketBusinessesBean> {
        @Override
        public void onSuccess(HttpRequest r, ResponseBean<MarketBusinessesBean> responseBean) {
            if (responseBean != null && responseBean.isSuccess()) {
                MarketBusinessesBean bean = responseBean.result;
                if (bean != null) {
                    setMarketBusinesses(bean);
                }
            }
        }

        /**
         * On failure the view keeps no businesses data, and no retry is made.
         */
        @Override
        public void onFailure(HttpRequest r, HttpRequest.HttpError e) {
        }
    }
}
