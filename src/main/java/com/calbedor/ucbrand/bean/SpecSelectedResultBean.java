/*
 * Pairs a chosen spec list with a flag telling whether all were selected.
 */
package com.calbedor.ucbrand.bean;

import java.io.Serializable;
import java.util.List;

public class SpecSelectedResultBean implements Serializable {
    public boolean isAllSelected;
    public List<SpecBean> specBeans;
}
