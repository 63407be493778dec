/*
 * Builds per-platform share texts for a used-car share and opens the share dialog with them. The
 * string overloads of setConfigs all end in the CarInfoBean overload. That overload fills one
 * ShareData with a default map plus maps for WeChat friend, WeChat timeline, Weibo, Qzone, email
 * and SMS, then shows a ShareDialog. The CarInfo overload first turns the car into a CarInfoBean
 * holding only its id. initShare only records an update flag and a result listener in static
 * fields shared by every caller, and the setConfigs overloads read neither.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.app.Activity;

import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.widget.ShareDialog;

import java.util.HashMap;

/**
 * Share 的工具类，提供第三方库AHKit的 set Share 参数功能
 * 
 */
public class ShareUtil {

	/**
	 * @Description 用户更新信息
	 */
	private static boolean mIsUpdate = false;

	/**
	 * @Description 记录当前时间
	 */
	private static long systemCurTime = 0;

	/**
	 * 设置分享结果的Listener
	 */
	private static ShareResultListener mShareListener;

	/**
	 * 
	 * @Description 仅初始化Share，不指定分享结果处理方法
	 * @param activity
	 * @param isUpdate
	 *            是否更新用户
	 */
	public static void initShare(Activity activity, boolean isUpdate) {
		// Passing a null listener replaces any listener stored by an earlier call.
		initShare(activity, isUpdate, null);
	}

	/**
	 * 
	 * @Description 初始化Share
	 * @param activity
	 * @param isUpdate
	 *            是否更新用户
	 * @param shareListener
	 *            设置分享监听器
	 */
	public static void initShare(Activity activity, boolean isUpdate, final ShareResultListener shareListener) {
		LogUtil.i(ShareUtil.class, "initShare");
		// Static state, so the most recent initShare call wins for the whole process.
		mIsUpdate = isUpdate;

		mShareListener = shareListener;
	}

	/**
	 * 
	 * @Description 设置Share相关配置
	 * @param activity
	 * @param content
	 *            分享内容
	 * @param iconUrl
	 *            分享图片链接URL
	 * @param title
	 *            分享标题
	 * @param clickUrl
	 *            分享点击分享链接
	 * @param shareType
	 *            分享类型
	 */
	public static void setConfigs(Activity activity, String content, String iconUrl, String title, String clickUrl, int shareType) {
		// A null wxContent lets the WeChat-friend content be derived from content and title
		// further down.
		setConfigs(activity, content, null, iconUrl, title, clickUrl, shareType);
	}

	/**
	 * 
	 * @Description 设置Share相关配置
	 * @param activity
	 * @param content
	 *            分享内容
	 * @param wxContent
	 *            微信分享内容
	 * @param iconUrl
	 *            分享图片链接URL
	 * @param title
	 *            分享标题
	 * @param clickUrl
	 *            分享点击分享链接
	 * @param shareType
	 *            分享类型
	 */
	public static void setConfigs(Activity activity, String content, String wxContent, String iconUrl, String title, String clickUrl, int shareType) {
		// The cast selects the CarInfoBean overload, because a bare null would be ambiguous with
		// the CarInfo overload.
		setConfigs(activity, content, wxContent, iconUrl, title, clickUrl, shareType, (CarInfoBean) null);
	}

    /**
     * 用已组装好的分享数据显示分享对话框
     * @param activity
     * @param shareData
     */
	public static void setConfigs(Activity activity, ShareData shareData){
		// A null activity or null data shows nothing. No platform maps are built here: the
		// caller's ShareData goes straight to the dialog.
		if (activity != null && shareData != null) {
			new ShareDialog(activity, shareData).show();
		}
	}

