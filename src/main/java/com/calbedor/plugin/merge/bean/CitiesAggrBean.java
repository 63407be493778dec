/*
 * Holds lists of integer city ids, one list per feature, and is the base class of both the online
 * activity and online config beans.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class CitiesAggrBean implements Serializable {


    /**
     * membercities : [0]
     * c2bcites : [0]
     * czycites : [0]
     * rentalcites : [0]
     * youxincites : [0]
     * sssscites : [0]
     * cplcites : [0]
     */


    public List<Integer> membercities = Arrays.asList(0);
    public List<Integer> c2bcites;
    public List<Integer> czycites;
    public List<Integer> rentalcites;
    //优信二手车活动的城市
    public List<Integer> youxincities;
    //城信二手车活动的城市
    public List<Integer> chengxincities;
    public List<Integer> sssscites;
    public List<Integer> cplcities;

    public List<Integer> abtestcities;
}
