/*
 * Keeps the car-detail browsing history in AHkitCache under KEY_NEW, with a static list as the
 * in-memory copy. put and remove load the list through get, edit it by car id and write the whole
 * list back. put keeps the list newest first with at most MAXCOUNT entries. saveHistory turns a
 * CarInfoBean into a history entry and passes it to put. get also converts history stored under
 * the older KEY into the new format when it finds it.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.text.TextUtils;

import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.data.History;
import com.calbedor.usedcar.util.AHkitCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryUtil {
    private static final int MAXCOUNT = 20;//最大条数
    private static final String KEY = "CARINFO_HISTORY";//旧版本
    private static final String KEY_NEW = "CARINFO_HISTORY_NEW";
    /**
     * Null until put, putAll or remove assigns it, and null again after clear.
     */
    private static ArrayList<CarDetailHistory> historyArrayList = null;

    /**
     * Takes the given list as is, without removing duplicates or trimming.
     */
    public static synchronized void putAll(ArrayList<CarDetailHistory> mList) {
        historyArrayList = mList;
        AHkitCache.put(KEY_NEW, historyArrayList);
    }


    public static synchronized void put(CarDetailHistory favBean) {
        // put ignores entries without a positive car id.
        if (favBean == null || favBean.getCarId() <= 0) {
            return;
        }
        historyArrayList = get();
        int len = historyArrayList.size();
        CarDetailHistory temp;
        // Only the first match by car id is removed, so viewing a car again moves it to the front
        // instead of adding a second copy.
        for (int i = 0; i < len; i++) {
            temp = historyArrayList.get(i);
            if (temp.getCarId() == favBean.getCarId()) {
                historyArrayList.remove(temp);
                break;
            }
        }

        //最新在前
        historyArrayList.add(0, favBean);
        // At size 20 the sublist is empty and nothing changes; at 21 the oldest entry, index 20,
        // is dropped.
        if (historyArrayList.size() >= MAXCOUNT) {
            historyArrayList.subList(MAXCOUNT, historyArrayList.size()).clear();
        }
        AHkitCache.put(KEY_NEW, historyArrayList);
    }

    /**
     * Returns the cached list itself when it is non-empty. Otherwise old-format data under KEY is
     * converted once, saved under KEY_NEW, and that key is deleted.
     */
    public static ArrayList<CarDetailHistory> get() {
        ArrayList<CarDetailHistory> temp;
        if (historyArrayList != null && historyArrayList.size() > 0) {
            temp = HistoryUtil.historyArrayList;
        } else {
            //兼容旧版本
            Object obj = AHkitCache.get(KEY);
            // Old data under KEY takes priority over KEY_NEW while it exists.
            if (obj == null) {
                Object objNew = AHkitCache.get(KEY_NEW);
                if (objNew == null) {
                    temp = new ArrayList<>();
                } else {
                    temp = (ArrayList<CarDetailHistory>) objNew;
                }
            } else {
                List<History> historys = (List<History>) obj;
                temp = History.clone(historys);
                AHkitCache.put(KEY_NEW, temp);
                AHkitCache.remove(KEY);
            }
        }
        return temp;
    }

    public static void remove(CarDetailHistory favBean) {
        if (favBean == null || !(favBean.getCarId() > 0)) {
            return;
        }
        historyArrayList = get();

        int len = historyArrayList.size();
        CarDetailHistory temp;
        for (int i = 0; i < len; i++) {
            temp = historyArrayList.get(i);
            if (temp.getCarId() == favBean.getCarId()) {
                historyArrayList.remove(temp);
                break;
            }
        }
        AHkitCache.put(KEY_NEW, historyArrayList);
    }

    /**
     * Both keys are removed, so get cannot rebuild history from the old key.
     */
    public static void clear() {
        AHkitCache.remove(KEY);
        AHkitCache.remove(KEY_NEW);
        historyArrayList = null;
    }

    public static void saveHistory(CarInfoBean carInfoBean) {
        if (carInfoBean != null && carInfoBean.getCarId() > 0) {
            String imgurl = carInfoBean.getThumbImageUrls();
            if (!TextUtils.isEmpty(imgurl)) {
                // Only the first URL of a comma list becomes the cover; for example, "a.jpg,b.jpg"
                // gives "a.jpg", while a comma at index 0 or 1 leaves the string whole.
                if (imgurl.indexOf(",") > 1) {
                    String[] cars = imgurl.split(",");//  url1,url2,url3
                    imgurl = cars[0];
                }
            }
            CarDetailHistory favManager = new CarDetailHistory();
            favManager.setDatetime(new Date(System.currentTimeMillis()));
            favManager.setCarId(carInfoBean.getCarId());
            favManager.setBookPrice(carInfoBean.getBookPrice());
            favManager.setSeriesName(carInfoBean.getCarName());
            favManager.setCover(imgurl);
            favManager.setCarItemJson(carInfoBean.getCarItemJson());
            HistoryUtil.put(favManager);// 添加到浏览历史记录中
        }
    }
}
