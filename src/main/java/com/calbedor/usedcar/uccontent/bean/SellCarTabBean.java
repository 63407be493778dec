package com.calbedor.usedcar.uccontent.bean;

import java.io.Serializable;

/**
 * iscarry is a String, not a boolean, so compare it as text.
 */
public class SellCarTabBean implements Serializable {
    public String title ;
    public String linkurl ;
    public String iscarry ;
}
