/*
 * Static facade over the shared PermissionsManager instance. The check methods delegate directly.
 * Each request method wraps the caller's PermissionsCheckerUtilInterface in an anonymous
 * PermissionsResultAction that forwards onGranted and onDenied, and drops the call when no
 * listener was given. Activity and Fragment overloads exist for five single fixed permissions
 * (call phone, send SMS, read phone state, read external storage, camera) and for the
 * coarse-plus-fine location pair. notifyPermissionsChange hands the system's permission-result
 * arrays to the same manager instance that received the requests.
 */
package com.melrilio.atclibrary.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * 权限检控工具类
 *
 */
public class PermissionsCheckerUtil {

	/**
	 * The listener callers implement. onDenied receives whatever permission string the manager's
	 * result action reports, so a listener for a multi-permission request can tell which entry was
	 * refused.
	 */
	public interface PermissionsCheckerUtilInterface {

		void onGranted();

		void onDenied(String permission);

	}

	/**
	 * 检查单个权限
	 */
	public static boolean hasPermission(Context context, String permission) {
		// Delegates with the same arguments to the shared manager; no request or listener is
		// involved.
		return PermissionsManager.getInstance().hasPermission(context, permission);
	}

	/**
	 * 检查多个权限
	 *
	 * @param context     context
	 * @param permissions 字符串数组
	 * @return true证明所有权限已经获得
	 */
	public static boolean hasAllPermissions(Context context, String[] permissions) {
		// The result for an empty or null array is decided inside PermissionsManager, not here.
		return PermissionsManager.getInstance().hasAllPermissions(context, permissions);
	}


	/**
	 * 批量申请Manifest权限
	 *
	 * @param activity                   activity
	 * @param permissionsCheckerUtilInterface permissionsCheckerUtilInterface
	 */
	public static void requestAllManifestPermissionsIfNecessary(
			Activity activity, final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// The listener parameter is final because the anonymous action captures it and calls it
		// later, after this method has returned.
		PermissionsManager.getInstance()
				.requestAllManifestPermissionsIfNecessary(activity, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						// This null check lets a caller trigger the request without a listener;
						// the result is then ignored.
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * 批量申请权限
	 *
	 * @param activity                   activity
	 * @param permissions                permissions
	 * @param permissionsCheckerUtilInterface permissionsCheckerUtilInterface
	 */
	public static void requestBatchPermission(Activity activity, String[] permissions,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// The caller's array is passed on as given, including any duplicate or empty entries, and
		// the same forwarding action wraps the listener.
		PermissionsManager.getInstance()
				.requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * Check-only counterpart of requestReadPhoneStatePermission, built on hasPermission.
	 */
	public static boolean hasReadPhoenStatePermission(Context context) {
		return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * activity 拨打电话权限申请
	 *
	 * @param activity                   activity
	 * @param permissionsCheckerUtilInterface permissionsCheckerUtilInterface
	 */
	public static void requestCallPhonePermission(Activity activity,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// The single permission goes into a one-element array because the shared request method
		// takes a String array.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
				new String[]{Manifest.permission.CALL_PHONE},
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * fragment 拨打电话权限申请
	 *
	 * @param fragment                   fragment
	 * @param permissionsCheckerUtilInterface permissionsCheckerUtilInterface
	 */
	public static void requestCallPhonePermission(Fragment fragment,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// Fragment overload: the same permission and forwarding as the Activity version, except
		// that the Fragment is handed to the manager.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(fragment,
				new String[]{Manifest.permission.CALL_PHONE},
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * activity 发送短信权限申请
	 *
	 * @param activity                   activity
	 * @param permissionsCheckerUtilInterface permissionsCheckerUtilInterface
	 */
	public static void requestSendMessagePermission(Activity activity,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// Same pattern as the call-phone request, but for SEND_SMS.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
				new String[]{Manifest.permission.SEND_SMS},
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * fragment 发送短信权限申请
	 *
	 * @param fragment                   fragment
	 * @param permissionsCheckerUtilInterface permissionsCheckerUtilInterface
	 */
	public static void requestSendMessagePermission(Fragment fragment,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// Fragment counterpart of the SMS request; the listener handling is identical.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(fragment,
				new String[]{Manifest.permission.SEND_SMS},
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * activity 申请READ_PHONE_STATE权限
	 *
	 * @param activity                   activity
	 * @param permissionsCheckerUtilInterface permissionsCheckerUtilInterface
	 */
	public static void requestReadPhoneStatePermission(Activity activity,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// Requests READ_PHONE_STATE; hasReadPhoenStatePermission checks the same permission
		// without asking.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
				new String[]{Manifest.permission.READ_PHONE_STATE},
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * fragment 申请READ_PHONE_STATE权限
	 *
	 * @param fragment                   fragment
	 * @param permissionsCheckerUtilInterface permissionsCheckerUtilInterface
	 */
	public static void requestReadPhoneStatePermission(Fragment fragment,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// Fragment counterpart of the READ_PHONE_STATE request.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(fragment,
				new String[]{Manifest.permission.READ_PHONE_STATE},
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * 申请手机存储读取权限对Activity的封装
	 */
	public static void requestReadExtenalStoragePermission(Activity activity,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// Covers only READ_EXTERNAL_STORAGE; a caller that also needs write access must use
		// requestBatchPermission with both entries.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
				new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * 申请手机存储读取权限对Fragment的封装
	 */
	public static void requestReadExtenalStoragePermission(Fragment fragment,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// Fragment counterpart of the external-storage read request.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(fragment,
				new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * 申请照相权限对Activity的封装
	 */
	public static void requestCameraPermission(Activity activity,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// Requests CAMERA alone; a camera feature that also records audio needs
		// requestBatchPermission instead.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
				new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * 申请照相权限对Fragment的封装
	 */
	public static void requestCameraPermission(Fragment fragment,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// Fragment counterpart of the camera request.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(fragment,
				new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * 判断位置权限
	 *
	 * @param context context
	 * @return true 已经得到了位置权限
	 */
	public static boolean hasLocationPermission(Context context) {
		// Both coarse and fine must be granted for true, so an app holding only coarse location
		// gets false.
		return hasAllPermissions(context, new String[]{
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION});
	}

	/**
	 * 申请位置权限对Activity的封装
	 */
	public static void requestLocationPermission(Activity activity,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// Coarse and fine are requested together in one array, the same pair that
		// hasLocationPermission checks, so a grant here makes that check true.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
				new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION},
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * 申请位置权限对Fragment的封装
	 */
	public static void requestLocationPermission(Fragment fragment,
			final PermissionsCheckerUtilInterface permissionsCheckerUtilInterface) {
		// Fragment counterpart of the location request, with the same two-entry array.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(fragment,
				new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION},
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						if (permissionsCheckerUtilInterface != null) {
							permissionsCheckerUtilInterface.onDenied(permission);
						}
					}
				});
	}

	/**
	 * 通知权限变化监听器
	 *
	 * @param permissions  permissions
	 * @param grantResults grantResults
	 */
	public static void notifyPermissionsChange(@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Pass the arrays unchanged from the system's permission-result callback; grantResults[i]
		// belongs to permissions[i], so both must keep their order and length.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

}
