/*
 * Holds one page record of the track list: an open record has the start time and is shown, and a
 * close record has the end time and a stay in whole seconds.
 */
package com.calbedor.samo.track.bean;

//有些页面是点击创建了，所以只有开始时间，结束时间要另外一个新的bean用来记录
public class TrackBean {
    public int pageId;//用来唯一标识是当前页面的找到同一个对象,hashCode
    public String pageName;//在pageOpen当中赋值。
    public String fragmentName;//在fragmentVisible当中赋值。
    public String clickViewId;//在viewId当中赋值。
    public long startTime;
    public long endTime;
    public long duration;//用来判断pageClose的时候是不是快速打开又关闭
    public boolean isShow;
    public String currentTrack;//保存状态时写入Bundle，Activity重建后用来恢复轨迹
}
