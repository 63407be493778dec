/*
 * Base class for the home-page header sections: a LinearLayout whose PluginBaseInterface lifecycle
 * hooks and initView do nothing, for subclasses to override. It holds one OnHeaderRefreshListener,
 * which refreshDone notifies.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.widget.LinearLayout;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.PluginBaseInterface;

public class BaseHeaderView extends LinearLayout implements PluginBaseInterface {

    private OnHeaderRefreshListener mListener;

    public BaseHeaderView(Context context) {
        super(context);
    }

    /**
     * Does nothing when no listener is set; setting a new listener replaces the old one.
     */
    public void refreshDone() {
        if (mListener != null) {
            mListener.onRefreshDone();
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mListener = listener;
    }

    public void initView() {

    }

    public interface OnHeaderRefreshListener {
        void onRefreshDone();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {

    }

    @Override
    public void onResumePage() {

    }

    @Override
    @Deprecated
    public void onLogined(boolean isLogined) {

    }

    @Override
    public void onLoginSateChanged(boolean isLogined) {

    }

}
