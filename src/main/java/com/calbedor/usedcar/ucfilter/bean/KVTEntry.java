/*
 * Serializable holder that ties a display title to a key and a value, all set by the constructor.
 */
package com.calbedor.usedcar.ucfilter.bean;

import java.io.Serializable;

public class KVTEntry implements Serializable {

    public String key;
    public String val;
    public String title;

    public KVTEntry(String title, String key, String val) {
        super();
        this.key = key;
        this.val = val;
        this.title = title;

    }

}
