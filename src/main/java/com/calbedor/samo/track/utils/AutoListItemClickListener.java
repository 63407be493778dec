/*
 * Wraps an item click listener so that the original handler runs first. The stat listener then
 * gets an event for the parent, built from the clicked view, the tag "c" and the position as text.
 */
package com.calbedor.samo.track.utils;

import android.view.View;
import android.widget.AdapterView;

import com.calbedor.samo.track.SamoAuto;

public class AutoListItemClickListener implements AdapterView.OnItemClickListener {
    private AdapterView.OnItemClickListener mListener;
    private SamoAuto.OnViewListener mStatListener;

    public AutoListItemClickListener(AdapterView.OnItemClickListener lsn, SamoAuto.OnViewListener listener) {
        this.mListener = lsn;
        this.mStatListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mListener)
            mListener.onItemClick(parent, view, position, id);
        if (null != mStatListener) {
            // Either listener may be null, and a null one is skipped.
            mStatListener.onEvent(parent, SamoAuto.getInstance().getSamoParam(view, "c", String.valueOf(position)));
        }
    }
}
