package com.calbedor.usedcar.uccontent.bean;

/**
 * 意向车型 对应的实体
 */
public class IntentionSeries extends BargainRecommendBen {
	/**
	 * Price range and follow count added on top of the bargain item.
	 */
	public double minprice;
	public double maxprice;
	public String followcount;
}
