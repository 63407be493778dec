/*
 * Serializable key and value pair of online configuration strings.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class OnLineConfigBean implements Serializable{

    /**
     * key : 城信车
     */

    public String value;
    public String key;
}
