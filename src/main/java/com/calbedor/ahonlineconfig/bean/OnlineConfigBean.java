package com.calbedor.ahonlineconfig.bean;

/** One online switch as the server sends it: a key and its text value. */
public class OnlineConfigBean {
    public String Key;
    public String Value;
}
