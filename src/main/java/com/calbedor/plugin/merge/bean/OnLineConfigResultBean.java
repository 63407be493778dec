/*
 * Online configuration result holding two sale links, key-value configs, business entries and
 * activities, with each activity carrying its own city lists on top of the inherited ones.
 */
package com.calbedor.plugin.merge.bean;

import java.util.ArrayList;
import java.util.List;

public class OnLineConfigResultBean extends CitiesAggrBean {

    /**
     * acitivetylistmodel : [{"condition":[{"network":"","version":"6.1.0"},{"network":"bdbaike","version":"all"}]},{"city":"0","condition":[{"city":[{"min":"","max":""}],"network":"ppc","version":"6.1.1"}]}]
     */

    public String bottom_saleurl;
    public String center_saleurl;
    public List<OnLineConfigBean> onlines;
    public ArrayList<BusinessEntryBean> modulars;
    public ArrayList<OnLineActivityBean> acitivetylistmodel;
}
