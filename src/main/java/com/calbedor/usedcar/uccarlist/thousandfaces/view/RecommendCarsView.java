/*
 * Builds the recommended-cars screen: a title bar and a CarListViewNew inside fl_recommend_cars,
 * driven by a RecommendCarAdapter. The list config comes from the caller. The context itself
 * serves as the Callback2 listener, so back taps, adapter retry taps and list events all reach the
 * hosting context.
 */
package com.calbedor.usedcar.uccarlist.thousandfaces.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.CarListViewNew;
import com.calbedor.usedcar.uccarlist.adapter.RecommendCarAdapter;
import com.calbedor.usedcar.ucview.BaseCarView;

public class RecommendCarsView extends BaseCarView {
    private TitleBar titleBar;
    private CarListViewNew carListView;

    private CarListViewNew.ListConfig listConfig;
    private Callback2 listener;
    private Context context;

    public RecommendCarsView(Context context,CarListViewNew.ListConfig listConfig) {
        this.context = context;
        this.listConfig = listConfig;
        // The context must implement Callback2, or this cast throws ClassCastException.
        this.listener = (RecommendCarsView.Callback2)context;
        // Runs after all three fields are set, since building the views reads context, listConfig
        // and listener.
        initViews();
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
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_recommend_cars, null);
        titleBar = (TitleBar) findView(com.calbedor.R.id.titlebar);
        titleBar.setTitleText("推荐车源");
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onBackClick();
                }
            }
        });
        FrameLayout carsContainer = (FrameLayout) findView(R.id.fl_recommend_cars);
        // Built with the caller's config and the context-listener, so list callbacks go straight
        // to the host.
        carListView = new CarListViewNew(context,listConfig,listener,null);
        carListView.setBackgroundResource(R.color.transparent);
        carListView.getLoadMoreView().setOnClickListener(this);
        if(carsContainer != null) {
            carsContainer.addView(carListView);
        }
        // Kept only in a local variable, so after this point it is reachable only through the list
        // view.
        RecommendCarAdapter adapter = new RecommendCarAdapter(context,listConfig);
        // A retry tap inside the adapter is forwarded to the host's onRetry.
        adapter.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onRetry();
                }
            }
        });
        carListView.setMyAdapter(adapter);



    }


    @Override
    public void onClick(View v) {

    }




    /**
     * Host callbacks for the title bar back button and the adapter's retry action, on top of the
     * list's own callbacks.
     */
    public interface Callback2 extends CarListViewNew.CarListCallback{
        void onBackClick();
        void onRetry();
    }

}
