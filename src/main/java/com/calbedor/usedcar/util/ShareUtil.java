/*
 * Configures the Umeng social-sharing controller and opens a ShareDialog for WeChat friends and
 * moments, Sina Weibo, QQ Zone, Tencent Weibo, Renren, email and SMS. initShare must run first. It
 * creates the static controller that every other method uses. It also registers a post listener
 * that shows a toast and, when asked, reports the share channel through APIHelper.shareUpdate.
 * Each setConfigs overload then builds content objects for the platforms it supports, either from
 * plain strings or from a ShareData bundle, registers them on that controller, sets the platform
 * list and order, and shows the dialog. unregisterListener detaches the listener, and initShare
 * calls it before replacing the controller.
 */
package com.calbedor.usedcar.util;

import android.app.Activity;
import android.widget.Toast;

import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.viewnew.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享 设置
 * 
 */
public class ShareUtil {
	/**
	 * Shared by every method and null until initShare runs, so a setConfigs overload called before
	 * it throws NullPointerException at its first use of mController.
	 */
	private static UMSocialService mController;// 第三方组件；
	/**
	 * Kept so that the next initShare or unregisterListener can detach the exact instance that was
	 * registered; initShare replaces it each time.
	 */
	private static SocializeListeners.SnsPostListener listener;

