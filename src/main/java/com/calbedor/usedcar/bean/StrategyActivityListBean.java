/*
 * Pairs an activityvss string with a list of StrategyActivityBean entries.
 */
package com.calbedor.usedcar.bean;

import java.util.List;

public class StrategyActivityListBean {
    public String activityvss;

    public List<StrategyActivityBean> adlist;
}
