/*
 * Defines the integer codes for playback and clip-processing states, numbered 0 to 9 with no gaps,
 * so each state has its own value and can be compared with ==.
 */
package com.melrilio.atcvideokit.base;

public class PlayState {

    /**
     * Zero, which matches the default value of an int field that has not been assigned a state.
     */
    public static final int STATE_NONE = 0X0;

    /**
     * 播放, 可以先播放一次音乐, seek之前需要先进行play与resume之后才可以seek跳转
     */
    public static final int STATE_PLAY = 0X1;

    /**
     * 恢复播放
     */
    public static final int STATE_RESUME = 0X2;

    /**
     * 播放的时候, 点击暂停
     */
    public static final int STATE_PAUSE = 0X3;

    /**
     * 没播放或暂停调用
     */
    public static final int STATE_STOP = 0X4;

    /**
     * 停止释放播放
     */
    public static final int STATE_CANCEL = 0X5;


    /**
     * 根据指定时间点进行裁剪
     */
    public static final int STATE_PREVIEW_AT_TIME = 0X6;

    /**
     * 裁剪
     */
    public static final int STATE_CUT = 0X7;

    /**
     * 第一次, 根据指定时间(均匀获取)预览视频帧
     */
    public static final int STATE_GENERATE = 0X8;

    /**
     *第二次, 根据指定时间( 不均匀 精确)预览视频帧
     */
    public static final int STATE_TIME_EFFECT = 0X9;
}
