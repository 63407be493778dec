/*
 * Shared string keys for intent extras, result data and analytics maps, plus integer request
 * codes, result codes and record-type values used across the video kit. Some keys share a value:
 * VIDEO_RECORD_TYPE and KEY_ANALYTIC_TYPE are both "type", and VIDEO_RECORD_BEAUTY and
 * KEY_ANALYTIC_BEAUTY are both "beauty", so each pair names the same entry in a bundle or map.
 * When the class loads, the static block fills analytic_keys with the analytics parameter names in
 * a fixed order.
 */
package com.melrilio.atcvideokit;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static final String VIDEO_RECORD_VIDEPATH = "path";
    public static final String VIDEO_RECORD_COVERPATH = "coverpath";
    public static final String VIDEO_RECORD_DURATION = "duration";
    public static final String VIDEO_RECORD_DESCMSG = "descmsg";
    /**
     * An int key value rather than a string; -1 sits outside the non-negative range.
     */
    public static final int VIDEO_RECORD_RESOLUTION_DEFAULT = -1;
    public static final String VIDEO_RECORD_RESULT = "result";
    public static final String VIDEO_CHOSE_PATH = "key_video_chose_path";
    public static final String VIDEO_CHOSE_THUMB = "key_video_chose_thumb";
    public static final String VIDEO_CHOSE_RESOLUTION = "key_video_chose_resolution";
    public static final String VIDEO_CHOSE_LENGTH = "key_video_chose_length";
    public static final String VIDEO_IF_CUT = "key_video_if_need_cut";
    public static final String VIDEO_EDITOR_PATH = "key_video_editor_path";
    public static final String VIDEO_RECORD_TYPE = "type";
    public static final String VIDEO_RECORD_RESOLUTION = "resolution";
    public static final String VIDEO_RECORD_BEAUTY = "beauty";
    public static final String KEY_SHOW_GUIDE = "key_show_guide";
    public static final String KEY_SHOW_GUIDE_FIRST = "key_show_guide_first";
    public static final String KEY_SHOW_GUIDE_SIZE = "key_show_guide_size";
    public static final String KEY_SHOW_GUIDE_URL = "key_show_guide_url";
    public static final String KEY_GUIDE_TITLE = "key_guide_title";
    public static final String KEY_GUIDE_DESCRIPTION = "key_guide_description";
    public static final String VIDEO_TARGET_REQUEST_PARAMETER = "target_request_parameter";
    public static final String BGM_CHOSE_PATH = "bgm_chose";
    public static final String ACTION_UGC_SINGLE_CHOOSE = "com.tencent.qcloud.xiaozhibo.single";
    public static final String ACTION_UGC_MULTI_CHOOSE = "com.tencent.qcloud.xiaozhibo.multi";
    public static final String INTENT_KEY_MULTI_CHOOSE = "multi_video";
    public static final String INTENT_KEY_SINGLE_CHOOSE = "single_video";
    public static final String INTENT_KEY_TX_VIDEO_INFO = "key_tx_video_info";
    public static final String KEY_ANALYTIC_TYPE = "type";
    public static final String KEY_ANALYTIC_FILTER = "filter";
    public static final String KEY_ANALYTIC_ROTATE = "rotate";
    public static final String KEY_ANALYTIC_COUNTDOWN = "countdown";
    public static final String KEY_ANALYTIC_MUSIC = "music";
    public static final String KEY_ANALYTIC_LIGHT = "light";
    public static final String KEY_ANALYTIC_BEAUTY = "beauty";
    public static final String KEY_ANALYTIC_SPEED = "speed";
    /**
     * Same "property" and "infoid" strings that ATCVideoRecordActivity reads from its intent and
     * puts into its event maps.
     */
    public static final String KEY_ANALYTIC_PROPERTY = "property";
    public static final String KEY_ANALYTIC_INFOID = "infoid";

    /**
     * User-facing message text, kept here so every screen shows the same wording.
     */
    public static final String ERROR_MSG_NET_DISCONNECTED = "网络异常，请检查网络";

    /**
     * Action string under which video editor results are identified; the two path keys below go
     * with it.
     */
    public static final String RESULT_ACTION_VIDEO_EDITOR = "com.calbedor.video.editor.result";
    public static final String RESULT_IMAGE_PATH = "imagepath";
    public static final String RESULT_VIDEO_PATH = "videopath";
    @Deprecated
    public static final String RESULT_VIDEO_EDITOR_POSTER_PATH = "coverPicPath";
    @Deprecated
    public static final String RESULT_VIDEO_EDITOR_VIDEO_PATH = "videoFilePath";

    /**
     * Result codes 1011 and 1010 are distinct, so a handler can tell a music choice from a video
     * choice.
     */
    public static final int BGM_CHOSE_RESULT_CODE = 1011;
    public static final int VIDEO_CHOSE_RESULT_CODE = 1010;
    /**
     * Record type values 1 to 4 are distinct, so a single int extra under VIDEO_RECORD_TYPE
     * selects exactly one mode.
     */
    public static final int VIDEO_RECORD_TYPE_UGC_RECORD = 3;
    public static final int VIDEO_RECORD_TYPE_PLAY = 2;
    public static final int VIDEO_RECORD_TYPE_PUBLISH = 1;
    public static final int VIDEO_RECORD_TYPE_EDIT = 4;
    public static final String AUTOHOME_USER_ID = "YOUR_USER_ID";

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String RECORD_CONFIG_MIN_DURATION = "record_config_min_duration";
    public static final String RECORD_CONFIG_MAX_DURATION = "record_config_max_duration";
    /**
     * ATCVideoRecordActivity.onActivityResult checks this code together with RESULT_OK to finish
     * and forward the result. It differs from the literal 100 that same activity uses for
     * permission requests.
     */
    public static final int REQUEST_CODE = 101;

    /**
     * Holds the ten analytics keys, from type to infoid, in declaration order; the static block
     * below fills it when the class loads.
     */
    public static List<String> analytic_keys = new ArrayList<>();

    static {
        analytic_keys.add(KEY_ANALYTIC_TYPE);
        analytic_keys.add(KEY_ANALYTIC_FILTER);
        analytic_keys.add(KEY_ANALYTIC_ROTATE);
        analytic_keys.add(KEY_ANALYTIC_COUNTDOWN);
        analytic_keys.add(KEY_ANALYTIC_MUSIC);
        analytic_keys.add(KEY_ANALYTIC_LIGHT);
        analytic_keys.add(KEY_ANALYTIC_BEAUTY);
        analytic_keys.add(KEY_ANALYTIC_SPEED);
        analytic_keys.add(KEY_ANALYTIC_PROPERTY);
        analytic_keys.add(KEY_ANALYTIC_INFOID);
    }


}
