/*
 * Serializable state for one image: a native URL and an image path, thumbnail and original URLs,
 * an id, an upload state, a selection flag and an in-memory thumbnail bitmap.
 */
package com.calbedor.usedcar.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LocalImage implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Values for state; a new object has state 0, which matches neither constant.
	 */
	public static final int STATE_UPLOAD_OK = 0x0001;
	
	public static final int STATE_UPLOAD_FAIL = 0x0002;

	private String nativeImgUrl;
	
	private String original_id;
	
	private String thumbUrl;
	
	/**
	 * Transient, so the bitmap is not serialized and is null in a deserialized copy until set
	 * again.
	 */
	private transient Bitmap thumb;
	
	private String originalUrl;
	
	/**
	 * Compared against STATE_UPLOAD_OK and STATE_UPLOAD_FAIL; stays 0 until set.
	 */
	private int state;
	
	private boolean isSelected;
	
	private String imgPath;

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

	/**
	 * Returns null after deserialization until setThumb is called again.
	 */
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
