package com.calbedor.wireless.secondopen.utils;

import android.view.View;

import com.calbedor.R;

import java.util.List;

/** How the page-load statistics recognise views: by class name, and the tag a page type is set under. */
public class ViewUtils {

    /** The key a view is matched by: its class name. */
    public static String getViewKey(View view) {
        return view == null ? "" : view.getClass().getName();
    }

    /**
     * 0 for a view of an ignored class (its content is not measured, and the search stops there),
     * -1 for any other view (the search goes on into its children).
     */
    public static int matchPageType(String viewKey, List ignoredViewClasses) {
        return ignoredViewClasses != null && ignoredViewClasses.contains(viewKey) ? 0 : -1;
    }

    /** The tag key a business view carries its page type (an Integer) under. */
    public static int getPageTypeTagId() {
        return R.id.secondopen_page_type;
    }
}
