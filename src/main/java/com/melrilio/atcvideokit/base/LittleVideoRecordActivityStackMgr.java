/*
 * Keeps a static list of recording and editing activities so they can be closed together:
 * activities add and remove themselves, and finishRecordAndEditActivityStack finishes every one
 * still listed.
 */
package com.melrilio.atcvideokit.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 小视频录制页面和编辑页面的堆栈管理
 *
 */
public class LittleVideoRecordActivityStackMgr {

    private static ArrayList<Activity> littleVideoActivityStackList = new ArrayList();

    public static void finishRecordAndEditActivityStack() {
        Iterator<Activity> iterator = littleVideoActivityStackList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Each entry is removed through the iterator before it is finished, so the list is
            // empty afterwards.
            iterator.remove();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public static void popInActivity(Activity activity) {
        littleVideoActivityStackList.add(activity);
    }

    public static void popUpActivity(Activity activity) {
        littleVideoActivityStackList.remove(activity);
    }

}
