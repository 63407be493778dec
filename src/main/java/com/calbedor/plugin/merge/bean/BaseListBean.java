/*
 * Generic paged result holding row count, page index, size and count, optional more and topic
 * links, and the items of the page.
 */
package com.calbedor.plugin.merge.bean;

import java.util.ArrayList;

/**
 * 基本的返回数据结果
 */
public class BaseListBean<T> {

    /**
     * rowcount : 3
     * pageindex : 1
     * pagesize : 5
     * pagecount : 1
     */

    public int rowcount;
    public int pageindex;
    public int pagesize;
    public String morelink;
    public int pagecount;
    public String topiclink;
    public ArrayList<T> list;


}
