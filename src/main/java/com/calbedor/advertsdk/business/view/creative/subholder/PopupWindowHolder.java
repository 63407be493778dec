package com.calbedor.advertsdk.business.view.creative.subholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.advertsdk.business.view.common.OnAdvertClickCallback;
import com.calbedor.advertsdk.business.view.creative.AdvertCreativeLayoutHolder;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.view.base.AdvertLayoutBaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of a popup creative ad (jumptype 7): one entry per combined creative, by its title,
 * shown under the ad. Picking one reports its click links, opens its landing page and closes the popup.
 */
public class PopupWindowHolder extends AdvertLayoutBaseHolder {
    private PopupWindow mPopup;
    private LinearLayout mList;
    private OnAdvertClickCallback mClickCallback;
    private final List<TextView> mEntries = new ArrayList<>();

    public PopupWindowHolder(Context context) {
        super(context);
    }

    public void setOnAdvertClickCallback(OnAdvertClickCallback callback) {
        mClickCallback = callback;
    }

    @Override
    protected View getCustomView() {
        mList = new LinearLayout(mContext);
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setBackgroundColor(Color.WHITE);
        return mList;
    }

    @Override
    public void initView() {
        super.initView();
        mPopup = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
    }

    public List<TextView> getEntries() {
        return mEntries;
    }

    @Override
    public void bindData(final AdvertItemBean item, int position) {
        mList.removeAllViews();
        mEntries.clear();
        List<AdvertUIBean> choices = item.addata.combines != null ? item.addata.combines : new ArrayList<AdvertUIBean>();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        for (final AdvertUIBean choice : choices) {
            TextView entry = new TextView(mContext);
            entry.setText(choice.title != null ? choice.title.src : "");
            entry.setTextColor(Color.parseColor("#333333"));
            entry.setPadding(pad, pad, pad, pad);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String land = choice.title != null && !TextUtils.isEmpty(choice.title.land) ? choice.title.land : item.land;
                    AdvertReporter.sendReportOnce(choice.title != null && choice.title.links != null ? choice.title.links : item.links);
                    if (AdvertSDKConfig.sAdvertViewClickListener != null) {
                        AdvertSDKConfig.sAdvertViewClickListener.onClick(v, land);
                    }
                    if (mClickCallback != null) {
                        mClickCallback.onAdvertClick(AdvertCreativeLayoutHolder.CLICK_TYPE_JUMP);
                    }
                    mPopup.dismiss();
                }
            });
            mList.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mEntries.add(entry);
        }
    }

    /** Shows the choices under the anchor (the ad). */
    public void show(View anchor) {
        mPopup.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }
}
