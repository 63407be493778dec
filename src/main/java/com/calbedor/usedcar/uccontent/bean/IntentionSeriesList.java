/*
 * Response holder pairing a title with its list of intention series entries.
 */
package com.calbedor.usedcar.uccontent.bean;

import com.calbedor.usedcar.IKeepBean;

import java.util.ArrayList;

public class IntentionSeriesList implements IKeepBean {
	public ArrayList<IntentionSeries> list;
	public String title; // 标题
}
