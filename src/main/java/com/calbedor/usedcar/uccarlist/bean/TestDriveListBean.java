/*
 * Serializable group of TestDriveCarBean items with a card position and a moreurl; list is a
 * concrete ArrayList that starts null.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TestDriveListBean implements Serializable   {
    /**
     * 需要展示可试驾车源卡片的位置
     */
    public int position;

    /**
     * 查看更多按钮跳转链接
     */
    public String moreurl;

    /**
     * 可试驾车源集合
     */
    public ArrayList<TestDriveCarBean> list;
}
