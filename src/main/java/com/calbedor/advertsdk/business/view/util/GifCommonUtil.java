/*
 * Static helpers for advert GIFs: they fetch GIF files through the SDK's shared download manager
 * and report progress to an image-loading listener on the UI thread. They also load a local GIF
 * file into an AdvertGifImageView as a GifDrawable that plays once, and start or stop that
 * drawable.
 */
package com.calbedor.advertsdk.business.view.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.download.DownloadListener;
import com.calbedor.advertsdk.common.download.SimpleFileDownLoadManager;
import com.calbedor.advertsdk.common.universalimageloader.IImageLoadingListener;
import com.calbedor.advertsdk.common.util.L;
import com.calbedor.advertsdk.common.view.AdvertGifImageView;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class GifCommonUtil {

    /**
     * Fetches the file ahead of time with no listener; a null or empty url is ignored.
     */
    public static void perLoadGifFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SimpleFileDownLoadManager.getInstance().getFile(url, null);
    }

    /**
     * The view's context must be an Activity, because the callbacks are posted to it with
     * runOnUiThread.
     */
    public static void displayGifImage(String url, final IImageLoadingListener imageLoadingListener, final AdvertGifImageView gifImageView) {
        final Activity activity = (Activity) gifImageView.getContext();
        SimpleFileDownLoadManager.getInstance().getFile(url, new DownloadListener() {
            @Override
            public void onDownloadProgress(String downUrl, final String desFilePath, final int progress) {
                if (activity != null && imageLoadingListener != null && gifImageView != null) {
                    // Any progress value other than the three checked below is ignored; the
                    // downloaded path is passed as imageUri, and the bitmap is always null.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // download finished
                            if (progress == 146) {
                                imageLoadingListener.onLoadingComplete(desFilePath, gifImageView, null);
                            }
                            // download failed
                            if (progress == 147) {
                                imageLoadingListener.onLoadingFailed(desFilePath, gifImageView);
                            }
                            // download started
                            if (progress == 145) {
                                imageLoadingListener.onLoadingStarted(desFilePath, gifImageView);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing for an empty path or a missing file. If the drawable cannot be built, the error
     * is logged and the view keeps its old drawable.
     */
    public static void displayGifImage(String gifPath, AdvertGifImageView gifImageView) {
        if(TextUtils.isEmpty(gifPath)){
            return;
        }
        File file = new File(gifPath);
        if(file.exists()){
            try {
                GifDrawable gifD =new GifDrawable(file);
                // A loop count of 1 plays the animation once.
                gifD.setLoopCount(1);
                gifImageView.setImageDrawable(gifD);
            }catch (Exception e){
                L.e(e);
            }
        }
    }

    /**
     * Has no effect on a null view, a drawable that is not a GifDrawable, or a GIF that is already
     * playing.
     */
    public static void startPlayGif(AdvertGifImageView gifImageView){
        if(gifImageView != null){
            Drawable dw = gifImageView.getDrawable();
            if(dw instanceof GifDrawable){
                GifDrawable gifDrawable = (GifDrawable)dw;
                if (!gifDrawable.isPlaying()){
                    gifDrawable.start();
                }
            }
        }
    }
    /**
     * The counterpart to startPlayGif, with the same checks; it calls stop() only while the GIF is
     * playing.
     */
    public static void stopPlayGif(AdvertGifImageView gifImageView){
        if(gifImageView != null) {
            Drawable dw = gifImageView.getDrawable();
            if(dw instanceof  GifDrawable){
                GifDrawable gifDrawable = (GifDrawable)dw;
                if (gifDrawable.isPlaying()){
                    gifDrawable.stop();
                }
            }
        }
    }
}
