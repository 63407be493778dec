/*
 * Second version of the image-and-title header banner, whose colours and arrow icon can be
 * restyled. initView finds the views and then calls resetStyle, which needs those views, to apply
 * the default look. changeStyle later overrides parts of that look from an AdvertStyleBean, and
 * resetStyle can restore the defaults. bindData fills the image and title, and the getters expose
 * the styled views, each of which is null until initView has run.
 */
package com.calbedor.advertsdk.business.view.creative.subholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.business.view.interfaces.OnAdvertCloseListener;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertStyleBean;
import com.calbedor.advertsdk.common.view.AdvertImageView;

/**
 * V2版本的图文banner
 */
public class HeaderImageTextHolder_V2 extends BaseHeaderLayoutHolder implements View.OnClickListener {

	private RelativeLayout reRoot;
	private AdvertImageView imgGo;
	private TextView titleView;
	private View viewCircleBg;
	private AdvertImageView advertImage;

	public HeaderImageTextHolder_V2(Context context) {
		super(context);
	}

	@Override
	protected Integer getLayoutID() {
		return R.layout.advert_creative_head_img_text_layout_v2;
	}

	@Override
	public void initView(boolean isRocket) {
		super.initView();
		reRoot = (RelativeLayout) this.findView(R.id.advert_creative_head_img_text_layout_root_v2);
		imgGo = (AdvertImageView) this.findView(R.id.img_go);
		viewCircleBg = this.findView(R.id.advert_creative_head_img_round);
		advertImage = (AdvertImageView) this.findView(R.id.advert_creative_head_img_text_layout_img_v2);
		titleView = (TextView) this.findView(R.id.advert_creative_head_title_v2);
		adIcon = this.findView(R.id.advert_creative_head_img_text_layout_ad_icon_v2);
		View btnClose = this.findView(R.id.advert_creative_head_img_text_layout_close_btn_v2);
		btnClose.setOnClickListener(this);

		if (!isRocket) {
			btnClose.setVisibility(View.GONE);
		} else {
			btnClose.setVisibility(View.VISIBLE);
		}
		resetStyle();
	}

	public RelativeLayout getReRootView(){
		return reRoot;
	}

	public AdvertImageView getImgGo(){
		return imgGo;
	}

	public TextView getTitleView(){
		return titleView;
	}

	public View getCircleBgView(){
		return viewCircleBg;
	}

	/**
	 * Assumes the ad label view is a TextView; any other type throws ClassCastException.
	 */
	public TextView getAdText(){
		return (TextView) adIcon;
	}

	@Override
	public void bindData(AdvertItemBean advert, int position) {
		String imgSrc = advert.addata.img == null?null:advert.addata.img.src;
		// Uses the v2 dimension resources, so the image size differs from HeaderImageTextHolder.
		if (!TextUtils.isEmpty(imgSrc)) {
			int height = (int) getContext().getResources().getDimension(R.dimen.advert_creative_car_height_v2);
			int width = (int) getContext().getResources().getDimension(R.dimen.advert_creative_car_width_v2);
			advertImage.setTag(com.calbedor.R.dimen.abc_action_bar_progress_bar_size,width);
			advertImage.setTag(com.calbedor.R.dimen.abc_action_bar_stacked_max_height,height);
			advertImage.setImageUrl(imgSrc);
		}

		String titleSrc = advert.addata.title == null?null:advert.addata.title.src;
		if (!TextUtils.isEmpty(titleSrc)) {
			titleView.setText(titleSrc);
		}

		adIcon.setVisibility((advert.iconflag == 1)?View.VISIBLE:View.GONE);
	}

	@Override
	public void setOnAdvertCloseListener(OnAdvertCloseListener listener) {
		this.onAdvertCloseListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.advert_creative_head_img_text_layout_close_btn_v2) {
			if (onAdvertCloseListener != null) {
				onAdvertCloseListener.onClose(v);
			}
		}
	}

	/**
	 * 修改样式
	 * @param advertStyle
	 */
	public void changeStyle(AdvertStyleBean advertStyle){
		// Each of the four style parts below is applied only when its value is present. A colour
		// string that Color.parseColor rejects is caught and printed, and that part stays
		// unchanged.
		if(advertStyle == null){
			return;
		}
		//背景
		if(!TextUtils.isEmpty(advertStyle.getBackgroundColor())){
			try {
				ColorDrawable cd = new ColorDrawable(Color.parseColor(advertStyle.getBackgroundColor()));
				// Replaces the selector background set by resetStyle with a flat colour until
				// resetStyle runs again.
				this.getReRootView().setBackground(cd);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		//箭头样式
		if(!TextUtils.isEmpty(advertStyle.getIconGo())){
			AdvertImageView imgGo = this.getImgGo();
			// The arrow icon's tags are fixed at 32 by 32 instead of coming from resource
			// dimensions.
			imgGo.setTag(com.calbedor.R.dimen.abc_action_bar_progress_bar_size, 32);
			imgGo.setTag(com.calbedor.R.dimen.abc_action_bar_stacked_max_height, 32);
			imgGo.setImageUrl(advertStyle.getIconGo());
		}

		//标题文字颜色
		if(!TextUtils.isEmpty(advertStyle.getTitleColor())){
			try {
				TextView titleView = this.getTitleView();
				titleView.setTextColor(Color.parseColor(advertStyle.getTitleColor()));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		//标题背景颜色
		if(!(TextUtils.isEmpty(advertStyle.getTitleBgStartColor())) && !TextUtils.isEmpty(advertStyle.getTitleBgEndColor())){
			try {
				int[] colors = {Color.parseColor(advertStyle.getTitleBgStartColor()), Color.parseColor(advertStyle.getTitleBgEndColor())};    //分别为开始颜色，结束颜色
				View bgView = this.getCircleBgView();
				// mutate() gives this view its own drawable state, so changing the colours does
				// not alter other views built from the same resource. A background that is not a
				// GradientDrawable throws, and the catch below handles it.
				GradientDrawable GradientDrawable = (GradientDrawable) bgView.getBackground().mutate();
				GradientDrawable.setColors(colors);
				bgView.setBackground(GradientDrawable);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 还原样式
	 */
	public void resetStyle(){
			//背景
		try {
			Drawable lv = this.getContext().getResources().getDrawable(R.drawable.advert_item_selector);
			this.getReRootView().setBackground(lv);
		}catch (Exception e) {
			e.printStackTrace();
		}

		//箭头样式
		AdvertImageView imgGo = this.getImgGo();
		// The arrow and title steps have no try block, so calling resetStyle before initView
		// throws a NullPointerException.
		imgGo.setImageResource(R.drawable.advert_creative_go);

		//标题文字颜色
		TextView titleView = this.getTitleView();
		titleView.setTextColor(Color.parseColor("#0055FF"));

		//标题背景颜色
		try {
			// Eight-digit colours put alpha first, so the gradient runs from fully transparent
			// (00) to a faint (19) tint of the same blue used for the title text.
			int[] colors = {Color.parseColor("#000055FF"), Color.parseColor("#190055FF")};    //分别为开始颜色，结束颜色
			View bgView = this.getCircleBgView();
			GradientDrawable GradientDrawable = (GradientDrawable) bgView.getBackground().mutate();
			GradientDrawable.setColors(colors);
			bgView.setBackground(GradientDrawable);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
