/*
 * Serializable tag holding a title and the bg16color and title16color strings.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

public class SelfhelpActTags implements Serializable {
    public String title ;
    public String bg16color ;
    public String title16color ;
}
