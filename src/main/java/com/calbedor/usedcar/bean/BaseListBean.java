package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * The paging part of a list answer: how many rows there are, which page this is, the page size
 * and how many pages there are. List beans (cars, saved cars, push records) extend it.
 */
public class BaseListBean implements Serializable {
    private int rowcount;
    private int pageindex;
    private int pagesize;
    private int pagecount;

    public int getRowcount() {
        return rowcount;
    }

    public void setRowcount(int rowcount) {
        this.rowcount = rowcount;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }
}
