/*
 * Starts UpgradeService for a version check and waits for the UpgradeEvent it posts on EventBus,
 * passing the outcome to an UpgradeListener on the main thread. The constructor registers the
 * instance on EventBus. It unregisters after delivering a result, or when the service cannot be
 * started.
 */
package com.calbedor.usedcar.funcmodule.upgrade;

import android.content.Context;
import android.content.Intent;

import com.calbedor.usedcar.bean.event.UpgradeEvent;
import com.calbedor.ahkit.bean.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeAgent {
    private Context mContext;
    private UpgradeListener mListener;
    /**
     * Set when startService threw, so a listener attached later still receives onFailure.
     */
    private boolean mStartFailed;

    public void setUpgradeListener(UpgradeListener listener) {
        mListener = listener;
        // The callers set the listener after startCheck, so a start that failed is reported here.
        if (mStartFailed && listener != null) {
            listener.onFailure();
        }
    }

    public UpgradeAgent(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }

    public void startCheck(boolean isAutoCheck) {
        try {
            Intent intent = new Intent(mContext, UpgradeService.class);
            intent.putExtra(UpgradeService.KEY_DATA_AUTO_CHECK, isAutoCheck);
            mContext.startService(intent);
        } catch (Exception e) {
            mStartFailed = true;
            if (mListener != null) {
                mListener.onFailure();
            }
            // After a failed start no event will arrive, so the subscription is dropped at once.
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }

        if (event instanceof UpgradeEvent) {
            UpgradeEvent upgradeEvent = (UpgradeEvent) event;
            // With no listener set, the event is dropped and the agent stays registered, so a
            // later event can still be delivered.
            if (mListener != null) {
                // Any bean, even an empty one, counts as success. Only a null bean, which
                // UpgradeService posts when the request fails, counts as failure.
                if (upgradeEvent.getUpgradeBean() != null) {
                    mListener.onSuccess(upgradeEvent);
                } else {
                    mListener.onFailure();
                }
                // unregister
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public interface UpgradeListener {
        void onSuccess(UpgradeEvent upgradeEvent);
        void onFailure();
    }
}
