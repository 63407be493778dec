/*
 * Holds build settings as compile-time constants: DEBUG is false, BUILD_TYPE is release, FLAVOR is
 * empty, and PAGE_SIZE is 20.
 */
package com.calbedor.ahkit;

/**
 * App配置类
 */

public final class AppBuildConfig {

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.calbedor.ahkit";
    /**
     * 是否为debug版本
     */
    public static final boolean DEBUG = false;
    /**
     * 集成环境标识
     */
    public static final String BUILD_TYPE = "release";
    /**
     * 渠道标识
     */
    public static final String FLAVOR = "";
    public static final int PAGE_SIZE = 20;
    /**
     * 版本号
     */
    public static final String VERSION_NAME = "3.3.2";

}
