package com.calbedor.wireless.secondopen.business;

import android.view.View;

/** The view a page's content sits in, and the page type found for it (0: none). */
public class ViewLocation {
    public View view;
    public int pageType;
}
