package com.calbedor.ahsnshelper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareConfig {

	public static final String shareLabelPrimary = "示例平台推荐商家";
	public static final String shareLabelSecondary = "二手车最新优质车源";
	public static final String defaultKey = "default";
	public static final String weiboKey = "weibo";
	public static final String weichatFriendKey = "weichatfriend";
	public static final String weichatTimelineKey = "weichattimeline";
	public static final String miniProgramKey = "wx_mini_program";
	public static final String qzoneKey = "qzone";
	public static final String smsKey = "sms";
	public static final String emailKey = "email";

	public static final String titleKey = "title";
	public static final String minPathKey = "minpath";
	public static final String contentKey = "content";
	public static final String imageUrlKey = "imageurl";
	public static final String urlKey = "url";
	public static final String platformKey = "platform";

	public static final String userNameKey = "userName";
	public static final String typeKey = "type";

	/** 是否显示分享按钮 */
	public boolean showShareButton;
	/** 分享平台列表 */
	private List<String> platformOrder;
	private HashMap<String, HashMap<String, String>> platformConfigs;
	private ArrayList<Boolean> platformEnabledFlags;

	/**
	 * Each call inserts five more flags at indices 0-4 into the same list, so after n calls it
	 * holds 5n entries. Only the first five reflect the current config, in this order: timeline,
	 * friend, weibo, qzone, mini program.
	 */
	public ArrayList<Boolean> getPlatformEnabledFlags() {
		if (platformEnabledFlags == null) {
			platformEnabledFlags = new ArrayList<Boolean>();
		}
		// A platform counts as enabled when its map exists and has at least one field. The field
		// values are not checked.
		if (platformConfigs == null
				|| !platformConfigs.containsKey(weichatTimelineKey)
				|| platformConfigs.get(weichatTimelineKey) == null
				|| !(platformConfigs.get(weichatTimelineKey).size() > 0)) {
			platformEnabledFlags.add(0, Boolean.valueOf(false));
		} else {
			platformEnabledFlags.add(0, Boolean.valueOf(true));
		}
		if (platformConfigs == null
				|| !platformConfigs.containsKey(weichatFriendKey)
				|| platformConfigs.get(weichatFriendKey) == null
				|| !(platformConfigs.get(weichatFriendKey).size() > 0)) {
			platformEnabledFlags.add(1, Boolean.valueOf(false));
		} else {
			platformEnabledFlags.add(1, Boolean.valueOf(true));
		}
		if (platformConfigs == null
				|| !platformConfigs.containsKey(weiboKey)
				|| platformConfigs.get(weiboKey) == null
				|| !(platformConfigs.get(weiboKey).size() > 0)) {
			platformEnabledFlags.add(2, Boolean.valueOf(false));
		} else {
			platformEnabledFlags.add(2, Boolean.valueOf(true));
		}
		if (platformConfigs == null
				|| !platformConfigs.containsKey(qzoneKey)
				|| platformConfigs.get(qzoneKey) == null
				|| !(platformConfigs.get(qzoneKey).size() > 0)) {
			platformEnabledFlags.add(3, Boolean.valueOf(false));
		} else {
			platformEnabledFlags.add(3, Boolean.valueOf(true));
		}
		if (isMiniProgramEnabled()) {
			platformEnabledFlags.add(4, Boolean.valueOf(true));
		} else {
			platformEnabledFlags.add(4, Boolean.valueOf(false));
		}
		return platformEnabledFlags;
	}

	public boolean isMiniProgramEnabled() {
		if (platformConfigs == null
				|| !platformConfigs.containsKey(miniProgramKey)
				|| platformConfigs.get(miniProgramKey) == null
				|| !(platformConfigs.get(miniProgramKey).size() > 0)) {
			return false;
		}
		return true;
	}

	/**
	 * A null config gives an empty map rather than null, so putPlatform still stores entries.
	 */
	public ShareConfig(JSONObject config) {
		if (config != null) {
			parseConfig(config);
		} else {
			platformConfigs = new HashMap<String, HashMap<String, String>>();
		}
	}

	public String getTitle(String platformName) {
		return getField(platformName, titleKey);
	}

	public String getContent(String platformName) {
		return getField(platformName, contentKey);
	}

	public String getImageUrl(String platformName) {
		return getField(platformName, imageUrlKey);
	}

	public String getUrl(String platformName) {
		return getField(platformName, urlKey);
	}

	public String getMinPath(String platformName) {
		return getField(platformName, minPathKey);
	}

	public String getUserName(String platformName) {
		return getField(platformName, userNameKey);
	}

	public String getType(String platformName) {
		return getField(platformName, typeKey);
	}

	/**
	 * Which of the four share platforms (Moments, WeChat, Weibo, QZone, in the share panel's order)
	 * the config's "platform" list names; empty when it names none, so the panel offers every
	 * configured platform.
	 */
	public ArrayList<Boolean> getShareItems() {
		ArrayList<Boolean> items = new ArrayList<Boolean>();
		if (platformOrder == null || platformOrder.isEmpty()) {
			return items;
		}
		items.add(platformOrder.contains(weichatTimelineKey));
		items.add(platformOrder.contains(weichatFriendKey));
		items.add(platformOrder.contains(weiboKey));
		items.add(platformOrder.contains(qzoneKey));
		return items;
	}

	public List<String> getPlatformOrder() {
		return platformOrder;
	}

	/**
	 * A complete default section satisfies every platform, because getField falls back to it.
	 * Otherwise each platform, including sms and email, must be complete, and the mini program
	 * needs userName and minpath.
	 */
	public boolean isAllPlatformsConfigured() {
		if (isPlatformComplete(defaultKey))
			return true;
		if (!isPlatformComplete(weiboKey))
			return false;
		if (!isPlatformComplete(weichatFriendKey))
			return false;
		if (!isPlatformComplete(weichatTimelineKey))
			return false;
		if (!hasMiniProgramInfo(miniProgramKey))
			return false;
		if (!isPlatformComplete(qzoneKey))
			return false;
		if (!isPlatformComplete(smsKey))
			return false;
		if (!isPlatformComplete(emailKey))
			return false;
		return true;
	}

	// 小程序分享需要 userName 与 minpath
	private boolean hasMiniProgramInfo(String platformName) {
		if (TextUtils.isEmpty(getUserName(platformName)))
			return false;
		if (TextUtils.isEmpty(getMinPath(platformName)))
			return false;
		return true;
	}

	// 标题、内容、图片和链接都不能为空
	private boolean isPlatformComplete(String platformName) {
		if (TextUtils.isEmpty(getTitle(platformName)))
			return false;
		if (TextUtils.isEmpty(getContent(platformName)))
			return false;
		if (TextUtils.isEmpty(getImageUrl(platformName)))
			return false;
		if (TextUtils.isEmpty(getUrl(platformName)))
			return false;
		return true;
	}

	/**
	 * A missing or empty field falls back to the default section. Looking up default itself ends
	 * the recursion with "". Example: weibo has no title and default has "T", so "T" is returned.
	 */
	private String getField(String platformName, String fieldKey) {
		if (platformConfigs == null)
			return "";
		HashMap<String, String> oneplatform = platformConfigs.get(platformName);
		if (oneplatform == null || !oneplatform.containsKey(fieldKey)
				|| TextUtils.isEmpty(oneplatform.get(fieldKey))) {
			if (defaultKey.equals(platformName))
				return "";
			return getField(defaultKey, fieldKey);
		}
		return oneplatform.get(fieldKey);
	}

	private void parseConfig(JSONObject config) {
		// Only the exact "1" turns the button on. Anything else leaves it false.
		if ("1".equals(config.optString("showsharebutton")))
			showShareButton = true;
		// Without a default object, whether absent or JSON null, platformConfigs stays null. Every
		// getter then returns "", every flag is false, putPlatform is ignored and the platform
		// order stays null.
		if (config.isNull(defaultKey))
			return;
		platformConfigs = new HashMap<String, HashMap<String, String>>();
		platformConfigs.put(defaultKey,
				parsePlatform(config.optJSONObject(defaultKey)));

		platformConfigs.put(weiboKey, parsePlatform(config.optJSONObject(weiboKey)));
		platformConfigs.put(weichatFriendKey,
				parsePlatform(config.optJSONObject(weichatFriendKey)));
		platformConfigs.put(weichatTimelineKey,
				parsePlatform(config.optJSONObject(weichatTimelineKey)));
		platformConfigs.put(miniProgramKey,
				parsePlatform(config.optJSONObject(miniProgramKey)));
		platformConfigs.put(qzoneKey, parsePlatform(config.optJSONObject(qzoneKey)));
		platformConfigs.put(smsKey, parsePlatform(config.optJSONObject(smsKey)));
		platformConfigs
				.put(emailKey, parsePlatform(config.optJSONObject(emailKey)));
		parsePlatformOrder(config.optJSONArray("platform"));
	}

	/**
	 * An absent platform object is stored as null, which the checks treat as missing. Only fields
	 * present in the JSON are copied.
	 */
	private HashMap<String, String> parsePlatform(JSONObject platform) {
		if (platform == null)
			return null;
		HashMap<String, String> result = new HashMap<String, String>();
		if (platform.has(titleKey))
			result.put(titleKey, platform.optString(titleKey));
		if (platform.has(contentKey))
			result.put(contentKey, platform.optString(contentKey));
		if (platform.has(urlKey))
			result.put(urlKey, platform.optString(urlKey));
		if (platform.has(imageUrlKey))
			result.put(imageUrlKey, platform.optString(imageUrlKey));
		if (platform.has(minPathKey))
			result.put(minPathKey, platform.optString(minPathKey));
		if (platform.has(userNameKey))
			result.put(userNameKey, platform.optString(userNameKey));
        if (platform.has(typeKey))
            result.put(typeKey, platform.optString(typeKey));
		return result;
	}

	/**
	 * With no "platform" array the order stays null. If reading an entry fails, the entries read
	 * before it are kept.
	 */
	private void parsePlatformOrder(JSONArray platform) {
		if (platform == null)
			return;
		try {
			platformOrder = new ArrayList<String>();
			for (int i = 0; i < platform.length(); i++) {
				platformOrder.add(platform.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignored when no default section was parsed, since the map is then null.
	 */
	public void putPlatform(String platformName,
			HashMap<String, String> platform) {
		if (platformConfigs != null) {
			platformConfigs.put(platformName, platform);
		}
	}
}
