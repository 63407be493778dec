/*
 * Adds to BaseBean a result with newcarprice, referenceprice and url, all kept as strings.
 */
package com.calbedor.usedcar.beannew;

/**
 * 车辆参考价bean
 */
public class ReferencePriceBean extends BaseBean {

    public class Result{
        public String newcarprice;
        public String referenceprice;
        public String url;
    }
    public Result result;

}
