package com.calbedor.uikit.refresh.pull;

/** Asked by the pull-down list whether an advert is ready to show behind its refresh header. */
public interface IDataCallback {
    boolean hasAdvert();
}
