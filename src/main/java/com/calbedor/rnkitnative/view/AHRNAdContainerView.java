/*
 * Hosts an ad view from React Native and reports its data to AHRNAdEventModule.notify when the ad
 * is on screen. An AdvertVisibilityWrapper watches this view and calls back with visibility
 * changes, while setData supplies the ReadableMap to report. A report goes out only while the view
 * is both visible and attached. It is triggered by a visibility change or by setData;
 * onAttachedToWindow does not report directly.
 */
package com.calbedor.rnkitnative.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;
import com.calbedor.advertsdk.common.visibility.AdvertVisibilityWrapper;
import com.calbedor.advertsdk.common.visibility.IVisibilityListener;
import com.calbedor.rnkitnative.module.AHRNAdEventModule;
import com.facebook.react.bridge.ReadableMap;

public class AHRNAdContainerView extends FrameLayout {
    private ReadableMap data;

    /**
     * Last visibility passed in by the wrapper's listener; starts false.
     */
    private boolean advertVisible;

    private boolean forceVisibleOnAxisZ = true;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; notifyAdEvent requires it.
     */
    private boolean attached;
    private AdvertVisibilityWrapper visibilityWrapper;

    public AHRNAdContainerView(Context context) {
        this(context, null);
    }

    public AHRNAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The SDK context is initialised before the wrapper is created around this view.
        AdvertSDKConfig.initContext(context);
        visibilityWrapper = new AdvertVisibilityWrapper(this, false);
        visibilityWrapper.setForceVisibleOnAxisZ(forceVisibleOnAxisZ);
        visibilityWrapper.addVisibilityListener(new IVisibilityListener() {
            @Override
            public void onVisible(boolean visible) {
                if (AdvertSDKConfig.sDebug){
                    L.d("ad-rn", AHRNAdContainerView.this.hashCode() + " visible:" + visible);
                }
                setAdvertVisible(visible);

            }
        });
    }


    public void setData(ReadableMap data) {
        ReadableMap oldData = this.data;
        // The same instance is ignored outright.
        if (oldData == data) {
            return;
        }
        String oldDataStr = oldData == null ? "" : oldData.toString();
        String newDataStr = data == null ? "" : data.toString();
        // The flag is true when the new text is empty (null data) or differs from the old text;
        // e.g. a new map whose text equals the old one is stored but not reported, while a change
        // to null is reported with null.
        boolean sameData = newDataStr.equals("") || !newDataStr.equals(oldDataStr);
        this.data = data;

        if (sameData) {
            if (AdvertSDKConfig.sDebug){
                L.d("ad_rn_pv","ReadableMap hashCode=" + (data == null ? "" : data.hashCode()));
            }
            notifyAdEvent();
        }
    }


    private void setAdvertVisible(boolean visible) {
        // Only a change triggers a report, so repeated callbacks with the same value report once.
        if (advertVisible != visible) {
            advertVisible = visible;
            notifyAdEvent();
        }
    }

    private void notifyAdEvent() {
        if (advertVisible && attached) {
            if (AdvertSDKConfig.sDebug){
                if (data == null){
                    L.d("ad_rn_pv","AHRNAdEventModule.notify hashcode=null");
                }else{
                    L.d("ad_rn_pv","AHRNAdEventModule.notify hashcode="+data.hashCode()+",data="+data);
                }
            }
            AHRNAdEventModule.notify(data);
        }
    }


    public void setForceVisibleOnAxisZ(boolean forceVisibleOnAxisZ) {
        this.forceVisibleOnAxisZ = forceVisibleOnAxisZ;
        visibilityWrapper.setForceVisibleOnAxisZ(forceVisibleOnAxisZ);
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
        if (visibilityWrapper != null) {
            // The wrapper is initialised again on every attach.
            visibilityWrapper.init(getContext());
        }
        L.d("ad_rn_pv","Attached To Window" + hashCode());
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
        L.d("ad_rn_pv","Detached From Window" + hashCode());
    }

    public void setVisibleStatisticsTag(String tag) {
        if (visibilityWrapper != null) {
            // Null or empty tags become the fixed placeholder.
            tag = TextUtils.isEmpty(tag) ? "???" : tag;
            visibilityWrapper.setVisibleStatisticsTag(tag);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Visibility is applied to the first child only, if there is one; the container's own
        // visibility is left unchanged.
        View view = getChildAt(0);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
