/*
 * Plain data holder with public fields over BaseBanner; ZoneEntity reads its title and shorturl
 * plus url and imageUrl, which this class inherits.
 */
package com.calbedor.usedcar.bean;

public class StrategyActivityBean extends BaseBanner {
    public String title;
    public int replycount;
    public int type;
    public int typeid;
    public int imageId;
    public String articleid;
    public String classname;
    public String shorturl;
    public String imageType;
    public String appLink;
    public String location;
}
