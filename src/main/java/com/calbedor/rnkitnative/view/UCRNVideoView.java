/*
 * Plays a video on a SurfaceView with a cover image stacked above it, all sized to the screen
 * width with a height ratio of 140:375. A main-thread Handler controls what is visible. start()
 * shows the cover, and once the MediaPlayer is prepared it polls every 10 ms until playback passes
 * 100 ms, then hides the cover. stop, pause, completion and errors show the cover again. The cover
 * is either the bundled default image or a downloaded bitmap, and the bitmap counts only while its
 * tag equals the current URL. onHostDestroy releases the player for good.
 */
package com.calbedor.rnkitnative.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.rnkitnative.R;

public class UCRNVideoView extends FrameLayout implements SurfaceHolder.Callback {

    private static final int MSG_IMG = 102;
    private static final int MSG_START_POSITION = 103;
    private static final int MSG_IMG_URL = 104;
    private static final int MSG_IMG_TAG = 105;


    private SurfaceView mSurfaceView;

    private ImageView mImg;

    private ImageView mNetImg;

    private Context mContext;

    private String mVideoPath;
    private String mUrl;

    private MediaPlayer mMediaPlayer;

    /**
     * Reapplied by start() after every reset(), so a value set earlier carries over to each new
     * run.
     */
    private boolean isLooping;

    /**
     * Fixed at construction: the screen width, and width × 140 / 375 in integer arithmetic, so a
     * width of 1080 gives 403.
     */
    private int mViewWidth ;
    private int mViewHeight ;

    public UCRNVideoView(Context context) {
        this(context, null);
    }

