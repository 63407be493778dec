/*
 * Plain data holder for one subsidy car entry. Its public fields are read by the adapter for
 * display and by the fragment for statistics parameters.
 */
package com.calbedor.plugin.merge.subsidy;

import com.calbedor.usedcar.IKeepBean;

public class MillionSubsidyBean implements IKeepBean {
    public int infoid;
    public String imageurl;
    public String particularactivityurl;
    public String activitytagurl;
    public String carname;
    public int dealermemberyear;
    public String mileage;
    public String regdate;
    public String dealer_level;
    public String price;
    public String url;
    public String activitytag;
    public int offertag;
    public int dealerid;
}
