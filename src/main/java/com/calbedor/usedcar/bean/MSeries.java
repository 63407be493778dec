package com.calbedor.usedcar.bean;

/**
 * A car series as this package's brand/series/spec beans use it. The fields and accessors are
 * those of the brand picker's series bean, which this joins.
 */
public class MSeries extends com.calbedor.ucbrand.olduc.bean.MSeries {
}
