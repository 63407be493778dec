/*
 * Carries an evaluation-history result: a type code, its name, and a list of evaluation records.
 */
package com.calbedor.usedcar.beannew;

import java.util.ArrayList;

public class EvaluteHistoryListBean extends BaseBean{
	public Result result;
	/**
	 * Non-static inner class, so each Result instance needs an enclosing EvaluteHistoryListBean.
	 */
	public class Result{
		public int type;
		public String typename;
		public ArrayList<EvaluteBean> list;
	}
}
