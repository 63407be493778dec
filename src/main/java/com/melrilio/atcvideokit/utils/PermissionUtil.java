/*
 * Checks and requests Android runtime permissions, treating every permission as granted below API
 * 23. Each public get...Permissions helper passes a fixed permission set to requestPerssions,
 * which returns true only when all of them are already granted. Otherwise it either shows a
 * go-to-settings toast or asks the system for just the missing ones and returns false; the user's
 * answer then arrives through the activity's permission result callback for the given requestCode.
 */
package com.melrilio.atcvideokit.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrilio.atclibrary.utils.ToastUtil;
import com.melrilio.atcvideokit.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil{

	/**
	 * Runtime permissions exist from API 23 onward; below that, every check here short-circuits.
	 */
	private static boolean needCheckPermission() {
		int sdkVersion = Build.VERSION.SDK_INT;
		return sdkVersion >= 23;
	}

	/**
	 * 获取外部读写存储权限
	 */
	public static boolean getExternalStoragePermissions(@NonNull Activity context, int requestCode) {
		return requestPerssions(context, requestCode,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * 获取相机权限
	 */
	public static boolean getCameraPermissions(@NonNull Activity context, int requestCode) {
		// Read and write storage are requested along with the camera here, and along with the
		// microphone below, so a single call covers both.
		return requestPerssions(context, requestCode,
				Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * 获取麦克风权限
	 */
	public static boolean getAudioPermissions(@NonNull Activity context, int requestCode) {
		return requestPerssions(context, requestCode,
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * 获取定位权限
	 */
	public static boolean getLocationPermissions(@NonNull Activity context, int requestCode) {
		return requestPerssions(context, requestCode,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 * 获取已被禁止的权限
	 * @param context Context
	 * @param permissons 所需权限
	 * @return 已被禁止的权限 List<String>
	 */
	public static List<String> getDeniedPermissions(@NonNull Activity context, @NonNull String... permissons) {
		// Returns null, never an empty list, both below API 23 and when every permission is
		// granted, so callers must null-check rather than test isEmpty.
		if (!needCheckPermission()) return null;
		List<String> result = new ArrayList<>();
		for (String permiss: permissons) {
			if (ContextCompat.checkSelfPermission(context, permiss) != PackageManager.PERMISSION_GRANTED) {
				result.add(permiss);
			}
		}
		return result.isEmpty() ? null: result;
	}
	
	/**
	 * 查看是否拥有权限.<br/><br/>
	 * 该方法在 API 23 以下直接返回true，
	 * 以上则根据传入的权限执行权限校验
	 * @param activity Activity
	 * @param permissons 所需要的权限
	 * @return {bool} true：已拥有权限 false：未取得权限
	 */
	public static boolean hasPermissons(@NonNull Activity activity, @NonNull String... permissons) {
		// check version
		if (!needCheckPermission()) return true;
		// check
		boolean grant = true;
		// Stops at the first permission that is not granted; an empty argument list counts as
		// granted.
		for (String permission : permissons) {
			int result = ContextCompat.checkSelfPermission(activity, permission);
			if (result != PackageManager.PERMISSION_GRANTED) {
				grant = false;
				break;
			}
		}
		return grant;
	}
	
	/**
	 * 判断是否需要提示用户去系统设置开启权限，返回true则提示，否则直接申请
	 * @param activity Activity
	 * @param permissons String...
	 * @return boolean
	 */
	public static boolean deniedRequestPermissonsAgain(@NonNull Activity activity, @NonNull String... permissons) {
		// Returns false below API 23 and when no permission is denied; a false result makes
		// requestPerssions ask the system instead of showing the toast.
		if (!needCheckPermission()) return false;
		boolean showRequestPermission = false;
		List<String> deniedPermissions = getDeniedPermissions(activity, permissons);
		if (deniedPermissions == null) return false;
		for (String per: deniedPermissions) {
			if (ContextCompat.checkSelfPermission(activity, per) == PackageManager.PERMISSION_DENIED) continue;
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, per)) {
				showRequestPermission = true;
				break;
			}
		}
		
		return showRequestPermission;
	}
	
	public static boolean requestPerssions(Activity context, int requestCode, String...perssions) {
		if (!needCheckPermission()) return true;
		// Only the denied permissions are passed to requestPermissions, so granted ones are not
		// asked for again; false means the result comes later through the activity's callback with
		// requestCode.
		if (!hasPermissons(context, perssions)) {
			if (deniedRequestPermissonsAgain(context, perssions)) {
				tipSetPermission(context);
			} else {
				List<String> deniedPermissions = getDeniedPermissions(context, perssions);
				if (deniedPermissions != null) {
					ActivityCompat.requestPermissions(context, deniedPermissions.toArray(new String[(deniedPermissions.size())]), requestCode);
				}
			}
			return false;
		} else {
			return true;
		}
	}
	
    /**
     * 提示用户去系统设置开启权限
     * @param activity 当前Activity对象
     */
    public static void tipSetPermission(Context activity) {
		// Only shows a toast built from a string resource; it does not open the settings screen
		// itself.
		ToastUtil.show(activity.getString(R.string.video_permisson_go_settings));
    }
}
