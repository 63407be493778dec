/*
 * Holds app-wide client settings in a single shared instance: debug and performance-test flags,
 * client and server version strings, a framework version, a pack-time string and several
 * deprecated values, each with a plain getter and setter. The instance comes from a holder class,
 * so it is built on the first getInstance call, and every caller reads and changes the same
 * fields. Static strings built from it, such as DEVICE_NAME here, read the version only once, when
 * their class loads.
 */
package com.melrilio.atcvideokit.base;

import android.os.Build;

public class AHClientConfig {
    /**
     * Computed while this class initializes, before any caller can reach a setter, so it always
     * carries the default ahClientVersion; the fields are joined with tabs.
     */
    public static final String DEVICE_NAME = Build.MODEL + "\t" + Build.VERSION.RELEASE + "\t" + "autohome\t" + AHClientConfig.getInstance().getAhClientVersion(); //设备名－系统版本－autohome－客户端版本

    private AHClientConfig() {
    }

    public static AHClientConfig getInstance() {
        return AHClientConfigInstance.mAHClientConfig;
    }

    private boolean isDebug = true;
    private boolean isMotownApp = false;
    @Deprecated
    private boolean isActivityAPK = false;
    @Deprecated
    private String activityID = "1534";
    private String ahClientVersion = "9.1.1";
    //rn框架版本
    private String rnFrameworkVersion = "0.49.5";

    /**
     * Copied from ahClientVersion when the instance is built; later calls to setAhClientVersion
     * leave this value unchanged.
     */
    private String ahClientServerVersion = ahClientVersion;

    private String developPackTime = "2016-02-19 16:25";  //开发打包时的时间

    private boolean isPerformanceTest = false;
    @Deprecated
    private String URLVersion = "5.9.0"; // URL 的版本号
    @Deprecated
    private String VVsersion = "5.7.0"; // VV 的版本号
    @Deprecated
    private boolean isShowVideo = true;

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    @Deprecated
    public boolean isActivityAPK() {
        return isActivityAPK;
    }

    @Deprecated
    public void setActivityAPK(boolean activityAPK) {
        isActivityAPK = activityAPK;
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

    public void setPerformanceTest(boolean performanceTest) {
        isPerformanceTest = performanceTest;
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
    public void setShowVideo(boolean showVideo) {
        isShowVideo = showVideo;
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

    public void setMotownApp(boolean motownApp) {
        isMotownApp = motownApp;
    }

    /**
     * The JVM initializes the holder class once, on first access and under its class-init lock, so
     * only one instance is created without explicit synchronization.
     */
    private static class AHClientConfigInstance {
        private static final AHClientConfig mAHClientConfig = new AHClientConfig();
    }

}
