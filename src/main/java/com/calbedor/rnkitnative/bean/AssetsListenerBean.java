/*
 * Pairs one event listener with the names of the asset files it concerns.
 */
package com.calbedor.rnkitnative.bean;

import com.calbedor.rnkitnative.listener.EventListener;

import java.util.List;

public class AssetsListenerBean {
    //监听事件
    public EventListener listener;
    //相关资源文件名
    public List<String> files;
}
