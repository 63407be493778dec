/*
 * Keeps paging state for a car list. pageindex starts at 1, updateFromBean overwrites all four
 * counters from a BaseListBean response, reset brings them back to the first-page state, and
 * hasNextPage compares the current page with the page count.
 */
package com.calbedor.usedcar.funcmodule.carlistview.bean;

import com.calbedor.ahnetwork.httpdns.util.HttpDnsLog;
import com.calbedor.usedcar.uccarlist.bean.BaseListBean;

import java.io.Serializable;

/**
 *
 * category 记录车源列表分页信息
 */

public class PaginationBean implements Serializable {
    public int pageindex = 1;
    public int pagesize;
    /**
     * 总页数
     */
    public int pagecount;
    /**
     * 总记录数
     */
    public int totalcount;

    /**
     * Fixed per instance by the constructor; the no-arg constructor uses 24.
     */
    public final int page_item_size;

    public PaginationBean(int page_item_size) {
        this.page_item_size = page_item_size;
    }

    public PaginationBean() {
        this(24);
    }

    /**
     * 是否有下一页
     */
    public boolean hasNextPage() {
        // For example pageindex 2 with pagecount 3 gives true; after reset pagecount is 0, so it
        // gives false until a response is applied.
        return pageindex < pagecount;
    }

    /**
     * 重置分页信息
     */
    public void reset() {
        pageindex = 1;

        pagesize = 0;
        pagecount = 0;
        totalcount = 0;
    }

    /**
     * 根据返回的结果更新分页信息
     */
    public void updateFromBean(BaseListBean bean) {
        this.pageindex = bean.getPageIndex();

        this.pagesize = bean.getPageSize();

        this.pagecount = bean.getPageCount();
        this.totalcount = bean.getTotalCount();

        // The format string and log text are built only when debug logging is on, so normal
        // updates skip the formatting.
        if (HttpDnsLog.enabled) {
            StringBuilder format = new StringBuilder();
            format.append("pageindex:%s").append(" ")
                    .append("pagesize:%s").append(" ")
                    .append("pagecount:%s").append(" ")
                    .append("totalcount:%s");
            String log = String.format(format.toString(), pageindex, pagesize, pagecount, totalcount);
            HttpDnsLog.logDebug(getClass(), "set", log);
        }
    }

}
