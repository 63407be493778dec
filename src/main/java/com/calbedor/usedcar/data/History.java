/*
 * Holds one browsing-history entry for a car (id, price text, series name, cover and viewing time)
 * and converts lists of these entries into CarDetailHistory objects. clone walks the source list
 * from its end and passes each item through toCarDetailHistory, so the result comes out in reverse
 * order.
 */
package com.calbedor.usedcar.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史浏览
 */
public class History implements Serializable {

    private long carId;
    /**
     * The three text fields start as empty strings rather than null, but the setters store null
     * unchanged if given it.
     */
    private String bookPrice = "";
    private String seriesName = "";
    private String cover = "";
    private Date datetime;

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public String getBookPrice() {
        return bookPrice;
    }

    public void setBookPrice(String bookPrice) {
        this.bookPrice = bookPrice;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    /**
     * Returns a new list even for null input, empty in that case. Example: [A, B, C] yields [A',
     * B', C'] reversed, that is [C', B', A'], each item converted by toCarDetailHistory.
     */
    public static ArrayList<CarDetailHistory> clone(List<History> list){
        ArrayList<CarDetailHistory> listNew = new ArrayList<>();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                listNew.add(toCarDetailHistory(list.get(i)));
            }
        }
        return listNew;
    }

    public static CarDetailHistory toCarDetailHistory(History history){
        CarDetailHistory h = new CarDetailHistory();
        // A null entry still yields a new CarDetailHistory, just with none of its fields set here.
        if (history != null){
            h.setCarId(history.getCarId());
            h.setBookPrice(history.getBookPrice());
            h.setCover(history.getCover());
            h.setDatetime(history.getDatetime());
            h.setSeriesName(history.getSeriesName());
        }
        return h;
    }

}
