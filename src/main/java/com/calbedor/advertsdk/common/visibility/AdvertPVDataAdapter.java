package com.calbedor.advertsdk.common.visibility;

import android.util.SparseArray;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads an ad view currently shows, by position, and which of them had their exposure
 * reported. Binding an ad anew makes it reportable again.
 */
public class AdvertPVDataAdapter {

    private final SparseArray<AdvertItemBean> items = new SparseArray<AdvertItemBean>();
    private final Map<AdvertItemBean, Boolean> reported = new IdentityHashMap<AdvertItemBean, Boolean>();

    private AdvertStateController controller;

    /** The controller told when ads are bound while their view is already visible. */
    void attach(AdvertStateController controller) {
        this.controller = controller;
    }

    public void setData(List<AdvertItemBean> list) {
        synchronized (this) {
            clearAll();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    put(i, list.get(i));
                }
            }
        }
        notifyIfVisible();
    }

    public void setData(int pos, AdvertItemBean item) {
        synchronized (this) {
            put(pos, item);
        }
        notifyIfVisible();
    }

    private void put(int pos, AdvertItemBean item) {
        AdvertItemBean old = items.get(pos);
        if (old != null) {
            reported.remove(old);
        }
        if (item != null) {
            items.put(pos, item);
            reported.remove(item);
        } else {
            items.remove(pos);
        }
    }

    private void notifyIfVisible() {
        AdvertStateController c = controller;
        if (c != null && c.isVisible()) {
            c.onVisible(true);
        }
    }

    public synchronized void clearAll() {
        items.clear();
        reported.clear();
    }

    public synchronized int size() {
        return items.size();
    }

    /** The shown ads whose exposure is not reported yet, marked reported now. */
    public synchronized List<AdvertItemBean> takeUnreported() {
        List<AdvertItemBean> result = new ArrayList<AdvertItemBean>();
        for (int i = 0; i < items.size(); i++) {
            AdvertItemBean item = items.valueAt(i);
            if (!reported.containsKey(item)) {
                reported.put(item, Boolean.TRUE);
                result.add(item);
            }
        }
        return result;
    }
}
