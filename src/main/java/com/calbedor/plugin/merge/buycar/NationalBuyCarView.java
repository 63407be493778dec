/*
 * Home-page block that shows one banner image under a fixed title and opens a web page when the
 * row is tapped. The constructor inflates the layout, sizes the image to the screen and attaches
 * the click handler. onRefresh either shows the block and loads the picture or hides it, depending
 * on the online config check, and a city change also calls it. A configuration change reruns the
 * sizing, because the image height is tied to the screen width.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 购车-全国购
 */

public class NationalBuyCarView extends BaseHeaderView {

    private SimpleDraweeView mIv;
    private LinearLayout mLl;
    private UCBlockTitleView mBlockTitleView;

    public NationalBuyCarView(@NonNull Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    private void init() {

        // Inflated with no parent, so the root gets this vertical LinearLayout's default params
        // when it is added below.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_national_buycar, null);
        mBlockTitleView = (UCBlockTitleView) inflate.findViewById(R.id.btv);
        mBlockTitleView.setTitle("全国购");
        mLl = inflate.findViewById(R.id.ll);
        mIv = inflate.findViewById(R.id.iv);
        addView(inflate);
        setImgLayoutParams();

        mLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read on each tap rather than once at init, so it reflects the model
                // at click time.
                String url = HomeUtils.getBuyCarModel().getNationalBuyCarUrl(getContext());
                RouterUtil.openBrowser(v.getContext(), url);
                UCStatisticsUtil.usc_2sc_sy_qgg_click(getContext());

            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setImgLayoutParams();
    }

    private void setImgLayoutParams() {
        // The image width is the screen width less 40dp. Only the height returned for the 335 by
        // 101 reference size is used, because the width is set to MATCH_PARENT.
        int newWidth = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPxInt(getContext(), 40);
        int[] ints = UCImageUtils.zoomImageByWidth(getContext(), newWidth, 335, 101);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ints[1]);
        mIv.setLayoutParams(params);
    }


    @Override
    public void onChangeCity(CityEntity entity) {
        // A city change simply reruns the same show-or-hide check.
        onRefresh();
    }

    @Override
    public void onRefresh() {

        if (OnlineConfigUtil.isYouXinCity(getContext())) {
            // The show event is logged on every refresh that passes the check, not only the first.
            UCStatisticsUtil.usc_2sc_sy_qgg_show(getContext());
            setVisibility(VISIBLE);
            String picUrl = "http://img.usedcar.example/2scimg/app/20190424/quanqiugou.png";
            UCImageUtils.initImage(mIv, picUrl);
        } else {
            setVisibility(GONE);
        }
    }
}
