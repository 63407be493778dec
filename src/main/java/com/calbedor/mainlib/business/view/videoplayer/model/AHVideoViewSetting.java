/*
 * Holds the display and gesture options of a video player view as boolean flags, plus one static
 * wifi-only flag shared by the whole process. A setting is built either with the no-argument
 * constructor and chained setters, each returning the same instance, or with
 * createFullScreenSetting for a ready preset. Instance flags cross component boundaries as a
 * Parcelable: writeToParcel emits one byte per flag and the Parcel constructor reads them back in
 * the same fixed order, so both lists must change together.
 */
package com.calbedor.mainlib.business.view.videoplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VideoView配置
 */
public class AHVideoViewSetting implements Parcelable {
    /**
     * Static, so one value is shared by every instance; it starts true and is not part of the
     * parceled data, so it never travels with a setting.
     */
    private static boolean IsOnlyWifiPlay = true;        //全局配置是否只在wifi下播放
    /**
     * Each instance flag starts false, so a setting made with the no-argument constructor has
     * every feature off until a setter turns it on.
     */
    private boolean isSupportDoubleTouch = false;        //是否支持双击暂停播放
    private boolean isShowCenterStartButton = false;     //是否显示中间开始/暂停按钮
    private boolean isShowVideoDefinitionView = false;   //是否显示清晰度
    private boolean isShowTopContainer = false;      //是否显示顶部容器管理器
    private boolean isShowBottomContainer = false;        //是否显示底部容器管理器
    private boolean isShowBottomPlayButton = false;      //是否显示底部开始/暂停按钮
    private boolean isShowTitleText = false;            //是否显示小标题
    private boolean isGravityInduction = false;           //是否支持重力感应旋转屏幕
    private boolean isFastForwardAndRewind = false;      //是否支持快进快退
    private boolean isGestureAdjustBrightness = false;   //是否支持手势控制亮度
    private boolean isResetBrightness = false;       //是否恢复亮度
    private boolean isGestureVolumeControl = false;      //是否支持手势控制音量
    private boolean isOnlyPlaybuttonPlay = false;     //是否只能通过开始/暂停按钮停止/开始
    private boolean isLockScreen = false;             //是否支持锁屏
    private boolean isShowAlongProgressBar = false; //是否显示长条进度条


    /**
     * Leaves every instance flag at false; enable features afterwards with the chained setters.
     */
    public AHVideoViewSetting() {
    }

    /**
     * Reads fifteen bytes in exactly the order writeToParcel writes them, treating any nonzero
     * byte as true; adding, removing or reordering a field on one side only shifts every later
     * flag to the wrong field.
     */
    protected AHVideoViewSetting(Parcel in) {
        isSupportDoubleTouch = in.readByte() != 0;
        isShowCenterStartButton = in.readByte() != 0;
        isShowVideoDefinitionView = in.readByte() != 0;
        isShowTopContainer = in.readByte() != 0;
        isShowBottomContainer = in.readByte() != 0;
        isShowBottomPlayButton = in.readByte() != 0;
        isShowTitleText = in.readByte() != 0;
        isGravityInduction = in.readByte() != 0;
        isFastForwardAndRewind = in.readByte() != 0;
        isGestureAdjustBrightness = in.readByte() != 0;
        isResetBrightness = in.readByte() != 0;
        isGestureVolumeControl = in.readByte() != 0;
        isOnlyPlaybuttonPlay = in.readByte() != 0;
        isLockScreen = in.readByte() != 0;
        isShowAlongProgressBar = in.readByte() != 0;
    }

