package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

/**
 * The host app's common browser page. Its callers here only name the kind of page a browser is
 * opened as (PAGE_IDENTY), which CommonBrowserUtils.getCookie hands to the page.
 */
public class CommonBrowserFragment {

    /** The kind of page the browser shows. */
    public enum PAGE_IDENTY {
        HELP_FEED
    }
}
