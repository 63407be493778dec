/*
 * Integer codes shared by the creative views: click action types, content types, a prefix value
 * for advert view ids and banner style types. Codes within each group are not contiguous, so
 * compare against the named constants rather than numeric ranges.
 */
package com.calbedor.advertsdk.business.view.creative.constant;

public class AdvertCreativeConstant {

	public final static int ACTION_TYPE_CLICK_JUMP = 1;
	public final static int ACTION_TYPE_CLICK_SCHEME = 2;
	public final static int ACTION_TYPE_CLICK_EXPEND = 4;
	public final static int ACTION_TYPE_CLICK_POPUP = 7;

	public final static int ADVERT_TYPE_CONTENT_PICTURE = 1;

	public final static int ADVERT_TYPE_CONTENT_VIDEO = 2;

	public final static int ADVERT_TYPE_CONTENT_BTN_NORMAL = 3;

	public final static int ADVERT_TYPE_CONTENT_BTN_ANIMATION = 4;

	public final static int ADVERT_TYPE_CONTENT_GIF = 101;

	/**
	 * 广告id前缀
	 */
	public final static int ADVERT_VIEW_ID_PREFIX = 0x77080000;

	/**
	 * 倒计时banner
	 */
	public final static int ADVERT_TYPE_COUNTDOWN_BANNER = 17;

	/**
	 * 静态创意banner
	 */
	public final static int ADVERT_TYPE_STATIC_PIC_BANNER = 18;

	/**
	 * 新的图文banner
	 */
	public final static int ADVERT_TYPE_TEXT_PIC_BANNER = 44;
	/**
	 * V2 版本的banenr
	 */
	public final static int ADVERT_TYPE_TEXT_PIC_BANNER_V2 = 48;
}
