/*
 * Serializable viewed-car record with series name, car id, book price, cover and date, plus static
 * helpers that turn such records into CarDetailHistory objects. clone builds a new list in reverse
 * order, converting each entry through toCarDetailHistory. Defaults match CarDetailHistory: empty
 * strings, id 0, null date.
 */
package com.calbedor.usedcar.datanew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class History implements Serializable {
	
	private String seriesName = "";
	private long carId;
	private String bookPrice = "";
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
     * Iterates from the last index down to 0, so the result is reversed. Example: [a, b, c] gives
     * [c', b', a']. A null list gives an empty list, and a null entry becomes a blank
     * CarDetailHistory.
     */
    public static ArrayList<CarDetailHistory> clone(List<History> historyList) {
    	ArrayList<CarDetailHistory> listNew = new ArrayList<CarDetailHistory>();
        if (historyList != null) {
            for (int i = historyList.size() - 1; i >= 0; i--) {
                listNew.add(toCarDetailHistory(historyList.get(i)));
            }
        }
        return listNew;
    }

    /**
     * Never returns null: a null history yields a new CarDetailHistory left at its defaults. Only
     * the five fields both classes share are copied.
     */
    public static CarDetailHistory toCarDetailHistory(History history) {
    	CarDetailHistory h = new CarDetailHistory();
        if (history != null) {
            h.setCarId(history.getCarId());
            h.setBookPrice(history.getBookPrice());
            h.setCover(history.getCover());
            h.setDatetime(history.getDatetime());
            h.setSeriesName(history.getSeriesName());
        }
        return h;
    }


}
