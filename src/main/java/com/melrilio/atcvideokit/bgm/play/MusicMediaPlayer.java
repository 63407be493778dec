/*
 * Wraps one Android MediaPlayer for background music and tracks its progress as an integer state
 * code: -1 error, 0 idle, 1 buffering, 2 prepared, 3 playing, 4 paused, 5 completed. create builds
 * and prepares a player asynchronously. The MediaPlayer callbacks and the public controls all
 * funnel through setCurrentState, which tells the single registered listener about each real
 * change. Preparing starts playback on its own, and audio focus is requested on start and given up
 * on pause and release. Call setLooping before create, and call release before create again.
 */
package com.melrilio.atcvideokit.bgm.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.melrilio.atcvideokit.bgm.BGMUtils;
import com.melrilio.atcvideokit.utils.NetUtils;

import java.io.IOException;

public class MusicMediaPlayer {

    private final String TAG = MusicMediaPlayer.class.getSimpleName();

    /**
     * Told of each real change of currentState, with the player (null once released), both state
     * codes and the url last passed to create.
     */
    interface OnPlayStateChangedListener {
        void onPlayStateChanged(MediaPlayer mp, int currentState, int targetState,String musicUrl);
    }

    private MediaPlayer mMediaPlayer;

    private Context mAppContext;

    // state codes: -1 error, 0 idle, 1 buffering, 2 prepared, 3 playing, 4 paused, 5 completed
    private int currentState = 0;

    /**
     * Sent unchanged with every notification; in this class only setTargetState writes it.
     */
    private int targetState = 0;

    private OnPlayStateChangedListener mOnPlayStateChangedListener;

    private String mUrl;

    private AudioManager mAudioManager;

    /**
     * Read only inside create, so a change made later reaches only the next player created.
     */
    private boolean mLooping;

