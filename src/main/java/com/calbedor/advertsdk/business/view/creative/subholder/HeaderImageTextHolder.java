/*
 * Header banner with an image, a title and a subtitle. initView finds the views and shows the
 * close button only when given true. bindData fills each part independently, and a click on the
 * close button is forwarded to the close listener held by the base class.
 */
package com.calbedor.advertsdk.business.view.creative.subholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.AdvertImageView;

public class HeaderImageTextHolder extends BaseHeaderLayoutHolder implements View.OnClickListener {

	private TextView subTitleView;
	private TextView titleView;
	private AdvertImageView advertImage;

	public HeaderImageTextHolder(Context context) {
		super(context);
	}

	@Override
	protected Integer getLayoutID() {
		return R.layout.advert_creative_head_img_text_layout;
	}

	@Override
	public void initView(boolean isRocket) {
		super.initView();
		advertImage = (AdvertImageView) this.findView(R.id.advert_creative_head_img_text_layout_img);
		subTitleView = (TextView) this.findView(R.id.advert_creative_head_subtitle);
		titleView = (TextView) this.findView(R.id.advert_creative_head_title);
		adIcon = this.findView(R.id.advert_creative_head_img_text_layout_ad_icon);
		View btnClose = this.findView(R.id.advert_creative_head_img_text_layout_close_btn);
		btnClose.setOnClickListener(this);

		if (!isRocket) {
			btnClose.setVisibility(View.GONE);
		} else {
			btnClose.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void bindData(AdvertItemBean advert, int position) {
		String imgSrc = advert.addata.img == null?null:advert.addata.img.src;
		// A null or empty field skips its update, so a reused holder keeps the image or text from
		// the previous advert.
		if (!TextUtils.isEmpty(imgSrc)) {
			// Width and height come from dimension resources in pixels; the casts truncate any
			// fraction before the values are stored as tags ahead of the image load.
			int height = (int) getContext().getResources().getDimension(R.dimen.advert_creative_car_height);
			int width = (int) getContext().getResources().getDimension(R.dimen.advert_creative_car_width);
			advertImage.setTag(com.calbedor.R.dimen.abc_action_bar_progress_bar_size,width);
			advertImage.setTag(com.calbedor.R.dimen.abc_action_bar_stacked_max_height,height);
			advertImage.setImageUrl(imgSrc);
		}

		String titleSrc = advert.addata.title == null?null:advert.addata.title.src;
		if (!TextUtils.isEmpty(titleSrc)) {
			titleView.setText(titleSrc);
		}

		String subTitleSrc = advert.addata.subtitle == null?null:advert.addata.subtitle.src;
		if (!TextUtils.isEmpty(subTitleSrc)) {
			subTitleView.setText(subTitleSrc);
		}
		// Only iconflag 1 shows the ad label; any other value hides it.
		adIcon.setVisibility((advert.iconflag == 1)?View.VISIBLE:View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.advert_creative_head_img_text_layout_close_btn) {

			if (onAdvertCloseListener != null) {
				onAdvertCloseListener.onClose(v);
			}
		}
	}

}
