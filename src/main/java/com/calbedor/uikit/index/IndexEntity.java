package com.calbedor.uikit.index;

/** One entry of the quick index: the letter shown, its description and the list section it opens. */
public class IndexEntity {
    public String letter;
    public String description;
    public int section;
}
