/*
 * Describes which sale channels a car can show, using three 0/1 flags, and turns those flags into
 * maps keyed by label, always in the order platform, replace, selldealer.
 */
package com.calbedor.usedcar.uccontent.mysalecar.bean;

import com.calbedor.usedcar.IKeepBean;

import java.util.LinkedHashMap;

public class SellChannelBean implements IKeepBean {
    public static final String REPLACE = "4S店报价";
    public static final String SELLDEALER = "经销商报价";
    public static final String PLATFORM = "发布至网站";
    public static final int TYPE_REPLACE = 4;
    public static final int TYPE_SELLDEALER = 3;

    public String typeid;
    public int cclid;
    /**
     * 0:不显示 1:显示
     */
    public int platform;

    /**
     * 0:不显示 1:显示
     */
    public int replace;

    /**
     * 0:不显示 1:显示
     */
    public int selldealer;


    /**
     * Selection map built lazily by getShowArr or replaced through setShowArr.
     */
    private LinkedHashMap<String, Boolean> mData;

    /**
     * 渠道 选中/不选中状态
     */
    public LinkedHashMap<String, Boolean> getShowArr() {
        // Rebuilt whenever it is null or empty, with only the flagged channels, each unselected:
        // platform 1, replace 0, selldealer 1 gives {发布至网站: false, 经销商报价: false}. The stored map
        // itself is returned, so a caller's toggles persist, while an empty map passed to
        // setShowArr gets replaced here.
        if (mData == null || mData.size() == 0) {
            mData = new LinkedHashMap<String, Boolean>();
            if (platform == 1) {
                mData.put(PLATFORM, false);
            }
            if (replace == 1) {
                mData.put(REPLACE, false);
            }
            if (selldealer == 1) {
                mData.put(SELLDEALER, false);
            }
        }
        return mData;
    }

    public void setShowArr(LinkedHashMap<String, Boolean> map){
        mData = map;
    }

    /**
     * 渠道 展示状态
     */
    public LinkedHashMap<String, Integer> getChannel() {
        // Always holds all three labels with their raw flag values, in a new map on every call.
        LinkedHashMap<String, Integer> arr = new LinkedHashMap<>();
        arr.put(PLATFORM, platform);
        arr.put(REPLACE, replace);
        arr.put(SELLDEALER, selldealer);
        return arr;
    }

    /**
     * 未点击统计
     */
    public LinkedHashMap<String, Integer> getClickChannel() {
        // A new map on every call with all three counts at 0, so callers can change it without
        // affecting any other copy.
        LinkedHashMap<String, Integer> arr = new LinkedHashMap<>();
        arr.put(PLATFORM, 0);
        arr.put(REPLACE, 0);
        arr.put(SELLDEALER, 0);
        return arr;
    }
}
