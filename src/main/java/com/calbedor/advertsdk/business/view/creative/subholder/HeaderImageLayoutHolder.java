/*
 * Header banner that prefers an animated GIF and falls back to a static image. bindData looks the
 * GIF up in the download manager's local cache and downloads it when it is absent. It then hands
 * the local file to the shared GIF manager on the UI thread, and a failed download or a GIF that
 * cannot be shown loads the static image URL instead. Without a GIF URL the static image is loaded
 * directly, sized to the screen width. initView must run before bindData.
 */
package com.calbedor.advertsdk.business.view.creative.subholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.download.DownloadListener;
import com.calbedor.advertsdk.common.download.SimpleFileDownLoadManager;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.ScreenUtils;
import com.calbedor.advertsdk.common.view.AdvertCustomRatioFrameLayout;
import com.calbedor.advertsdk.common.view.AdvertCustomRatioGIFView;

public class HeaderImageLayoutHolder extends BaseHeaderLayoutHolder implements View.OnClickListener {

	private AdvertCustomRatioGIFView advertImage;

	public HeaderImageLayoutHolder(Context context) {
		super(context);
	}

	@Override
	protected Integer getLayoutID() {
		return R.layout.advert_creative_head_static_banner_layout;
	}

	@Override
	public void initView(boolean isRocket) {
		super.initView();
		AdvertCustomRatioFrameLayout root = (AdvertCustomRatioFrameLayout) this.getRootView();
		root.setRatio(0.167f);
		advertImage = (AdvertCustomRatioGIFView) this.findView(R.id.advert_creative_head_static_banner_layout_img);
		advertImage.setRatio(0.167f);
		adIcon = this.findView(R.id.advert_creative_head_static_banner_layout_ad_icon);
		View btnClose = this.findView(R.id.advert_creative_head_static_banner_layout_close_btn);
		btnClose.setOnClickListener(this);

		if (!isRocket) {
			btnClose.setVisibility(View.GONE);
		} else {
			btnClose.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void bindData(AdvertItemBean advert, int position) {
		String gifSrc = advert.addata.gif == null?null:advert.addata.gif.src;
		final String staticImageSrc = advert.addata.img == null?null:advert.addata.img.src;

		if (!TextUtils.isEmpty(gifSrc)) {
			//首先加载Gif图, 然后再加载静态图
			final SimpleFileDownLoadManager imgManager = SimpleFileDownLoadManager.getInstance();
			// An empty path means the GIF is not cached yet, so it is fetched; otherwise the
			// cached file is shown at once.
			String path = imgManager.getLocalFile(gifSrc);
			if(TextUtils.isEmpty(path)){
				final String imgUrl = staticImageSrc;
				imgManager.getFile(gifSrc, new DownloadListener() {
					@Override
					public void onDownloadProgress(String originPath, final String desFilePath, int progress) {
						// 146: 下载完成, 147: 下载失败
						if(progress == 146){
							advertImage.post(new Runnable() {
								@Override
								public void run() {
									showGifView(desFilePath, imgUrl);
								}
							});
						}else if(progress == 147){
							// With no static URL, a failed download leaves the image view as it
							// was.
							if(!TextUtils.isEmpty(imgUrl)){
								advertImage.post(new Runnable() {
									@Override
									public void run() {
										advertImage.setImageUrl(imgUrl);
									}
								});
							}
						}
					}
				});
			}else{
				showGifView(path, staticImageSrc);
			}

		} else {
			if (!TextUtils.isEmpty(staticImageSrc)) {
				// Stores the screen width and the matching banner height as view tags before the
				// load; for example, a 1080 px wide screen gives 1080 * 0.167 = 180.36, truncated
				// to 180.
				advertImage.setTag(com.calbedor.R.dimen.abc_action_bar_progress_bar_size,ScreenUtils.getScreenWidth(getContext()));
				advertImage.setTag(com.calbedor.R.dimen.abc_action_bar_stacked_max_height, (int)(ScreenUtils.getScreenWidth(getContext()) * 0.167f));
				advertImage.setImageUrl(staticImageSrc);
			}
		}
		adIcon.setVisibility((advert.iconflag == 1)?View.VISIBLE:View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.advert_creative_head_static_banner_layout_close_btn) {
			if (onAdvertCloseListener != null) {
				onAdvertCloseListener.onClose(v);
			}
		}
	}

	private void showGifView(final String localPath, final String normalPath){
		try{
			AdvertSDKConfig.getGifManager().setLocalGif(advertImage, localPath);
		}catch(Exception e){
			e.printStackTrace();
			advertImage.setImageUrl(normalPath);
		}
	}

}
