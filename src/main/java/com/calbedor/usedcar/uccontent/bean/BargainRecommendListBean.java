/*
 * Response holder for the bargain recommendation list, with per-entry flags plus one list-level
 * int flag.
 */
package com.calbedor.usedcar.uccontent.bean;

import com.calbedor.usedcar.IKeepBean;

import java.util.ArrayList;

/**
 * 车源详情-砍价车源推荐列表 接口返回的bean
 */
public class BargainRecommendListBean implements IKeepBean {
	public ArrayList<BargainRecommendBen> list;
	public int isselected; // 判断是选中 还是 未选中
}
