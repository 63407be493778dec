package com.calbedor.usedcar.bean;

/**
 * The search-fact answer (which brand or series a typed word names) under the name the car list
 * imports: the one bean is uccarlist.bean.SearchFactBean, with its Result and Result.Info.
 */
public class SearchFactBean extends com.calbedor.usedcar.uccarlist.bean.SearchFactBean {
}
