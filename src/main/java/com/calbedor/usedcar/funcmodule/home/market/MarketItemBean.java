/*
 * Holds one row of the home market list, pairing a HomeMarketModel.Markets with its
 * MarketBusinessesBean counts and a distance string; any field may be null.
 */
package com.calbedor.usedcar.funcmodule.home.market;

import com.calbedor.usedcar.funcmodule.home.HomeMarketModel;

/**
 * 拼接  市场和市场经销商
 *
 */

public class MarketItemBean {
	
	 /**
	  * MarketRecyclerAdapter hides the distance view when this is empty or exactly "-1".
	  */
	 private String distance;

	  private HomeMarketModel.Markets market;

	  private MarketBusinessesBean marketBusinessesBean;
	  
	  
	public HomeMarketModel.Markets getMarket() {
		return market;
	}

	public void setMarket(HomeMarketModel.Markets market) {
		this.market = market;
	}

	public MarketBusinessesBean getMarketBusinessesBean() {
		return marketBusinessesBean;
	}

	public void setMarketBusinessesBean(MarketBusinessesBean marketBusinessesBean) {
		this.marketBusinessesBean = marketBusinessesBean;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
	  
	  
}
