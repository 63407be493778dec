/*
 * Shows a home-page popup built from one advert item. The caller must pass the item through
 * setActivityData before the view is created. onViewCreated then wraps the item in an AdvertView
 * with a HomePopUpAdvertHolder, inserts it into the root layout and stores today's date in
 * preferences under KEY_ACTIVITY_DIALOG. After the advert image loads, the close button appears
 * and a 5-second timer dismisses the dialog. Clicking the advert opens its land link. Every
 * dismissal uses dismissAllowingStateLoss, so it does not throw after the host has saved its
 * state.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCPreferenceHelper;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页活动弹窗,图片加载成功5s后自动消失
 */
public class ActivityDialogFragment extends DialogFragment {

    /**
     * Null until setActivityData is called. When null, only the close button and the root tap are
     * wired, and no advert or date is written.
     */
    private AdvertItemBean mBean;
    /**
     * Preference key, in the "uc_preference" store, under which the day of the last showing is
     * written.
     */
    public static final String KEY_ACTIVITY_DIALOG = "activityDialog";

    public void setActivityData(AdvertItemBean bean) {
        this.mBean = bean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background lets the inflated layout alone define what is
            // visible.
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getDialog().setCanceledOnTouchOutside(true);//点击外部消失
        }
        return inflater.inflate(R.layout.buycar_activity_dialog, container, false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // super.show commits a fragment transaction, which throws IllegalStateException once
            // the host has saved its state. The exception is swallowed, so in that case the popup
            // simply does not appear.
            super.show(manager, tag);
        } catch (IllegalStateException ex) {
            //忽略状态保存后显示弹窗时的异常
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView closeImageView = view.findViewById(R.id.activity_dialog_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        if (mBean != null) {
            final AdvertView advertView = new AdvertView(getContext());

            final HomePopUpAdvertHolder holder = new HomePopUpAdvertHolder(getContext());
            holder.setOnHomePopUpAdvertListener(new HomePopUpAdvertHolder.OnHomePopUpAdvertListener() {
                @Override
                public void onClick(View v) {
                    UCStatisticsUtil.onEventShow(getContext(), "usc_2sc_sy_banner_click");
                    RouterUtil.openBrowserOrRNPage(getContext(), mBean.land);
                    dismissAllowingStateLoss();
                }

                @Override
                public void onImageLoadSuccess() {
                    // The close button is made visible only here, after the advert image has
                    // loaded.
                    closeImageView.setVisibility(View.VISIBLE);
                    // The timer is posted on the root view and dismisses the dialog 5000 ms after
                    // the image loads, whether or not the user has interacted.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllowingStateLoss();
                        }
                    }, 5000);//多久后消失
                }
            });
            advertView.setViewHolder(holder);
            advertView.setVisibleStatisticsTag("AD-首页弹屏广告");
            advertView.bindData(mBean);
            ((ViewGroup) view).addView(advertView, 0);
            // Records the day of this showing as a day-precision string from getCurrentTime. The
            // date is written only when an advert item was supplied.
            UCPreferenceHelper.write(getContext(), "uc_preference", KEY_ACTIVITY_DIALOG, getCurrentTime());
        }
        // The show event is logged even when mBean is null.
        UCStatisticsUtil.onEventShow(getContext(), "usc_2sc_sy_banner_show");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Uses the device's default locale and time zone. The result has day precision, so two calls
     * on the same day return equal strings.
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

}
