/*
 * Plain data holder for one top tab: title, images, link, logo and its width, color, a home flag
 * and vctype.
 */
package com.calbedor.plugin.merge.bean;

import com.calbedor.usedcar.IKeepBean;

public class HomeTopTabBean implements IKeepBean{
    public String title;
    public String image;
    public boolean isHome;
    public String linkurl;
    public String logo;
    public int logowidth;
    public String color;
    public int vctype;
}
