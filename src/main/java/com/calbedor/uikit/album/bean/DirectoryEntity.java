/*
 * Holds a folder's path, cover image path, picture count and selection flag, starting as empty,
 * zero or false.
 */
package com.calbedor.uikit.album.bean;

/**
 * 废弃，详见{@link com.calbedor.uikit.album.bean.Directory}
 */
@Deprecated
public class DirectoryEntity {
	
    public boolean isSelect;
    
	public String path;
	
	public String headImagePath;
	
	public int count;
	
	public DirectoryEntity() {
		path = "";
		headImagePath = "";
		count = 0;
		isSelect = false;
	}

}
