/*
 * Pairs a car id with its collection status.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

public class CarInfoCollectionStatusBean implements Serializable {

    public int infoid; // 车源id
    public int status; // 收藏状态
}
