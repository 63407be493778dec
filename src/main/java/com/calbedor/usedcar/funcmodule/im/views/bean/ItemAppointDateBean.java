package com.calbedor.usedcar.funcmodule.im.views.bean;

import java.io.Serializable;

/**
 * One date the user can pick for seeing the car on the ask-price card: the label shown, the value
 * sent, and whether it is picked.
 */
public class ItemAppointDateBean implements Serializable {
    public String title;
    public String value;
    public boolean isSelected;
}