	/**
	 * 初始化
	 * 
	 * @param activity
	 */
	public static void initShare(final Activity activity,
			final boolean isUpdate) {
		LogUtil.i(ShareUtil.class, "initShare");
		// Detaches the listener from the previous controller before the fields are overwritten, so
		// repeated initShare calls do not leave an old listener attached to it.
		unregisterListener();
		mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		// The listener captures activity and isUpdate, so its toasts and update requests use the
		// values passed to the initShare call that created it.
		listener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				LogUtil.i(ShareUtil.class, PersonCenterUtil.shareid + "..lalal..."
						+ eCode);
				// Only code 200 counts as success; any other code is only logged together with the
				// share id.
				if (eCode == 200) {
					// Successful SMS and email shares show no toast; every other platform does.
					if (platform != SHARE_MEDIA.SMS
							&& platform != SHARE_MEDIA.EMAIL) {
						Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT)
								.show();
					}
					// With isUpdate set, the platform is mapped to a numeric channel type. For
					// example, QZONE gives 2, so the request carries PersonCenterUtil.shareid and
					// 2. A platform outside this chain, such as DOUBAN, leaves channeltype at 0.
					if (isUpdate) {
						int channeltype = 0;
						if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
							channeltype = 5;//朋友圈
						} else if (platform == SHARE_MEDIA.WEIXIN) {
							channeltype = 4;//微信
						} else if (platform == SHARE_MEDIA.QZONE) {
							channeltype = 2;//QQ空间
						} else if (platform == SHARE_MEDIA.TENCENT) {
							channeltype = 3;//腾讯微博
						} else if (platform == SHARE_MEDIA.EMAIL) {
							channeltype = 7;//Email
						} else if (platform == SHARE_MEDIA.RENREN) {
							channeltype = 5;//人人网
						} else if (platform == SHARE_MEDIA.SMS) {
							channeltype = 8;//短信
						} else if (platform == SHARE_MEDIA.SINA) {
							channeltype = 1;//微博
						}
						// The 0 check guards only this log line; the request below is still built
						// and started when channeltype is 0.
						if (channeltype != 0) {
							LogUtil.i(ShareUtil.class, PersonCenterUtil.shareid + "shareupdate....."
									+ channeltype);
						}
						// The request is started without keeping a handle, and this listener never
						// reads its response.
						HttpRequest hr = APIHelper.getInstance().shareUpdate(activity, PersonCenterUtil.shareid, channeltype);
					    hr.start();
					}
				} else {
					LogUtil.i(ShareUtil.class, PersonCenterUtil.shareid + "失败....."
							+ eCode);
				}
			}
		};
		// onComplete can only run after this registration.
		mController.registerListener(listener);

	}

	/**
	 * 初始化分享设置
	 * 
	 * @param activity
	 * @param content
	 *            优质车源内容
	 * @param iconUrl
	 *            分享图标
	 * @param title
	 *            分享标题
	 * @param clickUrl
	 *            分享链接
	 */
	public static void setConfigs(final Activity activity, final String content,
			String iconUrl, final String title, final String clickUrl, final int shareType) {
		// Passes null for wxcontent, so the WeChat friend text falls back to the content- and
		// shareType-based rules of the full overload.
		setConfigs(activity, content, null, iconUrl, title, clickUrl, shareType);
	}

	/**
	 * 初始化分享设置
	 * 
	 * @param activity
	 * @param content
	 *            优质车源内容
	 * @param iconUrl
	 *            分享图标
	 * @param title
	 *            分享标题
	 * @param clickUrl
	 *            分享链接
	 */
	public static void setConfigs(final Activity activity, String content,
			String wxcontent, String iconUrl, final String title,
			final String clickUrl, final int shareType) {
		LogUtil.i(ShareUtil.class, "initShare");
		// A null or empty content falls back to title, so title must be non-null: content.contains
		// and every startsWith below dereference it.
		if (content == null || content.equals("")) {
			content = title;
		}

		LogUtil.i(ShareUtil.class, "content：" + content);
		LogUtil.i(ShareUtil.class, "iconUrl：" + iconUrl);
		LogUtil.i(ShareUtil.class, "title：" + title);
		LogUtil.i(ShareUtil.class, "clickUrl：" + clickUrl);
		// Switches off the SDK's own toast, leaving success feedback to the listener registered in
		// initShare.
		mController.getConfig().closeToast();

		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);

		/*
		 * 设置QQ空间
		 */
		QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(activity,
				"YOUR_QQ_APP_ID", "");
		// addToSocialSDK registers each handler with the SDK; the SMS, email and WeChat handlers
		// below follow the same pattern.
		qqSsoHandler.addToSocialSDK();
		// Default text for any platform that gets no content object of its own below.
		mController.setShareContent(content);

		UMImage urlImage;

		// A string of only digits is taken as a drawable resource id, and anything else is taken
		// as an image URL. A digit string beyond int range makes Integer.parseInt throw
		// NumberFormatException.
		if (isNumeric(iconUrl)) {
			urlImage = new UMImage(activity, Integer.parseInt(iconUrl));
		} else {
			urlImage = new UMImage(activity, iconUrl);
		}

		/**
		 * 短信 ，和email
		 */
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();

		/**
		 * 微信
		 */
		String appId = "YOUR_WECHAT_APP_ID";
		UMWXHandler wxHandler = new UMWXHandler(activity, appId);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appId);
		// A second handler with the same app id, flagged for the moments timeline, so friend chats
		// and moments are separate targets.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();

		// WeChat friend text is chosen in order. An explicit wxcontent wins. Otherwise one of two
		// marker phrases in content selects a preset text. Otherwise shareType 2 trims content to
		// 30 characters: 45 characters become the first 30, while 20 stay whole.
		if (wxcontent != null) {
			weixinContent.setShareContent(wxcontent);
		} else if (content.contains("二手车最新优质车源")) {
			weixinContent.setShareContent("欢迎随时到店了解最新优质车源信息#二手车之家#");
		} else if (content.contains("二手车之家推荐商家")) {
			weixinContent.setShareContent(title + "欢迎随时到店了解优质车源信息");
		} else {
			if (shareType == 2) {
				if (content.length() > 30) {
					weixinContent.setShareContent(content.substring(0, 30));
				} else {
					weixinContent.setShareContent(content);
				}
			} else {
				weixinContent.setShareContent(content);
			}
		}

		// The first marker phrase in content appends a fixed suffix to title. The two bracketed
		// title prefixes each swap in a fixed title. Any other title is kept as is.
		if (content.contains("二手车最新优质车源")) {
			weixinContent.setTitle(title + "最新优质车源");
		} else if (title.startsWith("家家好车[")) {
			weixinContent.setTitle("家家好车优质车源");
		} else if (title.startsWith("家认证[")) {
			weixinContent.setTitle("家认证优质车源");
		} else {
			weixinContent.setTitle(title);
		}

		weixinContent.setTargetUrl(clickUrl);
		// Both branches above assign urlImage, so in this overload these null checks always pass.
		if (urlImage != null) {
			weixinContent.setShareImage(urlImage);
		}
		weixinContent.setAppWebSite(clickUrl);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();

		// Moments text follows the same marker rules as the friend text, but it ignores wxcontent
		// and shareType, so it is never trimmed.
		if (content.contains("二手车最新优质车源")) {
			circleMedia.setShareContent("欢迎随时到店了解最新优质车源信息#二手车之家#");
		} else if (content.contains("二手车之家推荐商家")) {
			circleMedia.setShareContent(title + "欢迎随时到店了解优质车源信息");
		} else {
			circleMedia.setShareContent(content);
		}

		if (content.contains("二手车最新优质车源")) {
			circleMedia.setTitle(title + "最新优质车源");
		} else if (title.startsWith("家家好车[")) {
			circleMedia.setTitle("家家好车优质车源");
		} else if (title.startsWith("家认证[")) {
			circleMedia.setTitle("家认证优质车源");
		} else {
			circleMedia.setTitle(title);
		}

		circleMedia.setAppWebSite(clickUrl);
		if (urlImage != null) {
			circleMedia.setShareImage(urlImage);
		}
		circleMedia.setTargetUrl(clickUrl);
		mController.setShareMedia(circleMedia);

		// 新浪微博
		SinaShareContent sinaShareContent = new SinaShareContent();
		// Weibo text is built from title and link instead of content. The title is wrapped in
		// brackets unless it already starts with one of the two prefixes.
		if (title.startsWith("家家好车[")
				|| title.startsWith("家认证[")) {
			sinaShareContent.setShareContent(title + "（分享自@二手车之家）－" + clickUrl);
		} else {
			sinaShareContent.setShareContent("[" + title + "]（分享自@二手车之家）－" + clickUrl);
		}

		if (urlImage != null) {
			sinaShareContent.setShareImage(urlImage);
		}
		sinaShareContent.setAppWebSite(clickUrl);
		sinaShareContent.setTargetUrl(clickUrl);
		sinaShareContent.setTitle(title);
		mController.setShareMedia(sinaShareContent);

		// 人人网
		RenrenShareContent renrenShareContent = new RenrenShareContent();
		renrenShareContent.setShareContent(content);
		if (urlImage != null) {
			renrenShareContent.setShareImage(urlImage);
		}
		renrenShareContent.setAppWebSite(clickUrl);
		mController.setShareMedia(renrenShareContent);

		// QQ空间
		QZoneShareContent qzone = new QZoneShareContent();
		// For the two prefixes, QQ Zone gets the Weibo-style text. Otherwise it gets content, with
		// the same 30-character trim when shareType is 2.
		if (title.startsWith("家家好车[")
				|| title.startsWith("家认证[")) {
			qzone.setShareContent(title + "（分享自@二手车之家）－" + clickUrl);
		} else {
			if (shareType == 2) {
				if (content.length() > 30) {
					qzone.setShareContent(content.substring(0, 30));
				} else {
					qzone.setShareContent(content);
				}
			} else {
				qzone.setShareContent(content);
			}
		}

		qzone.setTargetUrl(clickUrl);
		qzone.setTitle(title);
		if (urlImage != null) {
			qzone.setShareImage(urlImage);
		}
		mController.setShareMedia(qzone);

		// 腾讯微博
		TencentWbShareContent tencent = new TencentWbShareContent();
		// Tencent Weibo gets the raw content and title with no trimming or prefix handling.
		tencent.setShareContent(content);
		tencent.setTargetUrl(clickUrl);
		tencent.setTitle(title);

		if (urlImage != null) {
			tencent.setShareImage(urlImage);
		}
		mController.setShareMedia(tencent);

		// Email
		MailShareContent mail = new MailShareContent();
		// Mail and SMS texts add the link only when clickUrl is non-empty; a null or empty
		// clickUrl drops the link part entirely.
		if (clickUrl == null || clickUrl.equals("")) {
			if (title.startsWith("家家好车[")
					|| title.startsWith("家认证[")) {
				mail.setShareContent(title + "（分享自@二手车之家）");
			} else {
				mail.setShareContent("分享自二手车之家:[" + title + "]");
			}
		} else {
			if (title.startsWith("家家好车[")
					|| title.startsWith("家认证[")) {
				mail.setShareContent(title + "（分享自@二手车之家）－" + clickUrl);
			} else {
				mail.setShareContent("分享自二手车之家:[" + title + "]链接－" + clickUrl);
			}
		}

		mail.setTitle(title);
		if (urlImage != null) {
			// If setting the image throws, the launcher icon is used instead, so the mail still
			// carries an image.
			try {
				mail.setShareImage(urlImage);
			} catch (Exception e) {
				mail.setShareImage(new UMImage(activity, R.drawable.ic_launcher));
			}
		}

		mController.setShareMedia(mail);

		// Sms
		SmsShareContent sms = new SmsShareContent();
		if (clickUrl == null || clickUrl.equals("")) {
			if (title.startsWith("家家好车[")
					|| title.startsWith("家认证[")) {
				sms.setShareContent(title + "（分享自@二手车之家）");
			} else {
				sms.setShareContent("分享自二手车之家:[" + title + "]");
			}
		} else {
			if (title.startsWith("家家好车[")
					|| title.startsWith("家认证[")) {
				sms.setShareContent(title + "（分享自@二手车之家）－" + clickUrl);
			} else {
				sms.setShareContent("分享自二手车之家:[" + title + "]链接－" + clickUrl);
			}
		}
		mController.setShareMedia(sms);

		// The controller's config is changed in place and then set as global. DOUBAN is removed,
		// six platforms are listed, and a separate order list names six entries that include
		// TENCENT and RENREN.
		SocializeConfig config = mController.getConfig();
		config.removePlatform(SHARE_MEDIA.DOUBAN);
		config.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SMS,
				SHARE_MEDIA.EMAIL);

		config.setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.RENREN);
		mController.setGlobalConfig(config);
		// The dialog is shown only after every content object and the config are on mController.
		new ShareDialog(activity, mController).show();
	}
	
	/**
	 * Follows the seven-argument overload step by step, with two differences: both bracketed title
	 * prefixes give the same WeChat title, and carInfo is handed to ShareDialog.
	 */
	public static void setConfigs(final Activity activity, String content,
			String wxcontent, String iconUrl, final String title,
			final String clickUrl, final int shareType , CarInfo carInfo) {
		LogUtil.i(ShareUtil.class, "initShare");
		if (content == null || content.equals("")) {
			content = title;
		}

		LogUtil.i(ShareUtil.class, "content：" + content);
		LogUtil.i(ShareUtil.class, "iconUrl：" + iconUrl);
		LogUtil.i(ShareUtil.class, "title：" + title);
		LogUtil.i(ShareUtil.class, "clickUrl：" + clickUrl);
		mController.getConfig().closeToast();

		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);

		/*
		 * 设置QQ空间
		 */
		QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(activity,
				"YOUR_QQ_APP_ID", "");
		qqSsoHandler.addToSocialSDK();
		mController.setShareContent(content);

		UMImage urlImage;

		if (isNumeric(iconUrl)) {
			urlImage = new UMImage(activity, Integer.parseInt(iconUrl));
		} else {
			urlImage = new UMImage(activity, iconUrl);
		}

		/**
		 * 短信 ，和email
		 */
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();

		/**
		 * 微信
		 */
		String appId = "YOUR_WECHAT_APP_ID";
		UMWXHandler wxHandler = new UMWXHandler(activity, appId);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();

		if (wxcontent != null) {
			weixinContent.setShareContent(wxcontent);
		} else if (content.contains("二手车最新优质车源")) {
			weixinContent.setShareContent("欢迎随时到店了解最新优质车源信息#二手车之家#");
		} else if (content.contains("二手车之家推荐商家")) {
			weixinContent.setShareContent(title + "欢迎随时到店了解优质车源信息");
		} else {
			if (shareType == 2) {
				if (content.length() > 30) {
					weixinContent.setShareContent(content.substring(0, 30));
				} else {
					weixinContent.setShareContent(content);
				}
			} else {
				weixinContent.setShareContent(content);
			}
		}

		if (content.contains("二手车最新优质车源")) {
			weixinContent.setTitle(title + "最新优质车源");
		} else if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
			weixinContent.setTitle("家家好车优质车源");
		} else {
			weixinContent.setTitle(title);
		}

		weixinContent.setTargetUrl(clickUrl);
		if (urlImage != null) {
			weixinContent.setShareImage(urlImage);
		}
		weixinContent.setAppWebSite(clickUrl);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();

		if (content.contains("二手车最新优质车源")) {
			circleMedia.setShareContent("欢迎随时到店了解最新优质车源信息#二手车之家#");
		} else if (content.contains("二手车之家推荐商家")) {
			circleMedia.setShareContent(title + "欢迎随时到店了解优质车源信息");
		} else {
			circleMedia.setShareContent(content);
		}

		if (content.contains("二手车最新优质车源")) {
			circleMedia.setTitle(title + "最新优质车源");
		} else if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
			circleMedia.setTitle("家家好车优质车源");
		} else {
			circleMedia.setTitle(title);
		}

		circleMedia.setAppWebSite(clickUrl);
		if (urlImage != null) {
			circleMedia.setShareImage(urlImage);
		}
		circleMedia.setTargetUrl(clickUrl);
		mController.setShareMedia(circleMedia);

		// 新浪微博
		SinaShareContent sinaShareContent = new SinaShareContent();
		if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
			sinaShareContent.setShareContent(title + "（分享自@二手车之家）－" + clickUrl);
		} else {
			sinaShareContent.setShareContent("[" + title + "]（分享自@二手车之家）－" + clickUrl);
		}

		if (urlImage != null) {
			sinaShareContent.setShareImage(urlImage);
		}
		sinaShareContent.setAppWebSite(clickUrl);
		sinaShareContent.setTargetUrl(clickUrl);
		sinaShareContent.setTitle(title);
		mController.setShareMedia(sinaShareContent);

		// 人人网
		RenrenShareContent renrenShareContent = new RenrenShareContent();
		renrenShareContent.setShareContent(content);
		if (urlImage != null) {
			renrenShareContent.setShareImage(urlImage);
		}
		renrenShareContent.setAppWebSite(clickUrl);
		mController.setShareMedia(renrenShareContent);

		// QQ空间
		QZoneShareContent qzone = new QZoneShareContent();
		if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
			qzone.setShareContent(title + "（分享自@二手车之家）－" + clickUrl);
		} else {
			if (shareType == 2) {
				if (content.length() > 30) {
					qzone.setShareContent(content.substring(0, 30));
				} else {
					qzone.setShareContent(content);
				}
			} else {
				qzone.setShareContent(content);
			}
		}

		qzone.setTargetUrl(clickUrl);
		qzone.setTitle(title);
		if (urlImage != null) {
			qzone.setShareImage(urlImage);
		}
		mController.setShareMedia(qzone);

		// 腾讯微博
		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setShareContent(content);
		tencent.setTargetUrl(clickUrl);
		tencent.setTitle(title);

		if (urlImage != null) {
			tencent.setShareImage(urlImage);
		}
		mController.setShareMedia(tencent);

		// Email
		MailShareContent mail = new MailShareContent();
		if (clickUrl == null || clickUrl.equals("")) {
			if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
				mail.setShareContent(title + "（分享自@二手车之家）");
			} else {
				mail.setShareContent("分享自二手车之家:[" + title + "]");
			}
		} else {
			if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
				mail.setShareContent(title + "（分享自@二手车之家）－" + clickUrl);
			} else {
				mail.setShareContent("分享自二手车之家:[" + title + "]链接－" + clickUrl);
			}
		}

		mail.setTitle(title);
		if (urlImage != null) {
			try {
				mail.setShareImage(urlImage);
			} catch (Exception e) {
				mail.setShareImage(new UMImage(activity, R.drawable.ic_launcher));
			}
		}

		mController.setShareMedia(mail);

		// Sms
		SmsShareContent sms = new SmsShareContent();
		if (clickUrl == null || clickUrl.equals("")) {
			if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
				sms.setShareContent(title + "（分享自@二手车之家）");
			} else {
				sms.setShareContent("分享自二手车之家:[" + title + "]");
			}
		} else {
			if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
				sms.setShareContent(title + "（分享自@二手车之家）－" + clickUrl);
			} else {
				sms.setShareContent("分享自二手车之家:[" + title + "]链接－" + clickUrl);
			}
		}
		mController.setShareMedia(sms);

		SocializeConfig config = mController.getConfig();
		config.removePlatform(SHARE_MEDIA.DOUBAN);
		config.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SMS,
				SHARE_MEDIA.EMAIL);

		config.setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.RENREN);
		mController.setGlobalConfig(config);
		// carInfo is only passed on to the dialog; this method does not read it.
		new ShareDialog(activity, mController , carInfo).show();
	}

	/**
	 * Each platform reads its own key from ShareData (weichatfriend, weichattimeline, weibo,
	 * qzone, email, sms), with default used for the shared text and image. No Renren or Tencent
	 * Weibo content is set here.
	 */
	public static void setConfigs(final Activity activity, ShareData shareData){
		// A null activity or shareData returns before the controller is touched or any dialog is
		// shown.
		if(activity==null||shareData==null) return;

		mController.getConfig().closeToast();

		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);

		/*
		 * 设置QQ空间
		 */
		QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(activity,
				"YOUR_QQ_APP_ID", "");
		qqSsoHandler.addToSocialSDK();

		mController.setShareContent(shareData.getContent("default"));

		// Default image: digits mean a resource id, a non-empty string means a URL, and an empty
		// string leaves it null, which makes every platform below build its own image.
		UMImage urlImage =  null;

		if (isNumeric(shareData.getImageUrl("default"))) {
			urlImage = new UMImage(activity, Integer.parseInt(shareData.getImageUrl("default")));
		} else if(!"".equals(shareData.getImageUrl("default"))) {
			urlImage = new UMImage(activity, shareData.getImageUrl("default"));
		}

		/**
		 * 短信 ，和email
		 */
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();

		/**
		 * 微信
		 */
		String appId = "YOUR_WECHAT_APP_ID";
		UMWXHandler wxHandler = new UMWXHandler(activity, appId);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareData.getContent("weichatfriend"));
		weixinContent.setTitle(shareData.getTitle("weichatfriend"));
		weixinContent.setTargetUrl(shareData.getUrl("weichatfriend"));
		// The default image is reused only when this platform's image URL equals the default one.
		// Otherwise a new UMImage is built from the platform's own URL, so a distinct weibo URL
		// yields a separate image object.
		if (null != urlImage && shareData.getImageUrl("weichatfriend").equals(shareData.getImageUrl("default"))) {
			weixinContent.setShareImage(urlImage);
		}else{
			weixinContent.setShareImage(new UMImage(activity, shareData.getImageUrl("weichatfriend")));
		}
		weixinContent.setAppWebSite(shareData.getUrl("weichatfriend"));
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareData.getContent("weichattimeline"));
		circleMedia.setTitle(shareData.getTitle("weichattimeline"));
		circleMedia.setAppWebSite(shareData.getUrl("weichattimeline"));
		if (null != urlImage && shareData.getImageUrl("weichattimeline").equals(shareData.getImageUrl("default"))) {
			circleMedia.setShareImage(urlImage);
		}else{
			circleMedia.setShareImage(new UMImage(activity, shareData.getImageUrl("weichattimeline")));
		}
		circleMedia.setTargetUrl(shareData.getUrl("weichattimeline"));
		mController.setShareMedia(circleMedia);

		// 新浪微博
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareContent(shareData.getContent("weibo"));
		if (null != urlImage && shareData.getImageUrl("weibo").equals(shareData.getImageUrl("default"))) {
			sinaShareContent.setShareImage(urlImage);
		}else{
			sinaShareContent.setShareImage(new UMImage(activity, shareData.getImageUrl("weibo")));
		}
		sinaShareContent.setAppWebSite(shareData.getUrl("weibo"));
		sinaShareContent.setTargetUrl(shareData.getUrl("weibo"));
		sinaShareContent.setTitle(shareData.getTitle("weibo"));
		mController.setShareMedia(sinaShareContent);

		// QQ空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareData.getContent("qzone"));
		qzone.setTargetUrl(shareData.getUrl("qzone"));
		qzone.setTitle(shareData.getTitle("qzone"));
		if (null != urlImage && shareData.getImageUrl("qzone").equals(shareData.getImageUrl("default"))) {
			qzone.setShareImage(urlImage);
		}else{
			qzone.setShareImage(new UMImage(activity, shareData.getImageUrl("qzone")));
		}
		mController.setShareMedia(qzone);

		// Email
		MailShareContent mail = new MailShareContent();
		mail.setShareContent(shareData.getContent("email"));
		mail.setTitle(shareData.getTitle("email"));
		// Only email is wrapped: any exception while comparing or setting its image falls back to
		// the launcher icon.
		try {
			if (null != urlImage && shareData.getImageUrl("email").equals(shareData.getImageUrl("default"))) {
				mail.setShareImage(urlImage);
			}else{
				mail.setShareImage(new UMImage(activity, shareData.getImageUrl("email")));
			}
		} catch (Exception e) {
			mail.setShareImage(new UMImage(activity, R.drawable.ic_launcher));
		}
		mController.setShareMedia(mail);

		// Sms
		SmsShareContent sms = new SmsShareContent();
		// SMS gets only text, with no title, link or image.
		sms.setShareContent(shareData.getContent("sms"));
		mController.setShareMedia(sms);

		SocializeConfig config = mController.getConfig();
		config.removePlatform(SHARE_MEDIA.DOUBAN);
		config.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SMS,
				SHARE_MEDIA.EMAIL);

		config.setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.RENREN);
		mController.setGlobalConfig(config);
		new ShareDialog(activity, mController).show();
	}

	/**
	 * Does nothing until initShare has set both fields. The listener field is kept afterwards, so
	 * a later call unregisters the same instance again.
	 */
	public static void unregisterListener() {
		if (mController != null && listener != null) {
			mController.unregisterListener(listener);
			LogUtil.i(ShareUtil.class, "unregisterListener");
		}
	}

	private static boolean isNumeric(String str) {

		// Strings that ToolUtil.isNull flags return false before matches runs. The pattern then
		// requires every character to be 0-9, so "123" is true while "12a" or a URL is false.
		return !ToolUtil.isNull(str) && str.matches("\\d*");

	}
}
