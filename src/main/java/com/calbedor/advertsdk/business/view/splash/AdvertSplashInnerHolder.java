/*
 * Shows one splash advert inside an inflated holder layout and ends it through a single finish
 * path. bindData picks a material kind from the ad data in the priority order H5 zip, video, gif,
 * then static image. When the chosen kind has no local cache, it shows the static image instead
 * and starts a background download for a later launch. Each display path attaches click entries,
 * shows the source label and skip button, then starts a show timer. A separate loading timer can
 * mark a timeout first, and the flags mIsLoading, mIsShowingAdvert and mIsLoadTimeOut are shared
 * between those timers and the image-loader callbacks. Every end case goes through onAdvertFinish,
 * which notifies the host through a weak reference, cancels both timers and pauses any video or
 * browser.
 */
package com.calbedor.advertsdk.business.view.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.business.rich.AdvertRichBaseBrowser;
import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.download.PreloadSimpleFileDownLoadManager;
import com.calbedor.advertsdk.common.download.PreloadVideoFileDownLoadManager;
import com.calbedor.advertsdk.common.download.PreloadZipFileDownloadManager;
import com.calbedor.advertsdk.common.universalimageloader.IImageLoadingListener;
import com.calbedor.advertsdk.common.util.AdvertNetUtil;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;
import com.calbedor.advertsdk.common.util.ScreenUtils;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;

import java.lang.ref.WeakReference;

public class AdvertSplashInnerHolder extends AdvertItemLayoutBaseHolder {
    /**
     * Material kinds, chosen in bindData and willLoadCache with H5FILE first, then VIDEO, then
     * GIF, and IMAGE as the fallback.
     */
    private static final int MATERIAL_TYPE_IMAGE = 1;
    private static final int MATERIAL_TYPE_GIF = 2;
    private static final int MATERIAL_TYPE_VIDEO = 3;
    private static final int MATERIAL_TYPE_H5FILE = 4;

    /**
     * True until any display path or onAdvertFinish runs; for a static image it only turns false
     * when the image loader reports completion.
     */
    public boolean mIsLoading = true;//初始为加载
    public boolean mIsShowingAdvert = false;//初始为未展示
    /**
     * Set only when the loading timer (flag 1) finishes; from then on bindData ignores new data
     * and a late image completion is not shown.
     */
    public boolean mIsLoadTimeOut = false;//标记开屏广告是否已经加载超时了
    //异步加载倒计时
    private AdvertCountDownTimer mShowLoadingTimer;
    //展示倒计时
    private AdvertCountDownTimer mShowAdvertTimer;

    /**
     * Host callbacks reached through this reference: onAdvertShowStart, onAdvertFinish,
     * onAdvertClick and isAppReady.
     */
    private WeakReference<IAdvertSplash> mAdvertSplash;
    /**
     * Supplied from outside through setVideoView; initVideoView attaches it only while it has no
     * parent and a callback is also set.
     */
    private View mVideoView;
    /**
     * Created anew on each H5 display; onPause, onResume, onDestroy and onAdvertFinish forward to
     * it when it is non-null.
     */
    private AdvertRichBaseBrowser mAdvertBaseBrowser;
    private IVideoAdvertCallBack mVideoCallBack;
    private Application mApp;
    /**
     * Null means no lifecycle callback is registered; registerActivityLifecycleCallbacks checks it
     * to avoid registering twice, and unregister resets it.
     */
    private Application.ActivityLifecycleCallbacks mActivityCallBacks;

    /**
     * Read from the background of the jump image in initView, so the layout must give that image
     * an AnimationDrawable background or the cast there fails.
     */
    private AnimationDrawable animationDrawable;
    private ImageView imgJumpToDetail;
    private RelativeLayout reJumpToDetail;

    /**
     * Can be downgraded to IMAGE inside bindData when the richer material is not cached yet.
     */
    private int mMaterialType = MATERIAL_TYPE_IMAGE;

    public AdvertSplashInnerHolder(Context context, WeakReference<IAdvertSplash> mAdvertSplash) {
        super(context);
        this.mAdvertSplash = mAdvertSplash;
    }

