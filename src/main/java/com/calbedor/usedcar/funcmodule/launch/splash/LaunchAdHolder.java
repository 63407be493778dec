/*
 * Shows a launch-screen advert as a still image, as an animated image rendered in a web view, or
 * as a video on a SurfaceView, and calls AdCloseListener when the countdown ends, the user skips
 * or playback fails. The base holder's get*View callbacks record the source URLs, and initSkipView
 * uses them to choose the content: video wins over the animated image, and the image is shown
 * directly or as a placeholder while an uncached resource downloads. Almost all timing runs
 * through one main-looper Handler, whose messages show content, tick the skip countdown, fade the
 * video cover and close the ad. Video preparation runs on a worker thread that polls the
 * surfaceReady flag set by the surface callback. release() stops queued messages, the looping hand
 * animation and the MediaPlayer.
 */
package com.calbedor.usedcar.funcmodule.launch.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ZoneNavigator;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;
import com.calbedor.usedcar.uclibrary.RequestHelper;
import com.calbedor.usedcar.ucview.AdWebView;
import com.calbedor.usedcar.util.FileUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * 负责Ad广告页的展示，推广位接口
 */
public class LaunchAdHolder extends AdvertItemLayoutBaseHolder {

    private SimpleDraweeView imageView;//图片
    private AdWebView webView;//H5
    private View videoCover;//背景
    private SurfaceView videoView;//视频播放
    private TextView skipText;//跳过按钮
    /**
     * Filled by the get*View callbacks; which of them are non-empty decides what initSkipView
     * shows.
     */
    private String imageUrl, gifUrl, videoUrl;//图片链接,动图链接,视频链接
    private MediaPlayer mediaPlayer;//播放器
    /**
     * Seconds shown on the skip button. It starts at 4 and drops by one per MSG_COUNTDOWN tick,
     * and the value 4 also marks the first tick, which shows the guide.
     */
    private int countdown = 4;//倒计时
    /**
     * Stays 0 until image or web content is shown, and stays 0 during video, so guide clicks do
     * nothing then.
     */
    @AdShowType
    private int showType = 0;//记录广告类型

    private RelativeLayout guideLayout;//滑动动画
    private ImageView bigCircle, smallCircle, handImage;
    /**
     * Direction of the next hand pulse; it flips at the end of each pulse.
     */
    private boolean guideExpanded = true;
    /**
     * Always the newest hand pulse, so release() can cancel the running one.
     */
    private AnimatorSet handAnimatorSet;
    /**
     * Set by release() to stop the hand pulse from rescheduling itself.
     */
    private boolean guideReleased;
    private static final String VIDEO_POSITION_TAG = "VideoPosition_755";//视频位置保存的tag
    /**
     * Milliseconds, in 10 ms steps, spent waiting for the video to pass 100 ms of playback; at 200
     * the cover is hidden anyway.
     */
    private int videoProgress = 0;//等待视频开始播放的计时
    /**
     * Captured in surfaceCreated and zero until then, which makes adjustVideoSize return early.
     */
    private int surfaceWidth, surfaceHeight;
    /**
     * Written by the surface callback on the main thread and polled by preparePlayer on a worker
     * thread.
     */
    private boolean surfaceReady;

    private static final int SKIP_DELAY_MS = 3 * 1000;//默认3秒后跳过
    /**
     * Sent when a download fails; the handler restarts the countdown through playVideo(null)
     * instead of closing at once.
     */
    private static final int MSG_CLOSE_AD = 3;//资源下载失败后播放默认视频
    private static final int MSG_COUNTDOWN = 5;//处理倒计时消息
    private static final int MSG_SHOW_WEB = 11;//处理动图类型广告
    private static final int MSG_SHOW_VIDEO = 12;//处理视频类型广告
    private static final int MSG_VIDEO_PROGRESS = 13;//处理进度
    private static final int MSG_AUTO_SKIP = 1006;//默认多少秒后跳过

    public LaunchAdHolder(Context context, AdCloseListener closeListener) {
        super(context);
        initView();
        this.closeListener = closeListener;
    }

