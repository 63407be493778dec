/*
 * Keeps a static list of activities tagged by ManagerType and finishes the oldest entries of a
 * type once more than three of that type are tracked. Callers register activities through
 * managerWebStoreAndCarDetail, which appends in call order. Lower indexes therefore hold older
 * activities, and trimming scans from them first. The list is static and not synchronized.
 */
package com.calbedor.usedcar.utilnew;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Activity管理类，控制一些Activity保留个数
 *
 */
public class ActivityUtil {
    /**
     * Limits are counted per type, not across all types together.
     */
    public static enum ManagerType {
        CARDETAIL, WEBSTORE, SAME_PRICE_CAR;
    }

    /**
     * Created lazily on the first registration. Entries leave it only inside
     * managerWebStoreAndCarDetail, so a finished activity stays referenced until then.
     */
    private static ArrayList<KeyValue> carListAndDetailActivitys;

    /**
     * 管理webStore和车源详情，最大值最多只保留3个
     *
     * @param managerType
     */
    public static void managerWebStoreAndCarDetail(ManagerType managerType, Activity activity) {
        // A null type or null activity is ignored, so stored entries start with both fields set.
        if (managerType != null && activity != null) {
            if (carListAndDetailActivitys == null) {
                carListAndDetailActivitys = new ArrayList<KeyValue>();
            }
            carListAndDetailActivitys.add(new KeyValue(managerType, activity));
            // Trimming starts only when the list holds more than three entries in total. For
            // example, two WEBSTORE plus two CARDETAIL make four entries: the counts are taken,
            // but neither count exceeds three, so nothing is finished.
            if (carListAndDetailActivitys != null && carListAndDetailActivitys.size() > 3) {
                // The counts cover the whole list before any removal, so the second pass knows how
                // many of each type exceed the limit.
                int webStoreCount = 0;
                int carDetailCount = 0;
                int samePriceCarCount = 0;
                //循环数据，统计webstore和car detail activity的个数
                for (int i = 0; i < carListAndDetailActivitys.size(); i++) {
                    if (carListAndDetailActivitys.get(i) != null && carListAndDetailActivitys.get(i).type != null) {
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
                        }
                    } else {
                        if (carListAndDetailActivitys.get(i).activity == null) {
                            //移除activity为null数据
                            carListAndDetailActivitys.remove(i);
                        }
                    }
                }
                // Walks from oldest to newest, finishing and removing entries of a type whose
                // count is still above three, and decrements that count each time. With four
                // CARDETAIL entries the count is 4: the first CARDETAIL found is finished and
                // removed, and the count drops to 3.
                for (int i = 0; i < carListAndDetailActivitys.size(); i++) {
                    if (carListAndDetailActivitys.get(i) != null && carListAndDetailActivitys.get(i).activity != null) {
                        switch (carListAndDetailActivitys.get(i).type) {
                            case WEBSTORE:
                                if (webStoreCount > 3) {
                                    //webStore个数大于3个，关闭该activity
                                    carListAndDetailActivitys.get(i).activity.finish();
                                    carListAndDetailActivitys.remove(i);
                                    webStoreCount--;
                                }
                                break;
                            case CARDETAIL:
                                if (carDetailCount > 3) {
                                    //车源详情个数大于3个，关闭该activity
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
                        }
                    }
                }

            }
        }

    }

    /**
     * Pairs an activity with its ManagerType. The fields are public and are read directly by the
     * trimming loops.
     */
    public static class KeyValue {
        public ManagerType type;
        public Activity activity;

        public KeyValue(ManagerType mType, Activity mActivity) {
            type = mType;
            activity = mActivity;
        }
    }

}
