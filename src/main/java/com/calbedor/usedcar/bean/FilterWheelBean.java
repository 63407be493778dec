/*
 * Holds the choices of a range picker: for the start and the end of a price range, a list of
 * display titles and a list of values, plus one unit text shared by both ends. It is Serializable,
 * so it can travel in serialized form between components, and its ArrayList and String fields
 * serialize as well.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Decription:自定义控件Wheel需要的Model
 */
public class FilterWheelBean implements Serializable {

    /**
     * 起始价格标题集
     */
    private ArrayList<String> startRangeTitle;
    /**
     * 起始价格值集
     */
    private ArrayList<String> startRangeValue;
    /**
     * 结束价格标题集
     */
    private ArrayList<String> endRangeTitle;
    /**
     * 结束价格值集
     */
    private ArrayList<String> endRangeValue;
    /**
     * 单位（万 元等）
     */
    private String unit;

    public ArrayList<String> getStartRangeTitle() {
        return startRangeTitle;
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show
     * through the getter, and the same goes for the other setters.
     */
    public void setStartRangeTitle(ArrayList<String> startRangeTitle) {
        this.startRangeTitle = startRangeTitle;
    }

    public ArrayList<String> getStartRangeValue() {
        return startRangeValue;
    }

    public void setStartRangeValue(ArrayList<String> startRangeValue) {
        this.startRangeValue = startRangeValue;
    }

    public ArrayList<String> getEndRangeTitle() {
        return endRangeTitle;
    }

    public void setEndRangeTitle(ArrayList<String> endRangeTitle) {
        this.endRangeTitle = endRangeTitle;
    }

    public ArrayList<String> getEndRangeValue() {
        return endRangeValue;
    }

    public void setEndRangeValue(ArrayList<String> endRangeValue) {
        this.endRangeValue = endRangeValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
