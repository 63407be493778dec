/*
 * A public-field holder for one strategy item. It has a type code, type id, title, class name,
 * image path, publish time text, reply count, article id and URL.
 */
package com.calbedor.usedcar.bean;

public class StrategyADBean {
	public int type; // 0常规 1测速 2在线客服
	public int typeid;
	public String title;
	public String classname;
	public String imgpath;
	public String pubtime;
	public int replycount;
	public String articleid;
	public String url;
}