    /**
     * Each get*View callback records the source URL for initSkipView and returns the view that
     * will show it; a null addInfo leaves the URL as it was.
     */
    @Override
    protected View getGifView(AdvertCommonPartBean addInfo) {
        initWebView();
        if (addInfo != null) {
            gifUrl = addInfo.src;
        }
        return webView;
    }

    @Override
    protected View getImgView(AdvertCommonPartBean addInfo) {
        initImageView();
        if (addInfo != null) {
            imageUrl = addInfo.src;
        }
        return imageView;
    }

    @Override
    protected View getVideoView(AdvertCommonPartBean addInfo) {
        initVideoView();
        if (addInfo != null) {
            videoUrl = addInfo.src;
        }
        return videoView;
    }

    @Override
    protected void setAddInfoView(AdvertAddInfoBean addInfo) {
        // Content is chosen inside initSkipView from whatever URL fields are set at this point,
        // before the base class handles the extra info.
        initSkipView();
        initGuideView();
        super.setAddInfoView(addInfo);
    }

    /**
     * Left empty so the content views get no click handling; ad clicks come only from the guide
     * layout.
     */
    @Override
    protected void addListener(View view, AdvertCommonPartBean advImg, boolean jump) {
    }

    /**
     * When no URL has been recorded, initSkipView falls back to playVideo(null), so only the
     * countdown runs until the ad closes.
     */
    @Override
    protected void onViewNoData(AdvertItemBean bean) {
        //初始化各类view
        initImageView();
        initWebView();
        initVideoView();
        initSkipView();
        initGuideView();
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.advert_layout;
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        webView = (AdWebView) findView(R.id.launcher_webview);
        webView.setOnWebViewClientListener(webViewListener);
    }

    /**
     * 初始化图片
     */
    private void initImageView() {
        imageView = (SimpleDraweeView) findView(R.id.imageView3);
    }

