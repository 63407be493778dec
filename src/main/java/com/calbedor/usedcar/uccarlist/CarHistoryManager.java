/*
 * Keeps the car browsing history as an in-memory list of CarDetailHistory, newest first and capped
 * at 48 entries, and writes it to the file cache under HISTORY_NEW_KEY after each add or remove.
 * getHistory loads the list lazily. It also migrates entries still stored in the older History
 * format under HISTORY_KEY to the new key and then deletes the old key. recordCarView turns a
 * viewed CarInfoBean into a history entry and passes it to addHistory.
 */
package com.calbedor.usedcar.uccarlist;

import android.text.TextUtils;

import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.db.CarCatalogDao;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.History;
import com.calbedor.usedcar.util.FileObjectCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarHistoryManager {

    private static final String HISTORY_NEW_KEY = "CARINFO_HISTORY_NEW";
    private static final String HISTORY_KEY = "CARINFO_HISTORY";
    /**
     * A null or empty list counts as not loaded, and getHistory then reads from the file cache.
     */
    private static ArrayList<CarDetailHistory> historyCache;

    private static final int MAX_HISTORY = 48;


    /**
     * 设置浏览历史
     */
    public static synchronized void setHistoryCache(ArrayList<CarDetailHistory> list) {
        historyCache = list;
        FileObjectCache.save(HISTORY_NEW_KEY, historyCache);
    }


    /**
     * 添加历史数据
     */
    public static synchronized void addHistory(CarDetailHistory history) {
        if (null == history || (history.getCarId() <= 0)) {
            return;
        }
        // The cache is loaded first so that the dedupe and trim steps work on the stored list,
        // even right after startup.
        historyCache = getHistory();
        int size = historyCache.size();
        // At most one earlier entry with the same car id is removed, so viewing a car again moves
        // it to the front instead of adding a duplicate.
        for (int i = 0; i < size; i++) {
            CarDetailHistory h = historyCache.get(i);
            if (h.getCarId() == history.getCarId()) {
                historyCache.remove(h);
                break;
            }
        }
        historyCache.add(0, history);
        // Trims the list to its first MAX_HISTORY entries. With 49 items, subList(48, 49) clears
        // the oldest one; at exactly 48 items the sublist is empty and nothing is removed.
        if (historyCache.size() >= MAX_HISTORY) {
            historyCache.subList(MAX_HISTORY, historyCache.size()).clear();
        }
        FileObjectCache.save(HISTORY_NEW_KEY, historyCache);
    }


    /**
     * 获取历史数据
     */
    public static ArrayList<CarDetailHistory> getHistory() {
        // An empty cached list is treated the same as no cache and causes a fresh read from disk.
        if (null != historyCache && historyCache.size() > 0) {
            return historyCache;
        }

        // Old-format data takes precedence. If HISTORY_KEY holds a list, it is converted, saved
        // under HISTORY_NEW_KEY, and the old key is deleted, so the migration runs only once.
        Object o = FileObjectCache.read(HISTORY_KEY);
        if (null == o) {
            o = FileObjectCache.read(HISTORY_NEW_KEY);
            if (null != o) {
                return (ArrayList<CarDetailHistory>) o;
            } else {
                return new ArrayList<CarDetailHistory>();
            }
        }
        ArrayList<CarDetailHistory> h = History.toDetailHistories((List<History>) o);
        FileObjectCache.save(HISTORY_NEW_KEY, h);
        FileObjectCache.remove(HISTORY_KEY);
        return h;
    }

    /**
     * 获取历史数据数量
     */
    public static int getHistoryCount() {
        if (getHistory() != null) {
            return getHistory().size();
        }
        return 0;
    }

    /**
     * 删除历史数据
     */
    public static void removeHistory(CarDetailHistory history) {
        if (null == history || (history.getCarId() <= 0)) {
            return;
        }
        historyCache = getHistory();
        int size = historyCache.size();
        for (int i = 0; i < size; i++) {
            CarDetailHistory h = historyCache.get(i);
            if (h.getCarId() == history.getCarId()) {
                historyCache.remove(h);
                break;
            }
        }
        FileObjectCache.save(HISTORY_NEW_KEY, historyCache);
    }

    /**
     * 删除历史数据
     */
    public static void clearHistory() {
        // Both keys are removed so that a later getHistory cannot bring data back through the
        // migration path.
        FileObjectCache.remove(HISTORY_KEY);
        FileObjectCache.remove(HISTORY_NEW_KEY);
        historyCache = null;
    }

    /**
     * 记录车源查看浏览历史
     */
    public static void recordCarView(CarInfoBean car) {
        if (car == null || car.getCarid() <= 0) {
            return;
        }
        String pic = car.getPicUrl();
        // Only the first entry of a comma-separated picture list becomes the cover, and only when
        // the first comma is past index 1. For example, "a.jpg,b.jpg" gives "a.jpg".
        if (!TextUtils.isEmpty(pic) && pic.indexOf(",") > 1) {
            pic = pic.split(",")[0];
        }
        // cpcid is set to 0 on the copy before the stored item JSON is built from it.
        CarInfoBean carClone = car.copy();
        carClone.cpcid = 0;

        CarDetailHistory history = new CarDetailHistory();
        history.setDatetime(new Date(System.currentTimeMillis()));
        history.setCarId(carClone.getCarid());
        history.setBookPrice(carClone.price);
        history.setSeriesName(carClone.carname);
        history.setCover(pic);
        history.setCarItemJson(carClone.toJson());


        // The brand logo is looked up in the local catalog by brand id. If no brand is found, the
        // entry is stored without a logo.
        MBrands brandBean = CarCatalogDao.getInstance(UsedCarApplication.getContext()).getBrand((int) carClone.brandid);
        if (brandBean != null) {
            history.brandLogo = brandBean.getBrandLogo();
        }
        history.seriesid = carClone.seriesid;
        CarHistoryManager.addHistory(history);
    }

}
