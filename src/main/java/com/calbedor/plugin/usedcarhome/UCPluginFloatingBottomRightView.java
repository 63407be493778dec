/*
 * Displays a floating advert in the lower-right corner, fetched through
 * AdvertLoader.requestHomeRightHoverAd. The constructor only sets the view's size, so initView()
 * must be called afterwards to inflate the layout, wire the close button and start the request.
 * The container stays GONE until the advert image loads, at which point the
 * HomeRightHoverAdvertHolder listener makes it visible. A failed image load or a tap on close
 * hides it again. Only the first item of a successful response is shown, and tapping it records a
 * click and opens its landing URL in a web page.
 */
package com.calbedor.plugin.usedcarhome;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.ListUtil;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.plugin.usedcarhome.viewholder.HomeRightHoverAdvertHolder;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.advert.AdvertLoader;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;

public class UCPluginFloatingBottomRightView extends FrameLayout implements View.OnClickListener {
    /**
     * Root of the inflated layout, whose visibility shows or hides the whole advert; it stays null
     * until initView() runs.
     */
    private View mFloatingAd;
    private ImageView mIvClose;
    private RelativeLayout mRlRoot;

    public UCPluginFloatingBottomRightView(@NonNull Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void initView() {
        mFloatingAd = LayoutInflater.from(getContext()).inflate(R.layout.floating_ad_bottom_right, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The 45 dp and 15 dp margins keep the advert off the bottom and right edges, and dip2px
        // converts them to pixels for the device.
        layoutParams.bottomMargin = DeviceUtil.dip2px(getContext(), 45);
        layoutParams.rightMargin = DeviceUtil.dip2px(getContext(), 15);
        addView(mFloatingAd, layoutParams);

        mRlRoot = mFloatingAd.findViewById(com.calbedor.R.id.rl_root);
        mIvClose = mFloatingAd.findViewById(com.calbedor.R.id.iv_close);
        mIvClose.setImageResource(R.drawable.give_money_close);
        mIvClose.setOnClickListener(this);
        // Hidden before the request starts, so nothing appears until an image has actually loaded.
        mFloatingAd.setVisibility(GONE);
        getRightAdvertData();
    }

    private void getRightAdvertData() {
        AdvertLoader.requestHomeRightHoverAd(getContext(), new BaseRequest.ResponseCallback<AdvertResultBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<AdvertResultBean> responseBean) {
                // A missing response or result, a failed status or an empty list ends the callback
                // here silently and leaves the advert hidden.
                if (responseBean == null || !responseBean.isSuccess() || responseBean.result == null || ListUtil.isEmpty(responseBean.result.list)) {
                    return;
                }

                if (getContext() == null) {
                    return;
                }
                // Only the first advert is used; any later items in the list are ignored.
                AdvertItemBean itemBean = responseBean.result.list.get(0);
                if (itemBean == null) {
                    return;
                }
                AdvertView advertView = new AdvertView(getContext());
                HomeRightHoverAdvertHolder rightHoverAdvertHolder = new HomeRightHoverAdvertHolder(getContext());
                rightHoverAdvertHolder.setOnHomeRightHoverAdvertListener(new HomeRightHoverAdvertHolder.OnHomeRightHoverAdvertListener() {
                    @Override
                    public void onImageLoadSuccess() {
                        if (mFloatingAd != null) {
                            mFloatingAd.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onImageLoadFail() {
                        if (mFloatingAd != null) {
                            mFloatingAd.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        UCPluginHomeStatistics.usc_2sc_sy_right_click(getContext(), UCPluginFloatingBottomRightView.this.getClass().getSimpleName());
                        // The click is tracked even when there is no landing URL, but navigation
                        // happens only if land is non-empty.
                        if (!TextUtils.isEmpty(itemBean.land)) {
                            WebBaseFragment.launchWebActivity(getContext(), itemBean.land);
                        }
                    }
                });
                advertView.setViewHolder(rightHoverAdvertHolder);
                advertView.setVisibleStatisticsTag("AD-首页右下角广告");
                advertView.bindData(itemBean);

                // Index 0 puts the advert first among mRlRoot's children, so the children already
                // in that layout are drawn over it.
                mRlRoot.addView(advertView, 0);
            }

            // A failed request leaves the advert hidden.
            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mFloatingAd == null || v == null) {
            return;
        }
        // Closing only hides the view for this instance, and nothing is stored here.
        if (v == mIvClose) {
            mFloatingAd.setVisibility(GONE);
        }
    }
}
