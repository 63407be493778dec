package com.calbedor.ums.objects;

import android.content.Context;

import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.controller.EventController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event of the old generation on a page. A timed event takes the start time and parameters
 * EventController recorded at its beginning; withLocation adds the device's last position.
 */
public class EventInfo extends BaseInfo {

    private final String mEventId;
    private final String mActivity;
    private final String mEndTime;
    private final boolean mWithLocation;
    private String mStartTime;
    private JSONObject mParams;

    public EventInfo(Context context, String eventId, String activity, boolean timed, String endTime, boolean withLocation) {
        super(context, CommonUtil.generateUuid());
        mEventId = eventId;
        mActivity = activity;
        mEndTime = endTime;
        mWithLocation = withLocation;
        if (timed) {
            JSONObject begin = EventController.takeStart(context, eventId, activity);
            if (begin != null) {
                mStartTime = begin.optString(UmsConstants.starttime, null);
                mParams = begin.optJSONObject(UmsConstants.eventparams);
            }
        } else {
            mStartTime = endTime;
        }
        containerJSONObject();
    }

    @Override
    protected void containerJSONObject() {
        try {
            composeBaseObject();
            if (!mWithLocation) {
                mObjectJSON.remove(UmsConstants.latitude);
                mObjectJSON.remove(UmsConstants.longitude);
            }
            mObjectJSON.put(UmsConstants.eventid, mEventId);
            mObjectJSON.put(UmsConstants.activities, mActivity);
            mObjectJSON.put(UmsConstants.start_millis, mStartTime);
            mObjectJSON.put(UmsConstants.end_millis, mEndTime);
            mObjectJSON.put(UmsConstants.eventparams, mParams);
            composeUploadObject(getInfoType());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isValid() {
        return mEventId != null && mActivity != null && mStartTime != null && mEndTime != null;
    }

    @Override
    public String getInfoType() {
        return UmsConstants.eventInfo;
    }
}