	/**
	 * 
	 * @Description 设置Share相关配置
	 * @param activity
	 * @param content
	 *            分享内容
	 * @param iconUrl
	 *            分享图片链接URL
	 * @param title
	 *            分享标题
	 * @param clickUrl
	 *            分享点击分享链接
	 * @param shareType
	 *            分享类型
	 * @param carInfoBean
	 *            车源信息
	 */
	public static void setConfigs(Activity activity, String content, String wxContent,String iconUrl, String title,
			String clickUrl, int shareType, CarInfoBean carInfoBean) {
		LogUtil.i(ShareUtil.class, "initShare");

		// content 为空时 添加默认title
		if (content == null || content.equals("")) {
			// A null or empty content falls back to the title, so every marker check below runs on
			// the title text. Title must be non-null, since both are dereferenced later.
			content = title;
		}
		LogUtil.i(ShareUtil.class, "content：" + content);
		LogUtil.i(ShareUtil.class, "iconUrl：" + iconUrl);
		LogUtil.i(ShareUtil.class, "title：" + title);
		LogUtil.i(ShareUtil.class, "clickUrl：" + clickUrl);

		LogUtil.i(ShareUtil.class, "initShare");

		// content 为空时 添加默认title
		if (content == null || content.equals("")) {
			content = title;
		}
		LogUtil.i(ShareUtil.class, "content：" + content);
		LogUtil.i(ShareUtil.class, "iconUrl：" + iconUrl);
		LogUtil.i(ShareUtil.class, "title：" + title);
		LogUtil.i(ShareUtil.class, "clickUrl：" + clickUrl);

		// One ShareData collects a map per platform key, and the keys put below are the names the
		// dialog receives.
		ShareData sd = new ShareData(null);

		// 所有平台默认的参数
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("url", clickUrl);
		m.put("imageurl", iconUrl);
		m.put("title", title);
		m.put("content", content);

		// Only the default map carries url and imageurl. The platform maps below hold content and,
		// for the two WeChat targets, a title.
		sd.put("default", m);

		// 微信好友
		HashMap<String, String> m1 = new HashMap<String, String>();
		// An explicit wxContent wins over every marker check. Otherwise the content text decides:
		// with shareType 2, a 45-character content keeps only its first 30 characters, while other
		// types keep it whole.
		if (wxContent != null) {
			m1.put("content", wxContent);
		} else if (content.contains("二手车最新优质车源")) {
			m1.put("content", "欢迎随时到店了解最新优质车源信息#二手车之家#");
		} else if (content.contains("二手车之家推荐商家")) {
			m1.put("content", title + "欢迎随时到店了解优质车源信息");
		} else {
			if(shareType == 2 && content.length() > 30)
				m1.put("content", content.substring(0, 30));
			else
				m1.put("content", content);
		}

		// A '家家好车[' title gets the suffix appended here, whereas the timeline branch below
		// replaces it with a fixed title.
		if (content.contains("二手车最新优质车源")) {
			m1.put("title", title + "最新优质车源");
		} else if (title.startsWith("家家好车[")) {
			m1.put("title", title + "最新优质车源");
		} else if (title.startsWith("家认证[")) {
			m1.put("title", "家认证优质车源");
		} else {
			m1.put("title", title);
		}
		sd.put("weichatfriend", m1);

		// 微信朋友圈
		HashMap<String, String> m2 = new HashMap<String, String>();
		// The timeline map ignores wxContent and has no 30-character cut, unlike the friend map.
		if (content.contains("二手车最新优质车源")) {
			m2.put("content", "欢迎随时到店了解最新优质车源信息#二手车之家#");
		} else if (content.contains("二手车之家推荐商家")) {
			m2.put("content", title + "欢迎随时到店了解优质车源信息");
		} else {
			m2.put("content", content);
		}

		if (content.contains("二手车最新优质车源")) {
			m2.put("title", title + "最新优质车源");
		} else if (title.startsWith("家家好车[")) {
			m2.put("title", "家家好车优质车源");
		} else if (title.startsWith("家认证[")) {
			m2.put("title", "家认证优质车源");
		} else {
			m2.put("title", title);
		}

		sd.put("weichattimeline", m2);

		// 新浪微博
		HashMap<String, String> m4 = new HashMap<String, String>();
		// Weibo text embeds the click URL. For example, title "Foo" and url "u" give
		// "[Foo]（分享自@二手车之家）－u", while the two bracket-prefixed titles are used without extra
		// brackets.
		if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
			m4.put("content", title + "（分享自@二手车之家）－" + clickUrl);
		} else {
			m4.put("content", "[" + title + "]" + "（分享自@二手车之家）－" + clickUrl);
		}

		sd.put("weibo", m4);

		// 空间
		HashMap<String, String> m5 = new HashMap<String, String>();
		// Qzone mirrors Weibo for the two prefixed titles. Otherwise it uses content with the same
		// shareType 2 cut to 30 characters as the WeChat-friend map.
		if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
			m5.put("content", title + "（分享自@二手车之家）－" + clickUrl);
		} else {
			if(shareType == 2 && content.length() > 30)
				m5.put("content", content.substring(0, 30));
                else
				    m5.put("content", content);
		}

		sd.put("qzone", m5);

		// 邮件分享
		HashMap<String, String> m3 = new HashMap<String, String>();
		// Email and SMS build the same text. A non-empty clickUrl is appended after '－', and
		// without one the link part is dropped.
		if (clickUrl != null && !clickUrl.equals("")) {
			// 文章链接
			if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
				m3.put("content", title + "（分享自@二手车之家）－" + clickUrl);
			} else {
				m3.put("content", "分享自二手车之家:[" + title + "]链接－" + clickUrl);
			}
		} else {
			// 链接为空的情况
			if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
				m3.put("content", title + "（分享自@二手车之家）");
			} else {
				m3.put("content", "分享自二手车之家:[" + title + "]");
			}
		}

		sd.put("email", m3);

		// 短信分享
		HashMap<String, String> m6 = new HashMap<String, String>();
		if (clickUrl != null && !clickUrl.equals("")) {
			// 文章链接
			if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
				m6.put("content", title + "（分享自@二手车之家）－" + clickUrl);
			} else {
				m6.put("content", "分享自二手车之家:[" + title + "]链接－" + clickUrl);
			}
		} else {
			// 链接为空的情况
			if (title.startsWith("家家好车[") || title.startsWith("家认证[")) {
				m6.put("content", title + "（分享自@二手车之家）");
			} else {
				m6.put("content", "分享自二手车之家:[" + title + "]");
			}
		}

		sd.put("sms", m6);

		// carInfoBean is null when one of the shorter overloads started the call.
		new ShareDialog(activity, sd, carInfoBean).show();
	}

	

	/**
	 * The same share for a screen that holds the older car (bean.CarInfo): the car only feeds the
	 * share dialog's record, which reads its id.
	 */
	public static void setConfigs(Activity activity, String content, String wxContent, String iconUrl, String title,
			String clickUrl, int shareType, CarInfo carInfo) {
		// A null carInfo passes null on, matching the overloads that carry no car.
		CarInfoBean carInfoBean = null;
		if (carInfo != null) {
			carInfoBean = new CarInfoBean();
			carInfoBean.setCarId(carInfo.getCarId());
		}
		setConfigs(activity, content, wxContent, iconUrl, title, clickUrl, shareType, carInfoBean);
	}

	/**
	 * Callback type that initShare stores in the static listener field.
	 */
	public interface ShareResultListener {
		/**
		 * @Description 成功处理
		 */
		public abstract void onSuccess();

	}

}
