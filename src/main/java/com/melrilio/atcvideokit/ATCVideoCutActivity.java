/*
 * Hosts the trim step of a video edit: the user picks a sub-range and a playback speed on a
 * preview, then the range is exported to a new file and handed on to AHVideoEditorActivity. The
 * editor and its thumbnails come from the AHVideoEditorWrapper singleton, which this activity both
 * reads and updates. The export runs as a chain of callbacks: generateVideo, onGenerateComplete, a
 * background info read, a VideoMainHandler message, startProcess, and onProcessComplete.
 * mCurrentState records where preview and export stand and guards most transitions. Each exit path
 * releases the editor and clears the wrapper before finishing.
 */
package com.melrilio.atcvideokit;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseFragmentActivity;
import com.calbedor.commontools.android.FileUtils;
import com.melrilio.atclibrary.utils.ToastUtil;
import com.melrilio.atcvideokit.edit.AHVideoEditConstants;
import com.melrilio.atcvideokit.edit.AHVideoEditor;
import com.melrilio.atcvideokit.edit.AHVideoEditorActivity;
import com.melrilio.atcvideokit.edit.AHVideoEditorWrapper;
import com.melrilio.atcvideokit.edit.EditorUtil;
import com.melrilio.atcvideokit.edit.RangeSliderViewContainer;
import com.melrilio.atcvideokit.edit.ScrollVideoThumbnailsGallery;
import com.melrilio.atcvideokit.utils.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.melrilio.atcvideokit.view.alert.AHCustomProgressDialog;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with the wrapper as a preview listener, and with the slider and gallery as their
 * change listeners, so their callbacks drive the preview loop and poster sampling.
 */
