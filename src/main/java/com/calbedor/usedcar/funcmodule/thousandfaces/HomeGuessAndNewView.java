/*
 * Shows a home-page panel that switches between a personalised "guess you like" car list and a
 * newest-listed car list, both drawn into one GuessYouLikeView. Construction inflates the layout
 * hidden, starts the guess request at once and posts the new-cars request 100 ms later through
 * mHandler; the public refresh methods repeat that pair. Each callback stores its result in its
 * own map under the key "" and draws it only when curTab matches, so fetching and display are
 * decoupled. isHasData and isFirstRefresh decide whether the panel is visible and whether it opens
 * on the newest tab when guesses are empty.
 */
package com.calbedor.usedcar.funcmodule.thousandfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.NewCars;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.buycar.localdatamanage.LatestBrowseCarsManage;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.funcmodule.home.HomeModel;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.funcmodule.thousandfaces.adapter.GuessYouLikeAdapter;
import com.calbedor.usedcar.funcmodule.thousandfaces.model.GuessYouLikeModel;
import com.calbedor.usedcar.funcmodule.thousandfaces.view.GuessYouLikeView;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的猜你喜欢和最新上架的两个切换
 */
public class HomeGuessAndNewView extends RelativeLayout implements GuessYouLikeView.GuessYouLikeInterface,
        View.OnClickListener {

    /**
     * Fixed height for the loading, empty and error states; it must be nonzero because adaptHeight
     * treats 0 as "measure the rows instead".
     */
    private final int mDefautHeight = 1200;
    private Context mContext;
    private GuessYouLikeView mGuessYouLikeView;
    private CarListViewNew mCarListView;
    private FrameLayout flGuessYouLikeCars;
    private TextView tvTabGuessLike;
    private TextView tvTabNewAdd;
    private LoadingStateLayout.PageSource pageSource;
    private TextView tvMore;
    /**
     * Both maps hold at most one entry under the key "", because each put follows a clear();
     * size() == 0 therefore means no nonempty list is held.
     */
    private LinkedHashMap<String, List<CarInfoBean>> mGuessCarListMap = new LinkedHashMap<String, List<CarInfoBean>>();
    private LinkedHashMap<String, List<CarInfoBean>> mNewCarListMap = new LinkedHashMap<String, List<CarInfoBean>>();
    private String mGuessCacheData;
    /**
     * JSON of the last new-cars response that was applied; an identical later response takes the
     * early-return branch in getNewCarList instead of redrawing.
     */
    private String mNewCacheData;
    /**
     * Set true by showData when a nonempty guess list arrives and false when a successful guess
     * response is empty; failures leave it unchanged. While false, new-cars results may switch or
     * hide the whole panel.
     */
    private boolean isHasData = false;
    private HomeGuessYouLikeListener mHomeGuessYouLikeListener;
    private View view;
    /**
     * Copied from the guess response's hasmore field; only the value 1 shows the "more" link on
     * the guess tab.
     */
    private int isHasMore = 0;
    /**
     * True until the panel has been shown once. The first nonempty new-cars result while guesses
     * are empty switches to the new tab and clears it. Empty or failed new-cars results reset it
     * to true so a later result can switch again.
     */
    private boolean isFirstRefresh = true;
    private Handler mHandler = new Handler();

    /**
     * Time in milliseconds when the last guess request was sent, whatever its outcome;
     * setSwitchRefresh checks it.
     */
    private Long mLatestUpdateTime;

    /**
     * Posted 100 ms after each guess fetch starts, so both requests run on every refresh while the
     * guess request is sent first.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // 刷新新车
            getNewData();
        }
    };
    /**
     * Decides which map a callback may draw and which analytics event and extras item clicks and
     * the "more" link use.
     */
    private TabSelect curTab =  TabSelect.GUESS_LIKE; //猜你喜欢和最新上架的tab切换
    /**
     * Sort value written into the filter JSON by moreNewCarList.
     */
    public static  final  int ORDERBY_NEW = 4; //最新车源

    public HomeGuessAndNewView(Context context) {
        super(context);
        mContext = context;
        initView();
        initData();
    }

    public HomeGuessAndNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
    }

    private void initView() {
        // Inflated without a parent and added with MATCH_PARENT width and WRAP_CONTENT height; it
        // stays GONE until showData or a new-cars result makes it visible.
        view = LayoutInflater.from(mContext).inflate(R.layout.home_guess_and_new_view, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setVisibility(View.GONE);
        flGuessYouLikeCars = (FrameLayout) view.findViewById(R.id.fl_guess_you_like_cars);
        tvTabGuessLike = (TextView) view.findViewById(R.id.tv_tab_guess_like);
        tvTabNewAdd = (TextView) view.findViewById(R.id.tv_tab_new_add);
        tvMore = (TextView) view.findViewById(R.id.tv_more);
        mGuessYouLikeView = new GuessYouLikeView(mContext, this, GuessYouLikeView.SourceFrom.GUESS_HOME);
        flGuessYouLikeCars.addView(mGuessYouLikeView.getRootView());
        // The list inside mGuessYouLikeView; adaptHeight measures its rows and onItemClick reads
        // items from its adapter.
        mCarListView = mGuessYouLikeView.getCarListView();
        tvTabGuessLike.setOnClickListener(this);
        tvTabNewAdd.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    private void initData() {
        // Placeholder height before any response arrives; callbacks later set either the fixed
        // default height or the measured height.
        adaptHeight(700);
        mGuessYouLikeView.showLoading(); //首个加载中
        getGuessData();
        // 刷新新车
        mHandler.postDelayed(mRunnable,100);
        AnalyticAgent.cApp2scHomepageRecommedTab(mContext,"点击-app-推荐车源tab","猜你喜欢");
    }

    public void setHomeGuessYouLikeListener(HomeGuessYouLikeListener listener) {
        mHomeGuessYouLikeListener = listener;
    }

    /**
     * 手动刷新
     */
       public void setRefreshing(){
        // Refetches both lists in the same order as initData, without the initial 700 height.
        getGuessData();
        mHandler.postDelayed(mRunnable,100);
       }

    public void setSwitchRefresh() {
        // Refetches only the guess list, and only when GuessLikeHelper.isOverTwoMinutes accepts
        // mLatestUpdateTime; the new-cars list is not refreshed here.
        if (GuessLikeHelper.isOverTwoMinutes(mLatestUpdateTime)) {
            getGuessData();
        }
    }

    public void setCityRefresh() {
        // Refetches both lists; getGuessCarList reads the selected city again when it builds its
        // parameters.
        getGuessData();
        mHandler.postDelayed(mRunnable,100);
    }

    public boolean isHasData() {
        return isHasData;
    }

     /** 获取猜你喜欢车源 */
    private void getGuessData() {
        //只有无数据时候，才显示加载中
        if (mGuessCarListMap.size() == 0) {
            showLoadState(); //初始化 数据加载中
        } else {
            // With a cached list, the guess tab is redrawn at once from the map while the request
            // below replaces it, so no loading state is shown.
            if (curTab == TabSelect.GUESS_LIKE) {
                if (isHasMore == 1) {
                    tvMore.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setVisibility(View.GONE);
                }
                mGuessYouLikeView.updateList(mGuessCarListMap, GuessYouLikeAdapter.SourceFrom.GUESS_HOME);
                mGuessYouLikeView.setNoDataStateHide();
                adaptHeight(0);
            }
        }
        //加载数据
        getGuessCarList();
    }

    /**
     * Mirrors getGuessData for the new-cars list. It touches the UI only on the new tab, because
     * it also runs in the background after every guess fetch; cached new cars always show the
     * "more" link.
     */
    private void getNewData() {
         if (mNewCarListMap.size() == 0) { //只有无数据时候，才显示加载中
             if (curTab == TabSelect.NEW_ADD) showLoadState();
          } else {
             if (curTab == TabSelect.NEW_ADD) {
                 tvMore.setVisibility(View.VISIBLE);
                 mGuessYouLikeView.updateList(mNewCarListMap , GuessYouLikeAdapter.SourceFrom.NEW_CARS);
                 mGuessYouLikeView.setNoDataStateHide();
                 adaptHeight(0);
             }
        }
        //加载数据
        getNewCarList();
    }

    private void getGuessCarList() {
        // Stamped before the request is sent, so a failed request still delays the next switch
        // refresh.
        mLatestUpdateTime = System.currentTimeMillis() ;
        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        TreeMap<String, String> params = new TreeMap<String, String>();
        String curCars = LatestBrowseCarsManage.getBrowseCars();
        // The browse history is expected to end with a comma, which is cut off, for example
        // "12,34," becomes "12,34"; an empty history sends an empty carids.
        params.put("carids", "".equals(curCars) ? "" : curCars.substring(0, curCars.lastIndexOf(",")));
        // Province, city and area ids are added only when a city is selected; otherwise the
        // request carries no location.
        if (cityBean != null) {
            params.put("pid", String.valueOf(cityBean.getPI()));
            params.put("cid", String.valueOf(cityBean.getCI()));
            params.put("areaid", String.valueOf(cityBean.getHI()));
        }
        // Requests page 1 with 12 cars.
        GuessYouLikeModel.getGuessYouLikeCarsList(mContext, GuessYouLikeModel.RequestType.HOME, 12, 1, params, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> responseBean) {

                // On the new tab the loading indicator belongs to the new-cars request, so it is
                // dismissed only when the guess tab is showing.
                if (curTab == TabSelect.GUESS_LIKE){
                     mGuessYouLikeView.dismissLoading();
                }
                // On an invalid response the cached guesses stay. An empty state is shown only
                // when nothing is cached and the guess tab is showing.
                if (responseBean == null || !responseBean.isSuccess() || responseBean.result == null
                        || responseBean.result.getCarlist() == null ) {
                    if (mGuessCarListMap.size() == 0 && curTab == TabSelect.GUESS_LIKE){
                        adaptHeight(mDefautHeight);
                        tvMore.setVisibility(View.GONE);
                        setNoDataState(LoadingStateLayout.PageSource.GUESS_YOU_LIKE_HOME);
                    }
                    return;
                }
                // Cleared before any check, so an empty car list below drops the previously cached
                // guesses.
                if (mGuessCarListMap!=null) mGuessCarListMap.clear();
                CarInfoListBean carInfoList  = responseBean.result;
                if (carInfoList.getCarlist().size() > 0) {
                    // hasmore is taken only from nonempty responses, so an empty list keeps the
                    // previous value.
                    isHasMore = responseBean.result.getHasmore();
                    mGuessCarListMap.put("", carInfoList.getCarlist());
                    showData();
                    AnalyticAgent.sApp2scInterestcar(mContext, carInfoList.getCarlist(), "曝光-首页-猜你喜欢车源");
                } else {
                    if (curTab == TabSelect.GUESS_LIKE){
                        adaptHeight(mDefautHeight);
                        tvMore.setVisibility(View.GONE);
                        setNoDataState(LoadingStateLayout.PageSource.GUESS_YOU_LIKE_HOME);
                    }
                    // isHasData is read before being cleared, so onHideGuide fires only when
                    // guesses go from present to empty.
                    if (mHomeGuessYouLikeListener!=null&& isHasData) mHomeGuessYouLikeListener.onHideGuide();
                    isHasData = false;
                }

            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // On failure the cached list stays. The error state, which makes onNoDataClick
                // retry, is shown only when nothing is cached and the guess tab is showing.
                if ((mGuessCarListMap.get("") == null || mGuessCarListMap.get("").size() == 0) && curTab ==  TabSelect.GUESS_LIKE ) {
                    setNoDataState(LoadingStateLayout.PageSource.GUESS_YOU_LIKE_HOME_ERROR);
                }
            }
        });
    }

    private void getNewCarList() {
        HomeModel.getNewCars(mContext,new BaseModel.OnModelRequestCallback<NewCars>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<NewCars> responseBean) {
                // Loading is also dismissed on the guess tab when guesses already have data,
                // because that tab is then drawn from its list.
                if ( curTab == TabSelect.NEW_ADD ||  isHasData ) { //猜你喜欢的有数据
                    mGuessYouLikeView.dismissLoading();  //加载结束
                }
                if (responseBean == null || !responseBean.isSuccess() || responseBean.result == null
                    || responseBean.result.carlist == null) {
                    return;
                }
                List<CarInfoBean> datas = responseBean.result.carlist;
                // The whole response is serialised and compared with the last applied one to
                // detect an unchanged result.
                String resJson = JsonParser.toJson(responseBean);
                if (resJson.equals(mNewCacheData)){
                    // An unchanged response with an empty map means the cached response carried no
                    // cars. Without guesses the panel falls back to the guess tab and hides; with
                    // guesses an active new tab shows its empty state.
                    if ((mNewCarListMap.size() == 0)){
                        if(!isHasData) {
                            curTab = TabSelect.GUESS_LIKE ;
                            tvTabNewAdd.setEnabled(true);
                            tvTabGuessLike.setEnabled(false);
                            tvTabGuessLike.setBackgroundResource(R.drawable.bgblue_underline);
                            tvTabGuessLike.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
                            //待选择边框恢复初始值
                            tvTabNewAdd.setBackgroundResource(0);
                            tvTabNewAdd.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                            isFirstRefresh = true;
                            view.setVisibility(View.GONE);
                        }
                        if (curTab == TabSelect.NEW_ADD) {
                            adaptHeight(mDefautHeight);
                            tvMore.setVisibility(View.GONE);
                            setNoDataState(LoadingStateLayout.PageSource.NEW_ADD);
                        }
                    } else {
                        // An unchanged nonempty response is not redrawn; only the exposure event
                        // is sent again.
                        AnalyticAgent.sApp2scCarmainCarshowRecent(mContext, "展现-app-二手车-首页-最新上架车源", datas);
                    }
                    return;
                }
                // Cached before the emptiness check, so an empty list is remembered too and an
                // identical repeat goes to the branch above.
                mNewCacheData = resJson ;
                if (mNewCarListMap!=null) mNewCarListMap.clear();
               if (datas.size() > 0) {
                    mNewCarListMap.put("", datas);


                   // The newest tab is chosen automatically only when guesses are empty and the
                   // panel has not been shown before. Clearing isFirstRefresh stops later
                   // refreshes from pulling the tab back.
                   if (!isHasData){
                       if (isFirstRefresh) {
                           isFirstRefresh = false;
                           view.setVisibility(View.VISIBLE);
                           curTab = TabSelect.NEW_ADD;
                           mGuessYouLikeView.dismissLoading(); //出来加载中, 显示最新上架页面
                           AnalyticAgent.cApp2scHomepageRecommedTab(mContext,"点击-app-推荐车源tab","最新上架");
                           tvTabGuessLike.setEnabled(true);
                           tvTabNewAdd.setEnabled(false);
                           tvTabNewAdd.setBackgroundResource(R.drawable.bgblue_underline);
                           tvTabNewAdd.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
                           //待选择边框恢复初始值
                           tvTabGuessLike.setBackgroundResource(0);
                           tvTabGuessLike.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                       }
                   }


                    // Drawn only when the new tab is active, whether the user chose it or the
                    // block above selected it.
                    if (curTab == TabSelect.NEW_ADD) {
                        tvMore.setVisibility(View.VISIBLE);
                        mGuessYouLikeView.updateList(mNewCarListMap, GuessYouLikeAdapter.SourceFrom.NEW_CARS);
                        adaptHeight(0);
                        AnalyticAgent.sApp2scCarmainCarshowRecent(mContext, "展现-app-二手车-首页-最新上架车源", datas);
                    }
                } else {
                    // An empty newest list with no guesses leaves nothing to show: the guess tab
                    // is reselected, the panel hides and isFirstRefresh is reset.
                    if(!isHasData) {
                        curTab = TabSelect.GUESS_LIKE ;
                        tvTabNewAdd.setEnabled(true);
                        tvTabGuessLike.setEnabled(false);
                        tvTabGuessLike.setBackgroundResource(R.drawable.bgblue_underline);
                        tvTabGuessLike.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
                        //待选择边框恢复初始值
                        tvTabNewAdd.setBackgroundResource(0);
                        tvTabNewAdd.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                        isFirstRefresh = true;
                        view.setVisibility(View.GONE);
                    }
                    // Reached with the new tab still active only when guesses exist, because
                    // otherwise curTab was just reset above.
                    if (curTab == TabSelect.NEW_ADD) {
                        adaptHeight(mDefautHeight);
                        tvMore.setVisibility(View.GONE);
                        setNoDataState(LoadingStateLayout.PageSource.NEW_ADD);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // Same reset as an empty result when no guesses are held, so a failed new-cars
                // request never leaves the panel visible with nothing to show.
                if(!isHasData) {
                    curTab = TabSelect.GUESS_LIKE ;
                    tvTabNewAdd.setEnabled(true);
                    tvTabGuessLike.setEnabled(false);
                    tvTabGuessLike.setBackgroundResource(R.drawable.bgblue_underline);
                    tvTabGuessLike.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
                    //待选择边框恢复初始值
                    tvTabNewAdd.setBackgroundResource(0);
                    tvTabNewAdd.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                    isFirstRefresh = true;
                    view.setVisibility(View.GONE);
                }
                // After the reset above, the new tab can only still be active when guesses exist;
                // the error state appears only then and only with no cached new cars.
                if ((mNewCarListMap.get("") == null || mNewCarListMap.get("").size() == 0) &&  curTab == TabSelect.NEW_ADD) {
                    setNoDataState(LoadingStateLayout.PageSource.NEW_ADD_ERROR);
                }
            }
        });
    }

    public void setTabChange(){
        // Switches to the guess tab for callers outside this view and does nothing when it is
        // already selected.
        if (curTab != TabSelect.GUESS_LIKE){
            tvTabNewAdd.setEnabled(true);
            tvTabGuessLike.setEnabled(false);
            curTab = TabSelect.GUESS_LIKE ;
            AnalyticAgent.cApp2scHomepageRecommedTab(mContext,"点击-app-推荐车源tab","猜你喜欢");
            tvTabGuessLike.setBackgroundResource(R.drawable.bgblue_underline);
            tvTabGuessLike.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
            tvTabNewAdd.setBackgroundResource(0);
            tvTabNewAdd.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
            getGuessData();
        }
    }

    /**
     * Returns early without a nonempty guess list. Otherwise it marks guesses as present, so
     * new-cars results stop switching or hiding the panel, then shows the panel and notifies the
     * listener whichever tab is active. It draws with SourceFrom.GUESS_MORE, whereas the cached
     * redraw in getGuessData uses GUESS_HOME.
     */
    public  void showData(){
        if (mGuessCarListMap.get("") ==null || mGuessCarListMap.get("").size() <= 0) return;
        isHasData = true;
        isFirstRefresh = false; //猜你喜欢有结果 不再默认显示最新上架车源
        view.setVisibility(View.VISIBLE); //显示完整的试图
        if (curTab == TabSelect.GUESS_LIKE) {
            if (isHasMore == 1) {
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }
            mGuessYouLikeView.updateList(mGuessCarListMap, GuessYouLikeAdapter.SourceFrom.GUESS_MORE);
            adaptHeight(0);
         }
        if ( mHomeGuessYouLikeListener!=null)mHomeGuessYouLikeListener.onHasDataListener(); //通知首页接口有数据
    }

    @Override
    public void onClick(View v) {
        // The selected tab's TextView is disabled, and a disabled view does not dispatch clicks,
        // so a tab click here always comes from the other tab.
        switch (v.getId()) {
            case R.id.tv_tab_guess_like:
                tvTabNewAdd.setEnabled(true);
                tvTabGuessLike.setEnabled(false); //禁用
                curTab = TabSelect.GUESS_LIKE ;
                AnalyticAgent.cApp2scHomepageRecommedTab(mContext,"点击-app-推荐车源tab","猜你喜欢");
                tvTabGuessLike.setBackgroundResource(R.drawable.bgblue_underline);
                tvTabGuessLike.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
                tvTabNewAdd.setBackgroundResource(0);
                tvTabNewAdd.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                getGuessData();
                break;
            case R.id.tv_tab_new_add:
                tvTabGuessLike.setEnabled(true);
                tvTabNewAdd.setEnabled(false);
                curTab = TabSelect.NEW_ADD ;
                AnalyticAgent.cApp2scHomepageRecommedTab(mContext,"点击-app-推荐车源tab","最新上架");
                tvTabNewAdd.setBackgroundResource(R.drawable.bgblue_underline);
                tvTabNewAdd.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
                tvTabGuessLike.setBackgroundResource(0);
                tvTabGuessLike.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                getNewData();
                break;
            case R.id.tv_more:
                // On the guess tab "more" opens the guess-you-like fragment; on the new tab it
                // opens the filtered list built by moreNewCarList.
                if (curTab == TabSelect.GUESS_LIKE) {
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.GUESS_YOU_LIKE);
                    mContext.startActivity(intent);
                } else {
                    AnalyticAgent.cApp2scMainCarclickMorecar(mContext, "点击-app-二手车-首页-最新上架-查看更多车源");
                    moreNewCarList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws an empty map to clear the list, then sets the fixed height, hides "more" and shows
     * loading, so a tab with no data reads as loading rather than empty.
     */
    private void showLoadState() { //加载数据中, 离开页面后再返回来无数据变成Loading状态
        mGuessYouLikeView.updateList(new LinkedHashMap<String, List<CarInfoBean>>() , GuessYouLikeAdapter.SourceFrom.NEW_CARS);
        adaptHeight(mDefautHeight);
        tvMore.setVisibility(View.GONE);
        mGuessYouLikeView.showLoading();
    }

    private void setNoDataState(LoadingStateLayout.PageSource pageSource) {
        // Kept so onNoDataClick knows which request the no-data view should retry.
        this.pageSource = pageSource;
        mGuessYouLikeView.setNoDataStateShow(pageSource);
    }

    @Override
    public void onNoDataClick() {
        // Error states retry their own request, but only when the network is available. Any other
        // source, an empty result, opens the buy-car tab instead.
        if (pageSource == LoadingStateLayout.PageSource.GUESS_YOU_LIKE_HOME_ERROR) {
                if (ConnUtil.isNetworkAvailable(mContext)) {
                    getGuessData();
                }
        } else if (pageSource == LoadingStateLayout.PageSource.NEW_ADD_ERROR){
                if (ConnUtil.isNetworkAvailable(mContext)) {
                    getNewData();
                }
        }else {
            MainTabActivity.switchBuyCar(mContext);
        }
    }

    @Override
    public void onListViewScroll(boolean isDown) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
        // Items are read with both the section and the position, through the adapter held by
        // mCarListView rather than through adapterView.
        BuyCarListAdapterNew mAdapter = mCarListView.getAdapter();
        if (adapterView == null || mAdapter == null) {
            return;
        }
        CarInfoBean carInfo = mAdapter.getItem(section, position);
        if (carInfo == null) {
            return;
        }
        // Stores a one-based rank, so position 0 is recorded as 1, before the click event is sent.
        carInfo.setCurPosition(position+ 1);
        if (curTab == TabSelect.GUESS_LIKE){
            AnalyticAgent.cApp2scInterestcar(mContext, "点击-首页-猜你喜欢车源", carInfo);
        } else {
            AnalyticAgent.cApp2scMainCarclickRecent(mContext,"点击-app-二手车-首页-最新上架车源", carInfo);
        }
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("carid", carInfo.getCarId());
        intent.putExtra("CarInfoBean", carInfo);
        intent.putExtra("sourceid", carInfo.getCarBelong());
        // The source extra follows the active tab, the same test that chose the analytics event
        // above.
        if (curTab == TabSelect.GUESS_LIKE){
            intent.putExtra("source", CarListViewFragment.SourceEnum.GUESS_LIKE_HOME);
        } else {
            intent.putExtra("source", CarListViewFragment.SourceEnum.HOME_NEW_CARS);
        }
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
        ((Activity) mContext).startActivityForResult(intent, 0);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
        return false;
    }

    /**
     * These interface callbacks are left empty, so scrolling, pull refresh, ads and quick-search
     * events from GuessYouLikeView have no effect here.
     */
    @Override
    public void onClickItemBottomLayout(CarInfoBean carInfo, CarListViewFragment.SourceEnum sourceEnum) {

    }

    @Override
    public void onShowAdsClick(int type, ZoneEntity zoneBean) {

    }

    @Override
    public void onCancelAdsClick() {

    }

    @Override
    public void onDownPullRefreshing() {

    }

    @Override
    public void onUpPullRefreshing() {

    }

    @Override
    public void onClickBackgroundRefreshing() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean info, String key) {

    }

    @Override
    public void onNoDataItemClickListener(BaseSearchBean hotKeyworkBean) {

    }

    @Override
    public void onQuickCarViewOpen(boolean isOpen) {

    }

    @Override
    public void onSubscribeClick() {

    }


    private void moreNewCarList() { //点击更多 跳转车源更多页
        // params stays empty if building the JSON fails or becomes empty if encoding fails; either
        // way the check below skips navigation.
        String params = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // The filter JSON carries ORDERBY_NEW as the sort and a title, for example
            // {"orderby":4,"title":...}, and is URL-encoded into the param query value.
            jsonObject.put("orderby", ORDERBY_NEW);
            jsonObject.put("title", "最新上架");
            params = jsonObject.toString();
            try {
                params = URLEncoder.encode(params, "utf-8");
            } catch (UnsupportedEncodingException e) {
                params = "";
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(params)) {
            String url = "usedcar://scheme.melrilio.com/filter?param=" + params;
            SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
            // City information is added to the URL only when a city is selected.
            if (selectCityBean != null) {
                url = selectCityBean.addCityInfoToSchemeUrl(url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The source extra travels with the ACTION_VIEW intent so the opened list can tell it
            // came from this "more" link.
            intent.putExtra("source", CarListViewFragment.SourceEnum.NEW_CARS_MORE);
            mContext.startActivity(intent);
        }
    }

    private int getItemsHeight(ListView listView) {
        // Adds up the heights of adapter rows from index 2 onward, counting only rows that are
        // LinearLayouts and measuring each with unspecified size. A null adapter gives 0. For
        // example, six rows whose last four are 200-pixel LinearLayouts give 800.
        ListAdapter listAdapter = null;
        int totalHeight = 0;
        listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        for (int i = 2; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem != null) {
                if (listItem instanceof ViewGroup && (ViewGroup) listItem instanceof LinearLayout) {
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        return totalHeight;
    }

    //自适应高度
    private void adaptHeight(int specialHeight) {
        // A nonzero argument fixes the height of mGuessYouLikeView's root; 0 sets it to the summed
        // row height from getItemsHeight, which is itself 0 when no row qualifies.
        ViewGroup.LayoutParams parms = mGuessYouLikeView.getRootView().getLayoutParams();
        if (specialHeight != 0) {
            parms.height = specialHeight;
        } else {
            parms.height = getItemsHeight(mCarListView.getListView());
        }
        mGuessYouLikeView.getRootView().setLayoutParams(parms);
    }


    /**
     * onHasDataListener is called from showData whenever a nonempty guess list arrives;
     * onHideGuide is called when guesses go from present to empty.
     */
    public interface HomeGuessYouLikeListener {
        void onHasDataListener();
        void onHideGuide();
    }

    /**
     * GUESS_LIKE is the starting tab; NEW_ADD is selected by a click or automatically by the first
     * new-cars result.
     */
    public enum TabSelect {  //选择顺序
        GUESS_LIKE,
        NEW_ADD,
    }
}
