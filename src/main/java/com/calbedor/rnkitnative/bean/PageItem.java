/*
 * Mutable holder for one page entry with an index, a title and a URL; LocationBean2 keeps a list
 * of these.
 */
package com.calbedor.rnkitnative.bean;

public class PageItem {
    private int index;
    private String title;
    private String url;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
