/*
 * Serves as the entry point for building runtime permission requests. The static initializer picks
 * one factory by SDK level. Each `permission` or `permissionInfo` call builds a new request from
 * that factory for the stored source, so calls never share state.
 */
package com.calbedor.business.permission.runtime;

import android.os.Build;

import com.calbedor.business.permission.PermissionInfo;
import com.calbedor.business.permission.Setting;
import com.calbedor.business.permission.runtime.setting.RuntimeSetting;
import com.calbedor.business.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 *     Desc:动态权限相关
 * </p>
 *
 */
public class Runtime {

	/**
	 * 内部使用，请忽略。
	 */
	public static PermissionRequestFactory FACTORY;

	/**
	 * Passed to every request and setting made by this instance.
	 */
	private Source mSource;

	static {
		// API 23 (M) and above use `MRequestFactory`; older versions use `LRequestFactory`.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			FACTORY = new MRequestFactory();
		} else {
			FACTORY = new LRequestFactory();
		}
	}

	public Runtime(Source mSource) {
		this.mSource = mSource;
	}

	public PermissionRequest permission(String... permissions){
		return FACTORY.create(mSource).permission(permissions);
	}

	public PermissionRequest permissionInfo(PermissionInfo... infos){
		return FACTORY.create(mSource).permissionInfo(infos);
	}

	/**
	 * Returns a new settings helper bound to the same source on each call.
	 */
	public Setting setting(){
		return new RuntimeSetting(mSource);
	}

	/**
	 * 内部使用，请忽略。
	 */
	public interface PermissionRequestFactory {
		PermissionRequest create(Source source);
	}

	/**
	 * Joins the groups in order and keeps duplicates. Example: groups {A,B} and {B,C} become
	 * A,B,B,C.
	 */
	public PermissionRequest permission(String[]... permissionGroups){
		List<String> permissionList = new ArrayList<>();
		for(String[] group: permissionGroups){
			permissionList.addAll(Arrays.asList(group));
		}
		String[] permissionNames = permissionList.toArray(new String[permissionList.size()]);
		return FACTORY.create(mSource).permission(permissionNames);
	}

	/**
	 * Joins the groups in order, the same way as the string version.
	 */
	public PermissionRequest permissionInfo(PermissionInfo[]... infoGroups){
		List<PermissionInfo> permissionInfoList = new ArrayList<>();
		for(PermissionInfo[] group: infoGroups){
			permissionInfoList.addAll(Arrays.asList(group));
		}
		PermissionInfo[] permissionInfos = permissionInfoList.toArray(new PermissionInfo[permissionInfoList.size()]);
		return FACTORY.create(mSource).permissionInfo(permissionInfos);
	}
}
