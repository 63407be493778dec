/*
 * Generic serializable holder of an item list plus loanRecomSource, priority, position and limit
 * integers, with no logic.
 */
package com.calbedor.usedcar.funcmodule.carlistview.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车源列表下方推荐信息
 */

public class ListPositionBean<T> implements Serializable {
    public int loanRecomSource;
    public int priority;
    public int position;
    public int limit;
    public ArrayList<T> list;
}
