/*
 * Runs the video editing screen. It takes a shared editor from the AHVideoEditorWrapper singleton
 * and previews the clip in a player view, while mCurrentState tracks playing, paused, stopped,
 * canceled, frame preview and generating. One tool panel opens at a time (filter, beauty, cover
 * poster, volume and background music, cut range), and speed buttons set a speed level for the
 * whole clip. Each panel keeps a confirmed value beside a pending one: the top bar's OK button
 * commits the pending value, sometimes by regenerating the video, and the drop button or Back
 * restores the confirmed value. Generation passes the slider's cut range and a resolution code to
 * the editor. When it completes, it either refreshes the cover or, for the final "next" action,
 * writes the cover to a JPEG in the background and returns both paths in the result intent.
 * Generated video and cover paths are recorded so finish() can delete every one that is not
 * returned.
 */
package com.melrilio.atcvideokit.edit;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.BaseFragmentActivity;
import com.melrilio.atclibrary.utils.ToastUtil;
import com.melrilio.atcvideokit.Constants;
import com.melrilio.atcvideokit.R;
import com.melrilio.atcvideokit.analytic.VideoAnalytics;
import com.melrilio.atcvideokit.base.BaseRecyclerAdapter;
import com.melrilio.atcvideokit.base.LittleVideoRecordActivityStackMgr;
import com.melrilio.atcvideokit.bgm.BGMChooseActivity;
import com.melrilio.atcvideokit.bgm.Music;
import com.melrilio.atcvideokit.choose.AHVideoChooseActivity;
import com.melrilio.atcvideokit.edit.filter.StaticFilterAdapter;
import com.melrilio.atcvideokit.utils.FileUtils;
import com.melrilio.atcvideokit.utils.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.melrilio.atcvideokit.view.alert.AHCustomProgressDialog;
import com.melrilio.atcvideokit.view.imageview.AHImageView;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频编辑界面
 */

public class AHVideoEditorActivity extends BaseFragmentActivity implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener, AHVideoEditor.AHVideoGenerateListener, AHVideoEditorWrapper.AHVideoPreviewListenerWrapper, RangeSliderViewContainer.OnDurationChangeListener, VideoThumbnailsGallery.VideoProgressSeekListener {

    /****************
     * Data
     ***************/

    /**
     * 视频播放控制器
     */
    private AHVideoEditor mAHVideoEditor;

    /**
     * 最小录制时长 3*1000ms
     */
    private int mMinTime;

    /**
     * 最大录制时长 15*1000ms
     */
    private int mMaxTime;

    /**
     * 视频原时长 单位毫秒
     */
    private long mVideoDuration;

    /**
     * 视频初始位置
     */
    private long mPreviewAtTime;

    // 状态

    /**
     * 当前视频编辑状态
     * 1 开始播放, 2 播放中, 3 暂停, 4 停止, 5 取消生成, 6 定帧预览, 8 生成中
     */
    private int mCurrentState = 0;

    // 关于封面

    /**
     * 当前查看的封面Bitmap
     */
    private Bitmap currThumbnailBitmap;
    /**
     * Frame most recently decoded by createPosterBitmap. It is shown in the cover preview and is
     * copied into currThumbnailBitmap when the poster panel's OK is pressed or when the decode was
     * not a temporary one.
     */
    private Bitmap currThumbnailBitmapTemp;
    /**
     * 当前查看的毫秒
     */
    private long currThumbnailTimeMs;

    // 绘制封面
    /**
     * 本地封面图片路径
     */
    private String mLocalPosterPath;
    /**
     * 是否选择了封面。
     */
    private boolean ifChoosePoster = false;

    // 视频编辑的结果

    /**
     * 合成后的视频保存路径
     */
    private String mVideoOutputPath;
    /**
     * 生成的封面保存路径
     */
    private List<String> mTempLocalPosterPathList = new ArrayList<>();
    /**
     * 合成后的视频保存路径
     */
    private List<String> mTempVideoOutputPathList = new ArrayList<>();

    /**
     * 是否放弃当前正在合成的视频
     */
    private boolean isCancelGenerating;

    /**
     * 是否是最后预览中的生成动作
     */
    private boolean isFinalGenerating;

    /**
     * 视频来源
     */
    private int mVideoFrom;

    /**
     * 视频分辨率
     */
    private int mVideoResolution = -1;

    /**
     * 原始视频
     */
    private String mVideoInputPath;

    /**
     * 滤镜参数 当前滤镜
     */
    private int currFilterChoose = 0;
    /**
     * 滤镜参数 选择的滤镜，但是没有保存
     */
    private int currFilterChooseTemp = 1;

    /**
     * 美颜参数 当前状态
     */
    private int currentBeauty = 0;
    /**
     * 美颜参数 要拖动svekbar尚未确认的状态
     */
    private int currentBeautyTemp = 0;
    /**
     * Stays true until the user drags the beauty bar by hand. While it is true and the confirmed
     * beauty is 0, opening the beauty panel applies a default level.
     */
    private boolean setDefaultBeauty = true;

    /**
     * BGM 视频剪切开始
     */
    private long bgmStart;
    /**
     * BGM 视频剪切结束
     */
    private long bgmEnd;

    /**
     * 视频参数
     */
    private HashMap<String, String> mRequestParameters;
    /**
     * The newest background music pick, and the one before it or the confirmed one. Drop and Back
     * put mOldBGMPath back on the editor, or clear the music when it is empty.
     */
    private String mNewBGMPath;
    private String mOldBGMPath;
    private String mBGMImgPath;
    /**
     * Music object returned by the BGM chooser. Its name is written into the intent under "music"
     * whenever OK is pressed, so it travels with the final result.
     */
    private Music mMusic;
    /**
     * Thumbnails follow the same new/old rotation as the BGM paths, so a dropped pick can restore
     * the previous image.
     */
    private String mNewBGMThumbnail;
    private String mOldBGMThumbnail;


    // 关于加速

    /**
     * 录制速度 2 正常速度
     *
     * @see TXVideoEditConstants.TXSpeed
     */
    private int mRecordSpeed = 2;

    /****************
     * UI
     ***************/

    /**
     * 视频预览容器
     */
    private FrameLayout mVideoContainLayout;
    /**
     * 封面预览的ImageView
     */
    private ImageView mPosterImagePreview;
    /**
     * 播放控件
     */
    private FrameLayout mVideoPlayerView;
    /**
     * 最上边的bar，含此按钮
     */
    private View mTopBarNavLayout;
    /**
     * 最上边的bar，含ok和cancel按钮
     */
    private View mTopBarOkCancelLayout;
    /**
     * 底部tool bar的容器
     */
    private View mBottomToolBarLayout;
    /**
     * 底部滤镜的列表
     */
    private View mBottomBarFilterLayout;
    /**
     * 选择封面的thumbnail gallery.
     */
    private VideoThumbnailsGallery mThumbnailsGallery;
    /**
     * 选择封面的container.
     */
    private View mBottomPosterToolLayout;
    /**
     * 剪切的thumbnail gallery.
     */
    private ScrollVideoThumbnailsGallery mCutThumbnailsGallery;
    /**
     * 选择音频的container
     */
    private View mBottomVolumeToolLayout;
    /**
     * 剪切的container.
     */
    private View mBottomCutToolLayout;
    /**
     * 滤镜列表
     */
    private RecyclerView mBottomBarFilterView;
    /**
     * Adapter for the horizontal filter list. Items of view type 1 toggle the beauty panel, and
     * every other position is a filter index passed to setVideoFilter.
     */
    private StaticFilterAdapter mFilterAdapter;

