/*
 * Collects the intent keys and request codes shared by the music picker and cut screens, plus the
 * clip length in milliseconds.
 */
package com.melrilio.atcvideokit.bgm;

public class BGMConstant {
    public static final String BGM_RESULT_URL_KEY = "bgm_result_url";
    public static final String BGM_RESULT_THUMBNAIL_KEY = "bgm_smalll_thumbnail";
    public static final String BGM_RESULT_STARTTIME_KEY = "bgm_starttime";
    public static final String BGM_RESULT_ENDTIME_KEY = "bgm_endtime";

    // BGM: 音乐剪切Activity
    public static final int START_ACTIVITY_REQUEST_CODE_MUSIC_CUT = 0X00C8; // 音频 裁剪

    public static final int START_ACTIVITY_REQUEST_CODE_MUSICLIST = 0X64; // 音乐列表

    //裁剪长度15s
    public static final int MUSIC_CUT_DURATION_DEFAULT = 15000;

    /**
     * BGMCutActivity reads the serialized Music under this key and the local file path under the
     * next; without the path extra, that screen closes at once.
     */
    public static final String BGM_MUSIC_CUT = "music";
    public static final String BGM_MUSIC_CUT_PATCH = "music_local_path";
}
