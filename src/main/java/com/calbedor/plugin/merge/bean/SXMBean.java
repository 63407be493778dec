/*
 * Serializable data holder for a car group: follow text, position, two addresses, a show-logging
 * flag, cars and head pictures.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SXMBean implements Serializable {
    public String follow;
    public int position;
    public String imurl;
    public String moreurl;
    /** 是否记录日志 */
    public boolean isRecordShow;
    public ArrayList<SimpleCarBean> list;
    public ArrayList<String> headpics;
}
