/*
 * Holds one page of a paged list: the items of type T, page size, total rows, page count, current
 * page index and two link strings.
 */
package com.calbedor.plugin.usedcarhome.bean;

import java.util.ArrayList;

public class BaseListBean<T> {
	/**
	 * 列表数据
	 */
	public ArrayList<T> list;
	/**
	 * 每页至少显示多少条记录
	 */
	public int pagesize;
	/**
	 * 总条数
	 */
	public int rowcount;
	/**
	 * 页总数
	 */
	public int pagecount;
	/**
	 * 当前页索引
	 */
	public int pageindex;
	public String topiclink;
	public String morelink;
}
