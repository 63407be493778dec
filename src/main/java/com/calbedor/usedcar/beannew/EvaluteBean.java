package com.calbedor.usedcar.beannew;

import java.io.Serializable;

/**
 * 评估历史
 * 
 * 
 */
public class EvaluteBean implements Serializable {
	/**
	 * Serializable means renaming or retyping these public fields changes the serialized form.
	 */
	public long id;		//	评估id	
	public long specid;		//	车型编号	
	public long pid;		//	省编号	
	public long cid;		//	市编号
	public String firstregtime;		//	首次上牌时间			
	public float mileage;		//	行驶里程	
	/**
	 * dir is the numeric code, and dirname holds its text.
	 */
	public int dir;			//	0	排放标准：1国I,2国II、3国III
	public long userid;		//	评估用户id	
	public long memberid;	//	手机用户id
	public String name;		//	姓名	
	public String brandText;		//	品牌	
	public String seriesidText;		//	车系	
	public String dirname;		//	排放标准	
	public String specidText;		//	车型全称
}
