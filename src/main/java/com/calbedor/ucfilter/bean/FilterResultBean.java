package com.calbedor.ucfilter.bean;

import java.io.Serializable;

/**
 * Outcome of a subscription action on the filter page (add, edit, cancel): the id of the
 * subscription it left, 0 for none.
 */
public class FilterResultBean implements Serializable {
    public int subscriptionId;
}
