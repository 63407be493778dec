/*
 * Holds three fixed base URL strings for API and web hosts; only APP_HOST ends with a slash.
 */
package com.calbedor.ahkit;

public final class ApiHosts {

    /**
     * AppApi域名
     */
    public static final String API_HOST = "https://api-a.example";
    /**
     * AppsApi域名
     */
    public static final String APPS_API_HOST = "https://api-b.example";
    /**
     * App域名
     */
    public static final String APP_HOST = "https://web.example/";

}
