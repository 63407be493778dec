package com.calbedor.usedcar.bean;

/**
 * A car series as this package's brand/series/spec beans use it. The fields and accessors are
 * those of the brand picker's series bean, which this joins.
 */
public class MSeries extends com.calbedor.ucbrand.olduc.bean.MSeries {

    public MSeries() {
    }

    /** A series with its id and name, as read from the series table. */
    public MSeries(int sid, String sname) {
        super(sid, sname);
    }
}
