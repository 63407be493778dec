/*
 * A fragment that drives a segmented short-video camera screen. It reads duration, aspect and
 * quality settings from the host activity's intent, starts a camera preview through the
 * AHUGCRecord singleton, and lets the user record, pause, resume and delete clips. Taps reach
 * switchRecord, which picks startRecord, resumeRecord or pauseRecord from the shared mRecording
 * and mPause flags, and recorder callbacks feed progress back into the progress bar and the record
 * button. Confirm sets nextFlag and stops recording so that onRecordComplete opens the pre-process
 * editor; onStart later clears enterEdit and nextFlag and deletes the old parts. Audio focus is
 * requested while recording and abandoned on pause or stop, and the preview is restarted on each
 * onStart and each configuration change.
 */
package com.melrilio.atcvideokit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.ahnetwork.sysinfo.NetworkUtils;
import com.calbedor.commontools.android.FileUtils;
import com.calbedor.commontools.java.UriUtils;
import com.melrilio.atclibrary.base.DoubleClickListener;
import com.melrilio.atclibrary.utils.ATCEmptyUtil;
import com.melrilio.atclibrary.utils.ClickUtil;
import com.melrilio.atclibrary.utils.LogUtil;
import com.melrilio.atclibrary.utils.StringUtils;
import com.melrilio.atclibrary.utils.ToastUtil;
import com.melrilio.atcvideokit.analytic.VideoAnalytics;
import com.melrilio.atcvideokit.bgm.BGMChooseActivity;
import com.melrilio.atcvideokit.bgm.Music;
import com.melrilio.atcvideokit.choose.AHVideoChooseActivity;
import com.melrilio.atcvideokit.edit.AHVideoPreProcessActivity;
import com.melrilio.atcvideokit.record.AHUGCRecord;
import com.melrilio.atcvideokit.record.ATCRecordCommon;
import com.melrilio.atcvideokit.record.view.BeautySettingPannel;
import com.melrilio.atcvideokit.upload.VideoUploadUtils;
import com.melrilio.atcvideokit.utils.DiskUtil;
import com.melrilio.atcvideokit.view.RecordButton;
import com.melrilio.atcvideokit.view.RecordProgressView;
import com.melrilio.atcvideokit.view.RoundCornerImageView;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.melrilio.atcvideokit.view.imageview.AHCircularImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both gesture listeners so onTouch can send one-finger events to tap detection and
 * multi-finger events to pinch zoom, and implements the record listener so AHUGCRecord reports
 * events, progress and completion back to this fragment.
 */
public class ATCVideoRecordFragment extends Fragment implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, View.OnClickListener, View.OnTouchListener, ATCRecordCommon.AHVideoRecordListener {

    private static final String TAG = "AHVideoRecordFragment";
    /**
     * Set by the cast in onAttach, which runs before onCreate, so onPv, getData, initViews and
     * onActivityRotation can all rely on it.
     */
    private ATCVideoRecordActivity mActivity;
    /**
     * Obtained from the AHUGCRecord singleton in startCameraPreview or startRecord, and set back
     * to null by onDestroy and releaseCameraRecord.
     */
    private AHUGCRecord mTXCameraRecord;
    /**
     * True from a successful startRecord until stopRecord, a failed completion or deleting the
     * only clip; mPause tells a paused session apart from an active one.
     */
    private boolean mRecording = false;
    /**
     * Guards startCameraPreview against a second start; onStop and onConfigurationChanged clear it
     * so that the next call starts a new preview.
     */
    private boolean mStartPreview = false;
    /**
     * False selects the back camera; it feeds isFront in both preview configs and decides whether
     * the torch button is shown.
     */
    private boolean mFront = false;
    private boolean mNeedEditer; //拍摄完成后，是否需要进入编辑模式
    /**
     * Only the beauty and whitening levels are changed in this fragment; the other fields keep
     * their defaults and are passed to the recorder unchanged on each preview start.
     */
    private BeautySettingPannel.BeautyParams mBeautyParams = new BeautySettingPannel.BeautyParams();
    private boolean mAspectSelectShow = false;
    /**
     * Toggled together with ifBeauty by the beauty button; startCameraPreview reads ifBeauty to
     * reapply level 5 after every preview restart.
     */
    private boolean mBeautyEnable = true;
    private boolean mPause = false;
    private RecordProgressView mRecordProgressView;

    private TextView mIvConfirm; //编辑
    private ImageView mIvDeleteLastPart, mIvTorch, mIvBeauty; //删除，闪光灯，美颜
    private ImageView mMusic; //按钮音乐模块
    private ImageView mCountDown; // 倒计时按钮
    private LinearLayout mSpeedContainer;
    private View mSpeedShowControlContainer;//管理速度控制的容器

    private RecordButton mComposeRecordBtn; // 录制按钮
    private ImageView mCameraSwitch;// 摄像头切换

    private RelativeLayout mRecordRelativeLayout = null;
    /**
     * Drives the two-tap delete in deleteLastPart: the first tap only selects the last clip and
     * the second tap removes it.
     */
    private boolean isSelected = false; // 是否已选择待删除分段
    private boolean mIsTorchOpen = false;

    /**
     * Updated at the end of each switchRecord that is not rejected, and used to refuse a pause
     * that comes less than 500 ms after the previous tap.
     */
    private long mLastClickTime; // 上次开始录制点击时间
    /**
     * Both limits are in milliseconds; getData falls back to MIN_TIME and MAX_TIME when the intent
     * lacks them.
     */
    private int mMaxDuration;
    private int mMinDuration;
    private int mBGMDuration;
    /**
     * mAspectRatio is the ratio from the intent, and mCurrentAspectRatio is the one applied to the
     * recorder on each preview start.
     */
    private int mAspectRatio;
    private int mCurrentAspectRatio;
    /**
     * Derived from mCurrentAspectRatio by setSelectAspect.
     */
    private int mFirstSelectScale;
    private int mSecondSelectScale;
    /**
     * The default of 2 is overwritten in getData by the intent value, which itself defaults to 0;
     * a value of -1 switches the preview to the custom config.
     */
    private int mRecommendQuality = 2;
    /**
     * Stays -1 unless the custom-config branch of getData reads it; it is also forwarded to the
     * editor under "resolution".
     */
    private int mRecordResolution = -1;
    /**
     * Holds the last completion result; startEditVideo reads its video and cover paths.
     */
    private ATCRecordCommon.AHRecordResult mTXRecordResult;
    /**
     * Both are created lazily in requestAudioFocus; the same listener instance is needed later so
     * that abandonAudioFocus releases the focus that was requested.
     */
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;
    /**
     * An empty path means no background music; mBgmStart and mBgmEnd are the crop bounds returned
     * by the music picker and are passed to playBGMFromTime.
     */
    private String mBGMPath;
    private long mBgmStart, mBgmEnd;
    private int mBiteRate;

    private Music mCurMusic; // 当前背景音乐
    /**
     * Recalculated from the display rotation by onActivityRotation and applied to the recorder
     * only when startCameraPreview runs.
     */
    private int mHomeOrientation = 1;
    private int mRenderRotation = 0;
    /**
     * Speed index from 0 (slowest) to 4 (fastest); 2 is normal and matches the speed button
     * selected in onCreateView.
     */
    private int mRecordSpeed = 2;

    private boolean mPortrait = true;
    /**
     * True between onStart and onStop; the countdown checks it so that recording never starts
     * while the screen is in the background.
     */
    private boolean ifFront;

    private ImageView mSlience; //静音
    private TextView mStartRecord; // 开始录制和暂停提示文字
    private View mCountDownContainer; // 拍照按钮的父布局, 放置倒计时
    private View mBeautyContainer; // 美颜按钮的父布局
    private TextView mTextBeauty; // 去美颜文字

    private TextView mTextCountDown; // 拍照按钮下方文字
    private boolean isDoubleClick;
    private long firstClickTime = 0;
    private long secondClickTime = 0;
    private int mGop;
    private int mFps;
    private RelativeLayout mVideoViewPreRl; //视频播放
    private VideoView mVideoViewPre; //视频播放
    private View mTopBarContainer;
    /**
     * Query parameters of the launching intent's data URI, forwarded unchanged to the editor as
     * "target_request_parameter".
     */
    private HashMap<String, String> mRequestParameters;
    private String mGuideVideoUrl;
    private String mGuideVideoSize;
    /**
     * Remembers whether the user opened the speed row, so that showAll brings it back only in that
     * case after a recording pause.
     */
    private boolean isShowSpeedControl;
    private TextView mFast; // 快，快，慢，慢，正常
    private TextView mNormal;
    private TextView mSlow;
    private TextView mFastest;
    private TextView mSlowest;

    private RoundCornerImageView mPhoto; //图片
    private TXCloudVideoView mVideoView; // 视频
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * mScaleFactor is the zoom fraction, kept between 0 and 1 across pinch gestures;
     * mLastScaleFactor is the detector's factor at the previous scale event.
     */
    private float mScaleFactor;
    private float mLastScaleFactor;
    private boolean mIsFirstShowGuide;
    private boolean ifBeauty = true;

