/*
 * Holds one shared set of looks for the bottom attach and detach area: for each state a background
 * color string, a label, a label color and a normal and a focus drawable id. getInstance creates
 * the instance on first use with double-checked locking. setInstance swaps it out. The setters
 * change the shared object in place, so every holder of it sees new values at once. No value is
 * checked on the way in.
 */
package com.calbedor.uikit.floating.config;

import androidx.annotation.DrawableRes;

import com.calbedor.uikit.R;

/**
 *  全局浮球配置
 */
public class BottomFloatingBallConfig {

    /**
     * Volatile is what makes the double-checked locking in getInstance work: another thread can
     * never see a reference to a half-built object.
     */
    private static volatile BottomFloatingBallConfig instance ;

    private String mAttachColor = "#1B1B1B";
    private String mAttachText = "添加浮窗";
    /**
     * Eight-digit color strings carry the alpha byte first, so this label color is white that is
     * partly transparent.
     */
    private String mAttachTextColor = "#80ffffff";
    @DrawableRes
    private int mAttachNormalRes = R.drawable.icon_attach_normal;
    @DrawableRes
    private int mAttachFocusRes = R.drawable.icon_attach_focus;

    private String mDetachColor = "#FD4B4B";
    private String mDetachText = "删除浮窗";
    private String mDetachTextColor = "#80ffffff";
    @DrawableRes
    private int mDetachNormalRes = R.drawable.icon_detach_normal;
    @DrawableRes
    private int mDetachFocusRes = R.drawable.icon_detach_focus;

    /**
     * Callers outside the class cannot create instances, so any object given to setInstance was
     * first obtained from getInstance, or is null.
     */
    private BottomFloatingBallConfig() {}

    public static BottomFloatingBallConfig getInstance() {
        if (instance == null) {
            synchronized(BottomFloatingBallConfig.class){
                // The second check, under the lock, stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new BottomFloatingBallConfig();
                }
            }
        }
        return instance;
    }

    public static void setInstance(BottomFloatingBallConfig bottomFloatingBallConfig){
        // This runs without the lock. Passing null makes the next getInstance build a fresh object
        // with the default values.
        instance = bottomFloatingBallConfig;
    }

    public String getAttachColor() {
        return mAttachColor;
    }

    public int getAttachFocusRes() {
        return mAttachFocusRes;
    }

    public int getAttachNormalRes() {
        return mAttachNormalRes;
    }

    public String getAttachText() {
        return mAttachText;
    }

    public String getAttachTextColor() {
        return mAttachTextColor;
    }

    public String getDetachColor() {
        return mDetachColor;
    }

    public int getDetachFocusRes() {
        return mDetachFocusRes;
    }

    public int getDetachNormalRes() {
        return mDetachNormalRes;
    }

    public String getDetachText() {
        return mDetachText;
    }

    public String getDetachTextColor() {
        return mDetachTextColor;
    }

    /**
     * The string is stored as given, with no check of its format and no null check.
     */
    public void setAttachColor(String mAttachColor) {
        this.mAttachColor = mAttachColor;
    }

    public void setAttachFocusRes(@DrawableRes int mAttachFocusRes) {
        this.mAttachFocusRes = mAttachFocusRes;
    }

    public void setAttachNormalRes(@DrawableRes int mAttachNormalRes) {
        this.mAttachNormalRes = mAttachNormalRes;
    }

    public void setAttachText(String mAttachText) {
        this.mAttachText = mAttachText;
    }

    public void setAttachTextColor(String mAttachTextColor) {
        this.mAttachTextColor = mAttachTextColor;
    }

    public void setDetachColor(String mDetachColor) {
        this.mDetachColor = mDetachColor;
    }

    public void setDetachFocusRes(@DrawableRes int mDetachFocusRes) {
        this.mDetachFocusRes = mDetachFocusRes;
    }

    public void setDetachNormalRes(@DrawableRes int mDetachNormalRes) {
        this.mDetachNormalRes = mDetachNormalRes;
    }

    public void setDetachText(String mDetachText) {
        this.mDetachText = mDetachText;
    }

    public void setDetachTextColor(String mDetachTextColor) {
        this.mDetachTextColor = mDetachTextColor;
    }
}
