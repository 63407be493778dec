/*
 * Serializable bean of picture details with plain getters and setters and no other logic.
 */
package com.calbedor.uikit.album.bean;

import java.io.Serializable;

/**
 * 废弃，详见{@link com.calbedor.uikit.album.bean.Image}
 */
@Deprecated
public class ImageEntity implements Serializable {
	/**
	 * Only baseImageUrl, seriesname and lowPrice start as empty strings; the other String fields
	 * start null and the numeric fields start at 0.
	 */
	private int colorId;

	private String baseImageUrl = "";
	private String bigPicPrefix;

	private String smallPic;
	private String smallPicPrefix;
	private int replyCount = 0;
	private String seriesname = "";
	private String shareUrl;
	private String lowPrice = "";
	private int type;

	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	private int seriesId;
	
	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	private String picId;

	public int getSpecId() {
		return specId;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	private int specId;
	
	/**
	 * @return 小图
	 */
	public String getSmallPic() {

		// Returns the stored value as is; it is not joined with smallPicPrefix.
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public String getSmallPicPrefix() {
		return smallPicPrefix;
	}

	public void setSmallPicPrefix(String smallPicPrefix) {
		this.smallPicPrefix = smallPicPrefix;
	}

	public String getBigPicPrefix() {
		return bigPicPrefix;
	}

	public void setBigPicPrefix(String bigPicPrefix) {
		this.bigPicPrefix = bigPicPrefix;
	}

	public String getBaseImageUrl() {
		return baseImageUrl;
	}

	public void setBaseImageUrl(String baseImageUrl) {
		this.baseImageUrl = baseImageUrl;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getCategoryPos() {
		return categoryPos;
	}

	public void setCategoryPos(int categoryPos) {
		this.categoryPos = categoryPos;
	}

	/**
	 * id and index are unrelated to Image's long id and int index; each getter returns exactly
	 * what its setter stored.
	 */
	private int id;
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private int categoryId;

	public int getCategoryCount() {
		return categoryCount;
	}

	public void setCategoryCount(int categoryCount) {
		this.categoryCount = categoryCount;
	}

	/**
	 * The explicit zeros match the default values that ints have anyway.
	 */
	private int categoryPos = 0;
	private int categoryCount = 0;

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	private String specName;

	public String getSeriesname() {
		return seriesname;
	}

	public void setSeriesname(String seriesname) {
		this.seriesname = seriesname;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	/**
	 * Starts null until setMembername is called.
	 */
	private String membername;

	public String getMembername() {
		return membername;
	}

	public void setMembername(String membername) {
		this.membername = membername;
	}

	/**
	 * type has no fixed set of values in this class; any int is accepted.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getReplyCount() {
		return replyCount;
	}

	/**
	 * Any int is stored, including negatives; the starting value is 0.
	 */
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
}
