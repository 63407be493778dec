package com.calbedor.ums.objects;

import android.content.Context;

import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.controller.ActivityController;

import org.json.JSONException;

/**
 * A page visit of the old generation: the page, the start time ActivityController recorded when
 * it opened and the end time given here. Without a recorded start the record is not valid.
 */
public class ActivityInfo extends BaseInfo {

    private final String mActivity;
    private final String mStartMillis;
    private final String mEndMillis;

    public ActivityInfo(Context context, String activity, String endTime) {
        super(context, CommonUtil.generateUuid());
        mActivity = activity;
        mStartMillis = ActivityController.takeStartTime(context, activity);
        mEndMillis = endTime;
        containerJSONObject();
    }

    @Override
    protected void containerJSONObject() {
        try {
            composeBaseObject();
            mObjectJSON.put(UmsConstants.activities, mActivity);
            mObjectJSON.put(UmsConstants.start_millis, mStartMillis);
            mObjectJSON.put(UmsConstants.end_millis, mEndMillis);
            composeUploadObject(getInfoType());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isValid() {
        return mActivity != null && mStartMillis != null && mEndMillis != null;
    }

    @Override
    public String getInfoType() {
        return UmsConstants.activityInfo;
    }
}
