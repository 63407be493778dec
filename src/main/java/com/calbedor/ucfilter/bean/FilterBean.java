/*
 * Serializable node of a filter option tree: display text, request value, images, colour and a
 * selection flag, with children for a second level whose flags and values FilterItem reads and
 * sets.
 */
package com.calbedor.ucfilter.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选项中的实体类
 */
public class FilterBean implements Serializable {
    /**
     * 显示Item文本
     */
    public String title;
    /**
     * 下一层级的数据
     */
    public List<FilterBean> items;
    /**
     * 展示Item文本对应的keyValue
     */
    public String value;
    /**
     * 图片
     */
    public String icon;
    public String iconpre;
    /**
     * 如果title是颜色的话，会有这个字段
     */
    public String hex;
    /**
     * 是否被选中
     */
    public boolean selected = false;

    /**
     * 默认数据的key
     */
    public String key;

    public int exclusiveId;

    public String isNew;

    public String multipleValue;
    public String tempValue;

    /**
     * True only when isNew is exactly "true"; null, empty or "TRUE" give false.
     */
    public boolean isNewFlag() {
        return !TextUtils.isEmpty(isNew) && "true".equals(isNew);
    }

}
