/*
 * Keeps one process-wide MusicPlayController and exposes its playback controls. The controller's
 * two listener slots fan out to two observable lists, so any number of observers receive state and
 * progress updates. playMusic sets the url, then opens and starts it. resetPlayMusic clears the
 * url, stops playback and drops every observer. A separate last-cut url is only stored and
 * returned.
 */
package com.melrilio.atcvideokit.bgm.play;

import android.content.Context;
import android.text.TextUtils;

public class MusicPlayManager {

    private static final String TAG = "MusicPlayManager";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static MusicPlayManager mInstance;

    private MusicPlayController mCurrentMusicPlayController;

    private String mLastCutMusicUrl;

    private MusicPlayStateObserverable mMusicPlayStateObserverable = new MusicPlayStateObserverable();

    private MusicProgressChangeObserverable mMusicProgressChangeObserverable = new MusicProgressChangeObserverable();

    /**
     * Checks without the lock first, then again under the class lock, so concurrent first calls
     * create a single instance.
     */
    public static MusicPlayManager getInstance() {
        if (mInstance == null) {
            synchronized (MusicPlayManager.class) {
                if (mInstance == null) {
                    mInstance = new MusicPlayManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The one controller lives as long as the singleton. Its listeners are set once here and never
     * replaced, so observers must go through the register methods.
     */
    private MusicPlayManager() {
        mCurrentMusicPlayController=new MusicPlayController();
        mCurrentMusicPlayController.setOnPlayStateChangeListener(new MusicPlayController.OnMusicPlayStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state, String musicUrl) {
                mMusicPlayStateObserverable.notifyObserver(state,musicUrl);
            }
        });
        mCurrentMusicPlayController.setOnProgressChangeListener(new MusicPlayController.OnProgressChangeListener() {
            @Override
            public void onProgressChange(String musicUrl,int currentProgress, int duration) {
                mMusicProgressChangeObserverable.notifyObserver(currentProgress,duration,musicUrl);
            }
        });
    }

    /**
     * A null context or empty url is ignored silently. Otherwise any current player is released by
     * openMusic before the new url plays.
     */
    public void playMusic(Context context, String musicUrl, boolean cancelTimerWhenComplete) {
        if (context == null || TextUtils.isEmpty(musicUrl)) {
            return;
        }
        mCurrentMusicPlayController.setMusicUrl(musicUrl);
        mCurrentMusicPlayController.openMusic(context.getApplicationContext(),cancelTimerWhenComplete);
    }

    public void resumeMusic() {
        mCurrentMusicPlayController.resume();
    }

    public void pauseMusic() {
        mCurrentMusicPlayController.pause();
    }

    /**
     * Releases the player but keeps the url, so getCurrentPlayMusic still returns it afterwards.
     */
    public void stopMusic() {
        mCurrentMusicPlayController.release();
    }

    public boolean isInReadyOrPlayingState() {
        return mCurrentMusicPlayController.isInReadyOrPlayingState();
    }

    public boolean isPlaying(){
        if(mCurrentMusicPlayController!=null){
            return mCurrentMusicPlayController.isPlaying();
        }
        return false;
    }

    public boolean isPaused(){
        if(mCurrentMusicPlayController!=null){
            return mCurrentMusicPlayController.isPaused();
        }
        return false;
    }

    public void seekTo(int position) {
        if(mCurrentMusicPlayController!=null){
            mCurrentMusicPlayController.seekTo(position);
        }
    }

    public MusicPlayController getCurrentMusicPlayController() {
        return mCurrentMusicPlayController;
    }

    public String getCurrentPlayMusic() {
        return mCurrentMusicPlayController.getMusicUrl();
    }

    /**
     * Only stores the url; nothing plays until playMusic or the controller's openMusic runs.
     */
    public void setCurrentPlayMusic(String musicUrl) {
        mCurrentMusicPlayController.setMusicUrl(musicUrl);
    }

    public String getLastCutMusicUrl() {
        return mLastCutMusicUrl;
    }

    /**
     * Stored and returned only; nothing in this class reads it.
     */
    public void setLastCutMusicUrl(String musicUrl) {
        this.mLastCutMusicUrl = musicUrl;
    }

    /**
     * 重置音频，停止播放，清空音频地址信息
     */
    public void resetPlayMusic() {
        // The url is cleared before the stop, yet observers still get the idle notice with the old
        // url, because MusicMediaPlayer keeps its own copy. Observers are removed only after that
        // notice.
        if(mCurrentMusicPlayController!=null) {
            mCurrentMusicPlayController.setMusicUrl(null);
        }
        getInstance().stopMusic();
        getInstance().unregisterPlayStateObserverAll();
        getInstance().unregisterProgressChangeObserverAll();
    }

    /**
     * Registering the same observer twice has no effect, because the observable skips duplicates.
     */
    public void registerPlayStateObserver(MusicPlayStateObserver musicPlayStateObserver){
        if(mMusicPlayStateObserverable!=null){
            mMusicPlayStateObserverable.registerObserver(musicPlayStateObserver);
        }
    }

    public void unregisterPlayStateObserver(MusicPlayStateObserver musicPlayStateObserver){
        if(mMusicPlayStateObserverable!=null){
            mMusicPlayStateObserverable.unregisterObserver(musicPlayStateObserver);
        }
    }

    public void unregisterPlayStateObserverAll(){
        if(mMusicPlayStateObserverable!=null){
            mMusicPlayStateObserverable.unregisterAll();
        }
    }

    public void registerProgressChangeObserver(MusicProgressChangeObserver musicProgressChangeObserver){
        if(mMusicProgressChangeObserverable!=null){
            mMusicProgressChangeObserverable.registerObserver(musicProgressChangeObserver);
        }
    }

    public void unregisterProgressChangeObserver(MusicProgressChangeObserver musicProgressChangeObserver){
        if(mMusicProgressChangeObserverable!=null){
            mMusicProgressChangeObserverable.unregisterObserver(musicProgressChangeObserver);
        }
    }

    public void unregisterProgressChangeObserverAll(){
        if(mMusicProgressChangeObserverable!=null){
            mMusicProgressChangeObserverable.unregisterAll();
        }
    }

}
