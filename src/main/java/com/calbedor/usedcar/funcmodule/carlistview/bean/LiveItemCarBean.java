/*
 * Serializable wrapper for a LiveCarBean list together with priority, position, limit, follow
 * count, more-link and title fields.
 */
package com.calbedor.usedcar.funcmodule.carlistview.bean;

import java.io.Serializable;
import java.util.List;

/**
 * category 列表下方直播车源添加包装类
 */

public class LiveItemCarBean implements Serializable {
    public List<LiveCarBean> list;
    public int priority;
    public int position;
    public int limit;
    public String followcount;
    public String moreurl;
    public String title;
}
