/*
 * Wraps a VideoView with a back button, a play button and a loading bar, and reports back and play
 * taps to a listener while keeping the overlay in step with playback. initVideo sets the path,
 * starts playback and shows the bar. Preparation or an error hides the bar, completion shows the
 * play button again, and play() and pause() toggle it. After preparation the view's layout params
 * follow the video's shape: landscape fills the width, anything else fills the height.
 */
package com.melrilio.atcvideokit.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.melrilio.atclibrary.base.AHBaseView;
import com.melrilio.atclibrary.utils.ToastUtil;
import com.melrilio.atcvideokit.R;

public class AHVideoPlayView extends AHBaseView {

    private VideoView mVideoView;
    private ImageView mBackBT;
    private ImageView mPlayBT;
    private ProgressBar mProgressBar;

    private int mVideoWidth;
    private int mVideoHeight;
    private int showVideoHeight;
    private float scale;

    /**
     * Assigned before initView runs; the handlers read it only when an event arrives, so a null
     * listener just drops taps.
     */
    private AHVideoPlayViewListener mListener;

    public AHVideoPlayView(Context context, AHVideoPlayViewListener mListener) {
        super(context, R.layout.video_activity_video_play);
        this.mListener = mListener;
        initView();
    }

    @Override
    public void initView() {
        mVideoView = (VideoView) findView(R.id.videoView);
        mBackBT = (ImageView) findView(R.id.back_BT);
        mPlayBT = (ImageView) findView(R.id.play_BT);
        mProgressBar = (ProgressBar) findView(R.id.progressbar_loading);

        mBackBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        });

        // Only ACTION_DOWN reports a tap, so it fires once per gesture; returning false leaves the
        // event unconsumed, so the VideoView's own touch handling still runs.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mListener != null) {
                        mListener.onPlayClick();
                    }
                }
                return false;
            }
        });

        mPlayBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPlayClick();
                }
            }
        });

        // Showing the play button is the only completion handling; playback is not restarted here.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayBT.setVisibility(View.VISIBLE);
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                mProgressBar.setVisibility(View.GONE);

                // This listener is registered only after preparation. The width and height
                // arguments are ignored, and the sizes are read from the player again instead.
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mVideoWidth = mp.getVideoWidth();
                        mVideoHeight = mp.getVideoHeight();
                        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                        // Only strictly wider videos fill the width: 1920x1080 gets MATCH_PARENT
                        // width and WRAP_CONTENT height, while portrait, square or 0x0 sizes take
                        // the else branch and fill the height.
                        if (mVideoWidth > mVideoHeight) {
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置高
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置宽
                        } else {
                            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;//设置高
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;//设置宽
                        }
                        // New params only take effect after a layout pass, hence the request.
                        mVideoView.requestLayout();
                    }
                });
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int arg1, int arg2) {

                // MEDIA_ERROR_UNKNOWN with an extra code other than IO or timeout shows no toast
                // at all; every other what value gets the generic playback message.
                if (arg1 == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    ToastUtil.show("网络服务错误");
                } else if (arg1 == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    if (arg2 == MediaPlayer.MEDIA_ERROR_IO) {
                        ToastUtil.show("网络文件错误");
                    } else if (arg2 == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        ToastUtil.show("网络超时");
                    }
                } else {
                    ToastUtil.show("播放异常");
                }

                mProgressBar.setVisibility(View.GONE);
                // Returning false lets VideoView go on to call the completion listener, which
                // brings the play button back after an error.
                return false;
            }
        });
    }

    public void initVideo(String videoUrl) {
        // A null URL leaves the view untouched, with no loading bar shown.
        if (videoUrl != null) {
            mVideoView.setVideoPath(videoUrl);
            // VideoView accepts start before the player is prepared and begins playback once
            // preparation completes; the bar shown next is hidden again by onPrepared or onError.
            play();
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The play button's visibility mirrors the requested state: hidden here, shown by pause() and
     * on completion.
     */
    public void play() {
        mVideoView.start();
        mPlayBT.setVisibility(View.GONE);
    }

    public void pause() {
        mVideoView.pause();
        mPlayBT.setVisibility(View.VISIBLE);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * onPlayClick fires for both the play button and a touch-down on the video, with no hint of
     * which one it was; isPlaying() lets the receiver choose between play() and pause().
     */
    public interface AHVideoPlayViewListener {
        void onBack();

        void onPlayClick();
    }
}
