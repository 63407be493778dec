/*
 * Adds to BaseBean a result of four ints: rowcount, pagesize, pageindex and pagecount.
 */
package com.calbedor.usedcar.beannew;

/**
 * 获取自己有没有车源信息
 */
public class MerchantSaleClueBean extends BaseBean {

    public class Result{
        public int rowcount;
        public int pagesize;
        public int pageindex;
        public int pagecount;
    }

    public Result result;
}
