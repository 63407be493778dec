/*
 * Shows a horizontally scrolling row of promotional image tiles that reloads on refresh and on
 * city change. refreshData requests the list and either hides the module or hands the list to
 * refreshView, which rebuilds the row, overlaps the tiles and scrolls back to the start. Each tile
 * carries its bean as a tag, and a click opens the bean's jump URL through the scheme router and
 * reports the 1-based position.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.OperationBean;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Description:运营位展示模块
 */

public class OperationView extends BaseHeaderView {

    private HorizontalScrollView mHSView;
    private LinearLayout mLl;

    public OperationView(@NonNull Context context) {
        super(context);
        // BaseHeaderView is used as a LinearLayout here; vertical orientation stacks the single
        // scroll view as the only child.
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        mHSView = new HorizontalScrollView(getContext());
        // Full width with the row wrapping its content, so scrolling is possible only when the
        // tiles together are wider than the screen.
        mHSView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHSView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        mHSView.setVerticalScrollBarEnabled(false);
        mHSView.setHorizontalScrollBarEnabled(false);
        mLl = new LinearLayout(getContext());
        mLl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLl.setOrientation(HORIZONTAL);
        mHSView.addView(mLl);
        addView(mHSView);
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        refreshData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }


    private void refreshData() {
        HomeUtils.getBuyCarModel().requestOperation(getContext(), new PluginBaseModel.OnModelRequestCallback<BaseListBean<OperationBean>>() {
            @Override
            public void onSuccess(ResponseBean<BaseListBean<OperationBean>> responseBean) {
                // Lists with one item or fewer hide the module, so at least two entries are needed
                // for the row to appear.
                if (responseBean == null || !ResponseBean.isSuccess(responseBean) ||
                        responseBean.result.list == null ||
                        responseBean.result.list.size() <= 1) {
                    setVisibility(GONE);
                } else {
                    refreshView(responseBean.result.list);
                    UCStatisticsUtil.usc_2sc_sy_yunying_show(getContext());
                }
            }

            @Override
            public void onFailure(AHError ahError) {
                setVisibility(GONE);
            }
        });

    }

    private void refreshView(List<OperationBean> list) {
        // Old tiles are removed first so repeated refreshes do not stack duplicates.
        mLl.removeAllViews();
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            OperationBean operationBean = list.get(i);
            if (operationBean == null) {
                continue;
            }
            // Null entries are skipped, but the index passed on is still the list index, so
            // positions reported on click follow the server list.
            mLl.addView(getItemView(operationBean, i));
        }

        for (int i = 0; i < mLl.getChildCount(); i++) {
            // The cast holds because addView to a LinearLayout gives a child inflated without
            // params LinearLayout.LayoutParams.
            LinearLayout linearLayout = (LinearLayout) mLl.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            if (i != 0) {
                // Every tile after the first is pulled 26dp to the left so neighbouring tiles
                // overlap.
                layoutParams.setMargins(-ScreenUtils.dpToPxInt(getContext(), 26), 0, 0, 0);
            }
        }
        // Returns to the start after a rebuild so a new list is not shown at the old scroll
        // offset.
        mHSView.smoothScrollTo(0, 0);
    }

    private View getItemView(OperationBean bean, int pos) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_item_operation, null);
        SimpleDraweeView item = view.findViewById(R.id.iv_icon);
        // The click reads the bean back from the tag rather than from the captured parameter, and
        // stops if the tag is missing or of another type.
        view.setTag(bean);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || v.getTag() == null || !(v.getTag() instanceof OperationBean)) {
                    return;
                }
                OperationBean tag = (OperationBean) v.getTag();
                RouterUtil.openSchemeActivity(v.getContext(), tag.jumpurl);
                // Positions are reported 1-based, e.g. the first tile sends 1.
                UCStatisticsUtil.usc_2sc_sy_yunying_click(getContext(), pos + 1);
            }
        });
        if (bean != null) {
            UCImageUtils.initImage(item, bean.img);
        }
        return view;
    }
}
