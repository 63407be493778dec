/*
 * Shows a pop-up advert dialog built from an AdvertItemBean that the caller must pass to
 * setActivityData before showing it. onViewCreated wraps the bean in an AdvertView driven by
 * HomePopUpAdvertHolder and inserts it beneath the inflated layout's existing children. It also
 * stores today's date in preferences under KEY_ACTIVITY_DIALOG and logs show and click events. The
 * dialog closes on the close icon, a tap on the root or outside the dialog, an advert click after
 * it opens the landing target, or five seconds after the advert image loads.
 */
package com.calbedor.plugin.merge.buycar;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCPreferenceHelper;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.usedcar.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityDialogFragment  extends DialogFragment {
    public static final String KEY_ACTIVITY_DIALOG="activityDialog";
    private AdvertItemBean mBean;
    /**
     * Must be called before the view is created; with no bean, only the empty layout and the show
     * event remain.
     */
    public void setActivityData(AdvertItemBean bean){
        mBean=bean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(getDialog()!=null&&getDialog().getWindow()!=null){
            // A zero colour is fully transparent, so only the inflated layout is visible and not
            // the default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().setCanceledOnTouchOutside(true);
        }
        return inflater.inflate(R.layout.home_merge_buycar_activity_dialog,container,false);
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // super.show commits a fragment transaction, which throws IllegalStateException once the
        // host has saved its state; the exception is swallowed, so in that case the dialog is
        // simply not shown.
        try{
            super.show(manager,tag);
        }catch(IllegalStateException e){
            return;
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView closeImageView=(ImageView)view.findViewById(R.id.activity_dialog_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss is used here and below so that dismissing never throws,
                // even after state has been saved.
                dismissAllowingStateLoss();
            }
        });
        if(mBean!=null){
            AdvertView advertView=new AdvertView(getContext());
            HomePopUpAdvertHolder homePopUpAdvertHolder=new HomePopUpAdvertHolder(getContext());
            homePopUpAdvertHolder.setOnHomePopUpAdvertListener(new HomePopUpAdvertHolder.OnHomePopUpAdvertListener() {
                @Override
                public void onClick(View view) {
                    UCStatisticsUtil.onEventShow(getContext(),"usc_2sc_sy_banner_click");
                    RouterUtil.openBrowserOrRNPage(getContext(),mBean.land);
                    dismissAllowingStateLoss();
                }

                @Override
                public void onImageLoadSuccess() {
                    // The close icon is made visible only after the advert image has loaded.
                    closeImageView.setVisibility(View.VISIBLE);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed runnable can fire after the fragment is detached, when
                            // getFragmentManager returns null; the check skips dismissal in that
                            // case.
                            if(getFragmentManager()!=null&&getFragmentManager().beginTransaction()!=null){
                                dismissAllowingStateLoss();
                            }
                        }
                    },5000L);
                }
            });
            advertView.setViewHolder(homePopUpAdvertHolder);
            advertView.setVisibleStatisticsTag("AD-首页弹屏广告");
            advertView.bindData(mBean);
            ((ViewGroup)view).addView(advertView,0);
            // Stores the day-precision string from getCurrentTime, so every write on the same day
            // stores the same value.
            UCPreferenceHelper.write(getContext(),"uc_preference", KEY_ACTIVITY_DIALOG,getCurrentTime());
        }
        // Logged even when mBean is null.
        UCStatisticsUtil.onEventShow(getContext(),"usc_2sc_sy_banner_show");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }
    /**
     * Builds a new SimpleDateFormat on each call with the default locale and time zone, and
     * formats only year, month and day with no time part.
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
