/*
 * Lets the user pick a clip of at most 15 seconds from a local music file and returns it. The file
 * plays through the shared MusicPlayManager, a play-state callback supplies the total length, and
 * the slider position is mapped to a start and end time in milliseconds. A progress observer loops
 * playback back to the start once the end is reached, and the lifecycle methods pause, resume and
 * unregister the observers. Confirming returns the path, start, end and small thumbnail on the
 * launching intent; cancelling or pressing back stores the music URL in the manager instead.
 */
package com.melrilio.atcvideokit.bgm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseFragmentActivity;
import com.melrilio.atcvideokit.R;
import com.melrilio.atcvideokit.bgm.play.MusicPlayManager;
import com.melrilio.atcvideokit.bgm.play.MusicPlayStateObserver;
import com.melrilio.atcvideokit.bgm.play.MusicProgressChangeObserver;
import com.melrilio.atcvideokit.bgm.view.MusicSlidingView;
import com.melrilio.atcvideokit.view.imageview.AHImageView;

/**
 * 视频编辑，音乐裁剪功能实现
 */

public class BGMCutActivity extends BaseFragmentActivity implements View.OnClickListener {

    //pv
    public static final String ACTIVITY_PAGE_FOR_PV = "BGMCutActivity";

    private final String TAG = BGMCutActivity.class.getSimpleName();

    private ImageView mIvCancel;
    private ImageView mIvOK;
    private TextView mTvMusicName;
    private MusicSlidingView mMusicSlidingView;
    private TextView mTvCurrentTime;
    private TextView mTvTotalTime;
    private String mLocalMusicPath;