    /**
     * Sets eleven flags by position; isFastForwardAndRewind, isGestureAdjustBrightness,
     * isGestureVolumeControl and isOnlyPlaybuttonPlay are not parameters and stay false. Because
     * all arguments are booleans, swapping two of them still compiles.
     */
    public AHVideoViewSetting(final boolean isSupportDoubleTouch,
                              final boolean isShowCenterStartButton,
                              final boolean isShowVideoDefinitionView,
                              final boolean isShowTopContainer,
                              final boolean isShowBottomContainer,
                              final boolean isShowBottomPlayButton,
                              final boolean isShowTitleText,
                              final boolean isGravityInduction,
                              final boolean isResetBrightness,
                              final boolean isLockScreen,
                              final boolean isShowAlongProgressBar) {
        this.isSupportDoubleTouch = isSupportDoubleTouch;
        this.isShowCenterStartButton = isShowCenterStartButton;
        this.isShowVideoDefinitionView = isShowVideoDefinitionView;
        this.isShowTopContainer = isShowTopContainer;
        this.isShowBottomContainer = isShowBottomContainer;
        this.isShowBottomPlayButton = isShowBottomPlayButton;
        this.isShowTitleText = isShowTitleText;
        this.isGravityInduction = isGravityInduction;
        // Goes through the setter instead of a field write; the setter only assigns, so the effect
        // is the same and its returned instance is ignored.
        setIsResetBrightness(isResetBrightness);
        this.isLockScreen = isLockScreen;
        this.isShowAlongProgressBar = isShowAlongProgressBar;
    }

    /**
     * 全屏播放的默认设置
     *
     * @return AHVideoViewSetting
     */
    public static AHVideoViewSetting createFullScreenSetting() {
        // Builds a new instance per call, so a caller may alter the preset without touching
        // others. Gestures, seeking, title, both containers, definition view, bottom button,
        // brightness reset and button-only play are on; isLockScreen and isShowAlongProgressBar
        // are never set and so stay false, while the center button and gravity induction are set
        // false explicitly.
        return new AHVideoViewSetting().setIsSupportDoubleTouch(true)
                .setIsFastForwardAndRewind(true)
                .setIsGestureAdjustBrightness(true)
                .setIsGestureVolumeControl(true)
                .setIsShowCenterStartButton(false)
                .setIsShowVideoDefinitionView(true)
                .setIsShowTopContainer(true)
                .setIsShowBottomContainer(true)
                .setIsShowBottomPlayButton(true)
                .setIsShowTitleText(true)
                .setIsGravityInduction(false)
                .setIsResetBrightness(true)
                .setIsOnlyPlaybuttonPlay(true);
    }

    /**
     * Reads the process-wide flag, so no instance is needed.
     */
    public static boolean isOnlyWifiPlay() {
        return IsOnlyWifiPlay;
    }

    /**
     * Since the flag is static, a change affects every setting, including those already created
     * and those later read from a parcel.
     */
    public static void setIsOnlyWifiPlay(boolean isOnlyWifiPlay) {
        IsOnlyWifiPlay = isOnlyWifiPlay;
    }

    public boolean isSupportDoubleTouch() {
        return isSupportDoubleTouch;
    }

    public boolean isShowCenterStartButton() {
        return isShowCenterStartButton;
    }

    public boolean isShowVideoDefinitionView() {
        return isShowVideoDefinitionView;
    }

    public boolean isShowTopContainer() {
        return isShowTopContainer;
    }

    public boolean isShowBottomPlayButton() {
        return isShowBottomPlayButton;
    }

    public boolean isShowTitleText() {
        return isShowTitleText;
    }

    public boolean isGravityInduction() {
        return isGravityInduction;
    }

    public boolean isFastForwardAndRewind() {
        return isFastForwardAndRewind;
    }

    public boolean isGestureAdjustBrightness() {
        return isGestureAdjustBrightness;
    }

    public boolean isGestureVolumeControl() {
        return isGestureVolumeControl;
    }

    /**
     * Like every setter in this class, assigns the flag and returns this, which lets calls be
     * chained as createFullScreenSetting does.
     */
    public AHVideoViewSetting setIsFastForwardAndRewind(boolean isFastForwardAndRewind) {
        this.isFastForwardAndRewind = isFastForwardAndRewind;
        return this;
    }

    public AHVideoViewSetting setIsGestureAdjustBrightness(boolean isGestureAdjustBrightness) {
        this.isGestureAdjustBrightness = isGestureAdjustBrightness;
        return this;
    }

    public AHVideoViewSetting setIsGestureVolumeControl(boolean isGestureVolumeControl) {
        this.isGestureVolumeControl = isGestureVolumeControl;
        return this;
    }

    public AHVideoViewSetting setIsSupportDoubleTouch(boolean isSupportDoubleTouch) {
        this.isSupportDoubleTouch = isSupportDoubleTouch;
        return this;
    }

    public AHVideoViewSetting setIsShowCenterStartButton(boolean isShowCenterStartButton) {
        this.isShowCenterStartButton = isShowCenterStartButton;
        return this;
    }