    // 加速节点
    private LinearLayout mSpeedContainer;
    /**
     * Five speed labels. onSpeedChangeListener keeps exactly one of them selected and maps them to
     * levels 0 to 4.
     */
    private TextView mSlowest;
    private TextView mSlow;
    private TextView mNormal;
    private TextView mFast;
    private TextView mFastest;

    // 关于美颜

    /**
     * 美颜列表
     */
    private SeekBar mBeautyBar;
    /**
     * The beauty row also sits inside the filter list, so mBeautyLayout can be visible while the
     * filter panel is open. In that case the preview is at the second, smaller scale.
     */
    private View mBeautyContainer;
    private View mBeautyLayout;

    /**
     * 上一次确认剪切时滑块中间区域的宽度
     */
    private int lastCutWidth;
    /**
     * 上一次选择片剪时间时的片剪
     *
     * @see RangeSliderViewContainer#getDuration()
     */
    private long lastCutDuration;
    /**
     * Start of the confirmed cut range. Together with lastCutDuration it bounds playback in
     * restartPlay, maps cover seeks, and offsets where the background music starts.
     */
    private long lastStartTime;

    /**
     * Records whether this screen itself asked ScreenUtils to keep the screen on. onPause and
     * onDestroy turn it back off only when the light is on.
     */
    private boolean keepLongLight;
    /**
     * Values of switchFlag, which panel is open. TOOLS means the plain tool bar is showing with no
     * panel.
     */
    private static final int SWITCH_FLAG_TOOLS = 0;

    private static final int SWITCH_FLAG_FILTER = 1;
    private static final int SWITCH_FLAG_POSTER = 2;
    private static final int SWITCH_FLAG_VOLUME = 3;
    private static final int SWITCH_FLAG_CUT = 4;
    private static final int SWITCH_FLAG_BEAUTY = 5;

    /**
     * Volume bars. Progress is divided by 10 to get an editor volume, so progress 10 on the
     * original track is 1.0. lastOriVolume and lastBgmVolume hold the confirmed progress that drop
     * and Back restore.
     */
    private SeekBar mOriVolume, mBGMVolume;
    private int lastOriVolume = 10;
    private int lastBgmVolume = 0;

    /**
     * Label beside the music volume bar. onCreate greys it out, and it is recoloured as enabled
     * once music is picked.
     */
    private TextView mBGMText;
    private View mBGMNormalLayout, mBGMChooseLayout;
    private AHImageView mBGMChooseIv;

    // 当前显示的工具面板
    private int switchFlag = SWITCH_FLAG_TOOLS;
    /**
     * Set once OK is pressed in the volume panel while a music path exists. Until then, dropping
     * the panel or picking music again discards any earlier pick instead of restoring it.
     */
    private boolean alreadyConfirmBGM = false;

    /**
     * Cut range slider. Its start and end feed generateVideo and the looping in
     * onPreviewFinishedWrapper, while the confirmed copy lives in lastStartTime and
     * lastCutDuration.
     */
    private RangeSliderViewContainer mSliderContainer;
    /**
     * Dialog shown during generation. A new one is built for each generation, and the completion,
     * cancel and finish paths dismiss it.
     */
    private AHCustomProgressDialog progressDialog;
    /**
     * Opening a panel shrinks the preview to 0.68 and moves it 110 px up. Opening the beauty row
     * inside the filter panel shrinks it further to 0.65 and moves it 155 px up. The scale-normal
     * helpers run these steps in reverse over ANIM_DURATION milliseconds.
     */
    private static float SCALE = .68f;
    private static float SECOND_SCALE = .65f;
    private static float BASE_SCALE = 1f;
    private static int ANIM_DURATION = 300;
    private static int TRANSLATION_Y = -110;
    private static int SECOND_TRANSLATION_Y = -155;
    private static int normalTranslationY;

    /**
     * Handles a click on any speed label: it clears all five selections, selects the clicked one
     * and maps it to a speed level from 0 (slowest) to 4 (fastest), with 2 as normal.
     */
    private View.OnClickListener onSpeedChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSlowest.setSelected(false);
            mSlow.setSelected(false);
            mNormal.setSelected(false);
            mFast.setSelected(false);
            mFastest.setSelected(false);

            v.setSelected(true);
            if (v.getId() == R.id.speed_slowest) {
                mRecordSpeed = 0;
            } else if (v.getId() == R.id.speed_slow) {
                mRecordSpeed = 1;
            } else if (v.getId() == R.id.speed_normal) {
                mRecordSpeed = 2;
            } else if (v.getId() == R.id.speed_fast) {
                mRecordSpeed = 3;
            } else if (v.getId() == R.id.speed_fastest) {
                mRecordSpeed = 4;
            }

            // A single speed segment covers the whole clip from 0 to its full duration.
            // setSpeedList receives a fresh one-item list, so a new click replaces the earlier
            // speed instead of adding to it.
            TXVideoEditConstants.TXSpeed speedSlow = new TXVideoEditConstants.TXSpeed();
            speedSlow.speedLevel = mRecordSpeed;
            speedSlow.startTime = 0;
            speedSlow.endTime = mAHVideoEditor.getTXVideoInfo().duration;

