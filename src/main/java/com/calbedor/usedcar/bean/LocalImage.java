/*
 * Tracks one picture through upload: its local file path, a loaded thumbnail, the URLs and id
 * returned by the upload, an upload state code and a flag set when its delete button was tapped.
 * It is a plain Serializable holder with getters and setters only.
 */
package com.calbedor.usedcar.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LocalImage implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nativeImgUrl; // 已本地上传的imgurl
	private String original_id; // 上传返回的original_id
	private String thumbUrl; // 缩略图url
	private Bitmap thumb; // 加载缩略图
	private String originalUrl; // 已上传的imgurl
	/**
	 * A new instance starts at 0, so it counts as waiting to upload until setState records success
	 * or failure.
	 */
	private int state; // 0:待上传;1上传成功-1:上传失败
	/**
	 * Defaults to false, so no image is marked for deletion until setSelected(true) is called.
	 */
	private boolean isSelected; // 是否已点击删除图片按钮
	private String imgPath; // 本地文件路径

	public String getNativeImgUrl() {
		return nativeImgUrl;
	}

	public void setNativeImgUrl(String nativeImgUrl) {
		this.nativeImgUrl = nativeImgUrl;
	}

	public String getOriginal_id() {
		return original_id;
	}

	public void setOriginal_id(String original_id) {
		this.original_id = original_id;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public Bitmap getThumb() {
		return thumb;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
