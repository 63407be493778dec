/*
 * Shows one advert image at a fixed size and opens its landing page when tapped. It overrides the
 * advert holder hooks: getLayoutID names the layout, getImgView sizes the image view to the width
 * and height given at construction and loads the advert picture, and onViewHasData attaches the
 * click handling, which also forwards to an optional outside listener.
 */
package com.calbedor.plugin.usedcarhome.wonderfulvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;

public class VideoLeftFirstAdvertHolder extends AdvertItemLayoutBaseHolder {

	private View.OnClickListener mOnClickListener;
	private int mWidth;
	private int mHeight;

	public VideoLeftFirstAdvertHolder(Context context, int width, int height) {
		super(context);
		mWidth = width;
		mHeight = height;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	@Override
	protected Integer getLayoutID() {
		return R.layout.item_video_left_first_advert;
	}

	@Override
	protected View getImgView(AdvertCommonPartBean advert) {
		// Sets the size before the empty check, so an advert without a source still takes the
		// fixed width and height.
		AHImageView ahImageView = (AHImageView) findView(R.id.ah_video_advert);
		ahImageView.getLayoutParams().height = mHeight;
		ahImageView.getLayoutParams().width = mWidth;
		if (advert == null || TextUtils.isEmpty(advert.src)) {
			return ahImageView;
		}
		// Sets a default picture first, then requests the advert URL.
		ahImageView.setImageResource(R.drawable.default_video_bg);
		ahImageView.setImageUrl(advert.src);
		return ahImageView;
	}

	@Override
	protected void addListener(View view, AdvertCommonPartBean advert, boolean isFeedAd) {
		
	}

	@Override
	protected void onViewHasData(final AdvertItemBean advertItemBean) {
		super.onViewHasData(advertItemBean);
		LinearLayout linearLayout = (LinearLayout) findView(R.id.item_cp_layout);
		// A missing landing link opens nothing and sends no report, but the outside listener still
		// runs; that listener is read at click time, so setting it after the data arrives still
		// takes effect.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(advertItemBean.land)) {
					RouterUtil.openBrowser(mContext, advertItemBean.land);
					AdvertReporter.sendReportOnce(advertItemBean.links);
				}
				if (VideoLeftFirstAdvertHolder.this.mOnClickListener != null) {
					VideoLeftFirstAdvertHolder.this.mOnClickListener.onClick(v);
				}
			}
		});
	}

}