    @Override
    protected void initView() {
        super.initView();
        // These views come from the holder's root view, so initView must run before any show
        // method uses them.
        reJumpToDetail = (RelativeLayout) getRootView().findViewById(R.id.re_jump_to_detail);
        imgJumpToDetail = (ImageView) getRootView().findViewById(R.id.img_jump_to_detail);
        animationDrawable = (AnimationDrawable) imgJumpToDetail.getBackground();
    }

    /**
     * 绑定开屏广告数据，根据素材类型展示
     *
     * @param object
     * @param position
     */
    @Override
    public void bindData(AdvertItemBean object, int position) {
        // After the loading timer has expired the advert has already been ended, so late data is
        // dropped.
        if (mIsLoadTimeOut) return;
        L.i("ad-h5", "bindData 绑定开屏广告数据");
        if (object != null) {
            mAdvertItemBean = object;
            // A new bind starts hidden; each display path sets this true again once its content is
            // on screen.
            mIsShowingAdvert = false;
            AdvertUIBean dataBean = mAdvertItemBean.addata;
            if (dataBean != null) {
                // Defaults are empty strings, so a missing part and an empty src both count as
                // absent for TextUtils.isEmpty.
                String gifUrl = "", videoUrl = "", zipUrl = "";
                if (dataBean.file != null) {
                    zipUrl = dataBean.file.src;
                }
                if (dataBean.gif != null) {
                    gifUrl = dataBean.gif.src;
                }
                if (dataBean.video != null) {
                    videoUrl = dataBean.video.src;
                }
                L.i("ad-h5", "zipUrl:" + zipUrl);
                //先判断素材类型
                if (!TextUtils.isEmpty(zipUrl)) {
                    // Example: data with both a zip src and a gif src is treated as H5, and the
                    // gif is ignored.
                    mMaterialType = MATERIAL_TYPE_H5FILE;
                } else if (!TextUtils.isEmpty(videoUrl)) {
                    mMaterialType = MATERIAL_TYPE_VIDEO;
                } else if (!TextUtils.isEmpty(gifUrl)) {
                    mMaterialType = MATERIAL_TYPE_GIF;
                } else {
                    mMaterialType = MATERIAL_TYPE_IMAGE;
                }
                /***
                 * 根据素材类型获取本地文件，自动加载展示
                 */
                switch (mMaterialType) {
                    case MATERIAL_TYPE_IMAGE:
                        // The image loads asynchronously, so showing, timers and host notification
                        // happen in the loader callback rather than here.
                        showImgView(dataBean.img, dataBean.info);//图片加载有延迟性，所以不要只执行一次，然后直接赋值，需要在回调中判断
                        break;
                    case MATERIAL_TYPE_GIF:
                        // An empty result means the gif was never cached; the static image is
                        // shown now and the gif is downloaded for a later launch.
                        String imgLocalFile = PreloadSimpleFileDownLoadManager.getInstance().getLocalFile(gifUrl);
                        if (TextUtils.isEmpty(imgLocalFile)) {//未缓存过gif
                            mMaterialType = MATERIAL_TYPE_IMAGE;
                            showImgView(dataBean.img, dataBean.info);//先加载图片，待下次gif素材
                            PreloadSimpleFileDownLoadManager.getInstance().getFile(gifUrl, gifUrl, null, false);
                        } else {
                            showGifView(imgLocalFile, dataBean.gif, dataBean.info);
                        }
                        break;
                    case MATERIAL_TYPE_VIDEO:
                        // When debug mode is on and the URL starts with "http", the remote URL is
                        // played directly. Otherwise only a cached local file is used, and an
                        // empty result falls back to the image.
                        String videoLocalFile = AdvertSDKConfig.sDebug && !TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("http") ? videoUrl : PreloadSimpleFileDownLoadManager.getInstance().getLocalFile(videoUrl);
                        if (TextUtils.isEmpty(videoLocalFile)) {//未缓存过真实的视频
                            mMaterialType = MATERIAL_TYPE_IMAGE;
                            showImgView(dataBean.img, dataBean.info);//先加载图片，待下次视频素材
                            // The video is downloaded only on Wi-Fi; on other networks nothing is
                            // fetched and the image alone is shown.
                            if (AdvertNetUtil.isWifi()) {
                                PreloadVideoFileDownLoadManager.getInstance().setProtectUrl(PreloadVideoFileDownLoadManager.PROTECT_URL);
                                PreloadVideoFileDownLoadManager.getInstance().downLoadWithVID(videoUrl, false);
                            }
                        } else {
                            showVideoView(videoLocalFile, dataBean.video, dataBean.info);
                        }
                        break;
                    case MATERIAL_TYPE_H5FILE:
                        // Empty when the zip has not been downloaded and unpacked yet, which
                        // triggers the image fallback below.
                        String zipLocalPath = PreloadZipFileDownloadManager.getInstance().getLocalPath(zipUrl);
                        L.i("ad-h5","==>get local h5 file path:"+zipLocalPath);
                        // The md5 from the info part is handed to the zip download; it stays empty
                        // when no info was sent.
                        String keyMd5 = "";
                        if(dataBean.info != null){
                            keyMd5 = dataBean.info.md5;
                        }
                        if(TextUtils.isEmpty(zipLocalPath)){
                            mMaterialType = MATERIAL_TYPE_IMAGE;
                            showImgView(dataBean.img, dataBean.info);
                            PreloadZipFileDownloadManager.getInstance().downloadZipFile(zipUrl, keyMd5, false);
                        }else{
                            // A viewstyle of 51 passes true, which makes showH5FileView switch the
                            // WebView to a software layer; any other value passes false.
                            showH5FileView(zipLocalPath, dataBean.file, dataBean.info,mAdvertItemBean.viewstyle == 51? true: false);
                        }
                        break;
                    default:
                        onAdvertFinish();
                        break;
                }
            } else {
                // Without addata there is nothing to show, so the advert ends at once.
                L.d(L.TAG, "广告素材未下发，广告结束");
                onAdvertFinish();
            }
        } else {
            L.d(L.TAG, "广告接口返回异常数据，广告结束");
            onAdvertFinish();
        }
    }

