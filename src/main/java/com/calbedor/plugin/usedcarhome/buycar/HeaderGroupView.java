/*
 * Stacks the home header's sections vertically in a fixed order and passes refresh and city-change
 * events to every child that implements PluginBaseInterface. Each BaseHeaderView child gets this
 * group as its refresh listener when it is added, so a child that reports completion through that
 * listener triggers this group's refreshDone. It also turns a collapse tap on the leaderboard into
 * a scroll request for its own listener.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.usedcarhome.PluginBaseInterface;
import com.calbedor.plugin.usedcarhome.recommend.HotShopView;

public class HeaderGroupView extends BaseHeaderView implements BaseHeaderView.OnHeaderRefreshListener {
    public OnCollapseClickListener onCollapseClickListener = null;
    private LeaderBoardView leaderBoardView;
    private QuickGetCarView quickGetCarView;

    public HeaderGroupView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);
        initView();
    }

    @Override
    public void initView() {
        // The order of the addView calls below is the on-screen order, top to bottom.
        super.initView();
        quickGetCarView = new QuickGetCarView(getContext());
        addView(quickGetCarView);
        addView(new CXLMView(getContext()));
        leaderBoardView = new LeaderBoardView(getContext());
        addView(leaderBoardView);
        addView(new OperationView(getContext()));
        //热门店铺
        addView(new HotShopView(getContext()));
        //全国购车
        addView(new NationalBuyCarView(getContext()));
        //抢先购
        addView(new PreemptivePurchaseView(getContext()));
        //品牌认证
        addView(new BrandAuthView(getContext()));
        //合作平台
        addView(new CooperationPlatformView(getContext()));
        //热门车市
        addView(new HotMarketView(getContext()));
        leaderBoardView.onCollapseClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCollapseClickListener != null) {
                    // The scroll distance is the negated height of the quick-get-car section, e.g.
                    // a 300 px section gives -300; -1000 is used only if that view is missing.
                    int position = -1000;
                    if (quickGetCarView != null) {
                        position = -quickGetCarView.getHeight();
                    }
                    onCollapseClickListener.smoothScrollToPositionFromTop(position);
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        // onRefresh does not call super, so only the children's onRefresh runs.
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
    public void onRefreshDone() {
        refreshDone();
    }

    @Override
    public void addView(View child) {
        // Only this one-argument addView is overridden, so only children added through it are
        // registered as reporting to this group.
        if (child != null && child instanceof BaseHeaderView) {
            ((BaseHeaderView) child).setOnHeaderRefreshListener(this);
        }
        super.addView(child);
    }

    public interface OnCollapseClickListener {
        void smoothScrollToPositionFromTop(int distance);
    }

}
