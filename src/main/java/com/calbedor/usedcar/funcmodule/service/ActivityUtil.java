/*
 * Keeps a static list of detail-style activities, in the order they were added and tagged by
 * ManagerType, and caps each type at three entries. Screens register through addActivity or
 * managerWebStoreAndCarDetail. Each call appends, counts entries per type, and finishes the
 * earliest entries of any type above three. An application lifecycle callback, registered once per
 * Application, drops entries when their activity is destroyed. clearAll or release forgets the
 * whole list without finishing anything.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 管理活动工具类
 * 每种类型最多保留3个activity
 */
public class ActivityUtil {
    //类型，mActivity
    private static ArrayList<KeyValue> carListAndDetailActivitys;
    /**
     * Application the destroy callback was registered on; repeated adds from the same Application
     * do not register it again.
     */
    private static Application destroyCallbackApp;


    /**
     * Each type is counted and capped on its own.
     */
    public enum ManagerType {
        CARDETAIL,//车辆详情
        WEBSTORE,//经销商主页
        SAME_PRICE_CAR,//同车同价
        COLLECTLIST_CARDETAIL//收藏列表
    }

    /** The newer screens' name for {@link #managerWebStoreAndCarDetail}. */
    public static void addActivity(ManagerType type, Activity mActivity) {
        managerWebStoreAndCarDetail(type, mActivity);
    }

    /** The newer main tab's name for {@link #clearAll}. */
    public static void release() {
        clearAll();
    }
    /**
     * Appends the new activity. Once more than 3 entries are held, entries of any type with more
     * than 3 are finished and dropped, earliest first. Example: a 4th CARDETAIL after C1..C3
     * finishes and removes C1. The list holds the activities until they are trimmed, destroyed or
     * clearAll runs.
     */
    public static void managerWebStoreAndCarDetail(ManagerType type, Activity mActivity) {
        // A null type or activity is ignored, with nothing registered or added.
        if (type!=null&&mActivity!=null) {
            if (carListAndDetailActivitys == null) {
                carListAndDetailActivitys = new ArrayList<>();
            }
            // Called on every add but registers only once per Application.
            registerDestroyCallback(mActivity);
            carListAndDetailActivitys.add(new KeyValue(type, mActivity));

            // With three or fewer entries no type can exceed three, so the counting is skipped.
            if (carListAndDetailActivitys != null && carListAndDetailActivitys.size() > 3) {
                // Counts cover the whole list, including the activity just added.
                int webStoreCount = 0;
                int carDetailCount = 0;
                int samePriceCarCount = 0;
                int collectListCount = 0;
                //检测
                for (int i = 0; i < carListAndDetailActivitys.size(); i++) {
                    if (carListAndDetailActivitys.get(i) != null&&carListAndDetailActivitys.get(i).type!=null) {
                        switch (carListAndDetailActivitys.get(i).type) {
                            case WEBSTORE:
                                webStoreCount++;
                                break;
                            case CARDETAIL:
                                carDetailCount++;
                                break;
                            case SAME_PRICE_CAR:
                                samePriceCarCount++;
                                break;
                            case COLLECTLIST_CARDETAIL:
                                collectListCount++;
                                break;
                        }
                    }else{
                        if(carListAndDetailActivitys.get(i).activity==null){
                            carListAndDetailActivitys.remove(i);
                        }
                    }
                }
                //重建
                for (int i = 0; i < carListAndDetailActivitys.size(); i++) {
                    if (carListAndDetailActivitys.get(i) != null&&carListAndDetailActivitys.get(i).activity!=null) {
                        switch (carListAndDetailActivitys.get(i).type) {
                            case WEBSTORE:
                                if (webStoreCount >3) {
                                    // The entry is removed right after finish() instead of waiting
                                    // for the destroy callback.
                                    carListAndDetailActivitys.get(i).activity.finish();
                                    carListAndDetailActivitys.remove(i);
                                    webStoreCount--;
                                }
                                break;
                            case CARDETAIL:
                                if (carDetailCount > 3) {
                                    carListAndDetailActivitys.get(i).activity.finish();
                                    carListAndDetailActivitys.remove(i);
                                    carDetailCount--;
                                }
                                break;
                            case SAME_PRICE_CAR:
                                if (samePriceCarCount > 3) {
                                    carListAndDetailActivitys.get(i).activity.finish();
                                    carListAndDetailActivitys.remove(i);
                                    samePriceCarCount--;
                                }
                                break;
                            case COLLECTLIST_CARDETAIL:
                                if (collectListCount > 3) {
                                    carListAndDetailActivitys.get(i).activity.finish();
                                    carListAndDetailActivitys.remove(i);
                                    collectListCount--;
                                }
                                break;
                        }
                    }
                }
            }
        }
    }
    private static void registerDestroyCallback(Activity activity) {
        // The same Application as before means the callback is already in place.
        if (destroyCallbackApp == activity.getApplication()) {
            return;
        }
        destroyCallbackApp = activity.getApplication();
        destroyCallbackApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Walking backward lets entries be removed without skipping the next one; every
                // entry holding the destroyed activity is dropped, duplicates included.
                if (carListAndDetailActivitys != null) {
                    for (int i = carListAndDetailActivitys.size() - 1; i >= 0; i--) {
                        KeyValue kv = carListAndDetailActivitys.get(i);
                        if (kv != null && kv.activity == a) {
                            carListAndDetailActivitys.remove(i);
                        }
                    }
                }
            }
        });
    }
    /**
     * Forgets the list without finishing any activity, and the next add creates a new one. The
     * destroy callback stays registered and checks for the null list.
     */
    public static void clearAll() {
        if(carListAndDetailActivitys!=null){
            carListAndDetailActivitys.clear();
            carListAndDetailActivitys=null;
        }
    }
    /**
     * Pairs an activity with the type it is counted under.
     */
    public static class KeyValue {
        public ManagerType type;
        public Activity activity;

        public KeyValue(ManagerType mType, Activity mActivity) {
            this.type = mType;
            this.activity = mActivity;
        }
    }
}
