/*
 * Response model whose result carries a list of EvaluteBean entries with a type code and type
 * name.
 */
package com.calbedor.usedcar.bean;

import java.util.ArrayList;

/**
 * 估价历史记录BEAN
 */
public class EvaluteHistoryListBean extends BaseBean {

    public Result result;


    public class Result{

        public ArrayList<EvaluteBean> list;
        public String typename;
        public int type;
    }

}
