/*
 * Builds the recommended-cars screen: a titled page with a car list in a frame, driven by a list
 * adapter whose click asks the host to subscribe. The list options come from the caller's builder,
 * and the context also serves as the callback object for back, subscribe and list events.
 */
package com.calbedor.usedcar.funcmodule.thousandfaces.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.RecommendCarsListAdapter;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;

public class RecommendCarsView extends BaseView {

    private TitleBar mTitleBar;
    private CarListViewNew mCarListView;
    private Context mContext;
    private CarListViewNew.Builder mCarListViewBuilder;
    private RecommendCarsViewInterface mRecommendCarViewInterface;

    public RecommendCarsView(Context context, CarListViewNew.Builder carListViewBuilder) {
        mContext = context;
        mCarListViewBuilder = carListViewBuilder;
        // The context must implement RecommendCarsViewInterface; any other Context makes this cast
        // throw ClassCastException.
        mRecommendCarViewInterface = (RecommendCarsViewInterface) context;
        // initView needs mContext, the builder and the interface set first, because it builds the
        // list and the adapter from them.
        initView();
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
        rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_recommend_cars, null);
        mTitleBar = (TitleBar) findView(R.id.titlebar);
        mTitleBar.setTitleText("推荐车源");
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecommendCarViewInterface != null)
                    mRecommendCarViewInterface.onFinish();
            }
        });
        FrameLayout frameLayout = (FrameLayout) findView(R.id.fl_recommend_cars);
        // The host interface also serves as the list's callback interface.
        mCarListView = new CarListViewNew(mContext, mCarListViewBuilder, mRecommendCarViewInterface, null);
        mCarListView.setBackgroundResource(R.color.transparent);
        // Load-more taps go to this view's empty onClick.
        mCarListView.getLoadMoreView().setOnClickListener(this);
        if (frameLayout != null)
            frameLayout.addView(mCarListView);
        RecommendCarsListAdapter adapter = new RecommendCarsListAdapter(mContext, mCarListViewBuilder);
        // A click reported by the adapter is forwarded to the host as onSubscibe.
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecommendCarViewInterface != null)
                    mRecommendCarViewInterface.onSubscibe();
            }
        });
        mCarListView.setMyAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    public interface RecommendCarsViewInterface extends CarListViewNew.CarLitsViewInterface {
        void onFinish();

        void onSubscibe();
    }
}