public class ATCVideoCutActivity extends BaseFragmentActivity implements View.OnClickListener
        , AHVideoEditor.AHVideoGenerateListener, AHVideoEditor.AHVideoProcessListener
        , AHVideoEditorWrapper.AHVideoPreviewListenerWrapper, RangeSliderViewContainer.OnDurationChangeListener, ScrollVideoThumbnailsGallery.VideoProgressSeekListener {
    /**
     * 视图切换标识
     */
    private static final int SWITCH_FLAG_TOOLS = 0;//顶部按钮栏
    /**
     * Only SWITCH_FLAG_TOOLS and SWITCH_FLAG_CUT are acted on by the view-switching code here; the
     * back key in the progress dialog also checks SWITCH_FLAG_FILTER.
     */
    private static final int SWITCH_FLAG_FILTER = 1;//特效
    private static final int SWITCH_FLAG_POSTER = 2;//贴纸
    private static final int SWITCH_FLAG_VOLUME = 3;////视频/配乐音量大小
    private static final int SWITCH_FLAG_CUT = 4;
    private static final int SWITCH_FLAG_BEAUTY = 5;//美颜

    public static final String ACTIVITY_PAGE_FOR_PV = "ATCVideoCutActivity";
    /**
     * UI Size
     * 屏幕缩放
     */
    private static float SCALE = 0.68f;
    /**
     * The scales and Y offsets come in pairs for the two shrink levels: 1.0/0 is full size,
     * 0.68/-110 is the first level, 0.65/-155 is the second; the animators read the offsets as
     * pixels.
     */
    private static float SECOND_SCALE = 0.65f;
    private static float BASE_SCALE = 1.0f;
    private static int TRANSLATION_Y = -110;//预览往上移动
    private static int SECOND_TRANSLATION_Y = -155;
    private static int BASE_TRANSLATION_Y = 0;

    private static int ANIM_DURATION = 300;

    public static final int REQUEST_CODE_BGM_CHOOSE = 1012;

    private static String TAG = "ATCVideoCutActivity";

    private View mTopBarNavLayout;
    private View mBottomCutToolLayout;
    private FrameLayout mVideoPlayerView;    //视频UI
    private FrameLayout mVideoContainLayout;
    private ImageView mPosterImagePreview;

    /**
     * Path the user's source video came from; it is used as a fallback frame source when no output
     * file exists yet.
     */
    private String mVideoInputPath;
    private String mVideoOutputPath;
    private String mLocalPosterPath;

    /**
     * Records every poster file and output file created in this session; both lists are emptied on
     * exit and when a new export starts.
     */
    private List<String> mTempLocalPosterPathList = new ArrayList<>();
    private List<String> mTempVideoOutputPathList = new ArrayList<>();
    private int mVideoFrom;//录制或选取
    /**
     * Resolution passed in by the caller; generateVideo maps -1 and 2 to export level 3, 0 to 0,
     * and 1 to 2.
     */
    private int mVideoResolution = -1;
    private long mVideoDuration;

    // 状态: 1 预览中, 2 继续预览, 3 暂停, 4 停止, 5 生成已停止, 8 生成中
    private int mCurrentState = 0;

    private int currentBeauty = 0;

    private VideoMainHandler mVideoMainHandler;
    private AHVideoEditor mAHVideoEditor;
    private String mTargetScheme;
    private HashMap<String, String> mRequestParameters;

    private TextView mFastest;
    private TextView mFast;
    private TextView mNormal;
    private TextView mSlow;
    private TextView mSlowest;
    /**
     * Speed level from 0 to 4 (slowest to fastest); 2 is normal. The speed-to-rate table built
     * from it is repeated in three places and must stay the same in all of them.
     */
    private int mRecordSpeed = 2;
    private LinearLayout mSpeedContainer;
    /**
     * Applies a speed level to the editor and rescales the slider so that it measures time after
     * the speed change.
     */
    private View.OnClickListener onSpeedChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            // Short clips cannot be sped up. For example, a 10 s clip may use fast but not
            // fastest; a 5 s clip may use neither. A clip of exactly 6 s is rejected for fastest
            // by the first of the two fastest checks.
            if (mVideoDuration < 6 * 1000 && i == R.id.speed_fast) {
                ToastUtil.show("视频过短，不能加快");
                return;
            } else if (mVideoDuration == 6 * 1000 && i == R.id.speed_fastest) {
                ToastUtil.show("视频过短，不能加快");
                return;
            } else if (mVideoDuration < 12 * 1000 && i == R.id.speed_fastest) {
                ToastUtil.show("视频过短，不能加快");
                return;
            }
            // Changing speed counts as an edit, so leaving the screen will ask for confirmation.
            ifOperate = true;
            mSlowest.setSelected(false);
            mSlow.setSelected(false);
            mNormal.setSelected(false);
            mFast.setSelected(false);
            mFastest.setSelected(false);
            v.setSelected(true);
            if (i == R.id.speed_slowest) {
                mRecordSpeed = 0;
            } else if (i == R.id.speed_slow) {
                mRecordSpeed = 1;
            } else if (i == R.id.speed_normal) {
                mRecordSpeed = 2;
            } else if (i == R.id.speed_fast) {
                mRecordSpeed = 3;
            } else if (i == R.id.speed_fastest) {
                mRecordSpeed = 4;
            }
            // A single speed segment covers the whole source, from 0 to its full duration.
            TXVideoEditConstants.TXSpeed speedInfo = new TXVideoEditConstants.TXSpeed();
            speedInfo.speedLevel = mRecordSpeed;
            speedInfo.startTime = 0;
            speedInfo.endTime = mAHVideoEditor.getTXVideoInfo().duration;

            ArrayList<TXVideoEditConstants.TXSpeed> speedArrayList = new ArrayList<TXVideoEditConstants.TXSpeed>();
            speedArrayList.add(speedInfo);
            mAHVideoEditor.setSpeedList(speedArrayList);
            float rate = 1.0f;
            if (mRecordSpeed == 0) {
                rate = 0.25f;
            } else if (mRecordSpeed == 1) {
                rate = 0.5f;
            } else if (mRecordSpeed == 2) {
                rate = 1.0f;
            } else if (mRecordSpeed == 3) {
                rate = 2.0f;
            } else if (mRecordSpeed == 4) {
                rate = 4.0f;
            }
            // Playback length after the speed change. For example, a 20000 ms video at level 3
            // (rate 2) becomes 10000 ms; at level 0 (rate 0.25) it becomes 80000 ms.
            long durationAfterSpeed = (long) (mVideoDuration / rate);

            mSliderContainer.setRate(rate);
            mSliderContainer.setTotalDurationMs(durationAfterSpeed);
            //自动选择一段时间
            float startTimeS = mSliderContainer.getCurrentStartPercent();
            long startTimeMs = (long) (startTimeS * durationAfterSpeed);
            long endTimeS;
            long endTimeMs;
            // The new end keeps the old start percentage and stretches up to the maximum length
            // when that fits. Example: total 10000 ms, start 20% gives 2000 ms; 2000 + 15000
            // exceeds 10000, so the end falls back to the old end percentage of 10000.
            if (startTimeMs + mMaxTime <= durationAfterSpeed) {
                endTimeS = (startTimeMs + mMaxTime);//限定最大时长
            } else {
                endTimeS = (long) (durationAfterSpeed * mSliderContainer.getCurrentEndPercent());
            }
            endTimeMs = endTimeS;
            long duration = endTimeMs - startTimeMs;
            // The selected length is capped at mMaxTime; the slider label shows whole seconds of
            // that length.
            if (duration > mMaxTime) {
                duration = mMaxTime;
            }
            mSliderContainer.setStartTimeMs(startTimeMs);
            mSliderContainer.setEndTimeMs(endTimeMs);
            mSliderContainer.setDuration(duration);
            mSliderContainer.setMaxDuration(durationAfterSpeed);
            mSliderContainer.setTimes((int) (duration / 1000));
            // 开启变速后重新设置滑条支持的最大时长
            mSliderContainer.setMiddleWidthInSpeed();
            // The slider's original duration is also reset to the sped-up total, so later drags
            // measure against the new scale.
            mSliderContainer.setOriDuration(durationAfterSpeed);
        }
    };

    private ScrollVideoThumbnailsGallery mCutThumbnailsGallery;
    private RangeSliderViewContainer mSliderContainer;

    private Thread mLoadBackgroundThread;
    private AHCustomProgressDialog progressDialog;

    /**
     * 是否正在生成
     */
    private boolean isFinalGenerating;
    private boolean isCancelGenerating;
    private boolean isProcessing;
    private long currThumbnailTimeMs;
    private Bitmap currThumbnailBitmap;
    private Bitmap currThumbnailBitmapTemp;

    private AHVideoEditor mAHVideoEditorTemp;
    private int mMinTime;
    private int mMaxTime;
    private boolean ifEnterEdit = false;
    private boolean ifOperate = false;//是否有操作

    private int switchFlag = SWITCH_FLAG_TOOLS;

    /**
     * Each thumbnail the temporary editor produces during processing is stored in the wrapper
     * under its timestamp, replacing the set cleared in startProcess.
     */
    private TXVideoEditer.TXThumbnailListener mThumbnailListener = new TXVideoEditer.TXThumbnailListener() {
        @Override
        public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
            AHVideoEditorWrapper.getInstance().addThumbnailBitmap(timeMs, bitmap);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_video_cut);
        if (getIntent() != null) {
            // Length limits for the cut, in ms; if the caller omits them they default to 3 s and
            // 15 s.
            mMinTime = getIntent().getIntExtra("record_config_min_duration", 3 * 1000);
            mMaxTime = getIntent().getIntExtra("record_config_max_duration", 15 * 1000);
        }
        AHVideoEditorWrapper instance = AHVideoEditorWrapper.getInstance();
        instance.addAHVideoPreviewListenerWrapper(this);
        mAHVideoEditor = instance.getEditor();
        // With no shared editor or video info there is nothing to trim, so the activity closes
        // before any view is set up.
        if (mAHVideoEditor == null || instance.getTXVideoInfo() == null) {
            ToastUtil.show("状态异常，结束编辑");
            finish();
            return;
        }
        mVideoDuration = mAHVideoEditor.getTXVideoInfo().duration;
        // The wrapper's cut range starts as the whole video until the user drags the slider.
        AHVideoEditorWrapper.getInstance().setCutterStartTime(0, mVideoDuration);

        mVideoResolution = getIntent().getIntExtra("resolution", -1);
        mVideoFrom = getIntent().getIntExtra("type", 4);
        mVideoInputPath = getIntent().getStringExtra("key_video_editor_path");
        mRequestParameters = (HashMap<String, String>) getIntent().getSerializableExtra("target_request_parameter");
        initViews();

        initPlayerLayout();
        // Preview starts right away over the full video, which puts mCurrentState at 1.
        startPlay(0, mVideoDuration);

        mSliderContainer.setMaxTime(mMaxTime);
        mSliderContainer.setMinTime(mMinTime);
        mSliderContainer.setThumbsWidth(ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.video_video_thumbnail_gallery_margin_total));
        mSliderContainer.setTotalDurationMs(mVideoDuration);
        // The initial selection is the whole video, capped at the maximum. For example, a 40000 ms
        // video with a 15000 ms limit starts with a 15000 ms selection and a label of 15 seconds.
        mSliderContainer.setDuration(mVideoDuration > mMaxTime ? mMaxTime : mVideoDuration);
        mSliderContainer.setTimes(mVideoDuration > mMaxTime ? mMaxTime / 1000 : (int) (mVideoDuration / 1000));
        mSliderContainer.setMaxDuration(mVideoDuration);//最大时长
        mSliderContainer.setMiddleWidth();
        mSliderContainer.setDurationChangeListener(this);
    }

    private void initViews() {
        mTopBarNavLayout = findViewById(R.id.editor_top_bar_nav);
        mBottomCutToolLayout = findViewById(R.id.editor_cut_container);
        mVideoPlayerView = (FrameLayout) findViewById(R.id.editor_fl_video);
        mVideoContainLayout = (FrameLayout) findViewById(R.id.editor_center_contain_layout);
        mPosterImagePreview = (ImageView) findViewById(R.id.poster_image_preview);

        mSpeedContainer = (LinearLayout) findViewById(R.id.speed_container);
        mSlowest = (TextView) findViewById(R.id.speed_slowest);
        mSlow = (TextView) findViewById(R.id.speed_slow);
        mNormal = (TextView) findViewById(R.id.speed_normal);
        mFast = (TextView) findViewById(R.id.speed_fast);
        mFastest = (TextView) findViewById(R.id.speed_fastest);

        mSliderContainer = (RangeSliderViewContainer) findViewById(R.id.range_slider);


        findViewById(R.id.editor_top_bar_back).setOnClickListener(this);
        findViewById(R.id.editor_top_bar_next).setOnClickListener(this);

        mSlowest.setOnClickListener(onSpeedChangeListener);
        mSlow.setOnClickListener(onSpeedChangeListener);
        mNormal.setOnClickListener(onSpeedChangeListener);
        mFast.setOnClickListener(onSpeedChangeListener);
        mFastest.setOnClickListener(onSpeedChangeListener);


        mCutThumbnailsGallery = (ScrollVideoThumbnailsGallery) findViewById(R.id.cut_list);
        // The gallery is 14 px narrower than the slider thumbs width computed in onCreate.
        mCutThumbnailsGallery.setGalleryWidth(ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.video_video_thumbnail_gallery_margin_total) - 14);

        // Normal speed is marked selected to match the mRecordSpeed default of 2.
        mNormal.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editor_top_bar_back) {
            exitEnsure();
        } else if (v.getId() == R.id.editor_top_bar_next) {
            // The selected length must fall within [mMinTime, mMaxTime] before export starts;
            // outside that window a toast shows the limit in whole seconds.
            long duration = mSliderContainer.getmEndTimeMs() - mSliderContainer.getStartTimeUs();
            if (duration > mMaxTime) {
                ToastUtil.show("视频截取时间大于" + mMaxTime / 1000 + "S，请重新截取");
                return;
            } else if (duration < mMinTime) {
                ToastUtil.show("视频截取时间小于" + mMinTime / 1000 + "S，请重新截取");
                return;
            }

            // Passing false makes this the final export (isFinalGenerating becomes true), so a
            // poster file is written once generation succeeds.
            startGenerateVideo(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because switchToTool ignores a flag it already holds, the shrink animation plays only on
        // the first start, not on later restarts.
        switchToTool(SWITCH_FLAG_CUT);
        if (ifEnterEdit) {
            mAHVideoEditor.setSpeedList(null);
            mSliderContainer.setThumbsWidth(ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.video_video_thumbnail_gallery_margin_total));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        exitEnsure();
    }

    /**
     * Both branches run the same teardown: cancel any export, forget the temp paths, stop and
     * release the editor, then detach from and clear the wrapper. The confirm dialog appears only
     * when the user has changed speed or range.
     */
    private void exitEnsure() {
        if (ifOperate) {
            AHCustomDialog.showOKAndCancelDialog(this, null, "是否放弃当前视频？", "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCurrentState == 8) {
                                stopGenerate();
                            }
                            mTempVideoOutputPathList.clear();
                            mTempLocalPosterPathList.clear();
                            if (mAHVideoEditor != null) {
                                stopPlay();
                                mAHVideoEditor.setVideoGenerateListener(null);
                                mAHVideoEditor.release();
                            }
                            AHVideoEditorWrapper.getInstance().removeAHVideoPreviewListenerWrapper(ATCVideoCutActivity.this);
                            // Clearing the shared wrapper drops the editor and thumbnails that
                            // other screens read, so it must come after this activity has stopped
                            // using them.
                            AHVideoEditorWrapper.getInstance().clear();
                            finish();
                        }
                    }, "取消"
                    , null).applyTitleStyleToMessage();
        } else {
            if (mCurrentState == 8) {
                stopGenerate();
            }
            mTempVideoOutputPathList.clear();
            mTempLocalPosterPathList.clear();
            if (mAHVideoEditor != null) {
                stopPlay();
                mAHVideoEditor.setVideoGenerateListener(null);
                mAHVideoEditor.release();
            }
            AHVideoEditorWrapper.getInstance().removeAHVideoPreviewListenerWrapper(ATCVideoCutActivity.this);
            AHVideoEditorWrapper.getInstance().clear();
            finish();
        }
    }

    private void initPlayerLayout() {
        //初始化播放窗口
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = mVideoPlayerView;
        param.renderMode = TXVideoEditConstants.PREVIEW_RENDER_MODE_FILL_EDGE;
        mAHVideoEditor.initWithPreview(param);

        List<Bitmap> allThumbnails = AHVideoEditorWrapper.getInstance().getAllThumbnails();
        mCutThumbnailsGallery.setThumbnails(allThumbnails);
        mCutThumbnailsGallery.hideIndicator(true);
    }

    /**
     * Does nothing when the flag is already active or when it is SWITCH_FLAG_TOOLS;
     * switchToToolsBar handles the tools state.
     */
    private void switchToTool(int flag) {
        if (switchFlag != flag && flag != SWITCH_FLAG_TOOLS) {
            switchFlag = flag;
        } else {
            return;
        }
        mTopBarNavLayout.setVisibility(View.VISIBLE);
        if (switchFlag == SWITCH_FLAG_CUT) {
            mPosterImagePreview.setVisibility(View.VISIBLE);
        }
        previewScaleSmaller();
    }

    private void switchToToolsBar() {
        if (switchFlag != SWITCH_FLAG_TOOLS) {
            switchFlag = SWITCH_FLAG_TOOLS;
        } else {
            return;
        }
        mTopBarNavLayout.setVisibility(View.VISIBLE);
        mPosterImagePreview.setVisibility(View.GONE);
        mBottomCutToolLayout.setVisibility(View.GONE);
    }

    public void previewScaleSmaller() {
        previewScaleSmaller(BASE_SCALE, SCALE, BASE_TRANSLATION_Y, TRANSLATION_Y);
    }

    public void previewSecondSmaller() {
        previewScaleSmaller(SCALE, SECOND_SCALE, TRANSLATION_Y, SECOND_TRANSLATION_Y);
    }

    /**
     * Scale and Y translation run together over ANIM_DURATION ms from the given start values, so
     * callers must pass the values the view currently has or it will jump.
     */
    public void previewScaleSmaller(float fromScale, float toScale, int fromTranslationY, int toTranslationY) {
        mVideoContainLayout.clearAnimation();
        ObjectAnimator animator_X = ObjectAnimator.ofFloat(mVideoContainLayout, "scaleX", fromScale, toScale);
        animator_X.setDuration(ANIM_DURATION);
        ObjectAnimator animator_Y = ObjectAnimator.ofFloat(mVideoContainLayout, "scaleY", fromScale, toScale);
        animator_Y.setDuration(ANIM_DURATION);
        ObjectAnimator animator_TransY = ObjectAnimator.ofFloat(mVideoContainLayout, "translationY", fromTranslationY, toTranslationY);
        animator_TransY.setDuration(ANIM_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator_X, animator_Y, animator_TransY);
        animatorSet.start();
    }

    public void previewScaleNormal() {
        previewScaleNormal(SCALE, BASE_SCALE, TRANSLATION_Y, BASE_TRANSLATION_Y);
    }

    public void previewSecondScaleNormal() {
        previewScaleNormal(SECOND_SCALE, SCALE, SECOND_TRANSLATION_Y, TRANSLATION_Y);
    }

    public void previewRawNormal() {
        previewScaleNormal(SECOND_SCALE, BASE_SCALE, SECOND_TRANSLATION_Y, BASE_TRANSLATION_Y);
    }

    public void previewScaleNormal(float fromScale, float toScale, int fromTranslationY, int toTranslationY) {
        mVideoContainLayout.clearAnimation();
        ObjectAnimator animator_X = ObjectAnimator.ofFloat(mVideoContainLayout, "scaleX", fromScale, toScale);
        animator_X.setDuration(ANIM_DURATION);
        ObjectAnimator animator_Y = ObjectAnimator.ofFloat(mVideoContainLayout, "scaleY", fromScale, toScale);
        animator_Y.setDuration(ANIM_DURATION);
        ObjectAnimator animator_TransY = ObjectAnimator.ofFloat(mVideoContainLayout, "translationY", fromTranslationY, toTranslationY);
        animator_TransY.setDuration(ANIM_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator_X, animator_Y, animator_TransY);
        animatorSet.start();
    }

    public void restartPlay() {
        stopPlay();
        startPlay(0, mVideoDuration);
    }

    public void restartPlay(long startTime) {
        stopPlay();
        startPlay(startTime, mVideoDuration);
    }

    /**
     * Every play start sets state 1 (previewing), no matter what state came before.
     */
    public void startPlay(long startTime, long endTime) {
        mAHVideoEditor.startPlayFromTime(startTime, endTime);
        mCurrentState = 1;
    }

    /**
     * Resume applies only after a pause (state 3) and moves to state 2.
     */
    public void resumePlay() {
        if (mCurrentState == 3) {
            mAHVideoEditor.resumePlay();
            mCurrentState = 2;
        }
    }

    public void pausePlay() {
        if (mCurrentState == 2 || mCurrentState == 1) {
            mAHVideoEditor.pausePlay();
            mCurrentState = 3;
        }
    }

    /**
     * Stop applies from previewing, resumed, paused or already stopped; it does not change
     * generating (8) or generation-stopped (5).
     */
    public void stopPlay() {
        if (mCurrentState == 2 || mCurrentState == 1 || mCurrentState == 4 || mCurrentState == 3) {
            mAHVideoEditor.stopPlay();
            mCurrentState = 4;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paused playback continues where it was; stopped playback, or playback left stopped by a
        // cancelled export, restarts from 0 over the full video.
        if (mCurrentState == 3) {
            resumePlay();
        } else if (mCurrentState == 4 || mCurrentState == 5) {
            restartPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any running export or processing is cancelled and its dialog dismissed when the screen
        // leaves the foreground, so onResume never finds state 8.
        if (mCurrentState == 8) {
            stopGenerate();
        }
        if (isProcessing) {
            stopProcess();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        pausePlay();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive-sticky full screen is reapplied each time focus returns, on API 19 and above.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE // stable 严格来说才不会让系统UI变动时window街道变化
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override
    public void onPreviewProgressWrapper(int time) {

    }

    /**
     * Loops the preview over the selected range unless playback was stopped, paused, or given up
     * for an export.
     */
    @Override
    public void onPreviewFinishedWrapper() {
        if (mCurrentState != 4 && mCurrentState != 3 && mCurrentState != 8 && mCurrentState != 5) {
            stopPlay();
            long duration = mSliderContainer.getmEndTimeMs() - mSliderContainer.getStartTimeUs();
            float rate = 1.0f;
            if (mRecordSpeed == 0) {
                rate = 0.25f;
            } else if (mRecordSpeed == 1) {
                rate = 0.5f;
            } else if (mRecordSpeed == 2) {
                rate = 1.0f;
            } else if (mRecordSpeed == 3) {
                rate = 2.0f;
            } else if (mRecordSpeed == 4) {
                rate = 4.0f;
            }
            // The slider length is multiplied by the rate to get source time. For example, a 5000
            // ms selection at level 3 (rate 2) plays 10000 ms of source, capped at the source
            // duration.
            long afterSpeedDuration = (long) (duration * rate);
            if (afterSpeedDuration > mVideoDuration) {
                afterSpeedDuration = mVideoDuration;
            }
            startPlay(mSliderContainer.getStartTimeUs(), mSliderContainer.getStartTimeUs() + afterSpeedDuration);
        }
    }

    /**
     * A second call while an export is running (state 8) is ignored; the dialog shows the 载入中…
     * text because it receives the same false flag.
     */
    private void startGenerateVideo(boolean forceGenerate) {
        if (mCurrentState == 8) {
            return;
        }
        isFinalGenerating = !forceGenerate;
        showGenerateProgressDialog(forceGenerate);
        generateVideo();
    }

    private void generateVideo() {
        if (mCurrentState == 8) {
            return;
        }
        stopPlay();
        // Setting state 8 before generation makes onPause, the exit path and the back key cancel
        // this export.
        mCurrentState = 8;//生成中
        mVideoOutputPath = EditorUtil.generateVideoPath();
        mTempVideoOutputPathList.clear();
        mTempVideoOutputPathList.add(mVideoOutputPath);


        long duration = mSliderContainer.getmEndTimeMs() - mSliderContainer.getStartTimeUs();
        float rate = 1.0f;
        if (mRecordSpeed == 0) {
            rate = 0.25f;
        } else if (mRecordSpeed == 1) {
            rate = 0.5f;
        } else if (mRecordSpeed == 2) {
            rate = 1.0f;
        } else if (mRecordSpeed == 3) {
            rate = 2.0f;
        } else if (mRecordSpeed == 4) {
            rate = 4.0f;
        }
        // Same conversion as in the preview loop: the selection times the rate gives the source
        // range cut from the slider start, capped at the full duration.
        long afterSpeedDuration = (long) (duration * rate);
        if (afterSpeedDuration > mVideoDuration) {
            afterSpeedDuration = mVideoDuration;
        }
        mAHVideoEditor.setCutFromTime(mSliderContainer.getStartTimeUs(), mSliderContainer.getStartTimeUs() + afterSpeedDuration);
        mAHVideoEditor.setAHVideoGenerateListener(this);
        // 按分辨率选择输出档位
        if (mVideoResolution == -1) {
            mAHVideoEditor.generateVideo(3, mVideoOutputPath);
        } else if (mVideoResolution == 0) {
            mAHVideoEditor.generateVideo(0, mVideoOutputPath);
        } else if (mVideoResolution == 1) {
            mAHVideoEditor.generateVideo(2, mVideoOutputPath);
        } else if (mVideoResolution == 2) {
            mAHVideoEditor.generateVideo(3, mVideoOutputPath);
        }
    }

    /**
     * isCancelGenerating makes a late onGenerateComplete and the poster task ignore their results;
     * the partial output file is deleted and its path cleared before the editor is told to cancel.
     */
    private void stopGenerate() {
        if (mCurrentState == 8) {
            mCurrentState = 5;
            isCancelGenerating = true;
            if (!TextUtils.isEmpty(mVideoOutputPath)) {
                FileUtils.deleteFile(mVideoOutputPath);
            }
            mVideoOutputPath = null;
            if (mAHVideoEditor != null) {
                mAHVideoEditor.cancel();
            }
        }
    }

    /**
     * Cancels thumbnail processing on the temporary editor; clearing isProcessing first makes a
     * late onProcessComplete return early.
     */
    private void stopProcess() {
        if (isProcessing) {
            isProcessing = false;
            mCurrentState = 5;
            if (mAHVideoEditorTemp != null) {
                mAHVideoEditorTemp.cancel();
            }
        }
    }

    private void showGenerateProgressDialog(boolean finalGenerate) {
        if (isFinishing()) {
            return;
        }
        progressDialog = new AHCustomProgressDialog(this);
        progressDialog.setMessage(finalGenerate ? "处理中…" : "载入中…");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // Back key on release cancels both stages, leaves the filter panel if it is open, and
        // restarts the full preview; returning true consumes the key so the dialog's default
        // cancel does not run.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    //结束当前操作
                    progressDialog.dismiss();
                    stopGenerate();
                    stopProcess();
                    if (switchFlag == SWITCH_FLAG_FILTER) {
                        switchToToolsBar();
                    }
                    restartPlay();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The cancel flag is reset for each new dialog so that a new export is not ignored because
        // of an earlier cancel.
        isCancelGenerating = false;
        progressDialog.showProgressView(true);
        progressDialog.show();
    }

    /**
     * Generation fills the first half of the bar. Progress is raised by 0.1 and capped at 1, then
     * halved: 0.4 becomes 0.5, which shows 25.
     */
    @Override
    public void onGenerateProgress(float progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progress += 0.1f;
            if (progress > 1) {
                progress = 1.0f;
            }
            progressDialog.setProgress((int) (progress * 100) / 2);
        }
    }

    @Override
    public void onGenerateComplete(AHVideoEditConstants.AHGenerateResult result) {
        if (isFinishing() || isCancelGenerating) {
            return;
        }
        // On success, the output is reopened in a temporary editor at normal speed, since the
        // export already carries the chosen speed. A background thread then checks the file before
        // processing begins.
        if (result.retCode == 0) {
            if (isFinalGenerating) {
                createPosterFileAndCompressVideoAndFinish();
            } else {
                createPosterBitmap(currThumbnailTimeMs, false);
            }

            mAHVideoEditorTemp = new AHVideoEditor(this);
            mAHVideoEditorTemp.setVideoPath(mVideoOutputPath);
            TXVideoEditConstants.TXSpeed speedInfo = new TXVideoEditConstants.TXSpeed();
            speedInfo.speedLevel = 2;
            speedInfo.startTime = 0;
            speedInfo.endTime = mAHVideoEditorTemp.getTXVideoInfo().duration;
            ArrayList<TXVideoEditConstants.TXSpeed> speedArrayList = new ArrayList<TXVideoEditConstants.TXSpeed>();
            speedArrayList.add(speedInfo);
            mAHVideoEditorTemp.setSpeedList(speedArrayList);
            // The handler is created here, before the loader thread starts, because
            // LoadVideoRunnable posts to it.
            mVideoMainHandler = new VideoMainHandler(this);
            mLoadBackgroundThread = new Thread(new LoadVideoRunnable(ATCVideoCutActivity.this));
            mLoadBackgroundThread.start();
        } else {
            ToastUtil.show(result.descMsg);
        }
        // State returns to 0 (idle) whether or not generation succeeded.
        mCurrentState = 0;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Writes a poster JPEG in the background: it uses the last final frame if one was sampled,
     * otherwise the frame at time 0 of the output, or of the input when the output is missing.
     */
    private void createPosterFileAndCompressVideoAndFinish() {
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) {
                if (isFinishing() || isCancelGenerating) {
                    return null;
                }
                Bitmap currThumbnail = currThumbnailBitmap;
                if (currThumbnail == null) {
                    try {
                        boolean isVideoOutPutEmpty = TextUtils.isEmpty(mVideoOutputPath) || !new File(mVideoOutputPath).exists();
                        if (!isVideoOutPutEmpty) {
                            currThumbnail = TXVideoInfoReader.getInstance().getSampleImage(0, mVideoOutputPath);
                        } else {
                            boolean isVideoInputEmpty = TextUtils.isEmpty(mVideoInputPath) || !new File(mVideoInputPath).exists();
                            if (!isVideoInputEmpty) {
                                currThumbnail = TXVideoInfoReader.getInstance().getSampleImage(0, mVideoInputPath);
                            }
                        }
                    } catch (Exception e) {
                        mVideoMainHandler.sendEmptyMessage(VideoMainHandler.LOAD_VIDEO_IMAGE_ERROR);
                    }
                }
                if (currThumbnail != null && !isCancelGenerating) {
                    // The file name carries the current time in ms so that repeated exports do not
                    // overwrite each other.
                    String thumbnailFileName = "thumbnail_" + System.currentTimeMillis() + "_.jpg";
                    File file = new File(EditorUtil.generateVideoDir(), thumbnailFileName);
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        currThumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        return null;
                    }
                    return file.getAbsolutePath();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String posterPath) {
                if (isFinishing() || isCancelGenerating) {
                    return;
                }
                // Only a non-empty path is kept as the current poster and added to the temp list.
                if (!TextUtils.isEmpty(posterPath)) {
                    mLocalPosterPath = posterPath;
                    mTempLocalPosterPathList.add(posterPath);
                }
            }
        }.execute();

    }

    @Override
    public void onVideoProgressSeek(long timeMs) {
        currThumbnailTimeMs = timeMs;
        createPosterBitmap(currThumbnailTimeMs, true);
    }

    private void createPosterBitmap(final long currentTimeMs, final boolean isCurrentTimeCreated) {
        // A frame counts as final at time 0 or when the request does not come from a seek. For
        // example, a seek to 3000 ms only updates the image, while the call after generation also
        // stores the frame.
        final boolean isFinalBitmap = currentTimeMs == 0 || !isCurrentTimeCreated;
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Prefers the exported file when it exists on disk, and otherwise samples the
                // source video.
                if (!TextUtils.isEmpty(mVideoOutputPath) && new File(mVideoOutputPath).exists()) {
                    currThumbnailBitmapTemp = TXVideoInfoReader.getInstance().getSampleImage(currentTimeMs, mVideoOutputPath);
                } else if (!TextUtils.isEmpty(mVideoInputPath) && new File(mVideoInputPath).exists()) {
                    currThumbnailBitmapTemp = TXVideoInfoReader.getInstance().getSampleImage(currentTimeMs, mVideoInputPath);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String path) {
                if (currThumbnailBitmapTemp != null) {
                    mPosterImagePreview.setImageBitmap(currThumbnailBitmapTemp);
                    if (isFinalBitmap) {
                        currThumbnailBitmap = currThumbnailBitmapTemp;
                    }
                }
            }
        }.execute();
    }

    /**
     * Requests 8 thumbnails sized to one gallery cell from the exported file; the old thumbnails
     * are cleared first so that mThumbnailListener refills the wrapper.
     */
    private void startProcess() {
        //对生成的视频进行处理并生成缩略图
        isProcessing = true;
        AHVideoEditorWrapper.getInstance().cleaThumbnails();
        mAHVideoEditorTemp.setAHVideoProcessListener(this);
        TXVideoEditConstants.TXThumbnail txThumbnail = new TXVideoEditConstants.TXThumbnail();
        txThumbnail.count = 8;
        txThumbnail.width = (int) ScrollVideoThumbnailsGallery.getSingleThumbnailWidth(this);
        txThumbnail.height = (int) ScrollVideoThumbnailsGallery.getSingleThumbnailHeight(this);
        mAHVideoEditorTemp.setThumbnail(txThumbnail);
        mAHVideoEditorTemp.setThumbnailListener(mThumbnailListener);
        mAHVideoEditorTemp.processVideo();
    }

    @Override
    public void onProcessProgress(float progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progress += 0.1f;
            if (progress > 1) {
                progress = 1.0f;
            }
            // Processing fills the second half of the bar: 0.4 becomes 0.5, which shows 50 + 25 =
            // 75.
            progressDialog.setProgress(50 + (int) (progress * 100) / 2);//进度用两个操作写。
        }
    }

    @Override
    public void onProcessComplete(AHVideoEditConstants.AHGenerateResult result) {
        if (isFinishing() || !isProcessing) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The temporary editor becomes the shared editor for the next screen, pointed at the
        // exported file.
        mAHVideoEditor = mAHVideoEditorTemp;
        mAHVideoEditor.setVideoPath(mVideoOutputPath);
        AHVideoEditorWrapper.getInstance().setEditor(mAHVideoEditor);
        isProcessing = false;

        // The incoming intent is reused, so any extras not overwritten here pass through to the
        // editor screen.
        Intent intent = getIntent();
        intent.setClass(ATCVideoCutActivity.this, AHVideoEditorActivity.class);
        intent.putExtra("resolution", mVideoResolution);
        intent.putExtra("type", mVideoFrom);
        intent.putExtra("key_video_editor_path", mVideoOutputPath);
        intent.putExtra("target_request_parameter", mRequestParameters);
        startActivityForResult(intent, 101);
    }

    /**
     * Brings the loader thread's result back to the thread whose looper the handler was built on;
     * a weak reference keeps it from holding the activity.
     */
    private static class VideoMainHandler extends Handler {
        static final int LOAD_VIDEO_ERROR = -1;
        static final int LOAD_VIDEO_SUCCESS = 0;
        static final int LOAD_VIDEO_IMAGE_ERROR = -2;
        private WeakReference<ATCVideoCutActivity> mWefActivity;

        VideoMainHandler(ATCVideoCutActivity activity) {
            mWefActivity = new WeakReference<ATCVideoCutActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ATCVideoCutActivity activity = mWefActivity.get();
            switch (msg.what) {
                case LOAD_VIDEO_SUCCESS:
                    //视频加载成功
                    activity.startProcess();
                    break;
                case LOAD_VIDEO_ERROR:
                    break;
                case LOAD_VIDEO_IMAGE_ERROR:
                    Toast.makeText(activity, "生成封面图异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private static class LoadVideoRunnable implements Runnable {
        private WeakReference<ATCVideoCutActivity> mWekActivity;

        LoadVideoRunnable(ATCVideoCutActivity activity) {
            mWekActivity = new WeakReference<ATCVideoCutActivity>(activity);
        }

        @Override
        public void run() {
            if (mWekActivity == null) return;
            ATCVideoCutActivity activity = mWekActivity.get();

            TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(activity.mVideoOutputPath);
            if (info == null) {
                activity.mVideoMainHandler.sendEmptyMessage(VideoMainHandler.LOAD_VIDEO_ERROR);
            } else {
                activity.mVideoMainHandler.sendEmptyMessage(VideoMainHandler.LOAD_VIDEO_SUCCESS);
            }
        }
    }

    @Override
    public void onDurationChange(long startTime, long endTime) {
        Log.d(TAG, "onDurationChange");
        Log.d(TAG, "startTimeMs" + startTime);
        Log.d(TAG, "endTimeMs" + endTime);
        ifOperate = true;
        mSliderContainer.setStartTimeMs(startTime);
        stopPlay();
        startPlay(startTime, endTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AHVideoEditorWrapper.getInstance().removeAHVideoPreviewListenerWrapper(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
            }
        }
        finish();
    }
}