    public UCRNVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCRNVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mViewWidth = DeviceUtil.getScreenWidth(mContext);
        mViewHeight = mViewWidth * 140 / 375;
        initView();
    }

    /**
     * Replaces whatever height the caller sets with the computed height, so the view matches its
     * children's fixed size; the width is left as given.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null){
            params.height = mViewHeight;
        }
        super.setLayoutParams(params);
    }

    /**
     * Set every time the cover is requested and cleared only in onPrepared. The position poll
     * checks it, so a stop that arrives mid-poll keeps the cover showing.
     */
    boolean isStop = false;


    private void initView() {
        mImg = new ImageView(mContext);
        mImg.setImageResource(R.drawable.rn_video_default_img);
        mImg.setLayoutParams(new LayoutParams(mViewWidth, mViewHeight));

        mNetImg = new ImageView(mContext);
        mNetImg.setTag(null);
        mNetImg.setVisibility(GONE);
        mNetImg.setLayoutParams(new LayoutParams(mViewWidth, mViewHeight));


        mSurfaceView = new SurfaceView(mContext);

        mSurfaceView.getHolder().addCallback(this);

        // Setting a listener, even an empty one, makes the surface clickable, so taps that reach
        // it are consumed instead of going to the parent.
        mSurfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Resets the surface to the fixed view size rather than following the video's own
        // dimensions.
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                                                       @Override
                                                       public void onVideoSizeChanged(MediaPlayer mMediaPlayer, int width, int height) {
                                                           if (mSurfaceView != null) {
                                                               mSurfaceView.setLayoutParams(new LayoutParams(mViewWidth, mViewHeight));
                                                           }
                                                       }
                                                   }

        );
        // With looping on, MediaPlayer does not report completion, so this runs only at the end of
        // a single pass.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stop();
            }
        });

        // Returning false makes MediaPlayer also call onCompletion, so stop() runs after the cover
        // is requested.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                sendMessageShowImg();
                return false;
            }
        });

        // Later children draw on top: the surface at the bottom, then the downloaded image, then
        // the default image.
        addView(mSurfaceView);
        addView(mNetImg);
        addView(mImg);
    }


    /**
     * Clearing the tag means that after re-attach the default cover is shown until a new bitmap
     * arrives and is tagged.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mNetImg != null){
            mNetImg.setTag(null);
        }
    }


    /**
     * Milliseconds polled while waiting for playback to start; the poll gives up at 800.
     */
    private int mPlayTime;

    /**
     * Applies the given visibility to whichever cover is current and hides the other. The
     * downloaded image is current only while its tag equals mUrl; otherwise the default image is.
     */
    private void setImageVisible(int type) {
        if (mNetImg != null && mImg != null) {
            if (mNetImg.getTag() != null && !TextUtils.isEmpty(mUrl) && mUrl.equals(mNetImg.getTag())) {
                mNetImg.setVisibility(type);
                mImg.setVisibility(GONE);
            } else {
                mImg.setVisibility(type);
                mNetImg.setVisibility(GONE);
            }
        }

    }

    /**
     * Bound to the main looper, so every view change queued through it runs on the UI thread,
     * whatever thread sent the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_POSITION: {
                    mHandler.removeMessages(MSG_START_POSITION);
                    if (mMediaPlayer == null) {
                        return;
                    }
                    // Playback counts as started once the position reaches 100 ms. Polls come 10
                    // ms apart and stop when mPlayTime reaches 800, so after 80 polls without
                    // reaching that the cover simply stays.
                    if (mMediaPlayer.getCurrentPosition() >= 100) {
                        mPlayTime = 0;
                        if (!isStop) {
                            setImageVisible(GONE);
                        }
                        mHandler.removeMessages(MSG_START_POSITION);
                    } else {
                        mPlayTime += 10;
                        if (mPlayTime >= 800) {
                            mHandler.removeMessages(MSG_START_POSITION);
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_START_POSITION, 10);
                        }
                    }
                }
                break;
                case MSG_IMG: {
                    setImageVisible(VISIBLE);
                }
                break;
                case MSG_IMG_URL: {
                    String url = (String) msg.obj;
                    ImageLoader.displayImage(mContext, url, mImg);
                }
                break;
                case MSG_IMG_TAG: {
                    // Tagging with the URL the bitmap was loaded from is what lets
                    // setImageVisible pick the downloaded image.
                    String loadedUrl = msg.getData().getString("url");
                    if (!TextUtils.equals(loadedUrl, mUrl)) {
                        break;
                    }
                    mNetImg.setTag(loadedUrl);
                    Bitmap bitmap = (Bitmap) msg.obj;
                    mNetImg.setImageBitmap(bitmap);
                    // The new bitmap is shown only if a cover is on screen at the moment; during
                    // playback it waits for the next cover request.
                    if (mImg.getVisibility() == VISIBLE || mNetImg.getVisibility() == VISIBLE) {
                        sendEmptyMessage(MSG_IMG);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setVideoPath(String videoPath) {
        this.mVideoPath = videoPath;
    }

    public void setLooping(boolean isLooping) {
        this.isLooping = isLooping;
        if (mMediaPlayer == null) {
            return;
        }

        mMediaPlayer.setLooping(isLooping);
    }


    /**
     * A loaded bitmap is applied after a 1 s delay through MSG_IMG_TAG, and a newer success
     * removes an older one still pending. The URL travels with the message, so a result for a URL
     * that has since been replaced is dropped.
     */
    public void setImgURL(String url) {
        mUrl = url;
        if (mImg == null) {
            return;
        }
        ImageLoader.loadBitmap(mContext, url, mNetImg, new ImageLoader.ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                mHandler.removeMessages(MSG_IMG_TAG);
                Message message = mHandler.obtainMessage();
                message.what = MSG_IMG_TAG;
                message.obj = bitmap;
                message.getData().putString("url", url);
                mHandler.sendMessageDelayed(message, 1000);
            }

            @Override
            public void onLoadFailed2() {
            }

        });
    }


    public void setImgPath(String imgFilePath) {
        if (mImg == null) {
            return;
        }

        mImg.setImageURI(Uri.parse("file://" + imgFilePath));
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Unlike stop(), this does not request the cover, so a later start() is needed to play again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }
    }

    /**
     * Each call restarts from the beginning: stop, reset and a fresh data source, with the cover
     * showing until the poll sees playback. Nothing happens without a path or after onHostDestroy.
     */
    public void start() {
        if (mMediaPlayer == null || TextUtils.isEmpty(mVideoPath)) {
            return;
        }

        sendMessageShowImg();

        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mVideoPath);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setLooping(isLooping);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Cleared only here, so the poll queued next is allowed to hide the cover.
                    isStop = false;
                    mHandler.sendEmptyMessageDelayed(MSG_START_POSITION, 10);
                    mMediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            sendMessageShowImg();
        }
    }

    /**
     * Stops the player rather than pausing it, so the next start() begins from the beginning, just
     * as after stop().
     */
    public void pause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }

        mPlayTime = 0;

        sendMessageShowImg();
    }

    public void stop() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }

        mPlayTime = 0;

        sendMessageShowImg();
    }

    /**
     * Removes the start poll and any queued cover message, so only one MSG_IMG is pending; isStop
     * is set first, even when no handler exists.
     */
    private void sendMessageShowImg(){

        isStop = true;

        if (mHandler == null){
            return;
        }

        mHandler.removeMessages(MSG_START_POSITION);
        mHandler.removeMessages(MSG_IMG);
        mHandler.sendEmptyMessage(MSG_IMG);
    }

    /**
     * After this, start and setLooping see a null player and return early.
     */
    public void onHostDestroy() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            mMediaPlayer.release();
            // A released player may not be asked anything more, e.g. by surfaceDestroyed when the
            // dropped view leaves the window afterwards.
            mMediaPlayer = null;
        }
        mPlayTime = 0;
        mHandler.removeMessages(MSG_START_POSITION);
    }

}
