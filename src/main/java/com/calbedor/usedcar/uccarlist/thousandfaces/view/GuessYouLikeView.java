/*
 * Builds the guess-you-like screen from a title bar, a loading-state layout, a container holding a
 * CarListViewNew driven by GuessYouLikeAdapter, and an error layout appended to the inflated root.
 * Callers switch which part shows with showLoadFailure, hideLoading, showEmptyState and
 * showCarList. updateCarList pushes grouped cars and a city filter into the adapter. Back taps,
 * no-data retries and list events all go to the single Callback2 listener.
 */
package com.calbedor.usedcar.uccarlist.thousandfaces.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahview.TitleBar;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.CarListViewNew;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.thousandfaces.adapter.GuessYouLikeAdapter;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GuessYouLikeView extends BaseCarView{
    private TitleBar titleBar;
    private LoadingStateLayout loadingLayout;
    private FrameLayout carsContainer;
    private CarListViewNew carListView;

    private CarListViewNew.ListConfig listConfig;
    private Callback2 listener;
    private GuessYouLikeAdapter adapter;
    private Context context;
    private AHErrorLayout errorLayout;

    public GuessYouLikeView(Context context, Callback2 listener) {
        this.context = context;
        this.listener = listener;
        //init list config
        listConfig = new CarListViewNew.ListConfig();
        listConfig.upPullEnabled = false;
        listConfig.longClickEnabled = false;
        listConfig.showPaging = false;
        listConfig.downPullEnabled = true;
        listConfig.source = CarListViewFragment.SourceEnum.GUESS_LIKE_MORE;
        // Must run after listConfig is filled, because the list view and adapter are built from
        // it. It must also run before the error layout is added, because that step needs rootView.
        initViews();
        //add error layout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        errorLayout = new AHErrorLayout(this.context);
        errorLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorLayout.setFailActionContent(null);
        errorLayout.setErrorType(4);
        errorLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.aBackground));
        ((ViewGroup)rootView).addView(errorLayout,layoutParams);
    }

    private void setErrorVisible(boolean isVisible){
        // Returns quietly if the error layout has not been created yet.
        if(errorLayout == null){
            return;
        }
        errorLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

    }

    @Override
    public View getView() {
        return rootView;
    }

    public CarListViewNew getCarListView() {
        return carListView;
    }

    @Override
    protected void initViews() {
        // Sets rootView, which every findView call below searches, so it has to happen first.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_guess_you_like, null);
        // The title bar id comes from the com.calbedor R class, not the app's own R.
        titleBar = (TitleBar) findView(com.calbedor.R.id.titlebar);
        titleBar.setTitleText("猜你喜欢");
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onBackClick();
                }
            }
        });
        loadingLayout = (LoadingStateLayout) findView(R.id.lsl_data_load_fail);
        // The cast picks the no-data listener type for the lambda. A tap only asks the listener to
        // retry; reloading is left to it.
        loadingLayout.setOnNoDataClickListener((LoadingStateLayout.OnNoDataClickListener) view -> {
            if (listener != null) {
                listener.onNoDataRetry();
            }
        });
        carsContainer = (FrameLayout) findView(R.id.fl_guess_you_like_cars);
        // Receives the same Callback2 object, so the host gets the list's CarListCallback events
        // too.
        carListView = new CarListViewNew(context,listConfig,listener,null);
        carListView.setBackgroundResource(R.color.transparent);
        carListView.getLoadMoreView().setOnClickListener(this);
        // If the layout has no such container, the list and adapter are still built but never
        // shown.
        if(carsContainer != null) {
            carsContainer.addView(carListView);
        }
        adapter = new GuessYouLikeAdapter(context,listConfig);
        carListView.setMyAdapter(adapter);

    }


    /**
     * Hides the list and shows the failure state for the given page source. The error layout is
     * left as it was, and hideLoading reverses this.
     */
    public void showLoadFailure(LoadingStateLayout.PageSource pageSource) {
        carsContainer.setVisibility(View.GONE);
        loadingLayout.setPageSource(pageSource);
        loadingLayout.showLoadFail();
    }
    /**
     * Shows the list again and hides the loading layout, but does not touch the error layout;
     * showCarList clears that.
     */
    public	void hideLoading(){
        carsContainer.setVisibility(View.VISIBLE);
        this.loadingLayout.hide();
    }
    /**
     * Hides both the loading layout and the list, so only the error layout remains.
     */
    public void showEmptyState(){
        loadingLayout.hide();
        carsContainer.setVisibility(View.GONE);
        setErrorVisible(true);
    }
    /**
     * Leaves loadingLayout as it is, so a failure shown earlier must be cleared with hideLoading.
     */
    public void showCarList(){
        carsContainer.setVisibility(View.VISIBLE);
        setErrorVisible(false);
    }


    @Override
    public void onClick(View v) {

    }

    public void updateCarList(LinkedHashMap<String, List<CarInfoBean>> carList,GuessYouLikeAdapter.SourceFrom sourceFrom){
        // Reads the selected city through the application context, not this view's context.
        SelectCityBean cityBean = SelectedCityHelper.getSelectedCity(UsedCarApplication.getApp());
        //获取当前城市 Id
        if (cityBean != null && "全国".equals(cityBean.getCN())) {
            // A whole-country selection named 全国 is replaced by the saved city, which may itself
            // be null.
            cityBean = AppPreferences.getCity();
        }
        // The filter ends up in one of three states. It is null when a city exists but passes none
        // of the checks. It is an empty map when no city is known. It is {"cid": id} when the city
        // has a PN or an HI of 400000 or 500000. For example, a city with a non-null PN and CI 12
        // gives {"cid":"12"}.
        Map<String, String> filterMap = null;
        if(cityBean != null){
            if(cityBean.getPN() != null || cityBean.getHI() == 400000 || cityBean.getHI() == 500000){
                filterMap = new HashMap<>();
                filterMap.put("cid",cityBean.getCI()+"");
            }
        }else{
            filterMap = new HashMap<>();
        }
        // For GUESS_NOE the adapter keeps whatever filter map it already had. Every other source
        // overwrites it, even with null.
        if(sourceFrom != GuessYouLikeAdapter.SourceFrom.GUESS_NOE){
            adapter.setFilterMap(filterMap);
        }
        carListView.setCarList(carList);

    }



    /**
     * Host callbacks: back comes from the title bar and retry from the loading layout's no-data
     * action. The list's own callbacks are inherited.
     */
    public interface Callback2 extends CarListViewNew.CarListCallback{
        void onBackClick();
        void onNoDataRetry();
    }

}