            ArrayList<TXVideoEditConstants.TXSpeed> speedList = new ArrayList<>();
            speedList.add(speedSlow);
            mAHVideoEditor.setSpeedList(speedList);
        }
    };
    /**
     * True until the beauty panel has been opened once. The first opening sets the bar to 5, and
     * later openings fall back to currentBeauty.
     */
    private boolean ifFirstSetBeauty = true;

    //=================================================
    //           Override methods Lifecycle
    //=================================================

    private void onPv() {
        // Sends a page-view event with the launching intent's "property" and "infoid" extras, or
        // an empty map when there is no intent. onCreate and onRestart both call it, so each
        // return to this screen counts again.
        Map<String, String> map = new HashMap<>();
        if (getIntent() != null) {
            map.put("property", getIntent().getStringExtra("property"));
            map.put("infoid", getIntent().getStringExtra("infoid"));
        }
        VideoAnalytics.commonPVEvent(this
                , this.getClass().getSimpleName()
                , "pv_app_czy_neworcareditorcardetails_editvideo", map);
    }


    /**
     * Setup order matters: the wrapper's editor and video info must exist before anything reads
     * the duration, initViews must run before initPlayerLayout and startPlay (they use the seek
     * bars and galleries), and playback starts over the full clip before the slider is configured.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LittleVideoRecordActivityStackMgr.popInActivity(this);

        setContentView(R.layout.video_activity_video_editor);
        onPv();
        if (getIntent() != null) {
            // Without these extras the limits default to 3000 ms and 15000 ms.
            mMinTime = getIntent().getIntExtra("record_config_min_duration", 3000);
            mMaxTime = getIntent().getIntExtra("record_config_max_duration", 15000);
        }

        AHVideoEditorWrapper wrapper = AHVideoEditorWrapper.getInstance();
        wrapper.addAHVideoPreviewListenerWrapper(this);
        mAHVideoEditor = wrapper.getEditor();

        // With no editor or video info, the screen shows a toast and finishes before any view is
        // set up. The finish() override still runs its cleanup.
        if (mAHVideoEditor == null || wrapper.getTXVideoInfo() == null) {
            ToastUtil.show("状态异常，结束编辑");
            finish();
            return;
        }

        mVideoDuration = mAHVideoEditor.getTXVideoInfo().duration;

        // 视频初始播放位置 确定是 0 位置
        AHVideoEditorWrapper.getInstance().setCutterStartTime(0, mVideoDuration);
        // 视频分辨率from录制
        mVideoResolution = getIntent().getIntExtra("resolution", -1);
        // 视频来源
        mVideoFrom = getIntent().getIntExtra("type", 4);
        // 视频输入路径
        mVideoInputPath = getIntent().getStringExtra("key_video_editor_path");
        // 视频参数
        mRequestParameters = (HashMap<String, String>) getIntent().getSerializableExtra("target_request_parameter");

        // initViews reads mVideoDuration for the galleries, so the duration has to be set before
        // this call.
        initViews();
        initPlayerLayout();

        // 播放
        startPlay(0, mVideoDuration);

        // The music volume stays disabled until onActivityResult receives a picked track.
        mBGMVolume.setEnabled(false);
        mBGMText.setTextColor(getResources().getColor(R.color.video_bgm_text_color_disable));

        mSliderContainer.setMinTime(mMinTime);
        mSliderContainer.setMaxTime(mMaxTime);
        mSliderContainer.setThumbsWidth(ScreenUtils.getScreenWidth(this) -
                getResources().getDimensionPixelOffset(R.dimen.video_video_thumbnail_gallery_margin_total));
        mSliderContainer.setTotalDurationMs(mVideoDuration);
        // The slider range is capped at mMaxTime. For example, a 20000 ms clip with a 15000 ms
        // maximum gives a duration of 15000 and 15 seconds shown, while an 8000 ms clip gives 8000
        // and 8.
        mSliderContainer.setDuration((mVideoDuration > mMaxTime) ? mMaxTime : mVideoDuration);
        mSliderContainer.setTimes(mVideoDuration > mMaxTime ? mMaxTime / 1000 : (int) (mVideoDuration / 1000));
        mSliderContainer.setMaxDuration(mVideoDuration);
        mSliderContainer.setMiddleWidth();
        mSliderContainer.setDurationChangeListener(this);

        // The initial confirmed cut is the whole clip with start 0, even though the slider shows
        // at most mMaxTime. The width is the cut gallery width minus 25 px.
        lastCutWidth = (int) mCutThumbnailsGallery.getGalleryWidth() - 25;
        lastCutDuration = mVideoDuration;

        // Keeps the screen on only when it is not already on, and keepLongLight records that this
        // screen made that request.
        if (!ScreenUtils.isOpenLight()) {
            keepLongLight = true;
            ScreenUtils.keepScreenLongLight(this, keepLongLight);
        }
    }

    /**
     * Looks up the views, wires the click and seek listeners, and applies the starting filter and
     * volumes. mVideoDuration must already be set because both galleries receive it here.
     */
    private void initViews() {

        // 导航click区域
        mTopBarNavLayout = findViewById(R.id.editor_top_bar_nav);
        mTopBarOkCancelLayout = findViewById(R.id.editor_top_bar_ok_cancel);
        mBottomToolBarLayout = findViewById(R.id.editor_bottom_bar_container);

        // 滤镜
        mBottomBarFilterLayout = findViewById(R.id.editor_filter_container);
        // 封面
        mBottomPosterToolLayout = findViewById(R.id.poster_tool_layout);
        // 音量
        mBottomVolumeToolLayout = findViewById(R.id.editor_volume_container);

        // 美颜
        mBeautyContainer = findViewById(R.id.editor_bottom_bar_beauty);

        // BGM
        mBGMNormalLayout = findViewById(R.id.bgm_normal_contianer);
        mBGMChooseLayout = findViewById(R.id.bgm_choose_contianer);
        mBGMChooseIv = (AHImageView) findViewById(R.id.iv_bgm_choose_thumbnail);
        // 剪切
        mBottomCutToolLayout = findViewById(R.id.editor_cut_container);

        // 先设置左上的导航区域
        findViewById(R.id.editor_top_bar_back).setOnClickListener(this);
        findViewById(R.id.editor_top_bar_next).setOnClickListener(this);

        // button filter in normal navigation
        findViewById(R.id.editor_btn_filter).setOnClickListener(this);
        // drop
        findViewById(R.id.editor_top_bar_drop).setOnClickListener(this);
        // ok
        findViewById(R.id.editor_top_bar_ok).setOnClickListener(this);

        // button poster in normal navigation
        findViewById(R.id.editor_btn_poster).setOnClickListener(this);

        // button volume in normal navigation
        findViewById(R.id.editor_bottom_volume).setOnClickListener(this);

        // button cut
        findViewById(R.id.editor_bottom_cut).setOnClickListener(this);

        // choose button 两个面板都需要响应，所以统一注册
        mBGMChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBGM();
            }
        });

        mBGMNormalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBGM();
            }
        });

        // beauty
        findViewById(R.id.editor_bottom_bar_beauty).setOnClickListener(this);

        // All five speed labels share onSpeedChangeListener, which tells them apart by view id.
        mSlowest = (TextView) findViewById(R.id.speed_slowest);
        mSlowest.setOnClickListener(onSpeedChangeListener);

        mSlow = (TextView) findViewById(R.id.speed_slow);
        mSlow.setOnClickListener(onSpeedChangeListener);

        mNormal = (TextView) findViewById(R.id.speed_normal);
        mNormal.setOnClickListener(onSpeedChangeListener);

        mFast = (TextView) findViewById(R.id.speed_fast);
        mFast.setOnClickListener(onSpeedChangeListener);

        mFastest = (TextView) findViewById(R.id.speed_fastest);
        mFastest.setOnClickListener(onSpeedChangeListener);

        // 播放器视图
        mVideoPlayerView = (FrameLayout) findViewById(R.id.editor_fl_video);
        mVideoContainLayout = (FrameLayout) findViewById(R.id.editor_center_contain_layout);

        // 封面预览
        mPosterImagePreview = (ImageView) findViewById(R.id.poster_image_preview);

        // 滤镜列表
        mBottomBarFilterView = (RecyclerView) findViewById(R.id.editor_filter_list);
        // Filter list scrolls horizontally with 15 units of spacing between items.
        mBottomBarFilterView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBottomBarFilterView.addItemDecoration(new StaticFilterAdapter.SpacesItemDecoration(15));


        mFilterAdapter = new StaticFilterAdapter();
        mFilterAdapter.setOnItemClickListener(this);
        mBottomBarFilterView.setAdapter(mFilterAdapter);

        // 美颜 GONE，VISIBLE 美颜 结合beauty and mBeautyContainer
        mBeautyLayout = findViewById(R.id.editor_beauty_layout);
        mBeautyBar = (SeekBar) findViewById(R.id.editor_beauty_seek_bar);

        mSpeedContainer = (LinearLayout) findViewById(R.id.speed_container);

        // 音量选择
        mOriVolume = (SeekBar) findViewById(R.id.ori_seekbar);
        mBGMVolume = (SeekBar) findViewById(R.id.bgm_seekbar);

        // 剪切视频
        mSliderContainer = (RangeSliderViewContainer) findViewById(R.id.range_slider);
        mBGMText = (TextView) findViewById(R.id.bgm_text);

        // 封面选择与剪切的缩略图列表
        mThumbnailsGallery = (VideoThumbnailsGallery) findViewById(R.id.poster_list);
        // The cover gallery's total equals mVideoDuration, so onVideoProgressSeek receives seek
        // values on the same scale as the clip length. The cut gallery is 14 px narrower than the
        // slider's thumbs width.
        mThumbnailsGallery.setTotalDurationMs(mVideoDuration);
        mThumbnailsGallery.setVideoProgressSeekListener(this);
        mCutThumbnailsGallery = (ScrollVideoThumbnailsGallery) findViewById(R.id.cut_list);
        mCutThumbnailsGallery.setGalleryWidth(ScreenUtils.getScreenWidth(this) -
                getResources().getDimensionPixelOffset(R.dimen.video_video_thumbnail_gallery_margin_total) - 14);
        mThumbnailsGallery.setTotalDurationMs(mVideoDuration);

        // Normal is pre-selected to match mRecordSpeed's starting value of 2.
        mNormal.setSelected(true);

        // Each change applies the level at once as a live preview, passing the same value to both
        // beauty arguments, and stores it only as pending. Only changes made by the user clear
        // setDefaultBeauty, so a default applied from code keeps defaults enabled.
        mBeautyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    setDefaultBeauty = false;
                }
                currentBeautyTemp = progress;
                mAHVideoEditor.setBeautyFilter(currentBeautyTemp, currentBeautyTemp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mOriVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 10 gives volume 1.0, and 5 gives 0.5.
                mAHVideoEditor.setVideoVolume(progress / 10.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBGMVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAHVideoEditor.setBGMVolume(progress / 10.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Applying filter 0 also resets currFilterChooseTemp from its starting value of 1 to 0 and
        // highlights item 0 in the adapter.
        setVideoFilter(currFilterChoose);


        // The original track starts at full volume (progress 10) and the music at 0, which match
        // the lastOriVolume and lastBgmVolume defaults.
        mOriVolume.setProgress(10);
        mBGMVolume.setProgress(0);
        mAHVideoEditor.setVideoVolume(1);
    }

    @Override
    protected void onRestart() {
        // A return from another activity, such as the BGM chooser, is reported as a new page view.
        super.onRestart();
        onPv();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Finishes the static chooser activity instance, if one is held, and drops the reference,
        // so the screen that led here does not stay on the back stack.
        if (AHVideoChooseActivity.mActivity != null) {
            AHVideoChooseActivity.mActivity.finish();
            AHVideoChooseActivity.mActivity = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The first chain of ids is exclusive. The cut, music and beauty checks below are separate
        // ifs, but each id differs, so one click runs only one branch.
        if (v.getId() == R.id.editor_top_bar_back) {
            // 默认状态 点击后，返回
            exitEnsure();
        } else if (v.getId() == R.id.editor_top_bar_next) {
            // 默认状态 点击后 生成视频
            startGenerateVideo(false);
            Map<String, String> aMap = new HashMap<>();
            if (getIntent() != null) {
                for (String key : Constants.analytic_keys) {
                    if (getIntent().getStringExtra(key) != null) {
                        aMap.put(key, getIntent().getStringExtra(key));
                    }
                }
            }
            VideoAnalytics.commonPVEvent(this,
                    this.getClass().getSimpleName(),
                    "pv_app_czy_neworcareditorcardetails_editvideo_next", aMap);
        } else if (v.getId() == R.id.editor_btn_filter) {
            // 默认状态 点击后，到 switch to filter
            switchToTool(SWITCH_FLAG_FILTER);

        } else if (v.getId() == R.id.editor_btn_poster) {
            // 默认状态 点击后，到switch to poster
            stopPlay();
            if (currThumbnailBitmap != null) {
                mPosterImagePreview.setImageBitmap(currThumbnailBitmap);
            } else {
                onVideoProgressSeek(0);
            }
            switchToTool(SWITCH_FLAG_POSTER);

        } else if (v.getId() == R.id.editor_top_bar_drop) {
            if (switchFlag == SWITCH_FLAG_FILTER) {
                // 滤镜 放弃
                setVideoFilter(currFilterChoose);
            } else if (switchFlag == SWITCH_FLAG_POSTER) {
                // 封面
                restartPlay();
                // The gallery indicator resets only if no cover was ever confirmed, so a confirmed
                // choice keeps its marker.
                if (!ifChoosePoster) {
                    mThumbnailsGallery.resetIndicator();
                }
            } else if (switchFlag == SWITCH_FLAG_BEAUTY) {
                // Setting the bar back fires its listener, which re-applies the confirmed beauty
                // level to the editor.
                mBeautyBar.setProgress(currentBeauty);
            } else if (switchFlag == SWITCH_FLAG_VOLUME) {
                //音频
                mNewBGMPath = null;
                // Before any confirmation the old path is cleared, so dropping removes the music
                // completely instead of restoring an unconfirmed pick.
                if (!alreadyConfirmBGM) {
                    //未确定配乐前，放弃时不处理已存在的配乐直接制空
                    mOldBGMPath = "";
                }
                if (!TextUtils.isEmpty(mOldBGMPath)) {
                    mAHVideoEditor.setBGM(mOldBGMPath);
                    mBGMChooseLayout.setVisibility(View.VISIBLE);
                    mBGMNormalLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mOldBGMThumbnail)) {
                        mBGMChooseIv.setImageUrl(mOldBGMThumbnail);
                    } else {
                        mBGMChooseIv.setImageResource(R.drawable.video_img_video_select_bgm);
                    }
                    mBGMVolume.setProgress(lastBgmVolume);
                } else {
                    mAHVideoEditor.setBGM("");
                    mBGMChooseLayout.setVisibility(View.GONE);
                    mBGMNormalLayout.setVisibility(View.VISIBLE);
                    mBGMVolume.setProgress(0);
                    mBGMVolume.setEnabled(false);
                }
                mOriVolume.setProgress(lastOriVolume);

            } else if (switchFlag == SWITCH_FLAG_CUT) {
                // Puts the slider back to the last confirmed start, duration and width.
                mSliderContainer.setTotalDurationMs(mVideoDuration);
                mSliderContainer.setStartTimeMs(lastStartTime);
                mSliderContainer.setDuration(lastCutDuration);
                mSliderContainer.setTimes((int) (lastCutDuration / 1000L));
                mSliderContainer.setMiddleWidthInSpeed(lastCutWidth);
            }
            mOriVolume.setProgress(lastOriVolume);
            switchToToolsBar();

        } else if (v.getId() == R.id.editor_top_bar_ok) {
            // OK commits the open panel. Filter and beauty changes need a regenerated video, and
            // the other panels only record state.
            boolean ifNeedRegenerate = false;
            if (switchFlag == SWITCH_FLAG_FILTER) {
                // 滤镜试用
                if (currFilterChoose != currFilterChooseTemp || currentBeauty != currentBeautyTemp) {
                    ifNeedRegenerate = true;
                }
                currFilterChoose = currFilterChooseTemp;

                if (ifNeedRegenerate) {
                    startGenerateVideo(true);
                } else {
                    switchToToolsBar();
                }

            } else if (switchFlag == SWITCH_FLAG_POSTER) {
                // 封面选择
                currThumbnailBitmap = currThumbnailBitmapTemp;
                ifChoosePoster = true;
                restartPlay();
                switchToToolsBar();

            } else if (switchFlag == SWITCH_FLAG_CUT) {
                // Records the slider's range as the confirmed cut, then reloads cover thumbnails
                // for just that range and commits a new cover at the range start (isTempBitmap
                // false).
                lastCutWidth = mSliderContainer.getMiddleWidth();
                lastCutDuration = mSliderContainer.getDuration();
                lastStartTime = mSliderContainer.getStartTimeUs();
                switchToToolsBar();
                //重新定位缩略图位置
                List<Bitmap> bitmaps = AHVideoEditorWrapper.getInstance().getThumbnailList(lastStartTime, lastStartTime + lastCutDuration);
                mThumbnailsGallery.setThumbnails(bitmaps);

                currThumbnailTimeMs = lastStartTime;
                createPosterBitmap(currThumbnailTimeMs, false);
            } else if (switchFlag == SWITCH_FLAG_BEAUTY) {
                // Beauty always regenerates. The pending filter and beauty become confirmed right
                // after the generation call returns.
                startGenerateVideo(true);
                currFilterChoose = currFilterChooseTemp;
                currentBeauty = currentBeautyTemp;
            } else if (switchFlag == SWITCH_FLAG_VOLUME) {
                // The current bar positions become the levels that drop and Back restore later.
                lastOriVolume = mOriVolume.getProgress();
                lastBgmVolume = mBGMVolume.getProgress();
                switchToToolsBar();
                if (!TextUtils.isEmpty(mOldBGMPath)) {
                    alreadyConfirmBGM = true;
                }

            }

            // These extras are written into the launching intent, which sendResultAndFinish later
            // returns as the result, so the last filter index and music name go back to the
            // caller.
            getIntent().putExtra("filter", String.valueOf(currFilterChooseTemp));
            if (mMusic != null) {
                getIntent().putExtra("music", mMusic.getMusicname());
            }

        } else if (v.getId() == R.id.editor_bottom_volume) {
            switchToTool(SWITCH_FLAG_VOLUME);
        }

        // Before the cut panel opens, the slider is reset to the confirmed range, so edits left
        // from an earlier visit do not show.
        if (v.getId() == R.id.editor_bottom_cut) {
            mSliderContainer.setTotalDurationMs(mVideoDuration);
            mSliderContainer.setDuration(lastCutDuration);
            mSliderContainer.setStartTimeMs(lastStartTime);
            long duration = mSliderContainer.getmEndTimeMs() - mSliderContainer.getStartTimeUs();
            mSliderContainer.setTimes((int) (duration / 1000L));
            mSliderContainer.changeStartViewLayoutParams();
            mSliderContainer.setMiddleWidthInSpeed(lastCutWidth);
            switchToTool(SWITCH_FLAG_CUT);
        }

        if (v.getId() == R.id.bgm_normal_contianer) {
            chooseBGM();
        }

        if (v.getId() == R.id.editor_bottom_bar_beauty) {
            switchToTool(SWITCH_FLAG_BEAUTY);
            // The default applies only while the user has never dragged the bar and no beauty is
            // confirmed: 5 on the first opening, then the confirmed level (0) after that.
            if (setDefaultBeauty && currentBeauty == 0) {
                if (ifFirstSetBeauty) {
                    mBeautyBar.setProgress(5);
                    ifFirstSetBeauty = false;
                } else {
                    mBeautyBar.setProgress(currentBeauty);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Inside a panel, Back reverts the pending beauty, volume, cover indicator or cut range,
        // then returns to the tool bar. On the plain tool bar it asks whether to leave the screen.
        if (switchFlag != SWITCH_FLAG_TOOLS) {
            if (switchFlag == SWITCH_FLAG_BEAUTY) {
                mBeautyBar.setProgress(currentBeauty);
            } else if (switchFlag == SWITCH_FLAG_VOLUME) {
                //音频
                mNewBGMPath = null;
                if (!alreadyConfirmBGM) {
                    mOldBGMPath = "";
                }
                if (!TextUtils.isEmpty(mOldBGMPath)) {
                    mAHVideoEditor.setBGM(mOldBGMPath);
                    mBGMChooseLayout.setVisibility(View.VISIBLE);
                    mBGMNormalLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mOldBGMThumbnail)) {
                        mBGMChooseIv.setImageUrl(mOldBGMThumbnail);
                    } else {
                        mBGMChooseIv.setImageResource(R.drawable.video_img_video_select_bgm);
                    }
                    mBGMVolume.setProgress(lastBgmVolume);
                } else {
                    mAHVideoEditor.setBGM("");
                    mBGMChooseLayout.setVisibility(View.GONE);
                    mBGMNormalLayout.setVisibility(View.VISIBLE);
                    mBGMVolume.setProgress(0);
                    mBGMVolume.setEnabled(false);
                }
                mOriVolume.setProgress(lastOriVolume);

            } else if (switchFlag == SWITCH_FLAG_POSTER) {
                if (!ifChoosePoster) {
                    mThumbnailsGallery.resetIndicator();
                }
            } else if (switchFlag == SWITCH_FLAG_CUT) {
                mSliderContainer.setTotalDurationMs(mVideoDuration);
                mSliderContainer.setDuration(lastCutDuration);
                mSliderContainer.setStartTimeMs(lastStartTime);
                // The slider is reset to the confirmed values before its end is read. For example,
                // start 2000 and duration 5000 give an end of 7000, so 5 seconds are shown.
                long duration = mSliderContainer.getmEndTimeMs() - mSliderContainer.getStartTimeUs();
                mSliderContainer.setTimes((int) (duration / 1000L));
                mSliderContainer.changeStartViewLayoutParams();
                mSliderContainer.setMiddleWidthInSpeed(lastCutWidth);
            }


            switchToToolsBar();
        } else {
            exitEnsure();

        }
    }

    private void exitEnsure() {
        // Confirming cancels any running generation and deletes the input when its source type is
        // 3. It then deletes every recorded output and cover and clears the lists, so the finish()
        // override finds nothing more to delete. The cancel button has no listener and only closes
        // the dialog.
        AHCustomDialog.showOKAndCancelDialog(this, null,
                "是否放弃当前视频？", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCurrentState == 8) {
                            stopGenerate();
                        }
                        if (mVideoFrom == 3) {
                            FileUtils.deleteFile(mVideoInputPath);
                        }
                        EditorUtil.clearTempVideo();

                        for (String path : mTempVideoOutputPathList) {
                            FileUtils.deleteFile(path);
                        }
                        mTempVideoOutputPathList.clear();

                        for (String path : mTempLocalPosterPathList) {
                            FileUtils.deleteFile(path);
                        }
                        mTempLocalPosterPathList.clear();
                        finish();
                    }
                }, "取消", null).applyTitleStyleToMessage();
    }

    /**
     * Binds the editor's preview to the player view using render mode 2. It then loads all
     * thumbnails into the cover gallery and the cut gallery, with the cut gallery's indicator
     * hidden.
     */
    private void initPlayerLayout() {
        // 播放器初始化
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();

        param.videoView = mVideoPlayerView;
        param.renderMode = 2;

        mAHVideoEditor.initWithPreview(param);
        mBeautyBar.setProgress(currentBeauty);

        List<Bitmap> bitmaps = AHVideoEditorWrapper.getInstance().getAllThumbnails();
        mThumbnailsGallery.setThumbnails(bitmaps);
        mCutThumbnailsGallery.setThumbnails(bitmaps);
        mCutThumbnailsGallery.hideIndicator(true);
    }

    private void switchToTool(int flag) {
        // Re-opening the panel already shown, or asking for the plain tool bar, does nothing, so
        // the shrink animation never runs twice in a row.
        if (switchFlag == flag || flag == SWITCH_FLAG_TOOLS) return;
        switchFlag = flag;

        mTopBarNavLayout.setVisibility(View.GONE);
        mBottomToolBarLayout.setVisibility(View.GONE);
        mTopBarOkCancelLayout.setVisibility(View.VISIBLE);

        if (switchFlag == SWITCH_FLAG_FILTER) {
            mPosterImagePreview.setVisibility(View.GONE);
            mBottomPosterToolLayout.setVisibility(View.GONE);
            mBottomBarFilterLayout.setVisibility(View.VISIBLE);
            int selectedPos = mFilterAdapter.getCurrentSelectedPos();
            // Positions 0 to 4 scroll the list to its start, and later ones scroll to the item
            // itself. For example, selection 3 scrolls to 0, and selection 7 scrolls to 7.
            if (selectedPos <= 4) {
                selectedPos = 0;
            }
            mBottomBarFilterView.scrollToPosition(selectedPos);
        } else if (switchFlag == SWITCH_FLAG_POSTER) {
            mPosterImagePreview.setVisibility(View.VISIBLE);
            mBottomPosterToolLayout.setVisibility(View.VISIBLE);
            mBottomBarFilterLayout.setVisibility(View.GONE);
        } else if (switchFlag == SWITCH_FLAG_VOLUME) {
            mPosterImagePreview.setVisibility(View.GONE);
            mBottomVolumeToolLayout.setVisibility(View.VISIBLE);
        } else if (switchFlag == SWITCH_FLAG_CUT) {
            // The speed row is hidden while the cut panel is open.
            mSpeedContainer.setVisibility(View.GONE);
            mPosterImagePreview.setVisibility(View.GONE);
            mBottomCutToolLayout.setVisibility(View.VISIBLE);
        } else if (switchFlag == SWITCH_FLAG_BEAUTY) {
            mPosterImagePreview.setVisibility(View.GONE);
            mBeautyContainer.setVisibility(View.VISIBLE);
            mBeautyLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.editor_beauty_container).setVisibility(View.VISIBLE);
        }
        previewScaleSmaller();
    }

    private void switchToToolsBar() {
        // Panels are hidden only when one is open, but playback restarts on every call. If the
        // beauty row was visible, the preview is at the second scale, so it animates back from
        // 0.65 instead of 0.68.
        if (switchFlag != SWITCH_FLAG_TOOLS) {
            switchFlag = SWITCH_FLAG_TOOLS;
            mTopBarNavLayout.setVisibility(View.VISIBLE);
            mBottomToolBarLayout.setVisibility(View.VISIBLE);
            mTopBarOkCancelLayout.setVisibility(View.GONE);

            mBottomPosterToolLayout.setVisibility(View.GONE);
            mPosterImagePreview.setVisibility(View.GONE);
            mBottomBarFilterLayout.setVisibility(View.GONE);

            mBottomVolumeToolLayout.setVisibility(View.GONE);
            mBottomCutToolLayout.setVisibility(View.GONE);
            if (mBeautyLayout.getVisibility() == View.VISIBLE) {
                previewRawNormal();
            } else {
                previewScaleNormal();
            }
            mBeautyLayout.setVisibility(View.GONE);
        }
        restartPlay();
    }

    /**
     * First-level shrink, used when any panel opens.
     */
    public void previewScaleSmaller() {
        previewScaleSmaller(BASE_SCALE, SCALE, normalTranslationY, TRANSLATION_Y);
    }

    /**
     * Second-level shrink from 0.68 to 0.65, used when the beauty row opens inside the filter
     * panel.
     */
    public void previewSecondSmaller() {
        previewScaleSmaller(SCALE, SECOND_SCALE, TRANSLATION_Y, SECOND_TRANSLATION_Y);
    }

    /**
     * Animates scale on both axes and the vertical offset together over ANIM_DURATION
     * milliseconds, from the given start values to the given end values.
     */
    public void previewScaleSmaller(float startScale, float endScale,
                                    int startTY, int endTY) {
        mVideoContainLayout.clearAnimation();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mVideoContainLayout, "scaleX", startScale, endScale);
        scaleX.setDuration(ANIM_DURATION);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mVideoContainLayout, "scaleY", startScale, endScale);
        scaleY.setDuration(ANIM_DURATION);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mVideoContainLayout, "translationY", startTY, endTY);
        translationY.setDuration(ANIM_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translationY);
        animatorSet.start();
    }

    /**
     * Reverses the first-level shrink.
     */
    public void previewScaleNormal() {
        previewScaleNormal(SCALE, BASE_SCALE, TRANSLATION_Y, normalTranslationY);
    }

    /**
     * Reverses only the second step, back to the first-level size, when the beauty row closes.
     */
    public void previewSecondScaleNormal() {
        previewScaleNormal(SECOND_SCALE, SCALE, SECOND_TRANSLATION_Y, TRANSLATION_Y);
    }

    /**
     * Goes from the second-level size straight back to full size, for leaving a panel while the
     * beauty row is open.
     */
    public void previewRawNormal() {
        previewScaleNormal(SECOND_SCALE, BASE_SCALE, SECOND_TRANSLATION_Y, normalTranslationY);
    }


    /**
     * Same animation as the shrink helper. Only the direction of the values passed in differs.
     */
    public void previewScaleNormal(float startScale, float endScale,
                                   int startTY, int endTY) {
        mVideoContainLayout.clearAnimation();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mVideoContainLayout, "scaleX", startScale, endScale);
        scaleX.setDuration(ANIM_DURATION);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mVideoContainLayout, "scaleY", startScale, endScale);
        scaleY.setDuration(ANIM_DURATION);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mVideoContainLayout, "translationY", startTY, endTY);
        translationY.setDuration(ANIM_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translationY);
        animatorSet.start();
    }

    public void restartPlay() {
        // Plays only the confirmed cut range. For example, start 2000 with duration 5000 plays
        // from 2000 to 7000.
        if (mCurrentState != 6)
            stopPlay();
        startPlay(lastStartTime, lastStartTime + lastCutDuration);
    }

    public void startPlay(long startTime, long endTime) {
        mAHVideoEditor.startPlayFromTime(startTime, endTime);
        // State 1 means playback has just started. pausePlay and stopPlay accept it as playing.
        mCurrentState = 1;
    }

    public void resumePlay() {
        // Resumes only from pause (3), and moves to playing (2).
        if (mCurrentState == 3) {
            mAHVideoEditor.resumePlay();
            mCurrentState = 2;
        }
    }

    public void pausePlay() {
        // Pauses only from state 1 or 2. Any other state, including generating (8), is left as it
        // is.
        if (mCurrentState == 2 || mCurrentState == 1) {
            mAHVideoEditor.pausePlay();
            mCurrentState = 3;
        }
    }

    public void stopPlay() {
        // Stops only from states 1 to 4. From 0, 5, 6 or 8 the editor is not touched and the state
        // stays.
        if (mCurrentState == 2 ||
                mCurrentState == 1 ||
                mCurrentState == 4 ||
                mCurrentState == 3) {
            mAHVideoEditor.stopPlay();
            mCurrentState = 4;
        }
    }

    public void previewAtTime(long timeMs) {
        // Pauses, shows a single frame, and enters state 6. restartPlay skips its stop call while
        // in this state.
        pausePlay();
        mAHVideoEditor.previewAtTime(timeMs);
        mPreviewAtTime = timeMs;
        mCurrentState = 6;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from pause resumes playback. Coming back after a stop or a canceled
        // generation restarts the confirmed range.
        if (mCurrentState == 3)
            resumePlay();
        else if (mCurrentState == 4 || mCurrentState == 5)
            restartPlay();

        if (!ScreenUtils.isOpenLight()) {
            keepLongLight = true;
            ScreenUtils.keepScreenLongLight(this, keepLongLight);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A generation running in the background is canceled, so onResume then restarts playback
        // from state 5.
        pausePlay();
        if (mCurrentState == 8)
            stopGenerate();

        if (ScreenUtils.isOpenLight()) {
            keepLongLight = false;
            ScreenUtils.keepScreenLongLight(this, keepLongLight);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive sticky full screen is reapplied on every gain of focus, because dialogs and
        // other windows can bring the system bars back. It needs API 19 or later.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            // 沉浸式全屏，隐藏状态栏与导航栏
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped and the generate listener detached before the editor is released.
        // The wrapper is then unregistered and cleared so the next editing session starts fresh.
        if (mAHVideoEditor != null) {
            stopPlay();
            mAHVideoEditor.setVideoGenerateListener(null);
            mAHVideoEditor.release();
        }
        AHVideoEditorWrapper.getInstance().removeAHVideoPreviewListenerWrapper(this);
        AHVideoEditorWrapper.getInstance().clear();
        if (ScreenUtils.isOpenLight()) {
            keepLongLight = false;
            ScreenUtils.keepScreenLongLight(this, keepLongLight);
        }
    }

    @Override
    public void onPreviewProgressWrapper(int progress) {

    }

    @Override
    public void onPreviewFinishedWrapper() {
        // Loops the preview. When playback ends in any state other than stopped, paused,
        // generating or canceled, it restarts from the slider's start for the slider's length,
        // capped at the full clip. For example, a slider at 2000 to 9000 on a 20000 ms clip
        // replays 2000 to 9000.
        if (mCurrentState != 4 && mCurrentState != 3
                && mCurrentState != 8 && mCurrentState != 5) {
            stopPlay();
            float duration = mSliderContainer.getmEndTimeMs() - mSliderContainer.getStartTimeUs();
            long endTime = (long) (duration * 1.0);
            endTime = endTime > mVideoDuration ? mVideoDuration : endTime;
            startPlay(mSliderContainer.getStartTimeUs(), mSliderContainer.getStartTimeUs() + endTime);
        }
    }

    /****************
     * 备注：生成的相关代码
     ***************/

    /**
     * 开始生成
     */
    private void startGenerateVideo(boolean isContainOldBgm) {
        // A second request while generating is ignored. false marks the final generation from
        // Next, which finishes the screen. true marks a preview regeneration after a filter or
        // beauty change.
        if (mCurrentState == 8) return;

        isFinalGenerating = !isContainOldBgm;
        showGenerateProgressDialog(isContainOldBgm);

        generateVideo();
    }

    /**
     * 按当前剪切区间和分辨率合成视频
     */
    private void generateVideo() {
        // Stops playback and marks state 8 before generation starts. The new output path is
        // recorded first so that cancel, exit and finish can delete it.
        if (mCurrentState == 8) {
            return;
        }

        stopPlay();

        mCurrentState = 8;

        mVideoOutputPath = EditorUtil.generateVideoPath();
        mTempVideoOutputPathList.add(mVideoOutputPath);

        // 开始剪切时间
        float duration = mSliderContainer.getmEndTimeMs() - mSliderContainer.getStartTimeUs();
        long endTime = (long) (duration * 1.0);
        endTime = endTime > mVideoDuration ? mVideoDuration : endTime;
        mAHVideoEditor.setCutFromTime(mSliderContainer.getStartTimeUs(), mSliderContainer.getStartTimeUs() + endTime);

        mAHVideoEditor.setAHVideoGenerateListener(this);

        // Maps the recording resolution to the editor's code: -1 and 2 give 3, 0 gives 0, and 1
        // gives 2. Any other value calls nothing.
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
     * 停止生成 只能在generating中回退，如果是选择过程没必要。
     */
    private void stopGenerate() {
        // Acts only while generating. It moves to canceled (5) and sets isCancelGenerating so that
        // later completion callbacks are ignored. It also deletes the partial output and forgets
        // its path, so finish() has nothing to keep.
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
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 显示生成的dialog，主要是遮住界面，不要出现触摸事件
     */
    private void showGenerateProgressDialog(boolean isContainOldBgm) {
        // Skipped while the screen is finishing. Touches outside the dialog do not close it, and
        // the Back key is handled by the key listener below.
        if (isFinishing()) return;

        progressDialog = new AHCustomProgressDialog(this);
        progressDialog.setMessage(isContainOldBgm ? "处理中…" : "载入中…");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled on key up: it dismisses the dialog, cancels generation, leaves
                // the filter panel if open, and restarts playback. Returning true consumes the
                // event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    progressDialog.dismiss();
                    stopGenerate();
                    if (switchFlag == SWITCH_FLAG_FILTER) {
                        switchToToolsBar();
                    }
                    restartPlay();
                    return true;
                }
                return false;
            }
        });
        // Cleared before each new generation, so a cancel from an earlier run does not suppress
        // this run's callbacks.
        isCancelGenerating = false;
        progressDialog.showProgressView(true);
        progressDialog.show();
    }

    /**
     * 进度加 0.1 后显示，最大为 1.0
     *
     * @param progress
     */
    @Override
    public void onGenerateProgress(float progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // For example, 0.45 shows 55 percent, and 0.95 is capped at 1.0 and shows 100.
            progress += 0.1f;
            progress = progress > 1.0f ? 1.0f : progress;
            progressDialog.setProgress((int) (progress * 100));
        }
    }

    /**
     * Ignored if the screen is finishing or the run was canceled. On success it leaves the filter
     * or beauty panel, then either starts the cover-and-finish task or re-decodes the confirmed
     * cover frame from the new output. On failure it shows the editor's message. Either way the
     * state returns to 0 and playback restarts, since stopPlay leaves state 0 alone.
     */
    @Override
    public void onGenerateComplete(AHVideoEditConstants.AHGenerateResult result) {
        if (isFinishing() || isCancelGenerating) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(100);
        }
        if (result.retCode == 0) {
            if (switchFlag == SWITCH_FLAG_FILTER || switchFlag == SWITCH_FLAG_BEAUTY) {
                switchToToolsBar();
            }
            if (isFinalGenerating) {
                createPosterFileAndCompressVideoAndFinish();
            } else {
                // The cover is decoded again from the regenerated output at the same time and
                // committed (isTempBitmap false), so it reflects the new filter or beauty.
                createPosterBitmap(currThumbnailTimeMs, false);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtil.show(result.descMsg);
        }
        mCurrentState = 0;

        restartPlay();
    }

    private void sendResultAndFinish() {
        // A canceled run never returns a result.
        if (isCancelGenerating) return;

        // Registers the video and the cover with the media scanner so that other apps can see
        // them.
        MediaScannerConnection.scanFile(this, new String[]{
                mVideoOutputPath, mLocalPosterPath}, null,
                null
        );
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The launching intent is reused as the result, so the filter and music extras written on
        // OK are returned along with both paths.
        Intent intent = getIntent();
        intent.putExtra("videopath", mVideoOutputPath);
        intent.putExtra("imagepath", mLocalPosterPath);

        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void finish() {
        // Every route out of the screen runs this cleanup. It deletes the input for source type 3,
        // clears temporary videos, and deletes each recorded output and cover except the ones
        // being returned. For example, with outputs A from a filter preview and B from Next, A is
        // deleted and B is kept.
        LittleVideoRecordActivityStackMgr.popUpActivity(this);
        if (mVideoFrom == 3) {
            FileUtils.deleteFile(mVideoInputPath);
        }
        EditorUtil.clearTempVideo();

        for (String path : mTempVideoOutputPathList) {
            if (!TextUtils.isEmpty(path) && !path.equals(mVideoOutputPath)) {
                FileUtils.deleteFile(path);
            }
        }
        mTempVideoOutputPathList.clear();

        for (String path : mTempLocalPosterPathList) {
            if (!TextUtils.isEmpty(path) && !path.equals(mLocalPosterPath)) {
                FileUtils.deleteFile(path);
            }
        }
        mTempLocalPosterPathList.clear();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.finish();
    }

    /**
     * 生成封面文件，然后返回结果并结束页面.
     */
    private void createPosterFileAndCompressVideoAndFinish() {
        // Writes the cover in the background. It uses the confirmed cover, or else frame 0 of the
        // output if that file exists, or else frame 0 of the input, and saves it as a JPEG at
        // quality 100 with a timestamped name under the editor's video directory. It returns null
        // on any failure.
        AsyncTask<Void, String, String> asyncTask = new AsyncTask<Void, String, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                if (isFinishing() || isCancelGenerating) return null;

                Bitmap bitmap = currThumbnailBitmap;
                if (bitmap == null) {
                    // True when the output path is empty or the file is missing, which sends
                    // decoding to the input file.
                    boolean videoOrInputToFile = TextUtils.isEmpty(mVideoOutputPath) || !new File(mVideoOutputPath).exists();
                    if (!videoOrInputToFile) {
                        bitmap = TXVideoInfoReader.getInstance().getSampleImage(0, mVideoOutputPath);
                    } else if (!TextUtils.isEmpty(mVideoInputPath) && new File(mVideoInputPath).exists()) {
                        bitmap = TXVideoInfoReader.getInstance().getSampleImage(0, mVideoInputPath);
                    }
                }

                if (bitmap == null || isCancelGenerating) return null;
                String fileName = "thumbnail_" + System.currentTimeMillis() + "_.jpg";
                File f = new File(EditorUtil.generateVideoDir(), fileName);
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partly written file is removed when writing fails. When the file cannot be
                    // opened, nothing was created.
                    f.delete();
                    return null;
                }
                return f.getAbsolutePath();
            }

            @Override
            protected void onPostExecute(String path) {
                // The result is sent even when no cover path was produced. In that case
                // mLocalPosterPath keeps its earlier value.
                if (isFinishing() || isCancelGenerating) return;
                if (!TextUtils.isEmpty(path)) {
                    mLocalPosterPath = path;
                    mTempLocalPosterPathList.add(path);
                }
                sendResultAndFinish();
            }
        };
        asyncTask.execute();
    }

    /****************
     * 备注：滤镜与美颜
     ***************/

    @Override
    public void onItemClick(View view, int position) {
        // The item of view type 1 toggles the beauty row and applies the second-level scale in the
        // matching direction. Any other item is treated as filter index equal to its position.
        int itemViewType = mFilterAdapter.getItemViewType(position);
        if (1 == itemViewType) {
            // 美颜
            mBeautyLayout.setVisibility(mBeautyLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (mBeautyLayout.getVisibility() == View.VISIBLE) {
                previewSecondSmaller();
            } else {
                previewSecondScaleNormal();
            }

        } else {
            setVideoFilter(position);
        }
    }

    private void setVideoFilter(int filterIndex) {
        // Applies the filter to the editor at once as a preview and records it only as pending. OK
        // commits it, and drop re-applies currFilterChoose.
        Bitmap bitmap = mFilterAdapter.getFilterBitmap(this, filterIndex);
        currFilterChooseTemp = filterIndex;
        mFilterAdapter.setCurrentSelectedPos(filterIndex);
        AHVideoEditor editor = AHVideoEditorWrapper.getInstance().getEditor();
        editor.setFilter(bitmap);
    }

    /****************
     * 备注：封面部分
     ***************/
    @Override
    public void onVideoProgressSeek(long seekProgress) {
        // Maps a gallery position onto the confirmed cut range, clamped to that range. For
        // example, with a 20000 ms clip, seek 5000 gives 0.25, so with start 2000 and cut 8000 the
        // time is 4000. The frame is then decoded as a temporary preview.
        float each = seekProgress * 1.0f / mVideoDuration;
        long time = (long) (lastStartTime + lastCutDuration * each);
        if (time < lastStartTime) {
            currThumbnailTimeMs = lastStartTime;
        } else if (time > lastStartTime + lastCutDuration) {
            currThumbnailTimeMs = lastStartTime + lastCutDuration;
        } else {
            currThumbnailTimeMs = time;
        }

        createPosterBitmap(currThumbnailTimeMs, true);
    }

    /**
     * 生成指定时间点的封面预览图
     *
     * @param currentTimeMs
     */
    private void createPosterBitmap(long currentTimeMs, boolean isTempBitmap) {
        // The frame is committed as the cover when it is not temporary, or when the time is 0. The
        // decode reads the generated output when it exists, otherwise the input. If neither file
        // exists, the previous temporary frame stays and is shown again.
        boolean lastBitmap = currentTimeMs == 0 || !isTempBitmap;
        AsyncTask<Void, String, String> asyncTask = new AsyncTask<Void, String, String>() {

            @Override
            protected String doInBackground(Void... voids) {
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
                    if (lastBitmap) {
                        currThumbnailBitmap = currThumbnailBitmapTemp;
                    }
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 配乐
     */
    public void chooseBGM() {
        // Request code 100 is the only one onActivityResult handles.
        startActivityForResult(new Intent(this, BGMChooseActivity.class), 100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks count. Before music is confirmed, both paths are reset first, so
        // the first pick fills both new and old with the same track.
        if (resultCode == RESULT_OK) {
            if (!alreadyConfirmBGM) {
                mNewBGMPath = "";
                mOldBGMPath = "";
            }
            if (requestCode == 100) {
                if (data != null) {
                    String bgmPath = data.getStringExtra("bgm_result_url");
                    mMusic = (Music) data.getSerializableExtra("music");

                    bgmStart = data.getIntExtra("bgm_starttime", 0);
                    bgmEnd = data.getIntExtra("bgm_endtime", 0);
                    String bgmSmallThumbnail = data.getStringExtra("bgm_smalll_thumbnail");
                    if (!TextUtils.isEmpty(bgmPath)) {
                        // When nothing is in new, the pick fills both fields. Otherwise the
                        // previous pick moves to old, so dropping restores it.
                        if (TextUtils.isEmpty(mNewBGMPath)) {
                            mNewBGMPath = bgmPath;
                            mOldBGMPath = bgmPath;
                        } else {
                            mOldBGMPath = mNewBGMPath;
                            mNewBGMPath = bgmPath;
                        }

                        mAHVideoEditor.setBGM(mNewBGMPath);
                        // The chosen music window is shifted by the confirmed cut start. For
                        // example, a 1000 to 16000 pick with a start of 2000 becomes 3000 to
                        // 18000.
                        mAHVideoEditor.setBGMStartTime(bgmStart + lastStartTime, bgmEnd + lastStartTime);
                    }
                    mBGMChooseLayout.setVisibility(View.VISIBLE);
                    mBGMNormalLayout.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(bgmSmallThumbnail)) {
                        if (TextUtils.isEmpty(mNewBGMThumbnail)) {
                            mNewBGMThumbnail = bgmSmallThumbnail;
                            mOldBGMThumbnail = bgmSmallThumbnail;
                        } else {
                            mOldBGMThumbnail = mNewBGMThumbnail;
                            mNewBGMThumbnail = bgmSmallThumbnail;
                        }
                        mBGMChooseIv.setImageUrl(mNewBGMThumbnail);
                    } else {
                        mBGMChooseIv.setImageResource(R.drawable.video_img_video_select_bgm);
                    }
                    mBGMVolume.setEnabled(true);
                    // A first pick with the music level still at 0 jumps to the bar's maximum.
                    // Later picks keep the current position. The editor receives the level as a
                    // fraction of the maximum, so 10 out of 10 gives 1.0.
                    if (lastBgmVolume == 0) {
                        lastBgmVolume = mBGMVolume.getMax();
                    } else {
                        lastBgmVolume = mBGMVolume.getProgress();

                    }
                    mAHVideoEditor.setBGMVolume(lastBgmVolume * 1.0f / mBGMVolume.getMax());
                    mBGMVolume.setProgress(lastBgmVolume);
                    mBGMText.setTextColor(getResources().getColor(R.color.video_bgm_text_color_enable));
                }
            }
        }
    }

    @Override
    public void onDurationChange(long startTimeMs, long durationMs) {
        // A slider drag stops playback and plays again with the slider's new values passed
        // straight to startPlay. It also moves the music window by the picked music start.
        stopPlay();
        startPlay(startTimeMs, durationMs);
        mAHVideoEditor.setBGMStartTime(startTimeMs + bgmStart, bgmStart + durationMs);
    }
}
