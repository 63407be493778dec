package com.calbedor.usedcar.uccarlist.bean;

/**
 * The paging part of a car list answer, read under the names the car list code uses. The fields
 * (rowcount, pageindex, pagesize, pagecount) are those of the app's list bean; rowcount is the
 * count of all rows the query matches, so it is also the list's total count.
 */
public class BaseListBean extends com.calbedor.usedcar.bean.BaseListBean {

    public int getPageIndex() {
        return getPageindex();
    }

    public int getPageSize() {
        return getPagesize();
    }

    public int getPageCount() {
        return getPagecount();
    }

    public int getRowCount() {
        return getRowcount();
    }

    public int getTotalCount() {
        return getRowcount();
    }
}