    public AHVideoViewSetting setIsShowVideoDefinitionView(boolean isShowVideoDefinitionView) {
        this.isShowVideoDefinitionView = isShowVideoDefinitionView;
        return this;
    }

    public AHVideoViewSetting setIsShowTopContainer(boolean isShowTopContainer) {
        this.isShowTopContainer = isShowTopContainer;
        return this;
    }

    public AHVideoViewSetting setIsShowBottomPlayButton(boolean isShowBottomPlayButton) {
        this.isShowBottomPlayButton = isShowBottomPlayButton;
        return this;
    }

    public AHVideoViewSetting setIsShowTitleText(boolean isShowTitleText) {
        this.isShowTitleText = isShowTitleText;
        return this;
    }

    public AHVideoViewSetting setIsGravityInduction(boolean isGravityInduction) {
        this.isGravityInduction = isGravityInduction;
        return this;
    }

    public boolean isResetBrightness() {
        return isResetBrightness;
    }

    public AHVideoViewSetting setIsResetBrightness(boolean isResetBrightness) {
        this.isResetBrightness = isResetBrightness;
        return this;
    }

    public boolean isOnlyPlaybuttonPlay() {
        return isOnlyPlaybuttonPlay;
    }

    public AHVideoViewSetting setIsOnlyPlaybuttonPlay(boolean isOnlyPlaybuttonPlay) {
        this.isOnlyPlaybuttonPlay = isOnlyPlaybuttonPlay;
        return this;
    }

    public boolean isLockScreen() {
        return isLockScreen;
    }

    public AHVideoViewSetting setIsLockScreen(boolean isLockScreen) {
        this.isLockScreen = isLockScreen;
        return this;
    }

    public boolean isShowAlongProgressBar() {
        return isShowAlongProgressBar;
    }

    public AHVideoViewSetting setIsShowAlongProgressBar(boolean isShowAlongProgressBar) {
        this.isShowAlongProgressBar = isShowAlongProgressBar;
        return this;
    }

    public boolean isShowBottomContainer() {
        return isShowBottomContainer;
    }

    public AHVideoViewSetting setIsShowBottomContainer(boolean isShowBottomContainer) {
        this.isShowBottomContainer = isShowBottomContainer;
        return this;
    }

    /**
     * Entry point Android uses to rebuild settings from a Parcel; createFromParcel delegates to
     * the Parcel constructor and newArray returns an array of the requested size whose slots are
     * all null.
     */
    public static final Creator<AHVideoViewSetting> CREATOR = new Creator<AHVideoViewSetting>() {
        @Override
        public AHVideoViewSetting createFromParcel(Parcel in) {
            return new AHVideoViewSetting(in);
        }

        @Override
        public AHVideoViewSetting[] newArray(int size) {
            return new AHVideoViewSetting[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because only plain bytes are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This byte order is the parceled format and must match the reads in the Parcel
        // constructor; true becomes 1 and false 0. For example, the createFullScreenSetting preset
        // writes 1,0,1,1,1,1,1,0,1,1,1,1,1,0,0.
        dest.writeByte((byte) (isSupportDoubleTouch ? 1 : 0));
        dest.writeByte((byte) (isShowCenterStartButton ? 1 : 0));
        dest.writeByte((byte) (isShowVideoDefinitionView ? 1 : 0));
        dest.writeByte((byte) (isShowTopContainer ? 1 : 0));
        dest.writeByte((byte) (isShowBottomContainer ? 1 : 0));
        dest.writeByte((byte) (isShowBottomPlayButton ? 1 : 0));
        dest.writeByte((byte) (isShowTitleText ? 1 : 0));
        dest.writeByte((byte) (isGravityInduction ? 1 : 0));
        dest.writeByte((byte) (isFastForwardAndRewind ? 1 : 0));
        dest.writeByte((byte) (isGestureAdjustBrightness ? 1 : 0));
        dest.writeByte((byte) (isResetBrightness ? 1 : 0));
        dest.writeByte((byte) (isGestureVolumeControl ? 1 : 0));
        dest.writeByte((byte) (isOnlyPlaybuttonPlay ? 1 : 0));
        dest.writeByte((byte) (isLockScreen ? 1 : 0));
        dest.writeByte((byte) (isShowAlongProgressBar ? 1 : 0));
    }
}
