/*
 * Models one article as string and int fields, and builds instances from an org.json JSONObject
 * through toEntity, which copies each known key into its setter. Because the class is
 * Serializable, instances can be written with Java object streams.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 文章
 * 
 */
public class Article implements Serializable {
	/**
	 * Fixed id, so changes that keep the fields compatible still let older serialized articles be
	 * read back.
	 */
	private static final long serialVersionUID = -4073022124550060875L;
	/**
	 * A String id, unlike ArticleBean's int articleid; toEntity reads it with optString, so a
	 * numeric JSON id arrives as its text.
	 */
	private String articleid;
	private String articletitle;
	private String articleintroduce;
	private String articlepublishdate;
	private String imgurl;
	private String classname;
	private String typename;
	private String url;
	private String shortUrl;
	private int typeid;
	private int replycount;
	private int classid;

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getReplycount() {
		return replycount;
	}

	public void setReplycount(int replycount) {
		this.replycount = replycount;
	}

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getArticletitle() {
		return articletitle;
	}

	public void setArticletitle(String articletitle) {
		this.articletitle = articletitle;
	}

	public String getArticleintroduce() {
		return articleintroduce;
	}

	public void setArticleintroduce(String articleintroduce) {
		this.articleintroduce = articleintroduce;
	}

	public String getArticlepublishdate() {
		return articlepublishdate;
	}

	public void setArticlepublishdate(String articlepublishdate) {
		this.articlepublishdate = articlepublishdate;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}

	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}

	/**
	 * Always returns a new Article: for a null json every String stays null and every int stays 0.
	 * Otherwise opt* reads each key, so a missing key gives optString's default string or optInt's
	 * 0, and a non-number under an int key gives 0, instead of throwing.
	 */
	public static Article toEntity(JSONObject json) {
		Article ar = new Article();
		if (json != null) {
			ar.setArticleid(json.optString("articleid"));
			ar.setArticletitle(json.optString("articletitle"));
			ar.setArticlepublishdate(json.optString("articlepublishdate"));
			ar.setArticleintroduce(json.optString("articleintroduce"));
			ar.setImgurl(json.optString("imgurl"));
			ar.setClassid(json.optInt("classid"));
			ar.setClassname(json.optString("classname"));
			ar.setTypename(json.optString("typename"));
			ar.setUrl(json.optString("url"));
			// The JSON key is lowercase shorturl even though the field and setter use shortUrl.
			ar.setShortUrl(json.optString("shorturl"));
			ar.setTypeid(json.optInt("typeid"));
			ar.setReplycount(json.optInt("replycount"));

		}
		return ar;
	}
}
