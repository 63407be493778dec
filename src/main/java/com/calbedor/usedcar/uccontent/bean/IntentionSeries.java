package com.calbedor.usedcar.uccontent.bean;

/**
 * 意向车型 对应的实体
 */
public class IntentionSeries extends BargainRecommendBen {
	/**
	 * The follow count added on top of the bargain item; the price range is CarInfoBean's
	 * minprice/maxprice (Gson refuses a class that declares a JSON field its superclass declares).
	 */
	public String followcount;
}
