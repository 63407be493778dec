/*
 * A home-page block showing one tappable image, visible only in cities where
 * OnlineConfigUtil.isYouXinCity returns true. Each onRefresh (and each city change, which just
 * calls onRefresh) re-checks that condition. When it passes, the block shows itself, logs an
 * exposure and loads the image; otherwise it hides. The image height is set at construction and
 * again on every configuration change, from the screen width less 40dp and a 335 by 101 size. A
 * tap reads the target URL from the buy-car model at that moment and opens it in a browser.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.model.OnlineConfigUtil;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCImageUtils;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;
import com.calbedor.plugin.usedcarhome.view.UCBlockTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Description:二手车首页全国购入口View
 */
public class NationalBuyCarView extends BaseHeaderView {
    private UCBlockTitleView mBlockTitleView;
    private LinearLayout mLl;
    private SimpleDraweeView mIv;

    public NationalBuyCarView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        // Inflated with a null parent, so the layout root's own layout_* attributes are not
        // applied; addView then gives it default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_national_buycar, null);
        mBlockTitleView = (UCBlockTitleView) view.findViewById(R.id.btv);
        mBlockTitleView.setTitle("全国购");
        mLl = (LinearLayout) view.findViewById(R.id.ll);
        mIv = (SimpleDraweeView) view.findViewById(R.id.iv);

        addView(view);

        // Must run after mIv has been looked up, because it replaces mIv's layout params.
        setImgLayoutParams();

        // The listener is on the mLl container, not on the image. The URL is fetched on each tap,
        // so it follows the model's current value.
        mLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = HomeUtils.getBuyCarModel().getNationalBuyCarUrl(getContext());
                RouterUtil.openBrowser(view.getContext(), url);

                UCStatisticsUtil.usc_2sc_sy_qgg_click(getContext());
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Screen width changes on rotation, so the image height is recomputed from the new width.
        setImgLayoutParams();
    }

    private void setImgLayoutParams() {
        // For example, a 1080px-wide screen at density 3 gives 1080 − 120 = 960px.
        int width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPxInt(getContext(), 40);
        // Only sizes[1] is read, and it is used as the height. The width stays MATCH_PARENT.
        int[] sizes = UCImageUtils.zoomImageByWidth(getContext(), width, 335, 101);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, sizes[1]);
        mIv.setLayoutParams(params);
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        //改变城市刷新，内部已经做了城市判断
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The exposure statistic fires on every refresh that leaves the block visible, not only
        // the first.
        if (OnlineConfigUtil.isYouXinCity(getContext())) {
            UCStatisticsUtil.usc_2sc_sy_qgg_show(getContext());
            setVisibility(VISIBLE);
            UCImageUtils.initImage(mIv, "http://images.example/2scimg/app/20190424/quanqiugou.png");
        } else {
            setVisibility(GONE);
        }
    }
}
