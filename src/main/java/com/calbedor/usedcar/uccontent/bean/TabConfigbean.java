/*
 * Plain data holder for one tab: title, link, icon, local icon path, visibility.
 */
package com.calbedor.usedcar.uccontent.bean;

import com.calbedor.usedcar.IKeepBean;

//Tab配置子项bean
public class TabConfigbean implements IKeepBean {
    public String title;
    public String url;
    public String icon;
    public String iconFilePath;
    public boolean isVisibled;
}
