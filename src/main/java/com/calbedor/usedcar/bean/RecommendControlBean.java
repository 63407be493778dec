/*
 * Carries one switch. Its default of 0 means recommendations stay on unless the value is set to 1.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * 接口实体类.
 */
public class RecommendControlBean implements Serializable {
	public int isturnoff;//1 关闭推荐 0 开启推荐
}
