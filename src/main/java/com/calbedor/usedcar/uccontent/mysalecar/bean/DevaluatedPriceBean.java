package com.calbedor.usedcar.uccontent.mysalecar.bean;

import java.util.List;

/**
 * How an auction car loses value (CarManagerApi.requestDevaluatedPrice): the gap to a new car's
 * price and to its future price (万), and the price of each period as histogram columns.
 */
public class DevaluatedPriceBean {
    public double gapnewprice;
    public double gapfutureprice;
    public List<HistogramBean> array;

    /** One column: a period's name and the car's price then (万). */
    public static class HistogramBean {
        public String title;
        public double price;
    }
}
