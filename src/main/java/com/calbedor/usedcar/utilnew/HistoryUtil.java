/*
 * Keeps car-detail browsing history as a most-recent-first list of CarDetailHistory. The list is
 * held in a static field and written to AHkitCache under KEY_NEW after put, putAll and remove. get
 * loads lazily: a list stored under the older KEY is converted with History.clone, saved under
 * KEY_NEW, and KEY is deleted. put moves a car to the front, drops an earlier entry with the same
 * car id and trims to MAXCOUNT. saveHistory builds that entry from a CarInfo.
 */
package com.calbedor.usedcar.utilnew;

import android.text.TextUtils;

import com.calbedor.usedcar.datanew.CarDetailHistory;
import com.calbedor.usedcar.datanew.History;
import com.calbedor.usedcar.model.CarInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryUtil {

    /**
     * In-memory list shared by all methods; when it is null or empty, get falls back to the cache
     * files.
     */
    private static ArrayList<CarDetailHistory> historyArrayList = null;
    /**
     * 最大历史记录条数
     */
    private static final int MAXCOUNT = 20;
    /**
     * key
     */
    private static final String KEY = "CARINFO_HISTORY";//旧数据使用
    private static final String KEY_NEW = "CARINFO_HISTORY_NEW";//兼容之前的数据

    /**
     * 保存
     *
     * @param carInfoHistories
     */
    public synchronized static void putAll(ArrayList<CarDetailHistory> carInfoHistories) {

        // The caller's list object itself becomes the in-memory history, so later changes the
        // caller makes to it also change the history.
        historyArrayList = carInfoHistories;

        AHkitCache.put(KEY_NEW, historyArrayList);

    }

    /**
     * 增加、顶置、去重
     *
     * @param car
     */
    public synchronized static void put(CarDetailHistory car) {
        if (car != null && car.getCarId() > 0) {
            // get returns either the in-memory list or a newly loaded one; it is then kept as
            // historyArrayList.
            historyArrayList = get();
            /**顶置去重**/
            int count = historyArrayList.size();
            // At most one earlier entry with the same car id is removed, because the loop stops at
            // the first match.
            for (int i = 0; i < count; i++) {
                CarDetailHistory tmpCarDetailHistory = historyArrayList.get(i);
                if (tmpCarDetailHistory.getCarId() == car.getCarId()) {
                    historyArrayList.remove(tmpCarDetailHistory);
                    break;
                }
            }
            historyArrayList.add(0, car);

            /**截取*/
            if (historyArrayList.size() >= MAXCOUNT) {
                // Keeps the newest 20. With 21 entries after the insert, index 20 is cleared,
                // leaving 20; at exactly 20 the sub-list is empty and nothing changes.
                historyArrayList.subList(MAXCOUNT, historyArrayList.size()).clear();
            }
            AHkitCache.put(KEY_NEW, historyArrayList);
        }
    }

    /**
     * 获取
     *
     * @return
     */
    public static ArrayList<CarDetailHistory> get() {
        ArrayList<CarDetailHistory> list ;
        // An empty in-memory list is treated like a missing one and reloaded from the cache.
        if (historyArrayList != null && historyArrayList.size() > 0) {
            list = historyArrayList;
        } else {
            // The old KEY is checked first; when present, its converted list overwrites whatever
            // KEY_NEW held.
            Object object = AHkitCache.get(KEY);
            if (object == null) {
                Object objectNew = AHkitCache.get(KEY_NEW);
                if (objectNew != null) {
                    list = (ArrayList<CarDetailHistory>) objectNew;
                } else {
                    list = new ArrayList<CarDetailHistory>();
                }
            } else {
                List<History> tmpHistories = (List<History>) object;
                // Converted old data is saved under KEY_NEW here before the old KEY is removed.
                list = History.clone(tmpHistories);
                //数据转移 ，移除旧数据
                AHkitCache.put(KEY_NEW, list);
                AHkitCache.remove(KEY);
            }
        }
        // A loaded list is not stored in historyArrayList here, so calls to get alone read the
        // cache file each time until put or remove assigns it.
        return list;
    }

    /**
     * Not synchronized, unlike put and putAll. Removes the first entry with the car's id, and
     * writes the list back even when nothing matched.
     */
    public static void remove(CarDetailHistory car){
        if (car != null && car.getCarId() > 0) {
            historyArrayList = get();
            int count = historyArrayList.size();
            for (int i = 0; i < count; i++) {
                CarDetailHistory tmpCarDetailHistory = historyArrayList.get(i);
                if (tmpCarDetailHistory.getCarId() == car.getCarId()) {
                    historyArrayList.remove(tmpCarDetailHistory);
                    break;
                }
            }
            AHkitCache.put(KEY_NEW, historyArrayList);
        }
    }

    public static void clear() {
        AHkitCache.remove(KEY);
        AHkitCache.remove(KEY_NEW);
        // After this reset, the next get finds both cache files gone and returns a new empty list.
        historyArrayList = null; 
    }

    /**
     * 保存历史记录数据
     */
    public static void saveHistory(CarInfo carinfo) {
        //保存历史记录
        if (carinfo != null && carinfo.getCarId() > 0) {
            String imgurl = carinfo.getThumbImageUrls();
            // The first URL is kept only when the first comma is past index 1: "a.jpg,b.jpg"
            // becomes "a.jpg", while a comma at index 0 or 1 keeps the whole string.
            if (!TextUtils.isEmpty(imgurl) && imgurl.indexOf(",") > 1) {
                imgurl = imgurl.split(",")[0];
            }
            CarDetailHistory info = new CarDetailHistory();
            // The entry is stamped with the current time; put places it first whatever its time.
            info.setDatetime(new Date(System.currentTimeMillis()));
            info.setCarId(carinfo.getCarId());
            info.setBookPrice(carinfo.getBookPrice());
            info.setSeriesName(carinfo.getSeriesName());
            info.setCover(imgurl);
            info.setCarItemJson(carinfo.getCarItemJson());
            HistoryUtil.put(info);
        }
    }

}
