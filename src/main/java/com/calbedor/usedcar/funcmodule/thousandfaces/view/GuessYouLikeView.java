/*
 * Builds the guess-you-like screen: a title bar, a car list inside a frame, a no-data layout, and
 * a loading animation added to the root. The constructor fixes the list options first, then
 * inflates the layout and creates the list and its adapter from them. Callers switch between
 * loading, no-data and list states with the show and hide methods. They push results through
 * updateList, which tags the adapter with its source before refreshing the list. Back taps,
 * no-data taps and the list's own callbacks all go to the one interface given at construction.
 */
package com.calbedor.usedcar.funcmodule.thousandfaces.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.funcmodule.thousandfaces.adapter.GuessYouLikeAdapter;
import com.calbedor.usedcar.widget.LoadingAnimation;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import java.util.LinkedHashMap;
import java.util.List;

public class GuessYouLikeView extends BaseView {
    private TitleBar mTitleBar;
    private Context mContext;
    private CarListViewNew.Builder mCarListBuilder;
    private GuessYouLikeInterface mGuessYouLikeInterface;
    private LoadingAnimation loadingView;
    private LoadingStateLayout mDataLoadFail;
    private CarListViewNew mCarListView;
    private GuessYouLikeAdapter mAdapter;
    private FrameLayout frameLayout;

    /**
     * Chooses the layout at construction. It is separate from the adapter's enum with the same
     * constants, which is the one updateList takes.
     */
    public enum SourceFrom {
        GUESS_HOME,//首页顶部推荐
        GUESS_MORE,//更多推荐
        NEW_CARS;//新车上市推荐
    }

    public GuessYouLikeView(Context context, GuessYouLikeInterface guessYouLikeInterface, SourceFrom sourceFrom) {
        mContext = context;
        mGuessYouLikeInterface = guessYouLikeInterface;
        mCarListBuilder = new CarListViewNew.Builder();
        // These options must be set before initView, since the list view and the adapter are both
        // built from this builder there.
        mCarListBuilder.isEnabledUpPull = false;//是否允许上拉
        mCarListBuilder.isItemLongClick = false;//条目是否允许长按
        mCarListBuilder.isShowUpButton = false;//是否显示回到顶部按钮
        // The data source is the same for every SourceFrom value.
        mCarListBuilder.mSource = CarListViewFragment.SourceEnum.GUESS_LIKE_HOME;//数据来源
        // For GUESS_HOME, pull-down is off, the title bar is gone and the list frame is made
        // visible. The other two values keep pull-down on and keep the title bar as the layout
        // defines it.
        if (sourceFrom == SourceFrom.GUESS_HOME) {
            if (mCarListBuilder != null)
                mCarListBuilder.isEnabledDownPull = false;//是否允许下拉
            initView();
            frameLayout.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.GONE);
        } else {
            if (mCarListBuilder != null)
                mCarListBuilder.isEnabledDownPull = true;//是否允许下拉
            initView();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This is added after initView because rootView only exists once the layout is inflated.
        // It is appended last to the root.
        loadingView = new LoadingAnimation(mContext);
        ((ViewGroup) rootView).addView(loadingView, params);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public CarListViewNew getCarListView() {
        return mCarListView;
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_guess_you_like_old, null);
        mTitleBar = (TitleBar) findView(R.id.titlebar);
        mTitleBar.setTitleText("猜你喜欢");
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGuessYouLikeInterface != null)
                    mGuessYouLikeInterface.onFinish();
            }
        });

        mDataLoadFail = (LoadingStateLayout) findView(R.id.lsl_data_load_fail);
        mDataLoadFail.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick(View view) {
                if (mGuessYouLikeInterface != null)
                    mGuessYouLikeInterface.onNoDataClick();
            }
        });
        frameLayout = (FrameLayout) findView(R.id.fl_guess_you_like_cars);
        // The interface goes to the list view as its list callbacks; it is the same object that
        // receives back and no-data taps.
        mCarListView = new CarListViewNew(mContext, mCarListBuilder, mGuessYouLikeInterface, null);
        mCarListView.setBackgroundResource(R.color.transparent);
        // Load-more taps are routed to this view's onClick, which does nothing.
        mCarListView.getLoadMoreView().setOnClickListener(this);
        if (frameLayout != null)
            frameLayout.addView(mCarListView);
        mAdapter = new GuessYouLikeAdapter(mContext, mCarListBuilder);
        mCarListView.setMyAdapter(mAdapter);
    }

    public void setNoDataStateShow(LoadingStateLayout.PageSource pageSource) {
        // Hides the list frame so only the no-data layout, styled for the given page source, is
        // seen.
        frameLayout.setVisibility(View.GONE);
        mDataLoadFail.setPageSource(pageSource);
        mDataLoadFail.showNoData();
    }

    public void setNoDataStateHide() {
        frameLayout.setVisibility(View.VISIBLE);
        mDataLoadFail.gone();
    }

    /**
     * Hides both the no-data layout and the list while the animation runs. dismissLoading shows
     * the list again but leaves the no-data layout hidden.
     */
    public void showLoading() {
        if (loadingView != null) {
            mDataLoadFail.gone();
            frameLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoadingAnimation();
        }
    }

    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            loadingView.stopLoadingAnimation();
        }
    }

    public void updateList(LinkedHashMap<String, List<CarInfoBean>> carListMap, GuessYouLikeAdapter.SourceFrom sourceFrom) {
        mAdapter.setSourceFrom(sourceFrom);
        mCarListView.updateList(carListMap);
    }

    @Override
    public void onClick(View v) {
    }

    public interface GuessYouLikeInterface extends CarListViewNew.CarLitsViewInterface {
        void onFinish();

        void onNoDataClick();
    }
}
