/*
 * Base header block for the home page. It gives subclasses empty login, refresh and city-change
 * hooks to override, and a listener that subclasses notify through refreshDone when they finish
 * refreshing.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.content.Context;
import android.widget.LinearLayout;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.usedcarhome.PluginBaseInterface;

public class BaseHeaderView extends LinearLayout implements PluginBaseInterface {
    private OnHeaderRefreshListener mListener;

    public BaseHeaderView(Context context) {
        super(context);
    }

    public void initView() {}

    @Override
    public void onLogined(boolean isLogin) {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {

    }



    /**
     * Does nothing when no listener has been set.
     */
    public void refreshDone() {
        if (mListener != null) {
            mListener.onRefreshDone();
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onRefreshDone();
    }
}
