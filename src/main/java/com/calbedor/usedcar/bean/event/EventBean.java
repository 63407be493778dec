/*
 * A Serializable event that carries a process string naming what happened and an optional payload
 * object. matchesProcess is the test a receiver uses to recognise its own event. It returns true
 * only when both the bean's process and the given string are non-empty and equal.
 */
package com.calbedor.usedcar.bean.event;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventBean implements Serializable {

    /**
     * Readable labels for event processes; nothing in these files passes them to EventBean.
     */
    public static final String EVENT_LABEL_1 = "猜你想搜的关键字";
    public static final String EVENT_LABEL_2 = "我的小红点";
    public static final String EVENT_LABEL_3 = "主页面-跳转到买车页-返回顶部";
    public static final String EVENT_LABEL_4 = "主页面-展示或者隐藏Tabbar";
    public static final String EVENT_LABEL_5 = "我的-消息中心-小红点";
    public static final String EVENT_LABEL_6 = "首页个性化专题刷新机制增加";
    public static final String EVENT_LABEL_7 = "RN失败后切换到原生首页";
    public static final String EVENT_LABEL_8 = "首页-切换到买车页面";
    public static final String EVENT_LABEL_9 = "APP升级-TAB栏-设置-检查更新-小红点";
    public static final String EVENT_LABEL_10 = "未知";


    /**
     * Having no members and source-only retention, the marker is gone after compilation, so it
     * can't be read by reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventTag {
    }

    /**
     * The event key that matchesProcess compares; it may be null when built with null or cleared
     * through setProcess.
     */
    private String process;

    private Object obj;

    /**
     * 判断两个事件处理过程是否相同
     *
     * @param eventBean 事件源
     * @param process   另一个事件过程
     */
    public static boolean matchesProcess(EventBean eventBean, String process) {
        // A missing bean or an empty process on the bean never matches, so even two empty strings
        // compare as false.
        if (eventBean == null || TextUtils.isEmpty(eventBean.getProcess()))
            return false;
        // A null or empty argument also falls through to false; for example matchesProcess(new
        // EventBean("a"), "a") is true, while passing "" is false.
        if (!TextUtils.isEmpty(process)) {
            if (process.equals(eventBean.getProcess()))
                return true;
        }

        return false;
    }

    /**
     * Leaves obj null; use the two-argument form to attach a payload.
     */
    public EventBean(String process) {
        this.process = process;
    }

    public EventBean(String process, Object obj) {
        this.process = process;
        this.obj = obj;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }


}
