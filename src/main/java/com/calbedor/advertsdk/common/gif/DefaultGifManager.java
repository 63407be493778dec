/*
 * Supplies an AdvertImageView for GIF display and plays a local GIF file in a given view, with the
 * loop count taken from an AdvertGifParams tag when one is present.
 */
package com.calbedor.advertsdk.common.gif;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.common.view.AdvertImageView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 
 *DefaultGifManager:默认的
 */
public class DefaultGifManager implements IGifManager {

	@Override
	public ImageView getGifView(Context context ) {
		if( context == null ){
			return null ;
		}
		AdvertImageView gifView = new AdvertImageView(context);
		return gifView ;
	}

	@Override
	public void setLocalGif(ImageView gifView, String gifPath) throws IOException {
		if( gifView == null|| TextUtils.isEmpty(gifPath) ){
			return ;
		}
		// A file that cannot be decoded ends the method with an IOException before the view is
		// changed.
		GifDrawable gd = new GifDrawable(gifPath);
		// Default used when the view has no AdvertGifParams tag under R.id.advert_gif_param.
		int loopCount = 1;
		AdvertGifParams advertGifParam = (AdvertGifParams)gifView.getTag(R.id.advert_gif_param);
		if(advertGifParam != null) {
			loopCount = advertGifParam.loopCount;
		}
		gd.setLoopCount(loopCount);
		gifView.setImageDrawable(gd);
	}

}
