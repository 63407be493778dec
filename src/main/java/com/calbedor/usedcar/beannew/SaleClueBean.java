/*
 * Adds to BaseBean a result holding a single int count.
 */
package com.calbedor.usedcar.beannew;

/**
 * 查询自己的卖车编辑信息
 */
public class SaleClueBean extends BaseBean {

    public class Result{
        public int count;
    }
    public Result result;
}
