package com.calbedor.usedcar.ucrn.base;

import java.io.Serializable;

/**
 * Serializable so it can be stored as a Bundle extra. Every field is a String, the full-screen
 * flag included.
 */
public class BargainStyleBean implements Serializable{

	public String bgtransparent;//点击背景透明度
	public String coverlaycolor; //遮罩颜色
	public String animationtype; //动画类型
	public String fullscreen; //是否全屏
	public String contmargintop; //content top margin in dp
}
