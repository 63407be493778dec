package com.calbedor.commonlib.view.tabbar;

/** A badge on a tab under the common library's name: the kit's {@link com.calbedor.uikit.tabbar.bean.Badge}. */
public class Badge extends com.calbedor.uikit.tabbar.bean.Badge {
}
