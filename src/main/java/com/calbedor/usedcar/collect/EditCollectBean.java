/*
 * Header row of the favorites list, holding the followed-car count text and edit flag.
 */
package com.calbedor.usedcar.collect;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * 收藏列表 - 编辑条目
 */
public class EditCollectBean extends CarInfoBean {

    public static final String LABEL_PRIMARY = "编辑";

    public static final String LABEL_SECONDARY = "取消";

    public String collectNumberText;
}
