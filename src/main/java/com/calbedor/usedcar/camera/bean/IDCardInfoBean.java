/*
 * Serializable holder of an identity card's text fields, kept as public strings set and read
 * directly.
 */
package com.calbedor.usedcar.camera.bean;

import java.io.Serializable;

public class IDCardInfoBean implements Serializable {
    public String name;//姓名
    public String address;//地址
    public String nation;//民族
    public String number;//身份证号
    public String gender;//性别
    public String birthday;
}
