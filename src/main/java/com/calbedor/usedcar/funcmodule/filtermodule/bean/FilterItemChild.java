/*
 * Leaf option of a FilterItem: a Key and Value pair with a public isSel flag that parent items
 * read directly.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.bean;

public class FilterItemChild extends FilterPublic {
    public int ID;
    public String Title;
    public String SubTitle;
    public String Key;
    public String Value;
    public int FilterItemId;
    public int GroupIndex;
    public String GroupTitle;

    public boolean isSel = false;
}
