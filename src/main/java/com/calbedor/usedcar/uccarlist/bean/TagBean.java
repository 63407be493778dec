/*
 * Serializable holder for a single tag's title text.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

public class TagBean implements Serializable {
    public String title;
}