    /**
     * Stores the application context instead of the caller's, so the player holds no reference to
     * a shorter-lived context. The AudioManager is looked up once here.
     */
    public MusicMediaPlayer(Context context) {
        this.mAppContext = context.getApplicationContext();
        mAudioManager=(AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Builds a fresh MediaPlayer for the url and prepares it asynchronously. Playback then starts
     * without a further call, because the prepared callback runs notifyPrepared. Example: a local
     * file goes through states 1, 2, 3; a remote url with no network goes 1, then -1, and the
     * player is never prepared.
     */
    public void create(String musicUrl) {
        this.mUrl=musicUrl;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setLooping(mLooping);
            mMediaPlayer.setDataSource(musicUrl);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //error callback
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    notifyError();
                    // Returning false marks the error as unhandled, so by MediaPlayer's contract
                    // the completion listener also runs, and the state moves on from -1 to 5.
                    return false;
                }
            });
            //completion callback
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    notifyComplete();
                }
            });
            //prepared callback
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    notifyPrepared();
                }
            });

            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Info code 701 moves the state back to buffering (1) and 702 to playing (3).
                    // Other codes leave the state alone, and returning true marks all of them
                    // handled.
                    if (701 == what) {
                        setCurrentState(1);
                    }

                    if (702 == what) {
                        setCurrentState(3);
                    }
                    return true;
                }
            });

            // Set before preparation so listeners see buffering first. If the state was already 1,
            // setCurrentState sends no notice.
            setCurrentState(1);

            // Local resources are prepared whatever the connectivity; remote ones only when the
            // network is up. Otherwise the state becomes -1, and the unprepared player stays
            // referenced until release.
            if(BGMUtils.isLocalMusicResource(musicUrl) || NetUtils.isNetAvailable(mAppContext)) {
                mMediaPlayer.prepareAsync();
            } else {
                notifyError();
            }

        } catch (IOException e) {
            // Reached when setDataSource throws, so prepareAsync never runs and the state becomes
            // -1.
            notifyError();
            e.printStackTrace();
        }
    }

    /**
     * Runs on every start. Repeated calls re-request focus with the same listener.
     */
    private void requestAudioFocus(){
        mAudioManager.requestAudioFocus(mAudioFocusChangeListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus(){
        mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
    }

    /**
     * Pauses on both transient and permanent loss of focus. No case handles regaining focus, so
     * playback stays paused until start is called again.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener=new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isPlaying()) {
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isPlaying()) {
                        pause();
                    }
                    break;
            }
        }
    };

    public boolean isExistMediaPlayer() {
        return mMediaPlayer != null;
    }

    /**
     * Sets playing (3) right after MediaPlayer.start without checking the current state. Inside
     * the class, notifyPrepared is the path that reaches it after preparation.
     */
    public void start() {
        if (mMediaPlayer != null) {
            requestAudioFocus();
            mMediaPlayer.start();
            setCurrentState(3);
        }
    }

    /**
     * Focus is given up even when nothing was playing or no player exists. The state changes to
     * paused (4) only if MediaPlayer reports that it is playing.
     */
    public void pause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                setCurrentState(4);
            }
        }
        abandonAudioFocus();
    }

    /**
     * Leaves the class idle (0) with no player. Listeners get the idle notice with a null player,
     * because the field is cleared first.
     */
    public void release() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // The player was never prepared, so there is nothing to stop.
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        setCurrentState(0);
        abandonAudioFocus();
    }

    public void setLooping(boolean isLooping){
        this.mLooping=isLooping;
    }

    /**
     * Returns 0 unless the state is prepared, playing or paused (2, 3, 4), so buffering,
     * completed, error and idle all read 0.
     */
    public int getCurrentPosition() {
        if (mMediaPlayer != null && isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    public int getDuration() {
        if (mMediaPlayer != null && isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }

        return 0;
    }

    /**
     * True for buffering, prepared or playing (1, 2, 3) while a player exists. Paused and
     * completed give false.
     */
    public boolean isReadyOrPlayingSate() {
        boolean isReadyState = currentState == 1
                || currentState == 2;
        return mMediaPlayer != null && (isReadyState || currentState == 3);
    }

    private boolean isInPlaybackState() {
        return (currentState == 4 || currentState == 3 || currentState == 2);
    }

    /**
     * Asks MediaPlayer directly instead of currentState, so it reflects the engine and not the
     * last notified code.
     */
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mMediaPlayer != null && currentState == 4;
    }

    public void seekTo(int position) {
        if (mMediaPlayer != null) {
            // The state becomes playing (3) before the seek only when the player is playing.
            if (mMediaPlayer.isPlaying()) {
                setCurrentState(3);
            }
            mMediaPlayer.seekTo(position);
        }
    }

    /**
     * Notifies only on an actual change, so repeated callbacks with the same code, such as two 702
     * infos, produce one notice.
     */
    private void setCurrentState(int state) {
        if (currentState != state) {
            currentState = state;
            notifyStateChange();
        }
    }

    private void setTargetState(int state) {
        this.targetState = state;
    }

    /**
     * Listeners see prepared (2) and then, through start, playing (3).
     */
    private void notifyPrepared(){
        setCurrentState(2);
        start();
    }

    /**
     * Completion leaves the player allocated; start or release is still needed afterwards.
     */
    private void notifyComplete(){
        setCurrentState(5);
    }

    private void notifyError(){
        setCurrentState(-1);
    }

    /**
     * Called only after currentState has changed, so the listener always receives the new value
     * along with the current player reference.
     */
    private void notifyStateChange() {
        if (mOnPlayStateChangedListener != null) {
            mOnPlayStateChangedListener.onPlayStateChanged(mMediaPlayer,currentState, targetState,mUrl);
        }
    }

    public void setOnPlayStateChangedListener(OnPlayStateChangedListener onPlayStateChangedListener) {
        this.mOnPlayStateChangedListener = onPlayStateChangedListener;
    }

}