    /***
     * 非静态图片素材是否已有本地缓存
     *
     * @return
     */
    public boolean willLoadCache(AdvertItemBean object) {

        // Uses the same priority as bindData but has no side effects. It returns true only when
        // the selected gif, video or H5 material already has a local copy; image-only data always
        // gives false, and the debug http shortcut for video is not applied here.
        if(object == null || object.addata == null) {
            return false;
        }else {
            AdvertUIBean dataBean = object.addata;
            String gifUrl = "", videoUrl = "", zipUrl = "";
            if(dataBean.file != null){
                zipUrl = object.addata.file.src;
            }
            if(dataBean.video != null){
                videoUrl = object.addata.video.src;
            }
            if(dataBean.gif != null){
                gifUrl = object.addata.gif.src;
            }
            String localRes = null;//各种素材类型，是否有缓存
            int mType = MATERIAL_TYPE_IMAGE;
            if(!TextUtils.isEmpty(zipUrl)){
                mType = MATERIAL_TYPE_H5FILE;
            }else if(!TextUtils.isEmpty(videoUrl)){
                mType = MATERIAL_TYPE_VIDEO;
            }else if(!TextUtils.isEmpty(gifUrl)){
                mType = MATERIAL_TYPE_GIF;
            }else{
                mType = MATERIAL_TYPE_IMAGE;
            }
            if(mType == MATERIAL_TYPE_IMAGE){
                return false;
            }else{
                switch (mType) {
                    case MATERIAL_TYPE_VIDEO://视频素材
                        localRes = PreloadSimpleFileDownLoadManager.getInstance().getLocalFile(videoUrl);
                        break;
                    case MATERIAL_TYPE_GIF://gif素材
                        localRes = PreloadSimpleFileDownLoadManager.getInstance().getLocalFile(gifUrl);
                        break;
                    case MATERIAL_TYPE_H5FILE: // H5 Zip包
                        localRes = PreloadZipFileDownloadManager.getInstance().getLocalPath(zipUrl);
                        break;
                }
                // Example: video data whose file was never cached gives an empty localRes, so the
                // result is false.
                return TextUtils.isEmpty(localRes)?false:true;
            }
        }
    }

    /**
     * 请求失败时，广告结束
     */
    public void setRequestFailed() {
        // The request failed, so the advert ends without showing anything.
        L.d(L.TAG, "广告接口请求失败，广告结束");
        onAdvertFinish();
    }

