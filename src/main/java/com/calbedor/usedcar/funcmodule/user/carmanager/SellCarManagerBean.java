/*
 * Page of ask-price records parsed from the sell-car history reply.
 */
package com.calbedor.usedcar.funcmodule.user.carmanager;

import com.calbedor.usedcar.bean.BaseListBean;

import java.util.ArrayList;

public class SellCarManagerBean extends BaseListBean {
	public ArrayList<AskPriceInfo> list;
}
