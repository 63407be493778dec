/*
 * Builds intents that open FragmentRootActivity, choosing the login or binding screen through the
 * "fragment" extra and recording the caller's Source under SOURCE so the opened screen can tell
 * where the user came from. Every method returns without doing anything when the activity or the
 * source is null. The quick-login and account-bind methods also set a custom transition, which
 * only takes effect because it is called right after startActivity.
 */
package com.calbedor.usedcar.funcmodule.user;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;

public class LoginUtil {
	
	// intent 携带的用户来源
	public static final String SOURCE = "login_source";
	
	/**
	 * Enum constants are Serializable, so a Source can be put straight into an Intent extra and
	 * read back as the same constant.
	 */
	public enum Source {
		PERSON_CENTER, // 个人中心登陆
		BARGAIN, // 我要砍价
		INQUIRY_PRICE,  // 我要询价
		
		MINE_SUBSCRIPTION, // 我的 -> 订阅列表
		HOME_SUBSCRIPTION, // 列表 -> 订阅按钮
		
		WEB_LOGIN
	}
	
	/**
	 * 开启快速登陆界面
	 * @param source : 登陆来源区分
	 */
	public static void startQuickLoginActivity(Activity context, Source source) {
		// Null guard shared by all four methods: a null activity or null source silently opens
		// nothing.
		if (context == null || source == null) {
			return;
		}
		
		Intent intent = new Intent(context, FragmentRootActivity.class);
		intent.putExtra("fragment", FragmentRootActivity.LoadFragment.QUICK_LOGIN);
		intent.putExtra(SOURCE, source);
		
		context.startActivity(intent);
		// overridePendingTransition must follow startActivity; called earlier it would not apply
		// to this launch.
		context.overridePendingTransition(R.anim.activity_vertical_enter, R.anim.activity_nomove);
	}
	

	/**
	 * 开启普通登陆界面
	 * @param source : 登陆来源区分
	 */
	public static void startOrdinaryLoginActivity(Activity context, Source source) {
		if (context == null || source == null) {
			return;
		}
		
		Intent intent = new Intent(context, FragmentRootActivity.class);
		intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ORDINARY_LOGIN);
		intent.putExtra(SOURCE, source);
		
		context.startActivity(intent);
	}
	
	/**
	 * 开启账号绑定页面
	 */
	public static void startBindAccountActivity(Activity context, Source source, String phoneNum, String validcode) {
		if (context  == null || source == null) {
			return;
		}
		
		Intent intent = new Intent(context, FragmentRootActivity.class);
		intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ACCOUNT_BIND);
		// Phone number and verification code are passed through unchecked, so null values simply
		// arrive as null extras.
		intent.putExtra("key_mobile_phone", phoneNum);
		intent.putExtra("key_verification_code", validcode);
		
		intent.putExtra(SOURCE, source);
		
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
	}
	
	/**
	 * 开启手机号绑定页面
	 */
	public static void startBindPhoneActivity(Activity context, Source source, long userId) {
		if (context  == null || source == null) {
			return;
		}
		
		Intent intent = new Intent(context, FragmentRootActivity.class);
		intent.putExtra("fragment", FragmentRootActivity.LoadFragment.PHONE_BIND);
		intent.putExtra(SOURCE, source);
		// Stored as a long extra, so the bind screen has to read it with getLongExtra.
		intent.putExtra("key_user_id", userId);
		
		context.startActivity(intent);
	}
	
}
