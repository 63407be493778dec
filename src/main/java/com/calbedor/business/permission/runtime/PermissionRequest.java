package com.calbedor.business.permission.runtime;

import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.PermissionInfo;
import com.calbedor.business.permission.Rationale;

import java.util.List;

/**
 * Chained builder for a permission request. Setters return a request to keep chaining, and start()
 * runs it.
 */
public interface PermissionRequest {
	/**
	 * 动态权限申请的权限，必须和AndroidManifest.xml里面配置的一致。
	 *
	 * @param permissions 6.0的权限。
	 */
	PermissionRequest permission(String... permissions);

	/**
	 * 经过对AndroidManifest.xml注册文件中的权限检查过的权限。
	 *
	 * @param infoList 请使用{@link PermissionInfo}。
	 */
	PermissionRequest permissionInfo(PermissionInfo... infoList);

	/**
	 * 再次向用户申请权限的原因。
	 *
	 * @param value {@link Rationale}。
	 */
	PermissionRequest rationale(Rationale<List<String>> value);

	/**
	 * 允许所有申请的权限的回调，可能是系统默认允许的，可能是用户允许的，它们都被允许了。
	 *
	 * @param value {@link Action}。
	 */
	PermissionRequest onGranted(Action<List<String>> value);

	/**
	 * 拒绝了某些权限的回调，你可以将提示用户的语句放在这里，它们不被允许。
	 *
	 * @param value {@link Action}。
	 */
	PermissionRequest onDenied(Action<List<String>> value);

	/**
	 * 开始请求权限。
	 */
	void start();
}