    /**
     * The selected window in milliseconds; the end is set to the full length once that is known,
     * and is capped on confirm.
     */
    private int mPlayStartTime;
    private int mPlayEndTime;
    /**
     * Zero until the player reports state 2, so releasing the slider before then changes nothing.
     */
    private int mMusicTotalDuration;
    private AHImageView mThumbnail;
    private Music mMusic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_background_music_cut);
        // Without the path extra, the screen closes before any view or observer is set up.
        if (getIntent() != null && getIntent().hasExtra(BGMConstant.BGM_MUSIC_CUT_PATCH)) {
            mLocalMusicPath = getIntent().getStringExtra(BGMConstant.BGM_MUSIC_CUT_PATCH);
            mMusic = (Music) getIntent().getSerializableExtra(BGMConstant.BGM_MUSIC_CUT);
        } else {
            finish();
            return;
        }
        initView();
        setListeners();
        initData();
    }

    private void initView() {
        mThumbnail = (AHImageView) findViewById(R.id.iv_thumbnail);
        mIvCancel = (ImageView) findViewById(R.id.iv_bgm_cut_cancel);
        mIvOK = (ImageView) findViewById(R.id.iv_bgm_cut_ok);
        mTvMusicName = (TextView) findViewById(R.id.tv_music_name);
        mMusicSlidingView = (MusicSlidingView) findViewById(R.id.music_slidingbar);
        mTvCurrentTime = (TextView) findViewById(R.id.music_current_time);
        mTvTotalTime = (TextView) findViewById(R.id.music_total_time);

    }

    private void setListeners() {
        mIvCancel.setOnClickListener(this);
        mIvOK.setOnClickListener(this);
        mMusicSlidingView.setOnMusicRangeChangeListener(new MusicSlidingView.OnMusicRangeChangeListener() {
            @Override
            public void onKeyUp(int pos) {
                // pos acts as a percentage of the range the start can move over, which is the
                // total minus 15 s. For a 60000 ms track at pos 50, start = 45000 * 50 / 100 =
                // 22500 and end = 37500; at pos 100, start = 45000 and end = 60000. For a track
                // shorter than 15 s the product is negative, so start clamps to 0 and end is the
                // full length.
                long startTime = Math.max(0L, ((mMusicTotalDuration - BGMConstant.MUSIC_CUT_DURATION_DEFAULT) * pos) / 100);
                long endTime;
                if (mMusicTotalDuration - startTime > BGMConstant.MUSIC_CUT_DURATION_DEFAULT) {
                    endTime = startTime + BGMConstant.MUSIC_CUT_DURATION_DEFAULT;
                } else {
                    endTime = mMusicTotalDuration;
                }
                // Skipped while the total length is still 0, because both bounds are then 0.
                if (endTime > startTime) {
                    mPlayStartTime = (int) startTime;
                    mPlayEndTime = (int) endTime;
                    MusicPlayManager.getInstance().seekTo(mPlayStartTime);
                }

            }

            @Override
            public void onKeyDown() {
            }

            @Override
            public void onSeekChange(int pos) {
                long tipTextTime = ((mMusicTotalDuration - BGMConstant.MUSIC_CUT_DURATION_DEFAULT) * pos) / 100;
                // The value is negative when the track is shorter than 15 s and pos is above 0;
                // the previous tip text then stays on screen.
                if (tipTextTime >= 0) {
                    mMusicSlidingView.setSeekTipText(BGMUtils.formatMsecTime(tipTextTime));
                }
            }
        });

        MusicPlayManager.getInstance().registerProgressChangeObserver(mMusicProgressChangeObserver);
        MusicPlayManager.getInstance().registerPlayStateObserver(mMusicPlayStateObserver);
    }

    private void initData() {
        mMusicSlidingView.setThumb(getResources().getDrawable(R.drawable.video_bgm_cut_sliding_thumb_bg));
        mTvMusicName.setText(mMusic.getMusicname());
        if (!TextUtils.isEmpty(mMusic.getBigimg())) {
            mThumbnail.setImageUrl(mMusic.getBigimg());
        }
        mTvCurrentTime.setText(BGMUtils.formatMsecTime(0L));
        mTvTotalTime.setText(BGMUtils.formatMsecTime(0L));
        MusicPlayManager.getInstance().playMusic(BGMCutActivity.this, mLocalMusicPath, false);
    }

    /**
     * 拖动到起点位置;继续播放
     */
    private void seekToStartPlayTime() {
        if (mPlayStartTime >= 0) {
            MusicPlayManager.getInstance().seekTo(mPlayStartTime);
            MusicPlayManager.getInstance().resumeMusic();
        }
    }

    private MusicProgressChangeObserver mMusicProgressChangeObserver = new MusicProgressChangeObserver() {
        @Override
        public void updateProgress(int cur, int total, String musicUrl) {
            // Makes the selected window loop: once playback reaches the end, it jumps back to the
            // start and resumes.
            if (cur >= mPlayEndTime) {  //结束地点回到起点
                seekToStartPlayTime();
            }
        }
    };

    private MusicPlayStateObserver mMusicPlayStateObserver = new MusicPlayStateObserver() {
        @Override
        public void updateState(int state, String musicUrl) {
            if (2 == state) { //开始播放 更新总时长
                mMusicTotalDuration = MusicPlayManager.getInstance().getCurrentMusicPlayController().getDuration();
                mTvTotalTime.setText(BGMUtils.formatMsecTime(mMusicTotalDuration));

                // Resets the window end to the full track, so the whole track loops from the
                // current start until the slider is released.
                mPlayEndTime = mMusicTotalDuration;
            } else if (5 == state) { //播放完成 回到起点
                seekToStartPlayTime();
            }
        }
    };


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_bgm_cut_cancel) {

            // No setResult call comes before finish, so the caller receives RESULT_CANCELED.
            goBack();
            finish();

        } else if (view.getId() == R.id.iv_bgm_cut_ok) {
            // Caps the window at 15 s: if the slider was never moved, start 0 and end 60000 become
            // 0 to 15000.
            if (mPlayEndTime - mPlayStartTime > BGMConstant.MUSIC_CUT_DURATION_DEFAULT) {
                mPlayEndTime = mPlayStartTime + BGMConstant.MUSIC_CUT_DURATION_DEFAULT;
            }
            // The launching intent is reused, so its original extras go back along with the
            // result.
            Intent intent = getIntent();
            intent.putExtra(BGMConstant.BGM_RESULT_URL_KEY, mLocalMusicPath);
            intent.putExtra(BGMConstant.BGM_RESULT_STARTTIME_KEY, mPlayStartTime);
            intent.putExtra(BGMConstant.BGM_RESULT_ENDTIME_KEY, mPlayEndTime);
            intent.putExtra(BGMConstant.BGM_RESULT_THUMBNAIL_KEY, mMusic.getSmallimg());

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MusicPlayManager.getInstance().isPaused()) {
            MusicPlayManager.getInstance().resumeMusic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().pauseMusic();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super already finishes the activity; goBack still runs here because finishing does not
        // happen immediately.
        goBack();
    }

    private void goBack(){
        // 赋值 当前播放最终一次裁剪的地址
        MusicPlayManager.getInstance().setCurrentPlayMusic(mMusic.getMusicurl());

        // 赋值 最后一次确定裁剪的地址
        MusicPlayManager.getInstance().setLastCutMusicUrl(mMusic.getMusicurl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so the shared manager stops calling into this finished screen.
        MusicPlayManager.getInstance().unregisterProgressChangeObserver(mMusicProgressChangeObserver);
        MusicPlayManager.getInstance().unregisterPlayStateObserver(mMusicPlayStateObserver);
    }
}
