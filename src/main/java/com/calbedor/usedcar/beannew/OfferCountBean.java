/*
 * Adds to BaseBean a result with an int offercount and a lastdate string.
 */
package com.calbedor.usedcar.beannew;

/**
 * 我的比价查询结果
 */
public class OfferCountBean extends BaseBean {

    public class Result{
        public int offercount;
        public String lastdate;
    }
    public Result result;
}
