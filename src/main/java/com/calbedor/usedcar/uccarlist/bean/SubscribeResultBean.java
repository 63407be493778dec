package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

/**
 * Answer of adding, editing or cancelling a subscription: the id of the subscription it left
 * (0 for none). The filter page reads it as its FilterResultBean, field by field.
 */
public class SubscribeResultBean implements Serializable {
    public int subscriptionId;
}