    /**
     * Makes the five speed labels behave as a single-choice group and pushes the chosen speed to
     * the recorder straight away.
     */
    public View.OnClickListener onSpeedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Taps are ignored during the countdown so that the speed cannot change just before
            // the timer starts recording.
            if (mCountDowning) {
                return;
            }

            // All five labels are cleared first, so exactly one label, the tapped one, ends up
            // selected.
            mSlowest.setSelected(false);
            mSlow.setSelected(false);
            mNormal.setSelected(false);
            mFast.setSelected(false);
            mFastest.setSelected(false);
            v.setSelected(true);

            int id = v.getId();

            // 极慢
            if (id == R.id.speed_slowest) {
                mRecordSpeed = 0;
            }
            //慢
            else if (id == R.id.speed_slow) {
                mRecordSpeed = 1;
            }
            //标准
            else if (id == R.id.speed_normal) {
                mRecordSpeed = 2;
            }
            //快
            else if (id == R.id.speed_fast) {
                mRecordSpeed = 3;
            }
            //极快
            else if (id == R.id.speed_fastest) {
                mRecordSpeed = 4;
            }

            // startCameraPreview applies mRecordSpeed again, so the choice survives preview
            // restarts.
            mTXCameraRecord.setRecordSpeed(mRecordSpeed);
        }
    };

    /**
     * Fallback limits in milliseconds; onStart also compares the recorded duration directly with
     * MIN_TIME.
     */
    public static final int MIN_TIME = 3 * 1000;// 录制最小时间3秒
    public static final int MAX_TIME = 15 * 1000;// 录制最大时间15秒

    /**
     * Intent extra keys read by getData; the resolution, bitrate, fps and gop keys are read only
     * when the recommended quality is -1.
     */
    public static final String RECORD_CONFIG_ASPECT_RATIO = "record_config_aspect_ratio"; //拍摄比例
    public static final String RECORD_CONFIG_GOP = "record_config_gop";
    public static final String RECORD_CONFIG_FPS = "record_config_fps";
    public static final String RECORD_CONFIG_NEED_EDITER = "record_config_go_editer"; //是否需要进入编辑模式
    public static final String RECORD_CONFIG_RECOMMEND_QUALITY = "record_config_recommend_quality";  // 推荐视频质量
    public static final String RECORD_CONFIG_RESOLUTION = "record_config_resolution";
    public static final String RECORD_CONFIG_BITE_RATE = "record_config_bite_rate";
    public static final String RECORD_CONFIG_HOME_ORIENTATION = "record_config_home_orientation";

    /**
     * Read from the intent in getData; it decides whether the guide video layer is shown and sets
     * the "type" value of page views.
     */
    private boolean mShowGuide;

    /**
     * Binds every view first, then runs initViews and getData, because getData configures the
     * progress bar, record button and guide player and so needs them bound.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment_camera, container, false);
        view.findViewById(R.id.back_ll).setOnClickListener(this);
        mIvConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        mIvConfirm.setOnClickListener(this);
        mMusic = (AHCircularImageView) view.findViewById(R.id.music);
        mMusic.setOnClickListener(this);
        mCountDown = (ImageView) view.findViewById(R.id.btn_countdown);

        mSlowest = (TextView) view.findViewById(R.id.speed_slowest);
        mSlow = (TextView) view.findViewById(R.id.speed_slow);
        mNormal = (TextView) view.findViewById(R.id.speed_normal);
        mFast = (TextView) view.findViewById(R.id.speed_fast);
        mFastest = (TextView) view.findViewById(R.id.speed_fastest);
        mSpeedContainer = (LinearLayout) view.findViewById(R.id.speed_container);

        countDownValue = (ImageView) view.findViewById(R.id.count_down_value);

        mPhoto = (RoundCornerImageView) view.findViewById(R.id.photo);
        mVideoView = (TXCloudVideoView) view.findViewById(R.id.video_view);

        mIvDeleteLastPart = (ImageView) view.findViewById(R.id.btn_delete_last_part);

        mIvBeauty = (ImageView) view.findViewById(R.id.btn_beauty);
        mRecordRelativeLayout = (RelativeLayout) view.findViewById(R.id.record_layout);

        mRecordProgressView = (RecordProgressView) view.findViewById(R.id.record_progress_view);

        mIvTorch = (ImageView) view.findViewById(R.id.btn_torch);

        mSpeedContainer = (LinearLayout) view.findViewById(R.id.speed_container);

        mComposeRecordBtn = (RecordButton) view.findViewById(R.id.compose_record_btn);

        mCameraSwitch = (ImageView) view.findViewById(R.id.btn_switch_camera);

        mTopBarContainer = view.findViewById(R.id.top_bar_container);
        mSlience = (ImageView) view.findViewById(R.id.btn_slience);
        mStartRecord = (TextView) view.findViewById(R.id.start_record);
        mCountDownContainer = view.findViewById(R.id.count_down_container);
        mBeautyContainer = view.findViewById(R.id.beauty_container);
        mSpeedShowControlContainer = view.findViewById(R.id.speed_show_control_container);
        mSpeedShowControlIv = (ImageView) view.findViewById(R.id.btn_speed_show_control);
        mSpeedShowControlTv = (TextView) view.findViewById(R.id.text_speed_show_control);
        mTextCountDown = (TextView) view.findViewById(R.id.text_countdown);
        mTextBeauty = (TextView) view.findViewById(R.id.text_beauty);

        mVideoViewPre = (VideoView) view.findViewById(R.id.video_view_pre);
        mVideoViewPreRl = (RelativeLayout) view.findViewById(R.id.rl_video_view_pre);

        // Matches the default mRecordSpeed of 2, so the highlighted label agrees with the speed
        // the recorder gets.
        mNormal.setSelected(true);
        initViews();
        getData();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before getData, so mShowGuide is still false here and this first page view carries
        // type "0"; later page views come from onHiddenChanged.
        onPv();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not ATCVideoRecordActivity; every
        // later use of mActivity relies on that type.
        mActivity = (ATCVideoRecordActivity) activity;
    }

    /**
     * Copies launch settings from the activity intent into fields and configures the progress bar,
     * record button and guide player from them.
     */
    private void getData() {
        Intent intent = mActivity.getIntent();
        // With no intent nothing is configured, so the duration limits keep their field default of
        // 0.
        if (intent == null) {
            return;
        }

        mShowGuide = intent.getBooleanExtra("key_show_guide", false);
        mGuideVideoUrl = intent.getStringExtra("key_show_guide_url");
        mGuideVideoSize = intent.getStringExtra("key_show_guide_size");
        mIsFirstShowGuide = intent.getBooleanExtra("key_show_guide_first", false);

        // Durations are in milliseconds, for example 3000 and 15000 when the extras are missing.
        mMinDuration = intent.getIntExtra("record_config_min_duration", MIN_TIME);
        mMaxDuration = intent.getIntExtra("record_config_max_duration", MAX_TIME);
        mAspectRatio = intent.getIntExtra(RECORD_CONFIG_ASPECT_RATIO, 0);
        mRecommendQuality = intent.getIntExtra(RECORD_CONFIG_RECOMMEND_QUALITY, 0);
        mNeedEditer = intent.getBooleanExtra(RECORD_CONFIG_NEED_EDITER, true);
        // The intent is fetched again here rather than through the local variable; both refer to
        // the activity's current intent.
        mRequestParameters = UriUtils.getQueryParametersMap(mActivity.getIntent().getData());
        // The recorder starts with the ratio from the intent; selectAnotherAspect can change it
        // later.
        mCurrentAspectRatio = mAspectRatio;
        setSelectAspect();

        // The progress bar and the record button both scale their drawing to mMaxDuration, so they
        // must receive the same limit.
        mRecordProgressView.setMaxDuration(mMaxDuration);
        mRecordProgressView.setMinDuration(mMinDuration);

        mComposeRecordBtn.setDuration(mMaxDuration);

        // The guide is set up before the early return below so that it works in both quality
        // modes.
        handleGuideLogic(intent);
        // Any value other than -1, including the default 0, keeps the simple config and skips the
        // custom encoder parameters.
        if (mRecommendQuality != -1) {
            return;
        }

        // These defaults of 2, 3600, 20 and 1 go straight into TXUGCCustomConfig in
        // startCameraPreview.
        mRecordResolution = intent.getIntExtra(RECORD_CONFIG_RESOLUTION, 2);
        mBiteRate = intent.getIntExtra(RECORD_CONFIG_BITE_RATE, 3600);
        mFps = intent.getIntExtra(RECORD_CONFIG_FPS, 20);
        mGop = intent.getIntExtra(RECORD_CONFIG_GOP, 1);
    }

    /**
     * Pauses the guide video while the fragment is hidden; when shown again it restarts the guide,
     * if one is configured, and logs another page view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mVideoViewPre.isPlaying()) {
                mVideoViewPre.pause();
            }
        } else {
            if (mShowGuide) {
                mVideoViewPre.start();
            }
            onPv();
        }
    }

    /**
     * Builds the page-view parameters from the intent's "property" and "infoid" extras plus type
     * "1" or "0" for the guide; without an activity or intent an empty map is sent.
     */
    private void onPv() {
        Map<String, String> params = new HashMap<>();
        if (mActivity != null && mActivity.getIntent() != null) {
            params.put("property", mActivity.getIntent().getStringExtra("property"));
            params.put("infoid", mActivity.getIntent().getStringExtra("infoid"));
            params.put("type", mShowGuide ? "1" : "0");
        }
        VideoAnalytics.commonPVEvent(mActivity, getClass().getSimpleName(), "pv_app_czy_neworcareditorcardetails_createvideo", params);
    }

    /**
     * When the guide is enabled, shows a looping, muted preview of the guide video and wires
     * single and double taps on it; otherwise it hides the guide layer.
     */
    private void handleGuideLogic(Intent intent) {
        if (mShowGuide) {
            final boolean isFirst = intent.getBooleanExtra("key_show_guide_first", false);
            // The player only loops and plays once the source is prepared, so playback waits for
            // setVideoURI or setVideoPath below.
            mVideoViewPre.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.setVolume(0, 0);
                    mp.start();

                }
            });

            // Tap handling is installed before the source is chosen, so taps work even while the
            // metered-network dialog is open.
            doubleClickClose(intent);

            // The layer becomes visible even when the URL is empty; in that case no source is
            // loaded.
            mVideoViewPreRl.setVisibility(View.VISIBLE);
            if (!ATCEmptyUtil.isEmpty(mGuideVideoUrl)) {
                // HTTP and HTTPS URLs go through the network check, and anything else is treated
                // as a local file path.
                if (StringUtils.isHttpOrHttps(mGuideVideoUrl)) {
                    // 提示流量使用情况
                    boolean checkNetWorkType = NetworkUtils.isWifi(getContext());
                    // On a non-Wi-Fi connection the user is shown the download size and must
                    // confirm; cancelling leaves the player without a source.
                    if (!checkNetWorkType) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.video_net_use_tip, mGuideVideoSize));
                        builder.setPositiveButton(getString(R.string.video_go_on), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mVideoViewPre.setVideoURI(Uri.parse(mGuideVideoUrl));
                            }
                        });
                        // The cancel handler does nothing beyond the dialog closing itself.
                        builder.setNegativeButton(getString(R.string.video_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    } else {
                        // On Wi-Fi the remote video loads without asking.
                        mVideoViewPre.setVideoURI(Uri.parse(mGuideVideoUrl));
                    }
                } else {
                    // Non-HTTP strings are passed as file paths.
                    mVideoViewPre.setVideoPath(mGuideVideoUrl);
                }
            }


            // When the intent marks this as the first visit, the full guide screen opens at once
            // with the same intent.
            if (isFirst) {
                //首次进入时直接打开引导视频页
                VideoPreActivity.open(getActivity(), intent);
            }
        } else {
            // With the guide off the layer is removed from layout, so it takes no space over the
            // preview.
            mVideoViewPreRl.setVisibility(View.GONE);
        }
    }

    /**
     * A single tap opens the full guide screen with the launching intent, and a double tap only
     * hides the small guide layer.
     */
    private void doubleClickClose(final Intent intent) {
        // 单击打开引导视频页，双击关闭引导视频
        mVideoViewPreRl.setOnTouchListener(new DoubleClickListener() {
            @Override
            public void singleClick() {
                VideoPreActivity.open(mActivity, intent);

            }

            @Override
            public void doubleClick() {
                mVideoViewPreRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * start camera preview
     */
    public void startCameraPreview() {
        // Starts the preview once per mStartPreview cycle, choosing the simple or custom config
        // from mRecommendQuality, then reapplies speed, aspect ratio and beauty settings.
        LogUtil.d(TAG, "开始预览");
        // A second call returns here until onStop or onConfigurationChanged clears the flag;
        // stopPreview does not clear it.
        if (mStartPreview) {
            return;
        }
        mStartPreview = true;

        // The application context is used so that the singleton does not hold on to the activity.
        mTXCameraRecord = AHUGCRecord.getInstance(mActivity.getApplicationContext());
        mTXCameraRecord.setAHVideoRecordListener(this);
        // Orientation must be set before the preview starts; onStart calls onActivityRotation
        // first for that reason.
        mTXCameraRecord.setHomeOrientation(mHomeOrientation);
        mTXCameraRecord.setRenderRotation(mRenderRotation);

        // Recommended quality 0 or above uses the simple preset, and any negative value uses the
        // custom resolution, bitrate, gop and fps read in getData.
        if (mRecommendQuality >= 0) {
            TXRecordCommon.TXUGCSimpleConfig mSimpleConfig = new TXRecordCommon.TXUGCSimpleConfig();
            mSimpleConfig.videoQuality = mRecommendQuality;
            mSimpleConfig.minDuration = mMinDuration;
            mSimpleConfig.maxDuration = mMaxDuration;
            mSimpleConfig.isFront = mFront;
            mSimpleConfig.needEdit = mNeedEditer;
            // Speed is set on both branches so that a restarted preview keeps the last chosen
            // speed.
            mTXCameraRecord.setRecordSpeed(mRecordSpeed);
            mTXCameraRecord.startCameraSimplePreview(mSimpleConfig, mVideoView);
            // The aspect ratio is applied after the preview starts, on both branches.
            mTXCameraRecord.setAspectRatio(mCurrentAspectRatio);
        } else {
            TXRecordCommon.TXUGCCustomConfig mCustomConfig = new TXRecordCommon.TXUGCCustomConfig();
            mCustomConfig.videoResolution = mRecordResolution;
            mCustomConfig.minDuration = mMinDuration;
            mCustomConfig.maxDuration = mMaxDuration;
            mCustomConfig.videoBitrate = mBiteRate;
            mCustomConfig.videoGop = mGop;
            mCustomConfig.videoFps = mFps;
            mCustomConfig.isFront = mFront;
            mCustomConfig.needEdit = mNeedEditer;
            mTXCameraRecord.setRecordSpeed(mRecordSpeed);
            mTXCameraRecord.startCameraCustomPreview(mCustomConfig, mVideoView);
            mTXCameraRecord.setAspectRatio(mCurrentAspectRatio);
        }


        // Levels are reset to 0 and applied before the check below, so turning beauty off is
        // honoured on restart; with beauty on, setBeautyDepth runs twice, first with 0 and 0 and
        // then with 5 and 5.
        mBeautyParams.mBeautyLevel = 0;
        mBeautyParams.mWhiteLevel = 0;

        mTXCameraRecord.setBeautyDepth(mBeautyParams.mBeautyStyle, mBeautyParams.mBeautyLevel, mBeautyParams.mWhiteLevel, mBeautyParams.mRuddyLevel);
        mTXCameraRecord.setFaceScaleLevel(mBeautyParams.mFaceSlimLevel);
        mTXCameraRecord.setEyeScaleLevel(mBeautyParams.mBigEyeLevel);
        mTXCameraRecord.setFilter(mBeautyParams.mFilterBmp);
        // The green-screen file, motion template and face shaping values are passed from the
        // params object as they are, without being changed here.
        mTXCameraRecord.setGreenScreenFile(mBeautyParams.mGreenFile, true);  // 设置绿幕素材
        mTXCameraRecord.setMotionTmpl(mBeautyParams.mMotionTmplPath);  // 设置动效素材
        mTXCameraRecord.setFaceShortLevel(mBeautyParams.mFaceShortLevel);
        mTXCameraRecord.setFaceVLevel(mBeautyParams.mFaceVLevel);
        mTXCameraRecord.setChinLevel(mBeautyParams.mChinSlimLevel);
        mTXCameraRecord.setNoseSlimLevel(mBeautyParams.mNoseScaleLevel);
        // Restores the selected look of the beauty button, since a restart may follow a view
        // rebuild.
        if (ifBeauty) {
            mIvBeauty.setSelected(true);
            mTextBeauty.setSelected(true);
            cancelTextViewShadow(mTextBeauty);
            mBeautyParams.mBeautyLevel = 5;
            mBeautyParams.mWhiteLevel = 5;
            if (mTXCameraRecord != null) {
                mTXCameraRecord.setBeautyDepth(mBeautyParams.mBeautyStyle, mBeautyParams.mBeautyLevel, mBeautyParams.mWhiteLevel, mBeautyParams.mRuddyLevel);
            }
        }
    }

    /**
     * Wires click and touch handlers, creates the gesture detectors and connects the record
     * button's state changes to switchRecord.
     */
    private void initViews() {
        mSlowest.setOnClickListener(onSpeedListener);
        mSlow.setOnClickListener(onSpeedListener);
        mNormal.setOnClickListener(onSpeedListener);
        mFast.setOnClickListener(onSpeedListener);
        mFastest.setOnClickListener(onSpeedListener);

        mCountDownContainer.setOnClickListener(this);
        mBeautyContainer.setOnClickListener(this);

        // Touch events on the preview go to onTouch, which drives pinch zoom.
        mVideoView.enableHardwareDecode(true);
        mVideoView.setOnTouchListener(this);

        mIvDeleteLastPart.setOnClickListener(this);
        mSlience.setOnClickListener(this);

        // The detectors need a context, so this must run after onAttach has set mActivity.
        mGestureDetector = new GestureDetector(mActivity, this);
        mScaleGestureDetector = new ScaleGestureDetector(mActivity, this);

        mIvTorch.setOnClickListener(this);
        mBeautyContainer.setOnClickListener(this);
        mSpeedShowControlContainer.setOnClickListener(this);
        // The torch is offered only for the back camera; with the front camera the button stays
        // invisible and disabled.
        if (!mFront) {
            mIvTorch.setSelected(false);
            mIvTorch.setVisibility(View.VISIBLE);
            mIvTorch.setEnabled(true);
        } else {
            mIvTorch.setVisibility(View.INVISIBLE);
            mIvTorch.setEnabled(false);

        }

        // The record button reports taps as start or pause requests, and both are routed into
        // switchRecord after the guards below.
        mComposeRecordBtn.setOnRecordButtonStateChangedListener(new RecordButton.OnRecordButtonStateChangedListener() {
            @Override
            public void onRecordStart() {
                // Before the first preview there is no recorder to start.
                if (mTXCameraRecord == null) {
                    return;
                }

                // Once confirm has been pressed, the record button does nothing until the user
                // comes back from the editor.
                if (nextFlag) {
                    return;
                }
                // Re-enables the camera switch, which the countdown disables.
                mCameraSwitch.setEnabled(true);

                // Refuses to start once the recorded parts already reach mMaxDuration.
                if (mTXCameraRecord.getAHPartsManager() != null &&
                        mTXCameraRecord.getAHPartsManager().getDuration() >= mMaxDuration) {
                    ToastUtil.show("视频已录满");
                    return;
                }
                // The storage check applies only when mPause is true, that is when resuming a
                // paused session; a first start from this button skips it, while the countdown
                // path checks storage before it starts.
                if (!ifCanRecord() && mPause) {
                    ToastUtil.show("储存空间不足，无法拍摄");
                    return;
                }
                switchRecord();
            }

            @Override
            public void onRecordPaused() {
                // A pause request also goes through switchRecord, which pauses because mRecording
                // is true and mPause is false.
                if (nextFlag) {
                    return;
                }
                switchRecord();
            }
        });

        mCameraSwitch.setOnClickListener(this);
    }

    /**
     * Routes two or more pointers to the scale detector and a single pointer to the tap detector,
     * and always consumes the event so nothing else handles touches on the preview.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mVideoView) {
            if (event.getPointerCount() >= 2) {
                mScaleGestureDetector.onTouchEvent(event);
            } else if (event.getPointerCount() == 1) {
                mGestureDetector.onTouchEvent(event);
            }
        }
        return true;
    }

    /**
     * The single-pointer callbacks all return false and do nothing; only the scale callbacks below
     * change the camera.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Turns pinch gestures into camera zoom by adding each event's change in scale factor to
     * mScaleFactor, clamped to 0 to 1, and multiplying by the maximum zoom.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        //计算出缩放值
        int maxZoom = mTXCameraRecord.getMaxZoom();
        // A maximum zoom of 0 means the camera cannot zoom, so the gesture is ignored.
        if (maxZoom == 0) {
            return false;
        }
        // Because onScale always returns false, the detector's factor keeps growing from the start
        // of the gesture, and subtracting the previous value gives the step: going from 1.0 to 1.3
        // adds 0.3.
        float scaleFactorTemp = detector.getScaleFactor() - mLastScaleFactor;
        mScaleFactor += scaleFactorTemp;
        mLastScaleFactor = detector.getScaleFactor();
        // Clamping keeps mScaleFactor within 0 to 1, so the zoom level stays between 0 and
        // maxZoom.
        if (mScaleFactor < 0) {
            mScaleFactor = 0;
        }
        if (mScaleFactor > 1.0f) {
            mScaleFactor = 1.0f;
        }
        // Example: with mScaleFactor 0.3 and maxZoom 10, round(3.0) sets zoom level 3; the next
        // pinch continues from 0.3.
        int zoom = Math.round(mScaleFactor * maxZoom);

        mTXCameraRecord.setZoom(zoom);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mLastScaleFactor = detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * Shows the countdown digit images over the preview during startCountDown.
     */
    private ImageView countDownValue;
    /**
     * Once a countdown has run the timer stays non-null until onDestroy, and startEditVideo
     * reports "countdown" as "1" when it is non-null.
     */
    public CountDownTimer mTimer;

    /**
     * 倒计时功能: 显示倒计时动画，结束后开始录制
     *
     * @param downTime 总秒数
     */
    private void startCountDown(int downTime) {
        // Any earlier countdown is cancelled and its digit hidden first, so only one timer ever
        // drives the digit image.
        if (mTimer != null) {
            countDownValue.setVisibility(View.GONE);
            mTimer.cancel();
            mTimer = null;
        }

        // 多加50ms的差值
        int countDownMilli = downTime * 1000 + 50;
        // The extra 50 ms keeps each tick on a whole second: for 5 seconds the timer runs 5050 ms
        // and ticks near 5050, 4050, 3050, 2050 and 1050, which divide down to 5, 4, 3, 2 and 1.
        mTimer = new CountDownTimer(countDownMilli, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                //如果不是前台，直接跳出
                if (!ifFront) {
                    // Going to the background cancels the countdown and resets its button, so
                    // recording never starts unseen.
                    mCountDowning = false;
                    countDownValue.setVisibility(View.GONE);
                    mCountDown.setSelected(false);
                    mTextCountDown.setSelected(false);
                    setTextViewShadow(mTextCountDown);
                    mTimer.cancel();
                    LogUtil.i(TAG, "非前台，不做任何操作");
                    return;
                }

                // Integer division drops the leftover milliseconds, for example 3050 becomes 3.
                int second = (int) (millisUntilFinished / 1000);

                // 开启了倒计时，则显示倒计时动画
                int sel = getResBySecond(second);
                // Seconds outside 1 to 5 leave the previously shown digit in place.
                if (sel != -1) {
                    countDownValue.setVisibility(View.VISIBLE);
                    countDownValue.setImageResource(sel);
                }
            }

            @Override
            public void onFinish() {
                // The countdown flag and button state are reset before the foreground check, so
                // the UI is usable again either way.
                mCountDowning = false;
                mCountDown.setSelected(false);
                mTextCountDown.setSelected(false);
                setTextViewShadow(mTextCountDown);
                countDownValue.setVisibility(View.GONE);

                if (!ifFront) {
                    LogUtil.i(TAG, "非前台，不做任何操作");
                    return;
                }

                // The start is handed to the record button rather than calling startRecord
                // directly.
                mComposeRecordBtn.onStartRecord();
            }
        };

        mTimer.start();
        // The flag is set after the timer starts; while it is true, onClick and the speed labels
        // ignore taps.
        mCountDowning = true;
    }

    /**
     * 根据秒数获取提示图片
     *
     * @param second 秒数
     * @return 图片ID
     */
    private int getResBySecond(int second) {
        // Returns the drawable for seconds 1 to 5, and -1 for any other value so that the caller
        // leaves the image alone.
        int sel = -1;
        // 开启了倒计时，则显示倒计时提示
        if (second == 1) {
            sel = R.drawable.video_count_down_1;

        } else if (second == 2) {
            sel = R.drawable.video_count_down_2;

        } else if (second == 3) {
            sel = R.drawable.video_count_down_3;

        } else if (second == 4) {
            sel = R.drawable.video_count_down_4;

        } else if (second == 5) {
            sel = R.drawable.video_count_down_5;
        }
        return sel;
    }

    /**
     * Public and written from the timer, onStart and startCountDown; it blocks clicks while a
     * countdown is running.
     */
    public boolean mCountDowning = false;

    /**
     * Set when the user confirms; while true, the record button and further confirm taps do
     * nothing. onStart clears it after the editor, and switchRecord clears it before a fresh
     * start.
     */
    private boolean nextFlag = false;

    /**
     * 这里统一处理从后台切换前台的问题
     */
    @Override
    public void onStart() {
        // Runs on every return to the foreground: it resets the countdown, cleans up after the
        // editor, restores controls from the recorded duration, updates orientation, and starts
        // the preview if permissions are granted.
        super.onStart();
        LogUtil.i(TAG, "前台");
        ifFront = true;
        mCountDowning = false;

        mCameraSwitch.setEnabled(true);

        if (enterEdit) {
            // After the editor has been opened, this clears the progress bar and all recorded
            // parts so that the next session starts empty.
            mRecordProgressView.reset();
            enableNext(false);

            if (mTXCameraRecord != null && mTXCameraRecord.getAHPartsManager() != null && mTXCameraRecord.getAHPartsManager().getDuration() > 0) {
                mTXCameraRecord.getAHPartsManager().deleteAllParts();
            }

            enterEdit = false;
            nextFlag = false;
            mMusic.setVisibility(View.VISIBLE);
        }

        // The mute button only makes sense when background music is set.
        if (TextUtils.isEmpty(mBGMPath)) {
            mSlience.setVisibility(View.INVISIBLE);
        } else {
            mSlience.setVisibility(View.VISIBLE);
        }

        // With recorded parts the controls are shown again, and confirm styling turns on above
        // MIN_TIME, 3000 ms, rather than above mMinDuration.
        if (mTXCameraRecord != null && mTXCameraRecord.getAHPartsManager() != null && mTXCameraRecord.getAHPartsManager().getDuration() > 0) {
            showAll();
            enableNext(mTXCameraRecord.getAHPartsManager().getDuration() > MIN_TIME);

        } else {  // 没有已录制的分段
            // With no parts there is nothing to delete or preview, so the thumbnail and the delete
            // button are hidden.
            mPhoto.setVisibility(View.GONE);

            mIvDeleteLastPart.setVisibility(View.GONE);

            // The activity decides whether its mode switch should appear; if so, it shows the
            // switch and calls record(null).
            ATCVideoRecordActivity activity = mActivity;
            if (activity.ifShowRecord()) {
                activity.showSwitchContainer(true);
                activity.record(null);
            }
        }

        // Hides any digit left from a countdown interrupted by onStop.
        countDownValue.setVisibility(View.GONE);

        setSelectAspect();

        // Must run before startCameraPreview so that the preview gets the current home
        // orientation.
        onActivityRotation();

        // 检查必要权限
        if (hasPermission()) {
            // If any permission is missing, hasPermission has already requested it and the preview
            // is not started here.
            startCameraPreview();
        }
    }

    /**
     * Stops the preview, resets the torch state, pauses an active recording and pauses background
     * music whenever the fragment leaves the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "非前台");
        ifFront = false;
        if (mTXCameraRecord != null) {
            // The process listener is detached before the preview stops.
            mTXCameraRecord.setVideoProcessListener(null);
            mTXCameraRecord.stopCameraPreview();
            // Cleared so that the next onStart can start a new preview.
            mStartPreview = false;

            // The torch flag and icon go back to off so that the UI matches a preview started
            // again later.
            if (mIsTorchOpen) {
                mIsTorchOpen = false;

                if (!mFront) {
                    mIvTorch.setSelected(false);
                    mIvTorch.setVisibility(View.VISIBLE);
                    mIvTorch.setEnabled(true);
                } else {
                    mIvTorch.setVisibility(View.INVISIBLE);
                    mIvTorch.setEnabled(false);

                }
            }
        }
        // Only an active recording is paused; a session that is already paused is left as it is.
        if (mRecording && !mPause) {
            pauseRecord();

        }
        if (mTXCameraRecord != null) {
            mTXCameraRecord.pauseBGM();
        }
    }

    /**
     * Cancels the countdown so its callbacks no longer touch views, deletes all parts, releases
     * the progress view, and stops and releases the recorder.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTXCameraRecord != null) {
            mTXCameraRecord.getPartsManager().deleteAllParts();
        }

        if (mRecordProgressView != null) {
            mRecordProgressView.release();
        }
        if (this.mTXCameraRecord != null) {
            this.mTXCameraRecord.stopBGM();
            this.mTXCameraRecord.stopCameraPreview();
            this.mTXCameraRecord.setVideoRecordListener(null);
            this.mTXCameraRecord.getPartsManager().deleteAllParts();
            this.mTXCameraRecord.release();
            mTXCameraRecord = null;
            mStartPreview = false;
        }
        abandonAudioFocus();
    }

    /**
     * Same teardown as onDestroy without the timer or progress view; back uses it when nothing has
     * been recorded.
     */
    private void releaseCameraRecord() {
        if (this.mTXCameraRecord != null) {
            this.mTXCameraRecord.stopBGM();
            this.mTXCameraRecord.stopCameraPreview();
            this.mTXCameraRecord.setVideoRecordListener(null);
            this.mTXCameraRecord.getPartsManager().deleteAllParts();
            this.mTXCameraRecord.release();
            mTXCameraRecord = null;
            mStartPreview = false;
        }
        abandonAudioFocus();
    }

    /**
     * The preview is stopped, any active recording paused, and the preview restarted with the new
     * rotation; mStartPreview is cleared because startCameraPreview would otherwise return at
     * once.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        onActivityRotation();
        if (this.mTXCameraRecord != null) {
            this.mTXCameraRecord.stopCameraPreview();
        }

        if (mRecording && !mPause) {
            pauseRecord();
        }

        if (this.mTXCameraRecord != null) {
            this.mTXCameraRecord.pauseBGM();
        }

        mStartPreview = false;

        startCameraPreview();
    }

    /**
     * Maps the display rotation to the recorder's home orientation, where 0 means home on the
     * right, 1 home at the bottom and 2 home on the left; render rotation is always 0.
     */
    protected void onActivityRotation() {
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();

        // Defaults are set before the switch, so rotation 2 keeps home orientation 1.
        mRenderRotation = 0;
        mHomeOrientation = 1;
        switch (rotation) {
            case 1: { //手机横屏 HOME键位于右侧
                mHomeOrientation = 0;
                break;
            }
            case 3: { //手机横屏 HOME键位于左侧
                mHomeOrientation = 2;
                break;
            }
            case 0: {  //手机竖屏 HOME键位于下侧
                mHomeOrientation = 1;
                break;
            }
            case 2: { //手机竖屏 HOME键位于上侧，不做处理
                break;
            }
        }
    }

    /**
     * Handles every button except the speed labels and the record button; all taps are ignored
     * while a countdown runs.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();

        if (mCountDowning) {
            return;
        }

        // Re-enables the camera switch after a countdown had disabled it.
        mCameraSwitch.setEnabled(true);

        if (id == R.id.back_ll) {
            back();

        } else if (id == R.id.btn_switch_camera) {
            // Switching cameras always turns the torch flag off, and the torch button is hidden
            // for the front camera.
            mFront = !mFront;
            mIsTorchOpen = false; //切换摄像头，重置闪光灯状态

            if (mFront) {
                LogUtil.d(TAG, "前置摄像头无法使用闪光灯");
                mIvTorch.setVisibility(View.INVISIBLE);
                mIvTorch.setEnabled(false);
            } else {
                mIvTorch.setSelected(false);
                mIvTorch.setVisibility(View.VISIBLE);
                mIvTorch.setEnabled(true);
            }

            if (mTXCameraRecord != null) {
                mTXCameraRecord.switchCamera(mFront);
            }
        } else if (id == R.id.btn_confirm) {

            // Confirm is refused after it was already accepted, or when taps come too fast.
            if (nextFlag || ClickUtil.isMultiClick()) {
                LogUtil.d("YLQ", "isFastDoubleClick");
                return;
            }
            // Example: with mMinDuration 3000 and 2500 ms recorded, the toast asks for 3 seconds;
            // integer division turns 4500 into 4.
            if (mTXCameraRecord != null && mTXCameraRecord.getAHPartsManager() != null && mTXCameraRecord.getAHPartsManager().getDuration() < mMinDuration) {
                ToastUtil.show("视频长度小于" + mMinDuration / 1000 + "秒，请继续拍摄");
                return;
            }

            // The music name goes into the activity intent, which startEditVideo reuses for the
            // editor.
            if (mActivity != null && mCurMusic != null) {
                mActivity.getIntent().putExtra("music", mCurMusic.getMusicname());  // 目标页拿到背景音乐名字
            }

            // Set before stopping so that onRecordComplete sends the result to the editor. Until the
            // user comes back from the editor, the record button and further confirm taps are ignored.
            nextFlag = true;
            // Stopping leads to onRecordComplete, which sees nextFlag and opens the editor.
            stopRecord();

        } else if (id == R.id.btn_delete_last_part) {
            deleteLastPart();

        } else if (id == R.id.btn_torch) {
            toggleTorch();

        } else if (id == R.id.count_down_container) {
            // 开始倒计时逻辑
            if (mCountDowning) {
                // The outer check in onClick already returns during a countdown, so this message
                // is not shown from here.
                LogUtil.d(TAG, "录制过程或倒计时过程中无法设置倒计时");
                return;
            }

            // The countdown path checks storage whether or not a session is paused.
            if (!ifCanRecord()) {
                ToastUtil.show("储存空间不足，无法拍摄");
                return;
            }

            // A full recording cannot start another countdown.
            if (mTXCameraRecord != null && mTXCameraRecord.getAHPartsManager() != null && mTXCameraRecord.getAHPartsManager().getDuration() >= mMaxDuration) {
                ToastUtil.show("视频已录满");
                return;
            }

            mCountDown.setSelected(true);
            mTextCountDown.setSelected(true);
            cancelTextViewShadow(mTextCountDown);

            // The countdown is fixed at 5 seconds, and the camera switch stays disabled until the
            // next click or record start re-enables it.
            countDownTime = 5;
            mCameraSwitch.setEnabled(false);
            startCountDown(countDownTime);
            return;

        } else if (id == R.id.beauty_container) {
            // 切换美颜开关
            mBeautyEnable = !mBeautyEnable;
            // Beauty on sets beauty and whitening to 5, off sets them to 0, and both paths update
            // the button look and the recorder at once.
            if (mBeautyEnable) {
                ifBeauty = true;
                mIvBeauty.setSelected(true);
                mTextBeauty.setSelected(true);
                cancelTextViewShadow(mTextBeauty);
                mBeautyParams.mBeautyLevel = 5;
                mBeautyParams.mWhiteLevel = 5;
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.setBeautyDepth(mBeautyParams.mBeautyStyle, mBeautyParams.mBeautyLevel, mBeautyParams.mWhiteLevel, mBeautyParams.mRuddyLevel);
                }
            } else {
                // 美颜关闭
                ifBeauty = false;
                mIvBeauty.setSelected(false);
                mTextBeauty.setSelected(false);
                setTextViewShadow(mTextBeauty);
                mBeautyParams.mBeautyLevel = 0;
                mBeautyParams.mWhiteLevel = 0;
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.setBeautyDepth(mBeautyParams.mBeautyStyle, mBeautyParams.mBeautyLevel, mBeautyParams.mWhiteLevel, mBeautyParams.mRuddyLevel);
                }
            }

        } else if (id == R.id.speed_show_control_container) {
            // Toggles the speed row between visible and invisible and records the result so that
            // showAll can restore it.
            mSpeedContainer.setVisibility(mSpeedContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            isShowSpeedControl = (mSpeedContainer.getVisibility() == View.VISIBLE);

            if (isShowSpeedControl) {
                mSpeedShowControlIv.setSelected(true);
                mSpeedShowControlTv.setSelected(true);
                cancelTextViewShadow(mSpeedShowControlTv);
            } else {
                mSpeedShowControlIv.setSelected(false);
                mSpeedShowControlTv.setSelected(false);
                setTextViewShadow(mSpeedShowControlTv);

            }
        } else if (id == R.id.photo) {
            // Opens the video picker with request code 1010.
            startActivityForResult(new Intent(mActivity, AHVideoChooseActivity.class), 1010);
        } else if (id == R.id.btn_slience) {

            // Mute only changes the background music volume between 0.5 and 0; it has no effect
            // before a recorder exists.
            if (mTXCameraRecord != null) {
                if (ifSlience) {
                    ifSlience = false;
                    mTXCameraRecord.setBGMVolume(0.5f);
                    mSlience.setImageResource(R.drawable.video_img_video_voice_def);
                } else {
                    ifSlience = true;
                    mTXCameraRecord.setBGMVolume(0f);
                    mSlience.setImageResource(R.drawable.video_img_video_voice_sel);
                }
            }
        } else if (id == R.id.music) {
            // The picker's result comes back in onActivityResult with request code 100.
            Intent intent = new Intent(mActivity, BGMChooseActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Tracks whether background music is muted; it only affects BGM volume.
     */
    private boolean ifSlience = false;
    /**
     * Set when the editor is launched so that onStart clears the finished session on return.
     */
    private boolean enterEdit = false;

    /**
     * Derives the two scale choices from the current ratio: 0 gives 2 and 1, 2 gives 1 and 0, and
     * any other value gives 2 and 0.
     */
    private void setSelectAspect() {

        if (mCurrentAspectRatio == 0) {
            mFirstSelectScale = 2;
            mSecondSelectScale = 1;

        } else if (mCurrentAspectRatio == 2) {
            mFirstSelectScale = 1;
            mSecondSelectScale = 0;
        } else {
            mFirstSelectScale = 2;
            mSecondSelectScale = 0;
        }
    }

    /**
     * Flips the torch on the recorder and the button together, then inverts mIsTorchOpen.
     */
    private void toggleTorch() {
        if (mIsTorchOpen) {
            mTXCameraRecord.toggleTorch(false);
            mIvTorch.setSelected(false);
        } else {
            mTXCameraRecord.toggleTorch(true);
            mIvTorch.setSelected(true);
        }
        mIsTorchOpen = !mIsTorchOpen;
    }

    /*
    删除分段
     */
    private void deleteLastPart() {
        // Parts cannot be deleted during active recording, only while paused or stopped.
        if (mRecording && !mPause) {
            return;
        }

        // 第一次点击选中最后一段视频
        if (!isSelected) {
            // The first tap highlights the last clip on both the button and the progress bar.
            isSelected = true;

            mComposeRecordBtn.selectLast();
            mRecordProgressView.selectLast();

            // 只剩最后一段时弹删除提示
            if (mRecordProgressView != null && mRecordProgressView.isLastPart()) {
                // When only one clip remains, the first tap asks for confirmation instead of
                // waiting for a second tap.
                AHCustomDialog.showOKAndCancelDialog(mActivity, null, "是否删除当前视频?", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting the only clip returns the screen to its start state: mRecording
                        // becomes false so the next tap starts a new recording, and music and the
                        // mode switch reappear.
                        isSelected = false;
                        mRecording = false;

                        mRecordProgressView.deleteLast();
                        mComposeRecordBtn.deleteLast();
                        mComposeRecordBtn.animReset();
                        mTXCameraRecord.getPartsManager().deleteLastPart();

                        mIvDeleteLastPart.setVisibility(View.GONE);

                        enableNext(false);
                        mPhoto.setVisibility(View.GONE);
                        mMusic.setVisibility(View.VISIBLE);
                        mActivity.showSwitchContainer(true);
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel removes the highlight and resets the two-tap state.
                        mComposeRecordBtn.cancleSelect();
                        mRecordProgressView.cancleSelect();
                        isSelected = false;
                    }
                }).applyTitleStyleToMessage();
                return;
            }
        } else {
            // The second tap removes the highlighted clip from the button, the progress bar and
            // the recorder's parts.
            isSelected = false;
            // 直接删除未弹框
            mComposeRecordBtn.deleteLast();
            mRecordProgressView.deleteLast();
            mTXCameraRecord.getPartsManager().deleteLastPart();
        }

        // Once no clips remain, the delete button, thumbnail and confirm styling are reset.
        if (mRecordProgressView.isEmptyVideoList()) {
            mIvDeleteLastPart.setVisibility(View.GONE);
            enableNext(false);
            mPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * Only changes the confirm button's background and text colour; the confirm click checks the
     * duration again itself.
     */
    private void enableNext(boolean enable) {
        if (enable) {
            mIvConfirm.setBackground(getResources().getDrawable(R.drawable.video_btn_confirm_enable_bg));
            mIvConfirm.setTextColor(getResources().getColor(R.color.video_go_edit_text_enable));
        } else {
            mIvConfirm.setBackground(getResources().getDrawable(R.drawable.video_btn_confirm_bg));
            mIvConfirm.setTextColor(getResources().getColor(R.color.video_go_edit_text_disable));
        }
    }

    /**
     * Flips the aspect selector flag and nothing else.
     */
    private void scaleDisplay() {
        mAspectSelectShow = !mAspectSelectShow;
    }

    /**
     * Stores the new ratio; only 0, 1 and 2 are pushed to the recorder, and setSelectAspect
     * recalculates the scale fields afterwards.
     */
    private void selectAnotherAspect(int mCurrentAspectRatio) {
        if (mTXCameraRecord != null) {
            scaleDisplay();
            this.mCurrentAspectRatio = mCurrentAspectRatio;
            if (this.mCurrentAspectRatio == 0) {
                mTXCameraRecord.setAspectRatio(0);
            } else if (this.mCurrentAspectRatio == 1) {
                mTXCameraRecord.setAspectRatio(1);
            } else if (this.mCurrentAspectRatio == 2) {
                mTXCameraRecord.setAspectRatio(2);
            }
            setSelectAspect();
        }
    }

    /*
    录制和暂停
     */
    private void switchRecord() {
        // Chooses the action from mRecording and mPause: not recording starts, paused resumes or
        // restarts, and recording pauses unless the tap is too soon.
        long curClickTime = System.currentTimeMillis();  // 现在的时间
        if (mRecording) { // 已经开始录制
            if (mPause) { // 暂停录制
                // A paused session whose parts were all deleted starts a new recording instead of
                // resuming.
                if (mTXCameraRecord.getPartsManager().getPartsPathList().size() == 0) {  // 删除所有分段后，重新录制
                    nextFlag = false;
                    startRecord();
                } else {
                    resumeRecord();
                }
            } else {  // 录制状态

                // 记录暂停时间，两次录制时间小于500ms认为录制时间太短
                if (curClickTime - mLastClickTime < 500) {
                    // Example: recording starts at t=1000 and a pause tap comes at t=1300, so 300
                    // ms is rejected; the return leaves mLastClickTime at 1000, so a tap at 1600
                    // pauses.
                    ToastUtil.show("录制时间过短");
                    return;
                }
                pauseRecord();
            }
        } else {  // 第一次录制
            // A first start clears nextFlag so that confirm works again in the new session.
            nextFlag = false;
            startRecord();
        }
        // Reached only when a start, resume or pause was attempted.
        mLastClickTime = curClickTime;
    }

    /*
    恢复视频录制
     */
    private void resumeRecord() {
        if (mTXCameraRecord == null) {
            return;
        }

        // Non-zero results are the recorder's failures; per the toasts, -4 means the preview is
        // not ready and -1 means an earlier task is still running.
        int result = mTXCameraRecord.resumeRecord();
        if (result != 0) {
            if (result == -4) {
                ToastUtil.show("别着急，画面还没出来");
            } else if (result == -1) {
                ToastUtil.show("还有录制的任务没有结束");
            }
            // The tap has already turned the button to recording; it is set back once that is done.
            mComposeRecordBtn.post(new Runnable() {
                @Override
                public void run() {
                    mComposeRecordBtn.onPauseRecord();
                }
            });
            return;
        }

        // On success the button shows recording, controls are hidden, the BGM resumes and deletion
        // is blocked until the next pause.
        mComposeRecordBtn.onStartRecord();

        hideAll();

        mStartRecord.setVisibility(View.INVISIBLE);
        if (mTXCameraRecord != null) {
            mTXCameraRecord.resumeBGM();
        }

        mIvDeleteLastPart.setImageResource(R.drawable.video_ugc_delete_last_part_disable);
        mIvDeleteLastPart.setEnabled(false);
        // Clearing the selection means a later delete starts again with a selecting tap.
        mPause = false;
        isSelected = false;

        // Focus is requested again because pauseRecord gave it up.
        requestAudioFocus();
    }

    /**
     * 按钮暂停视频录制
     */
    private void pauseRecord() {
        mTXCameraRecord.getAHPartsManager().getPartsPathList();

        // Shows the paused button and all controls, pauses BGM if set, pauses the recorder, and
        // re-enables deleting.
        mComposeRecordBtn.onPauseRecord();

        showAll();

        mPause = true;

        mIvDeleteLastPart.setImageResource(R.drawable.video_selector_delete_last_part);
        mIvDeleteLastPart.setEnabled(true);
        if (mTXCameraRecord != null) {
            if (!TextUtils.isEmpty(mBGMPath)) {
                mTXCameraRecord.pauseBGM();

            }
            // This is also reached from the audio focus listener, onStop and
            // onConfigurationChanged, not only from button taps.
            mTXCameraRecord.pauseRecord();
        }

        mStartRecord.setVisibility(View.VISIBLE);

        // Confirm styling turns on only above mMinDuration; exactly 3000 ms against a 3000 ms
        // minimum stays off.
        enableNext(mTXCameraRecord.getAHPartsManager().getDuration() > mMinDuration);

        // Focus is held only while recording.
        abandonAudioFocus();

    }

    /**
     * stop video record
     * 触屏录制视频停止录制
     */
    private void stopRecord() {
        // Ends the session: BGM and recording stop, the session flags are cleared and focus is
        // released; the recorder reports the result through onRecordComplete.
        mComposeRecordBtn.onPauseRecord();
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopBGM();
            mTXCameraRecord.stopRecord();
        }

        mStartRecord.setVisibility(View.VISIBLE);

        mRecording = false;
        mPause = false;
        abandonAudioFocus();
    }

    /*
    开始录制
     */
    private void startRecord() {
        if (mTXCameraRecord == null) {
            // Gets the singleton if no preview has created it yet.
            mTXCameraRecord = AHUGCRecord.getInstance(mActivity.getApplicationContext());
        }
        // The activity's mode switch is hidden once recording starts; it returns when all parts
        // are deleted or after the editor.
        mActivity.showSwitchContainer(false);
        String customVideoOutputPath = getCustomVideoOutputPath();
        // The cover image sits next to the video with the same name and a .jpg ending, for example
        // car_video_<time>.mp4 becomes car_video_<time>.jpg.
        String customCoverPath = customVideoOutputPath.replace(".mp4", ".jpg");
        int result = mTXCameraRecord.startRecord(customVideoOutputPath, customCoverPath);
        // Per the toasts, -4 means no preview frame yet, -1 an unfinished task, -2 an empty path
        // and -3 a version that is too low; any failure leaves the flags and UI as they were.
        if (result != 0) {
            if (result == -4) {
                ToastUtil.show("别着急，画面还没出来");
            } else if (result == -1) {
                ToastUtil.show("还有录制的任务没有结束");
            } else if (result == -2) {
                ToastUtil.show("传入的视频路径为空");
            } else if (result == -3) {
                ToastUtil.show("版本太低");
            }
            return;
        }
        // UI and flags change only after the recorder accepted the start.
        mComposeRecordBtn.onStartRecord();

        mPhoto.setVisibility(View.GONE);

        hideAll();

        // The music button is hidden for the whole session; showAll does not bring it back.
        mMusic.setVisibility(View.GONE);

        mStartRecord.setVisibility(View.INVISIBLE);

        mIvDeleteLastPart.setImageResource(R.drawable.video_ugc_delete_last_part_disable);
        mIvDeleteLastPart.setEnabled(false);

        // BGM is loaded and played from the picker's crop start to crop end when a path was
        // chosen.
        if (!TextUtils.isEmpty(mBGMPath)) {
            this.mBGMDuration = mTXCameraRecord.setBGM(mBGMPath);
            mTXCameraRecord.playBGMFromTime((int) mBgmStart, (int) mBgmEnd);
        }
        // These flags are what switchRecord uses to choose resume or pause on the next tap.
        mRecording = true;
        mPause = false;

        requestAudioFocus();

    }

    /**
     * Mutes or unmutes the recorder and swaps the mute icon to match.
     */
    private void setMute(boolean mute) {
        if (mTXCameraRecord != null) {
            mTXCameraRecord.setMute(mute);
        }
        if (mute) {
            mSlience.setImageResource(R.drawable.video_img_video_voice_sel);

        } else {
            mSlience.setImageResource(R.drawable.video_img_video_voice_def);

        }
    }


    /**
     * 录制视频的输出地址，位于视频录制目录下，按时间命名
     *
     * @return 输出文件路径
     */
    private String getCustomVideoOutputPath() {
        // Names each file by the current time to the millisecond under the record directory, so
        // two sessions get the same name only if started in the same millisecond.
        long currentTime = System.currentTimeMillis();
        String strDateFormat = "yyyyMMdd_HHmmssSSS";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String time = sdf.format(new Date(currentTime));
        String outputPath = VideoUploadUtils.getVideoRecordPath() + File.separator + "car_video_" + time + ".mp4";
        return outputPath;
    }

    /**
     * Reuses the activity's own intent, changing only its target class, so every launch extra and
     * the music name from confirm reach the editor along with the results here.
     */
    private void startEditVideo() {
        Intent intent = mActivity.getIntent();
        intent.setClass(mActivity, AHVideoPreProcessActivity.class);
        // The recorder's cover file is deleted before the launch.
        FileUtils.deleteFile(mTXRecordResult.coverPath);//删除拍摄出来的封面

        intent.putExtra("type", 3);
        intent.putExtra("key_video_editor_path", mTXRecordResult.videoPath);
        intent.putExtra("coverpath", mTXRecordResult.coverPath);// 纯录制封面图

        intent.putExtra("resolution", mRecordResolution);
        intent.putExtra("target_request_parameter", mRequestParameters);
        // Torch, front camera and countdown use are passed as the strings "1" or "0".
        intent.putExtra("light", mIsTorchOpen ? String.valueOf(1) : String.valueOf(0));// 闪光灯
        intent.putExtra("rotate", mFront ? String.valueOf(1) : String.valueOf(0));//摄像头翻转
        intent.putExtra("countdown", mTimer != null ? String.valueOf(1) : String.valueOf(0));//倒计时

        // When a BGM path exists it replaces the name stored under the same key at confirm.
        if (!ATCEmptyUtil.isEmpty(mBGMPath)) {
            intent.putExtra("music", mBGMPath);
        }
        startActivityForResult(intent, 101);
        // The flag makes onStart clear progress and parts when the user comes back.
        enterEdit = true;
    }


    /**
     * Event 1 marks a finished clip on both the progress bar and the button, while 3 and 4 report
     * camera and microphone failures as permission toasts.
     */
    @Override
    public void onRecordEvent(int event, Bundle bundle) {
        if (event == 1) {
            mRecordProgressView.clipComplete();
            mComposeRecordBtn.clipComplete();
        } else if (event == 3) {
            ToastUtil.show("摄像头打开失败，请检查权限");
        } else if (event == 4) {
            ToastUtil.show("麦克风打开失败，请检查权限");
        }
    }

    /**
     * Example: 7500 ms against a 15000 ms maximum sets the button progress to 0.5; confirm styling
     * follows the button's own isEnough check.
     */
    @Override
    public void onRecordProgress(long milliSecond) {
        if (mRecordProgressView == null) {
            return;
        }
        float percent = milliSecond * 1.0f / mMaxDuration;
        mComposeRecordBtn.setProgress(percent);
        mRecordProgressView.setProgress((int) milliSecond);
        Log.i(TAG, "milliSecond:" + milliSecond);

        enableNext(mComposeRecordBtn.isEnough());
    }

    /**
     * A negative code means failure: the session is marked not recording and the UI is paused; on
     * success the editor opens or recording pauses depending on parts and nextFlag.
     */
    @Override
    public void onRecordComplete(ATCRecordCommon.AHRecordResult result) {
        mTXRecordResult = result;
        if (mTXRecordResult.retCode < 0) {
            mRecording = false;
            ToastUtil.show("录制失败");
            pauseRecord();
        } else {
            // BGM is paused on every successful completion.
            if (mTXCameraRecord != null) {
                mTXCameraRecord.pauseBGM();
            }
            // With more than one part the editor opens only after confirm, and otherwise the
            // screen pauses so the user can keep recording.
            if (mTXCameraRecord != null && mTXCameraRecord.getAHPartsManager() != null && mTXCameraRecord.getAHPartsManager().getPartsPathList().size() > 1) {
                if (nextFlag) {
                    startEditVideo();
                } else {
                    pauseRecord();
                }
            } else {
                // With one part or none, the button is reset and the editor opens whether or not
                // confirm was pressed.
                mComposeRecordBtn.onPauseRecord();
                startEditVideo();
            }
        }
    }

    /**
     * 申请音频焦点
     */
    private void requestAudioFocus() {
        // Creates the manager and listener on first use, then requests music-stream focus for the
        // length of the recording.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mActivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // Every focus loss, whether permanent, transient or any other non-gain change, pauses the
        // recording; regaining focus does not resume it.
        if (mOnAudioFocusListener == null) {
            mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    try {
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            pauseRecord();
                        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            pauseRecord();
                        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                            // 重新获得焦点时不做处理
                        } else {
                            pauseRecord();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        try {
            // Request failures are printed and recording goes on without focus.
            mAudioManager.requestAudioFocus(mOnAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放音频焦点
     */
    private void abandonAudioFocus() {
        // Does nothing if focus was never requested, since the manager and listener are then still
        // null.
        try {
            if (mAudioManager != null && mOnAudioFocusListener != null) {
                mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    检查相机、录音、存储权限，缺少时发起申请
     */
    private boolean hasPermission() {
        // On API 23 and above, collects camera, microphone and storage permissions that are not
        // granted and requests them all in one call with code 100.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> Permission = new ArrayList<>();
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(mActivity,
                    Manifest.permission.CAMERA)) {
                Permission.add(Manifest.permission.CAMERA);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(mActivity,
                    Manifest.permission.RECORD_AUDIO)) {
                Permission.add(Manifest.permission.RECORD_AUDIO);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (Permission.size() != 0) {
                ActivityCompat.requestPermissions(mActivity, Permission.toArray(new String[0]), 100);
                // Returning false makes onStart skip the preview this time; below API 23 the
                // method always returns true.
                return false;
            }
        }
        return true;
    }

    /**
     * With recorded parts or an active session the user must confirm giving up the video;
     * otherwise parts are cleared, the recorder is released and the activity finishes at once.
     */
    public void back() {
        if ((mTXCameraRecord != null && mTXCameraRecord.getAHPartsManager() != null && mTXCameraRecord.getAHPartsManager().getDuration() > 0) || mRecording) {
            AHCustomDialog.showOKAndCancelDialog(mActivity, null, "是否放弃当前视频?", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After confirming, the parts are deleted and the activity finishes; the
                    // recorder is released later in onDestroy.
                    mTXCameraRecord.getPartsManager().deleteAllParts();
                    if (isActivityAvailable()) {
                        mActivity.finish();
                    }
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).applyTitleStyleToMessage();
        } else {
            if (this.mTXCameraRecord != null) {
                mTXCameraRecord.getPartsManager().deleteAllParts();
            }
            releaseCameraRecord();
            if (isActivityAvailable()) {
                mActivity.finish();
            }
        }

    }

    /**
     * True only while an activity is attached and the fragment is added, so finish and result
     * forwarding are skipped after detaching.
     */
    private boolean isActivityAvailable() {
        return mActivity != null && isAdded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
            String newbgmpath = data.getStringExtra("bgm_result_url");
            // The Music object is kept so that confirm can pass its name to the editor.
            mCurMusic = (Music) data.getSerializableExtra("music");
            int bgmcorpstart = data.getIntExtra("bgm_starttime", 0);
            int bgmcorpend = data.getIntExtra("bgm_endtime", 0);
            String thumbpath = data.getStringExtra("bgm_smalll_thumbnail");

            // An empty path keeps any earlier BGM; otherwise the new path and crop bounds are
            // stored and the mute button appears.
            if (!TextUtils.isEmpty(newbgmpath)) {
                this.mBGMPath = newbgmpath;
                // The BGM is loaded on the recorder now and again in startRecord.
                mTXCameraRecord.setBGM(mBGMPath);
                this.mBgmStart = bgmcorpstart;
                this.mBgmEnd = bgmcorpend;
                mSlience.setVisibility(View.VISIBLE);
            }

            // Without a thumbnail the music button falls back to the default icon.
            if (!TextUtils.isEmpty(thumbpath)) {
                ImageLoader.getInstance().displayImage(thumbpath, mMusic);
            } else {
                mMusic.setImageResource(R.drawable.video_img_video_select_bgm);
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // A result that arrives after detaching is dropped.
            if (!isActivityAvailable()) {
                return;
            }

            // 其他界面传递的参数由原activity传递
            mActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 封装隐藏所有的按钮
     */
    private void hideAll() {
        // Hides all controls during active recording so that only the preview and the record
        // button stay.
        mTopBarContainer.setVisibility(View.GONE);
        mIvDeleteLastPart.setVisibility(View.GONE);
        mIvConfirm.setVisibility(View.GONE);
        mCountDown.setVisibility(View.GONE);
        mIvBeauty.setVisibility(View.GONE);
        mSpeedContainer.setVisibility(View.GONE);
        mSlience.setVisibility(View.INVISIBLE);
        mCountDownContainer.setVisibility(View.GONE);
        mBeautyContainer.setVisibility(View.GONE);
        mSpeedShowControlContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the controls on pause; the mute button returns only when BGM is set and the speed
     * row only when the user had opened it.
     */
    private void showAll() {
        mTopBarContainer.setVisibility(View.VISIBLE);
        mIvDeleteLastPart.setVisibility(View.VISIBLE);
        mIvConfirm.setVisibility(View.VISIBLE);
        mCountDown.setVisibility(View.VISIBLE);
        mIvBeauty.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mBGMPath)) {
            mSlience.setVisibility(View.VISIBLE);
        }
        if (isShowSpeedControl) {
            mSpeedContainer.setVisibility(View.VISIBLE);
        }
        mCountDownContainer.setVisibility(View.VISIBLE);
        mBeautyContainer.setVisibility(View.VISIBLE);
        mSpeedShowControlContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Recording is allowed when DiskUtil reports at least 50 * 1024, that is 51200, in its own
     * unit.
     */
    private boolean ifCanRecord() {
        long availableSpace = DiskUtil.getSDCardAvailableSpace();
        return availableSpace >= 50 * 1024;
    }

    private ImageView mSpeedShowControlIv;
    private TextView mSpeedShowControlTv;
    /**
     * Set to 5 by the countdown click before startCountDown.
     */
    public int countDownTime = 0;

    /**
     * A zero radius removes the shadow; selected labels use this.
     */
    private void cancelTextViewShadow(TextView textView) {
        if (textView != null) {
            int shadowColor = 0;
            textView.setShadowLayer(0, 0, 0, shadowColor);
        }
    }

    /**
     * A radius of 1 with the shadow offset on both axes; unselected labels use this.
     */
    private void setTextViewShadow(TextView textView) {
        if (textView != null) {
            int shadowColor = getResources().getColor(R.color.video_textview_shadow_color);
            // x y方向上的偏移都是2
            textView.setShadowLayer(1, 2, 2, shadowColor);
        }
    }

    /**
     * Same path as the back button: it may show the discard dialog instead of leaving.
     */
    public void onBackPressed() {
        back();
    }

    /**
     * Stops the preview without clearing mStartPreview, so startCameraPreview returns early until
     * onStop or onConfigurationChanged clears the flag.
     */
    public void stopPreview() {
        if (mTXCameraRecord != null) {
            LogUtil.d(TAG, "停止预览");
            mTXCameraRecord.stopCameraPreview();
        }
    }

    /**
     * Permission results are passed to the host activity on API 23 and above and are not handled
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
