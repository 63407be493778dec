/*
 * Builds the subscription screen. It inflates a layout that holds a tab indicator and a title bar,
 * then adds a CarRecyclerView and a floating history button into a FrameLayout. Taps, pulls, tab
 * changes and item clicks are handed to the AttentionListener given to the constructor. Callers
 * fill the list afterwards through updateCarList, refreshDecoration and setRefreshing. Tab-strip
 * scroll callbacks show or hide the left and right cover images.
 */
package com.calbedor.usedcar.uchomepage;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.carlistview.CarRecyclerView;
import com.calbedor.usedcar.funcmodule.subscribe.FloatingItemDecoration;
import com.calbedor.usedcar.funcmodule.subscribe.adapter.SubscribeCarListAdapter;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.widget.indicator.TabIndicator;
import com.calbedor.usedcar.widget.indicator.TabIndicatorClickListener;

import java.util.List;
import java.util.Map;

/**
 * Description: 我的订阅界面
 */
public class MyAttentionView extends BaseCarView
        implements TabIndicator.OnTabScrollListener, TabIndicatorClickListener {

    /**
     * Used by initView and createHistoryButton to inflate views and convert dp sizes, so it must
     * be assigned before initView runs.
     */
    private Context context;
    private View rootView;
    private TabIndicator tabIndicator;
    private ImageView leftCover, rightCover;
    private TitleBar titleBar;
    private SubscribeCarListAdapter adapter;
    private CarRecyclerView carRecyclerView;
    private FloatingItemDecoration itemDecoration;
    /**
     * May be null: every forwarding callback checks it first, so a null listener silently drops
     * the event.
     */
    private AttentionListener listener;
    /**
     * Read only once, in initView, to set the title bar's visibility; changing it later has no
     * effect.
     */
    private boolean showTitleBar;

    /**
     * Fields are assigned before initView because initView reads context, listener and
     * showTitleBar.
     */
    public MyAttentionView(Context context, AttentionListener listener, boolean showTitleBar) {
        this.context = context;
        this.showTitleBar = showTitleBar;
        this.listener = listener;
        initView();
    }

    @Override
    public View getView() {
        // Returns the view inflated in initView without a parent, so the caller must attach it
        // itself.
        return rootView;
    }

    public CarRecyclerView getCarRecyclerView() {
        return carRecyclerView;
    }

    /**
     * Each method matches one user action. Pull-to-refresh and load-more map to onPullDown and
     * onPullUp, the empty-data view maps to onFooterClick, and the adapter's other click maps to
     * onRefreshClick.
     */
    public interface AttentionListener {
        void onBackClick();

        void onTabSelected(MethodEnum methodEnum);

        void onPullDown();

        void onPullUp();

        void onHistoryClick();

        void onCarClick(CarInfoBean carInfo, int position);

        void onRefreshClick();

        void onFooterClick();

        void onMoreClick();
    }

    @Override
    protected void initView() {
        // Inflated with a null root, so the layout root's XML layout params are dropped;
        // setContentHeight can supply params later.
        rootView = LayoutInflater.from(context).inflate(R.layout.home_my_attention, null);
        tabIndicator = (TabIndicator) findView(R.id.indicator_title);
        // The indicator reports tab taps through tabclick and strip scrolling through
        // onScrollStart, onScroll and onScrollEnd below.
        tabIndicator.setDataType(TabIndicator.TabIndicatorType.Home);
        tabIndicator.setClickToFragmentListener(this);
        tabIndicator.setScrollListener(this);
        leftCover = (ImageView) findView(R.id.view_tab_left_cover);
        rightCover = (ImageView) findView(R.id.view_tab_right_cover);

        // The title bar id comes from the library's R class, not the app's.
        titleBar = (TitleBar) findView(com.calbedor.R.id.titlebar);
        titleBar.setTitleText("我的订阅");
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);

        FrameLayout frameLayout = (FrameLayout) findView(R.id.home_my_attention_FrameLayout);
        // The list is created in code and added first, so the history button added at the end of
        // initView sits on top of it in the FrameLayout.
        carRecyclerView = new CarRecyclerView(context);
        carRecyclerView.setBackgroundResource(R.color.transparent);
        frameLayout.addView(carRecyclerView);

        // The 44dp header height is set now, but the decoration is only attached to the
        // RecyclerView in refreshDecoration, once header counts exist.
        itemDecoration = new FloatingItemDecoration(context);
        itemDecoration.setHeaderHeight(DeviceUtil.dpToPx(context, 44));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Tells the RecyclerView that adapter changes do not change its own size, so it skips a
        // relayout on updates.
        carRecyclerView.getRecyclerView().setHasFixedSize(true);
        // The adapter gets the CarRecyclerView itself, which setRefreshing later drives through
        // setPullEnabled and finishRefresh.
        adapter = new SubscribeCarListAdapter(context, carRecyclerView);
        carRecyclerView.setAdapterWithLayoutManager(adapter, linearLayoutManager);
        if (carRecyclerView != null) {
            // A pull-down gesture becomes onPullDown and a pull-up becomes onPullUp; the paging
            // logic itself lives with the listener.
            carRecyclerView.setOnDownPullListener(new CarRecyclerView.OnDownPullListener() {
                @Override
                public void onRefresh() {
                    if (listener != null) {
                        listener.onPullDown();
                    }
                }
            });
            carRecyclerView.setOnUpPullListener(new CarRecyclerView.OnUpPullListener() {
                @Override
                public void onLoadMore() {
                    if (listener != null) {
                        listener.onPullUp();
                    }
                }
            });
        }
        if (adapter != null) {
            adapter.setNoDataClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFooterClick();
                    }
                }
            });
            adapter.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRefreshClick();
                    }
                }
            });
            // Only the item-click callback is set; the car and its adapter position are passed
            // through unchanged.
            adapter.setCarCallback(new CarItemListener<CarViewHolder>() {
                @Override
                public void onItemClick2(CarViewHolder carViewHolder, CarInfoBean carBean, int position) {
                    if (listener != null) {
                        listener.onCarClick(carBean, position);
                    }
                }
            });
        }
        // Added last, so it draws above the list.
        frameLayout.addView(createHistoryButton());
    }

    /**
     * Builds a 50dp square button anchored bottom-right, 10dp from the right edge and 80dp from
     * the bottom, which opens history through the listener.
     */
    private View createHistoryButton() {
        final int size = DeviceUtil.dpToPx(context, 50);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.setMargins(0, 0, DeviceUtil.dpToPx(context, 10), DeviceUtil.dpToPx(context, 80));

        ImageButton imageButton = new ImageButton(context);
        imageButton.setLayoutParams(layoutParams);
        imageButton.setBackgroundResource(R.drawable.buy_history_selector);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null)
                    return;
                listener.onHistoryClick();
            }
        });

        return imageButton;
    }

    /**
     * A height of -1 leaves the layout params untouched. Because MATCH_PARENT is also -1, passing
     * it changes nothing. Any other value, including 0, sets full width with that exact height.
     */
    public void setContentHeight(int height) {
        if (height != -1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            rootView.setLayoutParams(params);
        }
    }

    /**
     * As the strip starts scrolling, the left cover is hidden. INVISIBLE keeps its layout space,
     * so the tabs do not shift.
     */
    @Override
    public void onScrollStart() {
        if (leftCover.getVisibility() != View.INVISIBLE)
            leftCover.setVisibility(View.INVISIBLE);
    }

    /**
     * While scrolling, both covers are shown; the checks avoid redundant setVisibility calls on
     * every scroll event.
     */
    @Override
    public void onScroll() {
        if (leftCover.getVisibility() != View.VISIBLE)
            leftCover.setVisibility(View.VISIBLE);
        if (rightCover.getVisibility() != View.VISIBLE)
            rightCover.setVisibility(View.VISIBLE);
    }

    /**
     * Once the strip reaches its end, the right cover is hidden, leaving only the left one
     * visible.
     */
    @Override
    public void onScrollEnd() {
        if (rightCover.getVisibility() != View.INVISIBLE)
            rightCover.setVisibility(View.INVISIBLE);
    }

    /**
     * Clicks arriving here are ignored; tab selection goes through tabclick instead.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Forwards the tapped tab's MethodEnum to the listener, which decides what to load.
     */
    @Override
    public void tabclick(MethodEnum method) {
        if (listener != null) {
            listener.onTabSelected(method);
        }
    }

    public SubscribeCarListAdapter getAdapter() {
        return adapter;
    }

    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitleText(title);
        }
    }

    /**
     * Adds a right-side icon whose tap calls onMoreClick; it does nothing when there is no title
     * bar.
     */
    public void showMoreButton() {
        if (titleBar == null) {
            return;
        }
        titleBar.setRight2Icon(R.drawable.nav_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
    }

    /**
     * The decoration is removed before new header counts are set and then added back. This keeps
     * it registered only once and makes the RecyclerView redraw the headers. On the first call,
     * removing a decoration that was never added does nothing.
     */
    public void refreshDecoration(Map<String, Integer> countMap, Map<String, Integer> preSellCountMap) {
        if (itemDecoration != null) {
            carRecyclerView.getRecyclerView().removeItemDecoration(itemDecoration);
            itemDecoration.setHeaderData(countMap, preSellCountMap);
            carRecyclerView.getRecyclerView().addItemDecoration(itemDecoration);
        }
    }

    /**
     * The second argument says whether more pages remain. For example, page 2 of 3 gives true,
     * page 3 of 3 gives false, and a pageCount of 0 also gives false.
     */
    public void updateCarList(List<CarInfoBean> carList, int currentPage, int pageCount) {
        if (adapter != null) {
            adapter.setData(carList, currentPage < pageCount);
        }
    }

    /**
     * The pull-enabled flag is applied before finishRefresh ends the current refresh state.
     */
    public void setRefreshing(boolean isRefresh) {
        if (adapter == null) {
            return;
        }
        adapter.setPullEnabled(isRefresh);
        adapter.finishRefresh();
    }

}
