package com.calbedor.usedcar.uccontent.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One push message as the push handler reads it from the push SDK's payload (or from a JSON
 * string): its type (which page it opens), texts, link and the ids of what it points at (article,
 * zone, car), with the parameters of a scheme page.
 */
public class Push implements Serializable {
    private String type;
    private String title;
    private String content;
    private String role;
    private String badge;
    private String url;
    private String shorturl;
    private String img;
    private String articleids;
    private String articleid;
    private String subtype;
    private String path;
    private String taskid;
    private String carid;
    private String schemepath;
    private String param;
    private HashMap<String, String> params;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShorturl() {
        return shorturl;
    }

    public void setShorturl(String shorturl) {
        this.shorturl = shorturl;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getArticleids() {
        return articleids;
    }

    public void setArticleids(String articleids) {
        this.articleids = articleids;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTaskId() {
        return taskid;
    }

    public void setTaskId(String taskid) {
        this.taskid = taskid;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    /** The zone a type-7 push opens: its subtype, as the push handler sets it. */
    public String getZoneId() {
        return subtype;
    }

    /** The names below read the fields the push handler sets (img, content, shorturl, url). */
    public String getImage() {
        return img;
    }

    public String getSummary() {
        return content;
    }

    public String getShareUrl() {
        return shorturl;
    }

    public String getLinkUrl() {
        return url;
    }

    public String getSchemePath() {
        return schemepath;
    }

    public void setSchemePath(String schemepath) {
        this.schemepath = schemepath;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /** The article ids of a type-6 push ("-" between several), as the push handler sets them. */
    public String getArticleId() {
        return articleids;
    }

    /** The same car id as getCarid. */
    public String getCarId() {
        return carid;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "Push{type=" + type + ", title=" + title + ", content=" + content + ", url=" + url + ", subtype=" + subtype
                + ", articleid=" + articleid + ", articleids=" + articleids + ", carid=" + carid + ", path=" + path
                + ", params=" + params + ", taskid=" + taskid + ", role=" + role + ", badge=" + badge + "}";
    }
}
