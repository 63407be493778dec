/*
 * Vertical, transparent container that stacks the home page's header sections in a fixed
 * top-to-bottom order. Its addView override registers this view as the refresh listener of every
 * child that is a BaseHeaderView, so the children report back through onRefreshDone. Refresh, city
 * change, login change and page resume are passed on to each child that implements
 * PluginBaseInterface. A collapse click from the leaderboard section is turned into a scroll
 * offset and handed to an outside listener.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.PluginBaseInterface;
import com.calbedor.plugin.merge.recommend.HotShopView;

/**
 * 首页向导headerView容器
 */
public class HeaderGroupView extends BaseHeaderView implements BaseHeaderView.OnHeaderRefreshListener {
    /**
     * Set by the host; while it is null, collapse clicks from the leaderboard do nothing.
     */
    public OnCollapseClickListener onCollapseClickListener = null;
    private QuickGetCarView quickGetCarView;
    private LeaderBoardView leaderBoardView;

    public HeaderGroupView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // ********************管理自己个性化内容和事件*********************
        quickGetCarView = new QuickGetCarView(getContext());
        addView(quickGetCarView);

        HistoryCarView historyCarView = new HistoryCarView(getContext());
        addView(historyCarView);

        SellManagerView sellManagerView = new SellManagerView(getContext());
        addView(sellManagerView);

        HomeCreditCarView homeCreditCarView = new HomeCreditCarView(getContext());
        addView(homeCreditCarView);

        leaderBoardView = new LeaderBoardView(getContext());
        addView(leaderBoardView);

        OperationView operationView = new OperationView(getContext());
        addView(operationView);

        HotShopView hotShopView = new HotShopView(getContext());
        addView(hotShopView);

        PreemptivePurchaseView preemptivePurchaseView = new PreemptivePurchaseView(getContext());
        addView(preemptivePurchaseView);

        BrandAuthView brandAuthView = new BrandAuthView(getContext());
        addView(brandAuthView);

        CooperationPlatformView cooperationPlatformView = new CooperationPlatformView(getContext());
        addView(cooperationPlatformView);

        HotMarketView hotMarketView = new HotMarketView(getContext());
        addView(hotMarketView);
        // *********************END*************************************
        leaderBoardView.onCollapseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HeaderGroupView.this.onCollapseClickListener != null) {
                    int quickGetCarHeight;
                    if (quickGetCarView != null) {
                        quickGetCarHeight = -quickGetCarView.getHeight();
                    } else {
                        quickGetCarHeight = -1000;
                    }
                    HeaderGroupView.this.onCollapseClickListener.smoothScrollToPositionFromTop(quickGetCarHeight);
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        // Forwards to each child in child order; children that do not implement
        // PluginBaseInterface are skipped.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof PluginBaseInterface) {
                ((PluginBaseInterface) view).onRefresh();
            }
        }
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof PluginBaseInterface) {
                ((PluginBaseInterface) view).onChangeCity(cityEntity);
            }
        }
    }

    @Override
    public void onLoginSateChanged(boolean hasLogin) {
        // Runs the inherited handling first, then forwards the login state to each interface
        // child.
        super.onLoginSateChanged(hasLogin);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof PluginBaseInterface) {
                ((PluginBaseInterface) view).onLoginSateChanged(hasLogin);
            }
        }
    }

    @Override
    public void onResumePage() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof PluginBaseInterface) {
                ((PluginBaseInterface) view).onResumePage();
            }
        }
    }

    @Override
    public void onRefreshDone() {
        // Reached when a child reports through the listener that addView registered, and it hands
        // off to the inherited refreshDone.
        refreshDone();
    }

    /**
     * 添加加载监听
     */
    @Override
    public void addView(View child) {
        // Only BaseHeaderView children get this container as their refresh listener. Any other
        // view is added without one.
        if (child != null && child instanceof BaseHeaderView) {
            ((BaseHeaderView) child).setOnHeaderRefreshListener(this);
        }
        super.addView(child);
    }

    /**
     * Implemented by the host to scroll the list; the offset it receives is the value computed in
     * the collapse handler.
     */
    public interface OnCollapseClickListener {
        void smoothScrollToPositionFromTop(int offset);
    }
}
