package com.calbedor.usedcar.analytics.bean;

import com.calbedor.usedcar.bean.Statistics;

/**
 * The statistics block of a config item (its Umeng and own-collector events), under the name
 * the user-centre config uses: the app's Statistics bean.
 */
public class StatisticsInfo extends Statistics {
}
