/*
 * Video entry that extends AdvertItemBean, so it can be passed wherever that type is expected. It
 * adds the video id, author, play count, links, title, cover and portrait. type starts at 1 and
 * dealerid at 0 unless they are set.
 */
package com.calbedor.plugin.usedcarhome.bean;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import java.io.Serializable;

public class WonderfulVideoBean extends AdvertItemBean implements Serializable {

	/**
	 * 视频来源
	 */
	public int type = 1;
	
	/**
	 * 视频ID
	 */
	public long videoid;
	
	/**
	 * 用户名
	 */
	public String authorname;
	/**
	 * 播放次数
	 */
	public String playcount;
	/**
	 * 视频播放链接
	 */
	public String playurl;
	/**
	 * 视频名字
	 */
	public String videotitle;
	
	/**
	 * 视频封面图链接	
	 */
	public String videoimg;

	/**
	 * 头像链接
	 */
	public String portrait;

	/**
	 * 商家ID
	 */
	public int dealerid = 0;
	
}
