/*
 * Drives one MusicMediaPlayer for a url and turns its state changes into periodic progress
 * reports. setMusicUrl must come before openMusic, which releases any earlier player and creates a
 * new one. Entering playing starts a 200 ms Timer whose ticks post a message to a main-looper
 * Handler. The Handler reads position and duration and reports them. Pause and error stop the
 * timer, and completion stops it only when asked.
 */
package com.melrilio.atcvideokit.bgm.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayController {

    /**
     * Gets the url with the position and duration read from MediaPlayer, in milliseconds.
     */
    interface OnProgressChangeListener {
        void onProgressChange(String musicUrl,int currentProgress, int duration);
    }

    interface OnMusicPlayStateChangeListener {
        void onPlayStateChanged(int state, String musicUrl);
    }

    /**
     * Constant; not read anywhere in this class.
     */
    private static final String TAG = "MusicPlayController";

    private static final int MSG_UPDATE_PROGRESS = 100;

    private MusicMediaPlayer mMusicMediaPlayer;

    /**
     * Bound to the main looper, so progress callbacks run on the main thread even though the Timer
     * ticks on its own thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    if (mOnProgressChangeListener == null) {
                        return;
                    }
                    if(mMusicMediaPlayer==null){
                        return;
                    }
                    int currentProgress = mMusicMediaPlayer.getCurrentPosition();
                    int duration = mMusicMediaPlayer.getDuration();
                    // Clamps overshoot. Example: position 30500 with duration 30000 is reported as
                    // 30000 of 30000.
                    if (currentProgress > duration) {
                        currentProgress = duration;
                    }
                    // Zero values are dropped rather than reported. This happens whenever the
                    // player is outside states 2 to 4, where MusicMediaPlayer returns 0.
                    if (currentProgress > 0 && duration > 0) {
                        mOnProgressChangeListener.onProgressChange(mMusicUrl,currentProgress, duration);
                    }

                    break;
            }
        }
    };

    private Timer mProgressTimer;

    private TimerTask mProgressTimerTask;

    private OnProgressChangeListener mOnProgressChangeListener;

    private OnMusicPlayStateChangeListener mOnMusicPlayStateChangeListener;

    /**
     * Set on each openMusic and read when the state reaches completed (5).
     */
    private boolean mCancelTimerWhenComplete;

    private String mMusicUrl;
    /**
     * 创建MediaPlayer
     *
     * @param cancelTimerWhenComplete whether to stop the progress timer when playback completes
     */
    private void createMediaPlayer(Context context, boolean cancelTimerWhenComplete) {
        // A null or empty url returns at once and leaves any current player running.
        if(TextUtils.isEmpty(mMusicUrl)){
            return;
        }
        // Frees the previous player and its timer first, so a controller never holds two players.
        release();
        mCancelTimerWhenComplete = cancelTimerWhenComplete;
        mMusicMediaPlayer = new MusicMediaPlayer(context);
        mMusicMediaPlayer.setOnPlayStateChangedListener(new MusicMediaPlayer.OnPlayStateChangedListener() {
            @Override
            public void onPlayStateChanged(MediaPlayer mp, int currentState, int targetState,String musicUrl) {

                // state codes: -1 error, 3 playing, 4 paused, 5 completed
                switch (currentState) {
                    // Each entry into playing restarts the timer from scratch, because
                    // startProgressTimer cancels the old one first. Buffering, prepared and idle
                    // leave the timer as it is.
                    case 3:
                        startProgressTimer();
                        break;
                    case 4:
                        cancelProgressTimer();
                        break;
                    case -1:
                        cancelProgressTimer();
                        break;
                    case 5:
                        // With the flag off the timer keeps ticking after completion. Completed is
                        // not a playback state, though, so every tick reads 0 and reports nothing
                        // until something else cancels the timer.
                        if (mCancelTimerWhenComplete) {
                            cancelProgressTimer();
                        }
                        break;
                }
                // Every change is forwarded, including codes the switch ignores, such as 0 from
                // release.
                if (mOnMusicPlayStateChangeListener != null) {
                    mOnMusicPlayStateChangeListener.onPlayStateChanged(currentState,musicUrl);
                }
            }
        });
        mMusicMediaPlayer.create(mMusicUrl);
    }

    public String getMusicUrl(){
        return mMusicUrl;
    }

    public void setMusicUrl(String musicUrl){
        this.mMusicUrl = musicUrl;
    }

    public void openMusic(Context context, boolean cancelTimerWhenComplete) {
        createMediaPlayer(context, cancelTimerWhenComplete);
    }

    public void start() {
        if (mMusicMediaPlayer != null) {
            mMusicMediaPlayer.start();
        }
    }

    /**
     * Same as start. After release there is no player, so it does nothing until openMusic runs
     * again.
     */
    public void resume() {
        start();
    }

    public void pause() {
        if (mMusicMediaPlayer != null) {
            if (mMusicMediaPlayer.isPlaying()) {
                mMusicMediaPlayer.pause();
            }
        }
    }

    /**
     * The player's release sends idle (0) through the listener before the reference is cleared.
     * The timer is cancelled only if a player existed.
     */
    public void release() {
        if (mMusicMediaPlayer != null) {
            mMusicMediaPlayer.release();
            mMusicMediaPlayer = null;
            cancelProgressTimer();
        }
    }

    /**
     * 是否准备就绪或者播放中的状态
     */
    public boolean isInReadyOrPlayingState() {
        return mMusicMediaPlayer != null && mMusicMediaPlayer.isReadyOrPlayingSate();
    }

    public boolean isPlaying() {
        return mMusicMediaPlayer != null && mMusicMediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mMusicMediaPlayer != null && mMusicMediaPlayer.isPaused();
    }

    public void seekTo(int position) {
        if (mMusicMediaPlayer != null) {
            mMusicMediaPlayer.seekTo(position);
        }
    }

    public int getDuration() {
        if (mMusicMediaPlayer != null) {
            return mMusicMediaPlayer.getDuration();
        }
        // No player means 0; otherwise the MusicMediaPlayer rule applies, returning 0 outside
        // states 2 to 4.
        return 0;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mOnProgressChangeListener = listener;
    }

    public void setOnPlayStateChangeListener(OnMusicPlayStateChangeListener listener) {
        mOnMusicPlayStateChangeListener = listener;
    }

    private void startProgressTimer() {
        cancelProgressTimer();
        mProgressTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask(this);
        // Delay 0 and period 200 ms, so the first tick is immediate and about five follow each
        // second.
        mProgressTimer.schedule(mProgressTimerTask, 0, 200);
    }

    private void cancelProgressTimer() {
        // Dropping queued messages keeps a tick posted just before cancellation from reporting
        // after it.
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer = null;
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
            mProgressTimerTask = null;
        }
    }

    /**
     * Static and holding only a weak reference, so the Timer thread does not keep the controller
     * alive. Once the controller is collected, each tick does nothing.
     */
    private static class ProgressTimerTask extends TimerTask {

        private WeakReference<MusicPlayController> weakReference;

        public ProgressTimerTask(MusicPlayController musicPlayController) {
            weakReference = new WeakReference<>(musicPlayController);
        }

        @Override
        public void run() {
            if (weakReference != null) {
                MusicPlayController mediaController = weakReference.get();
                if (mediaController != null) {
                    mediaController.mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                }
            }
        }
    }

}
