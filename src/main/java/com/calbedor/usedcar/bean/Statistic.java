package com.calbedor.usedcar.bean;

import java.util.HashMap;

/**
 * A package-private holder for one analytics event definition: id, type as text, start and end
 * times, and a parameter map.
 */
class Statistic {
	public String id;
	public String type;
	public String starttime;
	public String endtime;
	public HashMap<String, String> params;
}
