package com.calbedor.usedcar.uccarlist.bean;

import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A browsing-history entry as older versions stored it (car id, price, series, cover, time).
 * CarHistoryManager converts a stored list of these into CarDetailHistory entries once.
 */
public class History implements Serializable {
    private long carId;
    private String bookPrice = "";
    private String seriesName = "";
    private String cover = "";
    private Date datetime;

    /**
     * The old list was kept oldest first; the result is newest first, as CarDetailHistory lists
     * are. A null list gives an empty list.
     */
    public static ArrayList<CarDetailHistory> toDetailHistories(List<History> list) {
        ArrayList<CarDetailHistory> result = new ArrayList<>();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                History history = list.get(i);
                if (history == null) {
                    continue;
                }
                CarDetailHistory h = new CarDetailHistory();
                h.setCarId(history.carId);
                h.setBookPrice(history.bookPrice);
                h.setCover(history.cover);
                h.setDatetime(history.datetime);
                h.setSeriesName(history.seriesName);
                result.add(h);
            }
        }
        return result;
    }
}
