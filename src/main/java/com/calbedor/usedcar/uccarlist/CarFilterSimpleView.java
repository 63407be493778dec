/*
 * Builds a simple filtered car list screen from a title bar, a loading/no-data layout, a container
 * holding a CarListViewNew, and an error layout added on top of the inflated root. The constructor
 * fills the list config, and then initView inflates the layout and wires up the list and its
 * adapter. The error layout is appended only after that, because rootView must exist first.
 * Callers switch between states with showPageSource, showLoading, showContent and showEmpty, and
 * push data through setData. Back taps, no-data taps and list callbacks all go to the single
 * OnFilterActionListener.
 */
package com.calbedor.usedcar.uccarlist;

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
import com.calbedor.usedcar.uccarlist.adapter.CarListAdapter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarFilterSimpleView extends BaseCarView {

    private Context context;
    private TitleBar titleBar;
    private CarListViewNew carListView;
    private FrameLayout carsContainer;
    private CarListAdapter carAdapter;
    private CarListViewNew.ListConfig listConfig;
    private OnFilterActionListener listener;
    private LoadingStateLayout loadingLayout;
    private AHErrorLayout errorLayout;

    /**
     * listConfig must be complete before initView, because both the list view and the adapter are
     * built from it there. Paging ends up enabled, since the later assignment to showPaging is the
     * one that holds.
     */
    public CarFilterSimpleView(Context context, CarListViewFragment.SourceEnum source, OnFilterActionListener listener) {
        this.context = context;
        this.listener = listener;
        listConfig = new CarListViewNew.ListConfig();
        listConfig.longClickEnabled = false;
        listConfig.showPaging = false;
        listConfig.source = source;
        listConfig.showPaging = true;
        initView();

        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // errorLayout is created here rather than in initView because it is added to rootView,
        // which only exists once initView has run. It is given error type 4 and a null fail
        // action.
        errorLayout = new AHErrorLayout(context);
        errorLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        errorLayout.setFailActionContent(null);
        errorLayout.setErrorType(4);
        errorLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.aBackground));
        ((ViewGroup) rootView).addView(errorLayout,l);
    }

    /**
     * errorLayout is assigned only after initView returns, so this guard covers any call made
     * before that point.
     */
    private void setErrorVisible(boolean visible) {
        if (errorLayout == null) {
            return;
        }
        errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }


    public CarListViewNew getCarListView() {
        return carListView;
    }

    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitleText(title);
        }
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_filter_simple, null);
        // The title bar id comes from the library's R class, not from this module's R.
        titleBar = (TitleBar) findView(com.calbedor.R.id.titlebar);
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        loadingLayout = (LoadingStateLayout) findView(R.id.lsl_data_load_fail);
        loadingLayout.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick2(View v) {
                if (listener != null) {
                    listener.onNoDataClick();
                }
            }
        });
        carsContainer = (FrameLayout) findView(R.id.filter_simple_fl_cars);
        // The same listener also serves as the list's callback, which is why
        // OnFilterActionListener extends CarListCallback.
        carListView = new CarListViewNew(context, listConfig, listener, null);
        carListView.setBackgroundResource(R.color.transparent);
        // Load-more clicks are routed to this view's onClick, which has an empty body.
        carListView.getLoadMoreView().setOnClickListener(this);
        if (carsContainer != null) {
            carsContainer.addView(carListView);
        }
        // The anonymous adapter replaces section headers with empty views. Before each car item is
        // bound, it rebuilds the filter map with the currently selected city id under the key cid,
        // so binding uses the city selected at bind time.
        carAdapter = new CarListAdapter(context, listConfig) {
            @Override
            public View getGroupView(int section, View convertView, ViewGroup parent) {
                return new View(CarFilterSimpleView.this.context);
            }

            @Override
            public void bindCarItem(int section, int position, CarItemHolder holder) {
                SelectCityBean selectedCity = SelectedCityHelper.getSelectedCity(CarFilterSimpleView.this.context);
                if (selectedCity != null) {
                    Map<String, String> extras = new HashMap<String, String>();
                    extras.put("cid", selectedCity.getCI() + "");
                    setFilterMap(extras);
                }
                super.bindCarItem(section, position, holder);
            }
        };
        carListView.setMyAdapter(carAdapter);
    }

    /**
     * Hides the car list and shows the no-data state described by source. The loading layout stays
     * up until showLoading or showContent hides it.
     */
    public void showPageSource(LoadingStateLayout.PageSource source) {
        carsContainer.setVisibility(View.GONE);
        loadingLayout.setPageSource(source);
        loadingLayout.showNoData();
    }

    public void showLoading() {
        carsContainer.setVisibility(View.VISIBLE);
        loadingLayout.hide();
    }

    /**
     * Hides both the car container and the loading layout and shows the error layout. showEmpty is
     * the call that hides the error layout again.
     */
    public void showContent() {
        loadingLayout.hide();
        carsContainer.setVisibility(View.GONE);
        setErrorVisible(true);
    }

    public void showEmpty() {
        carsContainer.setVisibility(View.VISIBLE);
        setErrorVisible(false);
    }

    /**
     * Does nothing if called before initView has created the list view. Otherwise the map is
     * passed to the list view unchanged.
     */
    public void setData(LinkedHashMap<String, List<CarInfoBean>> carList) {
        if (carListView != null) {
            carListView.setCarList(carList);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnFilterActionListener extends CarListViewNew.CarListCallback {
        public void onBackClick();

        public void onNoDataClick();
    }

}