    /**
     * 初始化视频
     */
    private void initVideoView() {
        videoCover = findView(R.id.ad_video_img);
        videoView = (SurfaceView) findView(R.id.ad_videoview);
        videoView.getHolder().addCallback(surfaceCallback);
        // A no-op listener, so a tap on the video surface starts nothing.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 初始化跳过展示Ad的view
     */
    private void initSkipView() {
        //初始化出close按钮
        skipText = (TextView) findView(R.id.txt_skip);
        if (skipText != null) {
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点
                    BuyCarStatistics.trackStartPageAdClick(mContext, getClass().getSimpleName(), "跳过");
                    closeAd(); //点击跳过按钮后，强制关闭当前Ad
                }
            });
        }

        // With no URL at all, playVideo(null) only shows the video area and starts the countdown,
        // because preparePlayer returns on an empty videoUrl. With only an image URL, the image is
        // shown at once. A video URL wins over an animated-image URL, and either goes through
        // loadResource with the image URL as placeholder. For example, with video and image URLs
        // set, a cached video plays; otherwise the image shows while the video downloads.
        if (TextUtils.isEmpty(gifUrl) && TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(imageUrl)) {
            playVideo(null);
        } else if (TextUtils.isEmpty(gifUrl) && TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(imageUrl)) {
            showImage(imageUrl);
        } else if (!TextUtils.isEmpty(videoUrl)) {
            loadResource(videoUrl, MSG_SHOW_VIDEO, imageUrl);
        } else if (!TextUtils.isEmpty(gifUrl)) {
            loadResource(gifUrl, MSG_SHOW_WEB, imageUrl);
        } else {
            playVideo(null);
        }
    }


    /**
     * 初始化滑动处view
     */
    private void initGuideView() {
        guideLayout = (RelativeLayout) findView(R.id.rl_ad_details);
        bigCircle = (ImageView) findView(R.id.iv_ad_details_big_circle);
        smallCircle = (ImageView) findView(R.id.iv_ad_details_small_circle);
        handImage = (ImageView) findView(R.id.iv_ad_details_hand);
        // A guide tap opens the advert only when showType says an image or web content is showing.
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showType == AdShowType.SHOW_IMAGE) {
                    //图片点击
                    handleAdClick();
                } else if (showType == AdShowType.SHOW_WEB) {
                    //webview点击
                    handleAdClick();
                }
            }
        });
    }

    /**
     * 设置启动页滑动动画
     */
    private void startGuideAnimation() {
        // Fades the guide in over one second while the big circle fades in and the small one fades
        // out, each circle repeating 1000 times; the hand pulse then starts.
        final ObjectAnimator moveAnim = ObjectAnimator.ofFloat(guideLayout, "alpha", 0, 1);
        ValueAnimator bigCircleAnimator = ObjectAnimator.ofFloat(bigCircle, "alpha", 0, 1);
        bigCircleAnimator.setRepeatCount(1000);
        ValueAnimator smallCircleAnimator = ObjectAnimator.ofFloat(smallCircle, "alpha", 1, 0);
        smallCircleAnimator.setRepeatCount(1000);
        AnimatorSet enlargeAnimator = new AnimatorSet();
        enlargeAnimator.playTogether(moveAnim, bigCircleAnimator, smallCircleAnimator);
        enlargeAnimator.setDuration(1000).start();
        startHandAnimation(1f, 0.9f); //开始手滑动的动画
    }

    /**
     * 设置手指滑动动画
     */
    private void startHandAnimation(float start, float endSize) {
        // Scales the hand from start to endSize over 500 ms. onAnimationEnd flips guideExpanded
        // and starts the opposite pulse, so the hand keeps moving between 1 and 0.9 until
        // guideReleased is set.
        ObjectAnimator handShrink = ObjectAnimator.ofFloat(handImage, "scaleX", start, endSize);
        ObjectAnimator swell = ObjectAnimator.ofFloat(handImage, "scaleY", start, endSize);
        AnimatorSet shrinkAnimatorSet = new AnimatorSet();
        handAnimatorSet = shrinkAnimatorSet;
        shrinkAnimatorSet.playTogether(handShrink, swell);
        shrinkAnimatorSet.setInterpolator(new LinearInterpolator());
        shrinkAnimatorSet.setDuration(500).start();
        shrinkAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked first because cancel() in release() also ends the set, which would
                // otherwise start a new pulse.
                if (guideReleased) {
                    return;
                }
                if (guideExpanded) {
                    guideExpanded = false;
                    startHandAnimation(0.9f, 1f);
                } else {
                    guideExpanded = true;
                    startHandAnimation(1f, 0.9f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * 释放资源
     */
    public void release() {
        // Drops every queued message, so no countdown, show or close step runs after release.
        handler.removeCallbacksAndMessages(null);
        // Set before cancel() so the end callback fired by cancelling does not restart the pulse.
        guideReleased = true;
        if (handAnimatorSet != null) {
            handAnimatorSet.cancel();
            handAnimatorSet = null;
        }
        // Only the reference is dropped; the view stays in the layout.
        if (webView != null) {
            webView = null;
        }
        // The player is stopped and released. Setting it to null makes the progress poll and
        // adjustVideoSize skip their work.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        videoProgress = 0;
    }


    /**
     * 资源文件加载，未缓存时先展示默认内容并在后台下载
     * @param resourceUrl 资源文件的url
     * @param msgType msg类型，区分动图，还是视频
     */
    private void loadResource(String resourceUrl, int msgType, String placeHolder) {
        // The cache path is the pictures directory plus a name derived from the URL, so the same
        // URL maps to the same file each time.
        File file = new File(FileUtils.getPicturesDir(mContext) + "/" + FileUtils.getFileName(resourceUrl));
        // A cached file goes to the handler as MSG_SHOW_VIDEO or MSG_SHOW_WEB carrying the File.
        if (FileUtils.isFileExists(file.getAbsolutePath())) {
            //如果缓存了，直接播放
            Message msg = handler.obtainMessage();
            msg.what = msgType;
            msg.obj = file;
            handler.sendMessage(msg);
        } else {
            //没有缓存先播放默认ad图或者默认视频
            if (!TextUtils.isEmpty(placeHolder)) {
                showImage(placeHolder);
            } else {
                playVideo(null);
            }

            //下载后缓存
            downloadResource(resourceUrl, file, true);
        }
    }

    /**
     * 显示ad广告图片
     */
    private void showImage(String imgUrl) {
        // A still image takes over timing: the pending auto-skip is cancelled and the countdown
        // starts in 500 ms.
        handler.removeMessages(MSG_AUTO_SKIP);
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 500);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        UCImageUtils.initImage(imageView, imgUrl);
        if (imageView.getHierarchy() != null) {
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        // Set last so guide clicks open the advert once the image is in place.
        showType = AdShowType.SHOW_IMAGE;
    }

    /**
     * 关闭Ad广告页
     **/
    private void closeAd() {
        // Stopping the countdown first keeps a later tick from sending another close.
        handler.removeMessages(MSG_COUNTDOWN);

        // The listener is cleared after use, so onClosed fires at most once across the skip tap,
        // auto-skip and player error paths.
        if (closeListener != null) {
            closeListener.onClosed();
            closeListener = null;
        }
    }

    /**
     * 开启跳过时间
     */
    public void startAutoSkip() {
        // Closes the ad after SKIP_DELAY_MS unless cancelAutoSkip, showImage, playVideo,
        // MSG_SHOW_WEB or onPrepared removes the message first.
        if (handler != null)
            handler.sendEmptyMessageDelayed(MSG_AUTO_SKIP, SKIP_DELAY_MS);
    }

    /**
     * 取消跳过时间消息
     */
    public void cancelAutoSkip() {
        if (handler != null)
            handler.removeMessages(MSG_AUTO_SKIP);
    }

    /**
     * 隐藏广告页
     */
    public void hideAd() {
        // Re-runs the view lookup and content choice of onViewNoData, then drops any pending
        // auto-skip.
        onViewNoData(null);
        if (handler != null)
            handler.removeMessages(MSG_AUTO_SKIP);
    }

    /**
     * 处理广告点击事件
     */
    private void handleAdClick() {

        // Without a context or an advert bean there is nothing to report or open.
        if (mContext == null || mAdvertItemBean == null) {
            return;
        }

        BuyCarStatistics.trackStartPageAdClick(mContext, getClass().getSimpleName(), "广告");

        // The click is reported before the land URL is checked, so a click on an ad with an
        // invalid land URL is still reported.
        if (mAdvertItemBean.links != null)
            AdvertReporter.sendReportOnce(mAdvertItemBean.links); //点击上报

        if (isLandUrlInvalid()) {
            return;
        }
        ZoneEntity entity = new ZoneEntity();
        // The land URL is wrapped in a ZoneEntity whose string form goes to the navigator. The
        // hosting context, which must be an Activity, is then finished.
        entity.setUrl(mAdvertItemBean.land);
        ZoneNavigator.openZoneWithFocus(mContext, "source_launch_ad", entity.toString(), null);
        ((Activity) mContext).finish();
    }

    /**
     * 校验广告链接是否有效
     * @return true-无效，false-有效
     */
    private boolean isLandUrlInvalid() {
        // Valid only when land contains "u=" with something after it: "...?u=abc" passes, while
        // "...?u=" or a URL without "u=" counts as invalid. The countdown also uses this to decide
        // whether to show the guide.
        return mAdvertItemBean == null || TextUtils.isEmpty(mAdvertItemBean.land) || mAdvertItemBean.land.endsWith("u=") || !mAdvertItemBean.land.contains("u=");
    }


    /**
     * 播放视频广告
     */
    private void playVideo(String play) {
        // Cancels any pending auto-skip; preparePlayer schedules its own fallback.
        handler.removeMessages(MSG_AUTO_SKIP);

        if (imageView != null)
            imageView.setVisibility(View.GONE);
        if (webView != null)
            webView.setVisibility(View.GONE);
        if (videoView != null)
            videoView.setVisibility(View.VISIBLE);
        if (videoCover != null)
            videoCover.setVisibility(View.VISIBLE);

        // An empty argument keeps videoUrl and starts the countdown in 100 ms. A file path
        // replaces videoUrl, and the countdown then waits for onPrepared.
        if (TextUtils.isEmpty(play)) {
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 100);
        } else {
            videoUrl = play;
        }

        // Runs off the main thread because preparePlayer sleeps while it waits for the surface.
        new Thread(new Runnable() {
            @Override
            public void run() {
                preparePlayer();
            }
        }).start();
    }

    /**
     * 准备播放器
     */
    private synchronized void preparePlayer() {
        // synchronized so overlapping playVideo calls prepare one player at a time; with no URL
        // nothing is prepared.
        if (TextUtils.isEmpty(videoUrl))
            return;

        try {
            // An earlier player is released before a new one replaces it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置音频流类型
            int countTime = 0;
            // Polls every 10 ms. After 200 checks, about two seconds, without a surface, the
            // player is dropped and the ad closes via MSG_AUTO_SKIP.
            while (!surfaceReady) {
                countTime += 10;
                if (countTime >= 2000) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    handler.sendEmptyMessage(MSG_AUTO_SKIP);
                    return;
                }
                Thread.sleep(10);
            }

            // Fallback: if onPrepared has not run within 5 seconds, the ad closes.
            handler.sendEmptyMessageDelayed(MSG_AUTO_SKIP, 5000);
            mediaPlayer.setDisplay(videoView.getHolder());
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Once prepared, playback starts from 0, the 5 s fallback gives way to the
                    // countdown, and the cover-fade poll begins.
                    if (videoView != null && mediaPlayer != null) {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                    }
                    handler.removeMessages(MSG_AUTO_SKIP);
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 100);
                    handler.sendEmptyMessageDelayed(MSG_VIDEO_PROGRESS, 10);
                }
            });

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    adjustVideoSize(); //调整视频大小和容器大小一致
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });

            // Any playback error closes the ad; returning false lets MediaPlayer go on to call its
            // completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int arg) {
                    closeAd();
                    return false;
                }
            });
        } catch (Exception e) {
            // Any failure during setup, such as a bad path or an interrupted sleep, closes the ad
            // through the handler.
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_AUTO_SKIP);
        }
    }

    /**
     * 下载资源文件，失败时按需发送消息
     *
     * @param url
     * @param file
     * @param closeImmediately
     */
    private void downloadResource(String url, File file, final boolean closeImmediately) {
        if (file == null) {
            return;
        }

        RequestHelper.fetchFile(mContext, url, file.getAbsolutePath(), new BaseRequest.DownloadListener2() {
            @Override
            public void onSuccess2(HttpRequest request, String path) {

            }

            @Override
            public void onFailure2(HttpRequest request, HttpRequest.HttpError error) {
                // A failure is acted on only when asked to and while the activity is not
                // finishing.
                if (closeImmediately && mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    handler.sendEmptyMessage(MSG_CLOSE_AD);
                }
            }

            @Override
            public void onProgress(HttpRequest request, long completedCount, long totalCount) {

            }
        });
    }

    //调整视频的播放大小 视频默认居中展示
    private void adjustVideoSize() {
        // Needs a player and a measured surface; a zero surface size means surfaceCreated has not
        // run.
        if (mediaPlayer == null || videoView == null || surfaceWidth == 0 || surfaceHeight == 0)
            return;

        final int mVideoWidth = mediaPlayer.getVideoWidth();
        final int mVideoHeight = mediaPlayer.getVideoHeight();

        float wRatio = (float) mVideoWidth / (float) surfaceWidth;
        float hRatio = (float) mVideoHeight / (float) surfaceHeight;

        // The larger ratio fits the video inside the surface. Example: a 540x480 video on a
        // 1080x1920 surface gives ratios 0.5 and 0.25, so ratio is 0.5 and height is 960. The view
        // is then laid out at screen width and that height.
        float ratio = Math.max(wRatio, hRatio);

        int width = (int) Math.ceil((float) mVideoWidth / ratio);
        int height = (int) Math.ceil((float) mVideoHeight / ratio);
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil.getScreenWidth(mContext), height));
    }


    /**
     * Cleared by closeAd after its one call.
     */
    private AdCloseListener closeListener;

    /**
     * 广告页关闭事件的接口监听
     */
    public interface AdCloseListener {
        void onClosed();
    }


    /**
     * 处理webViewClick事件的任务
     */
    private AdWebView.ImageClickListener webViewListener = new AdWebView.ImageClickListener() {

        @Override
        public void onImageClicked() {
        }

        @Override
        public void onPageLoaded() {
        }
    };

    /**
     * 视频加载完，显示渲染处理
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Both callbacks mark the surface usable so preparePlayer stops waiting, but only
            // creation records its size.
            surfaceReady = true;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            surfaceWidth = videoView.getWidth();
            surfaceHeight = videoView.getHeight();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stops playback, and makes any later preparePlayer wait again until a surface
            // returns.
            surfaceReady = false;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    };

    /**
     * Bound to the main looper, so UI changes posted from the worker thread or the download
     * callback run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 判断是否已经finish，如果全部finish掉，则不需要操作ui
            if (((Activity) mContext).isFinishing()) {
                return;
            }

            switch (msg.what) {
                // Download failed: playVideo(null) queues a new countdown tick in 100 ms.
                case MSG_CLOSE_AD:
                    handler.removeMessages(MSG_COUNTDOWN);
                    playVideo(null);
                    break;
                // Cached animated image: loaded from the local file, with the countdown starting
                // in 500 ms and showType set to web so guide clicks open the ad.
                case MSG_SHOW_WEB:
                    handler.removeMessages(MSG_AUTO_SKIP);
                    this.sendEmptyMessageDelayed(MSG_COUNTDOWN, 500);

                    File file = (File) msg.obj;
                    if (imageView != null)
                        imageView.setVisibility(View.GONE);
                    if (videoView != null)
                        videoView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadImage(file.toString());
                        showType = AdShowType.SHOW_WEB;
                    }
                    break;
                // Cached video: its path becomes videoUrl and preparation starts.
                case MSG_SHOW_VIDEO:
                    //展示视频ad
                    File URI = (File) msg.obj;
                    playVideo(URI.getAbsolutePath());
                    break;
                // Trace from countdown 4: the first tick shows the guide if the land URL is valid
                // and sets the button to 3s. The next ticks set 2s, then 1s, and on that third
                // tick countdown reaches 1, so MSG_AUTO_SKIP is sent at once. Handling it removes
                // the tick queued just after, so the ad closes about two seconds after the first
                // tick.
                case MSG_COUNTDOWN:
                    // Pending ticks are removed first so that two tick chains never run at once
                    // when several paths start the countdown.
                    handler.removeMessages(MSG_COUNTDOWN);
                    // 首次倒计时且广告链接有效时展示滑动交互动画
                    if (countdown == 4 && !isLandUrlInvalid()) {
                        guideLayout.setVisibility(View.VISIBLE);
                        startGuideAnimation();
                    }

                    if (skipText != null && countdown > 1) {
                        countdown--;
                        skipText.setVisibility(View.VISIBLE);
                        skipText.setText("点击跳过" + countdown + "s");
                    }

                    if (countdown <= 1) {
                        handler.sendEmptyMessage(MSG_AUTO_SKIP);
                    }

                    this.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    break;
                // Timeouts, the error fallback and the finished countdown all end here.
                case MSG_AUTO_SKIP://跳转下一个界面
                    handler.removeMessages(MSG_COUNTDOWN);
                    closeAd();
                    break;
                // Polls every 10 ms. The cover over the video hides once playback passes 100 ms,
                // or after 20 polls (videoProgress 200) even if it has not.
                case MSG_VIDEO_PROGRESS:
                    handler.removeMessages(MSG_VIDEO_PROGRESS);
                    if (mediaPlayer != null && videoCover != null) {
                        if (mediaPlayer.getCurrentPosition() >= 100) {
                            videoProgress = 0;
                            videoCover.setVisibility(View.GONE);
                            handler.removeMessages(MSG_VIDEO_PROGRESS);
                            break;
                        }
                        videoProgress += 10;
                        if (videoProgress >= 200) {//如果出现加载过慢，超时后消除
                            videoCover.setVisibility(View.GONE);
                            handler.removeMessages(MSG_VIDEO_PROGRESS);
                        } else {
                            videoCover.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(MSG_VIDEO_PROGRESS, 10);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 广告展示的类型
     */
    public @interface AdShowType {
        /**
         * Values stored in showType; only SHOW_IMAGE and SHOW_WEB are set or checked in this
         * class.
         */
        int SHOW_IMAGE = 1;
        int SHOW_GIF = 2;
        int SHOW_VIDEO = 3;
        int SHOW_WEB = 4;
    }
}
