/*
 * Waits on the default EventBus for the result of an upgrade check and passes it to a callback on
 * the main thread, then unregisters. An event with a non-null bean leads to onUpgrade, and a null
 * bean leads to onNoUpgrade.
 */
package com.calbedor.ucappupdate;

import android.content.Context;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.ucappupdate.bean.UpgradeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeEventSubscriber {

    private Context context;
    private UpgradeEventCallback callback;

    public void setCallback(UpgradeEventCallback callback) {
        this.callback = callback;
    }

    public UpgradeEventSubscriber(Context context) {
        this.context = context;
        // Registration happens in the constructor, so events can arrive before setCallback is
        // called.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {
        if (baseEvent == null) {
            return;
        }
        if (baseEvent instanceof UpgradeEvent) {
            UpgradeEvent event = (UpgradeEvent) baseEvent;
            if (callback != null) {
                if (event.getUpgradeBean() != null) {
                    callback.onUpgrade(event);
                } else {
                    callback.onNoUpgrade();
                }
                // It unregisters only after the callback has run; with no callback set, events are
                // ignored and the subscription stays active.
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public interface UpgradeEventCallback {
        void onUpgrade(UpgradeEvent event);

        void onNoUpgrade();
    }
}
