/*
 * Header banner that shows an image and a title, and swaps the title for a subtitle when a
 * countdown ends. initView must run first: it finds the views, shows the close button only when
 * given true, and registers this holder for close clicks and countdown updates. bindData then
 * fills the views and starts the timer, and onClose stops it.
 */
package com.calbedor.advertsdk.business.view.creative.subholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.business.view.creative.view.CountDownLayout;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.AdvertCustomRatioFrameLayout;
import com.calbedor.advertsdk.common.view.AdvertImageView;

public class HeaderCountDownLayoutHolder extends BaseHeaderLayoutHolder implements View.OnClickListener, CountDownLayout.OnCountDownListener {

	private TextView title;
	private String countDownEndTitle;
	private CountDownLayout countDownLayout;
	private AdvertImageView image;

	public HeaderCountDownLayoutHolder(Context context) {
		super(context);
	}

	@Override
	protected Integer getLayoutID() {
		return R.layout.advert_creative_countdown_layout;
	}

	@Override
	public void initView(boolean isRocket) {
		super.initView();
		AdvertCustomRatioFrameLayout root = (AdvertCustomRatioFrameLayout) this.getRootView();
		// The root frame's ratio is set to 0.167, the same value HeaderImageLayoutHolder uses for
		// its banner.
		root.setRatio(0.167f);
		title = (TextView) this.findView(R.id.advert_countdown_layout_title);
		countDownLayout = (CountDownLayout) this.findView(R.id.advert_countdown_layout_countdown);
		image = (AdvertImageView) this.findView(R.id.advert_countdown_layout_image);
		adIcon = this.findView(R.id.advert_countdown_ad_label);
		View btnClose = this.findView(R.id.advertisement_countdown_close);
		btnClose.setOnClickListener(this);
		if (!isRocket) {
			btnClose.setVisibility(View.GONE);
		} else {
			btnClose.setVisibility(View.VISIBLE);
		}

		countDownLayout.setOnCountDownListener(this);
	}

	@Override
	public void onClose() {
		if (countDownLayout != null) {
			countDownLayout.cancelCountDownTime();
		}
	}

	@Override
	public void bindData(AdvertItemBean advert, int position) {
		image.setImageUrl(advert.addata.img.src);
		title.setText(advert.addata.title.src);
		countDownEndTitle = advert.addata.subtitle.src;
		// The countdown arrives in seconds and is converted to milliseconds; the 1000L literal
		// makes the product a long, so 30 becomes 30000 with no int overflow. addata, img, title,
		// subtitle and info must all be non-null here.
		countDownLayout.startCountDownTime(advert.addata.info.countdown * 1000L);
		adIcon.setVisibility((advert.iconflag == 1)?View.VISIBLE:View.GONE);
	}

	@Override
	public void onCountDownUpdate(long remainTime) {
		// Only the zero update changes anything: the subtitle saved by bindData replaces the
		// title.
		if (remainTime == 0) {
			title.setText(countDownEndTitle);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.advertisement_countdown_close) {

			if (onAdvertCloseListener != null) {
				onAdvertCloseListener.onClose(v);
			}
		}
	}

}
