package com.calbedor.usedcar.viewnew.wheel;

 /**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	
	/**
	 * the maximum length the return string in get item(int index)
	 * 
	 * @return maximum length
	 */
	int getMaximumLength();
	
	/**
	 * return item count in wheelview
	 * 
	 * @return item count
	 */
	int getItemsCount();
	
	/**
	 * return item string in wheel view
	 * @param index item index
	 * @return item string
	 */
	String getItem(int index);
}
