package com.calbedor.uikit.selected;

/**
 * An entry of the choice list: the title shown on its row and whether it is chosen. Subclasses
 * carry the entry's data.
 */
public class BaseChooseEntity {
    public String title;
    public boolean isChecked;
}
