/*
 * Describes recommended apps: a version, a platform and a list of entries, each with icon, URL,
 * description and name.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 接口实体类.
 * 
 */
public class RecommendAppBean implements Serializable {

	/**
	 * A non-static inner class, so creating one in code needs an enclosing RecommendAppBean
	 * instance.
	 */
	public class Recommend implements Serializable {
		public String icon;
		public String url;
		public String description;
		public String name;
	}

	public String version;
	public String platform;
	public ArrayList<Recommend> array;

}
