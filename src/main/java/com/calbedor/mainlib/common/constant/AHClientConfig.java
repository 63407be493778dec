/*
 * Holds process-wide client settings in a single lazily created instance reached through
 * getInstance, with plain getters and setters for version strings and feature flags. The static
 * DEVICE_NAME string is built once from device build fields and the instance's client version.
 * Setters change only the field they name, so values derived from another field keep what they
 * held when they were built.
 */
package com.calbedor.mainlib.common.constant;

import android.os.Build;

public class AHClientConfig {
	/**
	 * Built once during class initialization, which creates the singleton to read the default
	 * version, giving for example "<model>\t<release>\tautohome\t9.7.5"; a later
	 * setAhClientVersion does not change this string.
	 */
	public static final String DEVICE_NAME = Build.MODEL + "\t"
			+ Build.VERSION.RELEASE + "\tautohome\t"
			+ AHClientConfig.getInstance().getAhClientVersion();
	@Deprecated
	private String activityID = "1534";
	private String ahClientVersion = "9.7.5";
	/**
	 * Copies the initial ahClientVersion when the instance is constructed, so it starts as "9.7.5"
	 * and is not updated by later calls to setAhClientVersion.
	 */
	private String ahClientServerVersion = ahClientVersion;
	// app开发版本打包时间
	private String developPackTime = "2016-02-19 16:25";
	private String rnFrameworkVersion = "0.49.5";
	@Deprecated
	private String URLVersion = "5.9.0";
	@Deprecated
	private String VVsersion = "5.7.0";
	private boolean isMotownApp = false;
	private boolean isDebug = false;
	@Deprecated
	private boolean isActivityAPK = false;
	private boolean isPerformanceTest = false;
	@Deprecated
	private boolean isShowVideo = true;
	/**
	 * Private so the holder class below is the only place an instance is created.
	 */
	private AHClientConfig() {

	}

	public static AHClientConfig getInstance() {
		return AHClientConfigInstance.mAHClientConfig;
	}

	/**
	 * The JVM initializes this holder class once, on the first getInstance call, so construction
	 * is deferred until then and happens only once.
	 */
	private static class AHClientConfigInstance {
		private static final AHClientConfig mAHClientConfig = new AHClientConfig();
	}

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	@Deprecated
	public boolean isActivityAPK() {
		return isActivityAPK;
	}

	@Deprecated
	public void setActivityAPK(boolean isActivityAPK) {
		this.isActivityAPK = isActivityAPK;
	}

	@Deprecated
	public String getActivityID() {
		return activityID;
	}

	@Deprecated
	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public String getRnFrameworkVersion() {
		return rnFrameworkVersion;
	}

	public void setRnFrameworkVersion(String rnFrameworkVersion) {
		this.rnFrameworkVersion = rnFrameworkVersion;
	}

	public String getAhClientVersion() {
		return ahClientVersion;
	}

	/**
	 * Affects only this field; DEVICE_NAME and ahClientServerVersion keep the values they already
	 * hold.
	 */
	public void setAhClientVersion(String ahClientVersion) {
		this.ahClientVersion = ahClientVersion;
	}

	public String getAhClientServerVersion() {
		return ahClientServerVersion;
	}

	public void setAhClientServerVersion(String ahClientServerVersion) {
		this.ahClientServerVersion = ahClientServerVersion;
	}

	public boolean isPerformanceTest() {
		return isPerformanceTest;
	}

	public void setPerformanceTest(boolean isPerformanceTest) {
		this.isPerformanceTest = isPerformanceTest;
	}

	@Deprecated
	public String getURLVersion() {
		return URLVersion;
	}

	@Deprecated
	public void setURLVersion(String URLVersion) {
		this.URLVersion = URLVersion;
	}

	@Deprecated
	public String getVVsersion() {
		return VVsersion;
	}

	@Deprecated
	public void setVVsersion(String VVsersion) {
		this.VVsersion = VVsersion;
	}

	@Deprecated
	public boolean isShowVideo() {
		return isShowVideo;
	}

	@Deprecated
	public void setShowVideo(boolean isShowVideo) {
		this.isShowVideo = isShowVideo;
	}

	public String getDevelopPackTime() {
		return developPackTime;
	}

	public void setDevelopPackTime(String developPackTime) {
		this.developPackTime = developPackTime;
	}

	public boolean isMotownApp() {
		return isMotownApp;
	}

	public void setMotownApp(boolean isMotownApp) {
		this.isMotownApp = isMotownApp;
	}

}
