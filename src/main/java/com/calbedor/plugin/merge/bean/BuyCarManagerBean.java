/*
 * Serializable holder for a user name, content text and head image address.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class BuyCarManagerBean implements Serializable {

    public String username;
    public String content;
    public String headimg;

}
