package com.calbedor.plugin.usedcarhome.model;

/**
 * Description: 首页接口请求逻辑
 */
public class PluginHomeModel extends APluginHomeModel {
}
