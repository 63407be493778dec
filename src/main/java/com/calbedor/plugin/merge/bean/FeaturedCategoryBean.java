/*
 * Plain data holder for one category entry: title, icon address, link.
 */
package com.calbedor.plugin.merge.bean;

import com.calbedor.usedcar.IKeepBean;

public class FeaturedCategoryBean  implements IKeepBean{
    public String title;
    public String iconurl;
    public String linkurl;
}