    /**
     * 加载展示静态图片
     *
     * @param dataBean 图片对象
     * @param info     监测信息需要
     */
    private void showImgView(final AdvertCommonPartBean dataBean, final AdvertAddInfoBean info) {
        // The image is the last fallback for every material kind, so a missing src here ends the
        // advert.
        if (dataBean == null || TextUtils.isEmpty(dataBean.src)) {
            L.d(L.TAG, "图片地址未下发，广告结束");
            onAdvertFinish();
            return;
        }
        String localFile = PreloadSimpleFileDownLoadManager.getInstance().getLocalFile(dataBean.src);
        String imgUrl = null;
        if (!TextUtils.isEmpty(localFile)) {
            imgUrl = "file://" + localFile;
        } else {
            imgUrl = dataBean.src;
        }
        L.d(L.TAG, "开始加载静态图片:" + imgUrl);
        ImageView imgView = initImageView(false);
        // Stores the screen width, and the screen height less 100 dp, on the view as tags keyed by
        // these two resource ids.
        imgView.setTag(com.calbedor.R.dimen.abc_action_bar_progress_bar_size, ScreenUtils.getScreenWidth(getContext()));
        imgView.setTag(com.calbedor.R.dimen.abc_action_bar_stacked_max_height, ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dpToPxInt(getContext(), 100.0F));
        AdvertSDKConfig.getImageLoader().displayImage(imgUrl, imgView, new IImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view) {
                // Failure and cancellation of the image both end the advert, since no other
                // material is left to try.
                L.d(L.TAG, "图片加载失败，广告结束");
                onAdvertFinish();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                L.d(L.TAG, "静态图片加载成功");
                // Loading is over whether or not the timeout has already fired.
                mIsLoading = false;
                // If the loading timer has already expired, it has already ended the advert, so
                // the image is left unshown.
                if (!mIsLoadTimeOut) {
                    mIsShowingAdvert = true;
                    showDspView(info);
                    showPassView(info);
                    // Passing true makes startShowTimer first call
                    // AdvertSplashShowTimeFeedBack.getFeedBackTime; the gif, video and H5 paths
                    // pass false.
                    startShowTimer(info, true);
                    if (mAdvertSplash != null && mAdvertSplash.get() != null) {
                        mAdvertSplash.get().onAdvertShowStart();
                    }
                    //如果是跳转第三方详情,显示跳转广告
                    showBottomJumpToThirdView();
                    // Both jump entries get the same click handling, though
                    // showBottomJumpToThirdView makes only one of them visible.
                    addListener(reJumpToDetail, dataBean, true);
                    addListener(imgJumpToDetail, dataBean, true);
                } else {
                    L.d(L.TAG, "静态图片加载成功，但已经加载超时了。");
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                L.d(L.TAG, "图片加载取消，广告结束");
                onAdvertFinish();
            }
        });

    }

    //正在展示广告时，显示跳过按钮
    public void tryToShowPassView() {
        L.d(L.TAG, "尝试显示“点击跳过”按钮");
        L.d(L.TAG, "尝试显示“点击跳过”按钮 " + mIsShowingAdvert);
        // Does nothing until an advert is on screen; the info part is passed along when present,
        // otherwise null.
        if (mIsShowingAdvert) {
            showPassView(mAdvertItemBean != null && mAdvertItemBean.addata != null && mAdvertItemBean.addata.info != null ? mAdvertItemBean.addata.info : null);
        }
    }

    //根据跳转类型显示底部跳转入口
    private void showBottomJumpToThirdView() {
        // A contentstype of 4 shows the animated jump image; any other value, or missing info,
        // shows the plain jump layout.
        if (mAdvertItemBean != null && mAdvertItemBean.addata != null && mAdvertItemBean.addata.info != null && mAdvertItemBean.addata.info.contentstype == 4) {
            imgJumpToDetail.setVisibility(View.VISIBLE);
            if (animationDrawable != null) {
                // AnimationDrawable.start does not restart an animation that is already running,
                // so it is stopped first to replay from the first frame.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                animationDrawable.start();
            }
        } else if (reJumpToDetail != null) {
            reJumpToDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示广告来源标注
     *
     * @param info
     */
    private void showDspView(AdvertAddInfoBean info) {
        // The label is always made visible; its text is replaced only when a dspname is present,
        // otherwise the layout's own text stays.
        TextView startUpLabel = (TextView) findView(R.id.tv_startup_label);
        startUpLabel.setVisibility(View.VISIBLE);
        if (info != null && !TextUtils.isEmpty(info.dspname)) {
            startUpLabel.setText("广告 · " + info.dspname);
        }
    }

    /**
     * 展示跳过按钮
     *
     * @param info
     */
    public void showPassView(AdvertAddInfoBean info) {
        L.d(L.TAG, "showPassView");
        LinearLayout slipLayout = (LinearLayout) findView(R.id.skip_layout);
        TextView passText = (TextView) findView(R.id.tv_pass);
        RelativeLayout slipLayout2 = (RelativeLayout) findView(R.id.re_skip);
        L.d(L.TAG, "showPassView " + mIsShowingAdvert + " " + mAdvertSplash.get().isAppReady());
        // There are three outcomes. While showing with the app ready and skipbtn equal to 1, the
        // skip button is enabled. While showing with the app ready but another skipbtn value, the
        // whole skip area is hidden. In any other case, it shows a loading text and cannot be
        // clicked.
        if (mIsShowingAdvert && mAdvertSplash != null && mAdvertSplash.get().isAppReady()) {
            if (info != null && info.skipbtn == 1) {
                passText.setVisibility(View.GONE);
                slipLayout2.setVisibility(View.VISIBLE);
                slipLayout.setClickable(true);
                slipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.d(L.TAG, "点击跳过广告，广告结束");
                        // A skip click ends the advert the same way as a timer expiry.
                        onClickJumpOver();
                    }
                });
            } else {
                slipLayout.setVisibility(View.GONE);
            }
        } else {
            slipLayout.setClickable(false);
            passText.setText("正在加载,请稍候...");
            slipLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * 手动点击后处理
     */
    protected void onClickJumpOver() {
        // Subclasses can override this to change what a skip click does; here it simply ends the
        // advert.
        onAdvertFinish();
    }

    private void startAlphaAnimation(View view) {
        if (view != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.advert_alpha_in);
            animation.setDuration(150);
            view.startAnimation(animation);
        }
    }

    private void showGifView(String gifUrl, AdvertCommonPartBean gif, AdvertAddInfoBean info) {
        // The local gif is set synchronously, so the flags are set before the try block rather
        // than in a callback.
        mIsLoading = false;
        mIsShowingAdvert = true;
        try {
            ImageView imgView = initImageView(true);
            L.d(L.TAG, "开始加载本地Gif");
            // gifUrl here is the cached local path passed from bindData, not the remote src.
            AdvertSDKConfig.getGifManager().setLocalGif(imgView, gifUrl);
            L.d(L.TAG, "本地Gif加载成功");
            if (mAdvertSplash != null && mAdvertSplash.get() != null) {
                mAdvertSplash.get().onAdvertShowStart();
            }
            showBottomJumpToThirdView();//显示跳转第三方详情
            addListener(reJumpToDetail, gif, true);
            addListener(imgJumpToDetail, gif, true);
            showDspView(info);
            showPassView(info);
            startShowTimer(info, false);
        } catch (Exception e) {
            L.e(e);
            L.d("ad_pv", "本地Gif加载异常，广告结束");
            // Any exception while building or showing the gif view ends the advert.
            onAdvertFinish();
        }
    }

    /**
     * 初始化一个图片ImageView
     *
     * @param hasGif
     * @return
     */
    private ImageView initImageView(boolean hasGif) {
        // Gif views come from the gif manager, plain ones are created here; either kind replaces
        // everything in img_layout.
        ImageView imgView = null;
        if (hasGif) {
            imgView = AdvertSDKConfig.getGifManager().getGifView(mContext);
        } else {
            imgView = new ImageView(mContext);
        }
        if (imgView != null) {
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout frameLayout = (FrameLayout) findView(R.id.img_layout);
            // If img_layout is absent the view is still returned and styled, just not attached.
            if (frameLayout != null) {
                frameLayout.removeAllViews();
                frameLayout.addView(imgView, new FrameLayout.LayoutParams(FrameLayout
                        .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        return imgView;
    }

    /**
     * Must be called before bindData selects video; otherwise initVideoView returns null and the
     * advert ends.
     */
    public void setVideoView(View view, IVideoAdvertCallBack callBack) {
        mVideoView = view;
        mVideoCallBack = callBack;
    }

    private void showVideoView(String videoUrl, AdvertCommonPartBean datacls, final AdvertAddInfoBean info) {
        L.d(L.TAG, "去展示视频广告");
        mIsLoading = false;
        mIsShowingAdvert = true;
        try {
            final View videoView = initVideoView();
            // Playback starts only when the view was attached and a callback exists; either
            // missing ends the advert.
            if (videoView != null && mVideoCallBack != null) {
                mVideoCallBack.setVideoUrl(videoUrl);
                mVideoCallBack.startPlay();
                L.d(L.TAG, "开始播放视频广告");
                if (mAdvertSplash != null && mAdvertSplash.get() != null) {
                    mAdvertSplash.get().onAdvertShowStart();
                }
                showBottomJumpToThirdView();
                addListener(reJumpToDetail, datacls, true);
                addListener(imgJumpToDetail, datacls, true);
                // The label, skip button and show timer are set up 100 ms after playback is
                // started, on the video view's message queue.
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDspView(info);
                        showPassView(info);
                        startShowTimer(info, false);
                    }
                }, 100);
            } else {
                L.d(L.TAG, "视频广告视图不可用，广告结束");
                onAdvertFinish();
            }
        } catch (Exception e) {
            // Any exception in the video path ends the advert.
            L.e("AdvertSplashInnerHolder", "本地视频加载异常，广告结束");
            onAdvertFinish();
        }
    }

    /***
     * 初始化视频播放界面
     *
     * @return
     */
    private View initVideoView() {
        L.d(L.TAG, "初始化视频广告视图");
        // The application is looked up first so the lifecycle callback can be registered once the
        // view is attached.
        initApplication();
        // A video view that already has a parent is not reattached, and null is returned so the
        // caller ends the advert.
        if (mVideoView != null && mVideoView.getParent() == null && mVideoCallBack != null) {
            FrameLayout frameLayout = (FrameLayout) findView(R.id.img_layout);
            if (frameLayout != null) {
                frameLayout.removeAllViews();
                //初始化大小比例
                int width = frameLayout.getWidth();
                int height = frameLayout.getHeight();
                // The ratio is width over height of the frame, e.g. 1080 by 1920 gives 0.5625; it
                // is skipped while the frame is unmeasured and its height is 0.
                if (height > 0) {
                    mVideoCallBack.setVideoRatio((float) width / height);
                }
                frameLayout.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout
                        .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Registered only after the view is attached, so pause and resume of the hosting
                // activity drive the player from then on.
                registerActivityLifecycleCallbacks();
                return mVideoView;
            }
        }
        return null;
    }

    /**
     * 展示本地H5资源包广告
     */
    private void showH5FileView(String zipLocalPath, AdvertCommonPartBean dataBean, AdvertAddInfoBean addInfo, boolean mUseMultiThread) {
        // Set before loading, since the browser load has no completion callback here.
        mIsLoading = false;
        mIsShowingAdvert = true;
        try {
            L.d("ad-h5", "展示H5资源包广告");
            // Builds a fresh browser and puts its view into img_layout before anything is loaded.
            initBrowserAndWebView();
            if(mUseMultiThread){
                // 使用软件绘制层
                ((WebView)mAdvertBaseBrowser.getJsBridge()).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            mAdvertBaseBrowser.load("file:///" + zipLocalPath);

            addListener(reJumpToDetail, dataBean, true);
            addListener(imgJumpToDetail, dataBean, true);
            if (mAdvertSplash != null && mAdvertSplash.get() != null) {
                mAdvertSplash.get().onAdvertShowStart();
            }
            showBottomJumpToThirdView();
            showDspView(addInfo);
            showPassView(addInfo);
            startShowTimer(addInfo, false);
        } catch (Exception e) {
            // Any exception in building or loading the browser ends the advert.
            L.e(e);
            L.d(L.TAG, "本地H5加载异常，广告结束");
            onAdvertFinish();
        }
    }

    /***
     * 初始化Web界面
     */
    private View initBrowserAndWebView() {
        // The browser is built on the activity that owns img_layout, as found from that view's
        // context.
        Activity mActivity = getAdvertActivity();
        mAdvertBaseBrowser = new AdvertRichBaseBrowser(mActivity);

        View contentView = mAdvertBaseBrowser.initView(mActivity.getLayoutInflater());
        if (contentView != null) {
            FrameLayout frameLayout = (FrameLayout) findView(R.id.img_layout);
            if (frameLayout != null) {
                frameLayout.removeAllViews();
                frameLayout.addView(contentView, new FrameLayout.LayoutParams(FrameLayout
                        .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        // The protocol methods are bound to the JS bridge after the browser view exists and has
        // been attached.
        mAdvertBaseBrowser.bindProtocolMethod(mAdvertBaseBrowser.getJsBridge());

        return contentView;
    }

    private void initApplication() {
        if (mContext != null) {
            Context context = mContext.getApplicationContext();
            if (context != null) {
                // The application context is cast to Application so lifecycle callbacks can be
                // registered on it.
                mApp = (Application) context;
            }
        }
    }

    private void registerActivityLifecycleCallbacks() {
        L.d(L.TAG, "注册视频广告页面监听");
        if (mApp != null && mActivityCallBacks == null) {
            mActivityCallBacks = new Application.ActivityLifecycleCallbacks() {
                //记录是否暂停过，只有暂停过的才在onResume()时恢复播放
                private boolean mIsPaused = false;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resumes only if this callback paused playback itself, so a first resume does
                    // not start a video that was never paused.
                    if (getAdvertActivity() == activity && mVideoCallBack != null && mIsPaused) {
                        mIsPaused = false;
                        mVideoCallBack.startPlay();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Every callback compares against the activity owning img_layout, so pauses in
                    // other activities are ignored.
                    if (getAdvertActivity() == activity && mVideoCallBack != null) {
                        mVideoCallBack.pausePlay();
                        mIsPaused = true;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // On destroy the player is released and the callback unregisters itself,
                    // clearing the field so a later video can register again.
                    if (getAdvertActivity() == activity) {
                        if (mVideoCallBack != null) {
                            mVideoCallBack.release();
                            mVideoCallBack = null;
                        }
                        unregisterActivityLifecycleCallbacks();
                    }
                }
            };
            mApp.registerActivityLifecycleCallbacks(mActivityCallBacks);
        }
    }

    private void unregisterActivityLifecycleCallbacks() {
        L.d(L.TAG, "注销视频广告页面监听");
        // Safe to call repeatedly: after the first run the field is null and nothing happens.
        if (mApp != null && mActivityCallBacks != null) {
            mApp.unregisterActivityLifecycleCallbacks(mActivityCallBacks);
            mActivityCallBacks = null;
        }
    }

    private Activity getAdvertActivity() {
        // Returns null when img_layout is missing or its context is not an Activity.
        View frameLayout = findView(R.id.img_layout);
        if (frameLayout != null) {
            Context mContext = frameLayout.getContext();
            if (mContext != null && mContext instanceof Activity) {
                return (Activity) mContext;
            }
        }
        return null;
    }

    @Override
    protected void onClickView(View view, AdvertCommonPartBean partBean, boolean hasJumpUrl) {
        if (mAdvertSplash != null) {
            // The host's click callback fires only when the landing string contains "://"; the
            // base handling runs in either case.
            String landStr = getLand(partBean, hasJumpUrl);
            if (!TextUtils.isEmpty(landStr) && landStr.contains("://")) {
                mAdvertSplash.get().onAdvertClick();
            }
            super.onClickView(view, partBean, hasJumpUrl);
        }
    }

    public void onPause() {
        // The following three methods forward the host's lifecycle to the H5 browser and do
        // nothing when no H5 advert was shown.
        if (mAdvertBaseBrowser != null) {
            mAdvertBaseBrowser.onPause();
        }
    }

    public void onResume() {
        if (mAdvertBaseBrowser != null) {
            mAdvertBaseBrowser.onResume();
        }
    }

    public void onDestroy() {
        if (mAdvertBaseBrowser != null) {
            mAdvertBaseBrowser.onDestroy();
        }
    }

    /**
     * 启动异步加载计时器
     *
     * @param delayTime
     * @param preShowTime
     */
    public void startLoadingTimer(long delayTime, long preShowTime) {
        L.d(L.TAG, "启动加载计时器");
        // Only the first call creates a loading timer; later calls are ignored until clear sets it
        // back to null. Flag 1 marks it as the loading timer, and preShowTime is its tick
        // interval, though ticks do nothing.
        if (mShowLoadingTimer == null) {
            mShowLoadingTimer = new AdvertCountDownTimer(delayTime, preShowTime, 1);
            mShowLoadingTimer.start();
        }
    }

    /**
     * 启动异步加载计时器 = 加了个回调
     *
     * @param delayTime
     * @param preShowTime
     * @param countDownListener
     */
    public void startLoadingTimer(long delayTime, long preShowTime, AdvertCountDownListener countDownListener) {
        L.d(L.TAG, "启动加载计时器");
        if (mShowLoadingTimer == null) {
            // Same as the overload above, but the listener is called before the timeout handling
            // runs.
            mShowLoadingTimer = new AdvertCountDownTimer(delayTime, preShowTime, 1, countDownListener);
            mShowLoadingTimer.start();
        }
    }

    /**
     * 启动展示计时器
     *
     * @param info
     * @param hasGif 为true时先获取展示时长反馈
     */
    private void startShowTimer(AdvertAddInfoBean info, boolean hasGif) {
        L.d(L.TAG, "启动展示计时器");
        if (info != null) {
            // showtime is taken as seconds, e.g. 5 gives a 5000 ms timer ticking every second.
            // Zero or negative values end the advert, and an existing show timer is not replaced.
            if (info.showtime > 0 && mShowAdvertTimer == null) {
                if (hasGif) AdvertSplashShowTimeFeedBack.getFeedBackTime();
                mShowAdvertTimer = new AdvertCountDownTimer(info.showtime * 1000, 1000, 2);
                mShowAdvertTimer.start();
            } else {
                L.d(L.TAG, "广告展示时长数据不规范，广告结束");
                onAdvertFinish();
            }
        } else {
            L.d(L.TAG, "广告展示时长数据不存在，广告结束");
            onAdvertFinish();
        }
    }

    private void onAdvertFinish() {
        // Flags are reset first, so a loading timer that fires later sees nothing showing.
        mIsLoading = false;
        mIsShowingAdvert = false;
        if (mAdvertSplash != null) {

            if (mRootView != null) {
                // With a root view, the host callback and timer clearing are posted to its message
                // queue instead of running inside the current call.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdvertSplash.get().onAdvertFinish();
                        clear();
                    }
                });
            } else {
                mAdvertSplash.get().onAdvertFinish();
                clear();
            }
        }
        // The video is paused, not released; release happens when the owning activity is
        // destroyed.
        if (mVideoCallBack != null) {
            mVideoCallBack.pausePlay();
        }
        if (mAdvertBaseBrowser != null) {
            mAdvertBaseBrowser.onPause();
        }
    }

    public void clear() {
        // Cancelling and nulling both timers lets startLoadingTimer and startShowTimer create new
        // ones afterwards.
        if (mShowLoadingTimer != null) {
            mShowLoadingTimer.cancel();
            mShowLoadingTimer = null;
        }
        if (mShowAdvertTimer != null) {
            mShowAdvertTimer.cancel();
            mShowAdvertTimer = null;
        }
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.advert_splash;
    }

    /**
     * Flag 1 is the loading timer and flag 2 is the show timer; only onFinish acts, and ticks are
     * ignored.
     */
    private class AdvertCountDownTimer extends CountDownTimer {
        private AdvertCountDownListener listener;
        private int flag;

        public AdvertCountDownTimer(long millisInFuture, long countDownInterval, int flag) {
            super(millisInFuture, countDownInterval);
            this.flag = flag;
        }

        public AdvertCountDownTimer(long millisInFuture, long countDownInterval, int flag, AdvertCountDownListener
                listener) {
            super(millisInFuture, countDownInterval);
            this.flag = flag;
            this.listener = listener;
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // The listener runs first. Then a timeout is recorded, and the advert ends only if
            // nothing is showing yet; a shown advert keeps running until its show timer ends it.
            if (flag == 1) {
                if (listener != null) {
                    listener.onBeforeCountDownFinish(flag);
                }
                mIsLoadTimeOut = true;
                if (mIsShowingAdvert == false) {
                    L.d(L.TAG, "加载超时，广告结束");
                    onAdvertFinish();
                }
            } else if (flag == 2) {
                if (listener != null) {
                    listener.onBeforeCountDownFinish(flag);
                }
                L.d(L.TAG, "广告展示时间到，结束展示");
                onAdvertFinish();
            }
        }
    }

    /**
     * Receives the timer's flag, 1 for loading or 2 for showing, before that timer's own finish
     * handling runs.
     */
    public interface AdvertCountDownListener {
        void onBeforeCountDownFinish(int flag);
    }
}
