/*
 * Collects the host names and versioned path segments used to form request URLs, and joins them by
 * plain string concatenation. Each builder puts a fixed HTTPS host in front of a path and a
 * trailing keyword, with no separators or encoding added.
 */
package com.calbedor.usedcar.uclibrary;

public class ApiUrls {

    public static final String HOST_API_HTTP = "http://api.usedcars.example"; // HTTP

    public static final String HOST_API_HTTPS = "https://api.usedcars.example"; // HTTPS

    public static final String HOST_SCDT_HTTP = "http://dtapi.usedcars.example"; // HTTP

    public static final String HOST_SCDT_HTTPS = "https://dtapi.usedcars.example"; // HTTPS

    public static final String HOST_SOU_HTTPS = "https://search.usedcars.example"; // HTTPS

    public static final String HOST_APPAPI_HTTPS = "https://appapi.usedcars.example";

    public static final String HOST_APPSAPI_HTTPS = "https://appsapi.usedcars.example";



    /**
     * Unlike the other hosts, this one ends with a slash, so appending a path that starts with "/"
     * would give a double slash.
     */
    public static final String HOST_APP_HTTPS = "https://app.usedcars.example/";



    public static final String HOST_RN_APP_HTTPS = "https://rnapi.usedcars.example";

    public static final String PATH_GET_APP_PARAM = "/app/getappparam.ashx";
    public static final String PATH_V62 = "/phone/v62";
    public static final String PATH_V63 = "/phone/v63";
    public static final String PATH_V64 = "/phone/v64";
    public static final String PATH_V65 = "/phone/v65";


    public static final String PATH_V34 = "/phone/v34";
    public static final String PATH_V35 = "/phone/v35";
    public static final String PATH_V40 = "/phone/v40";
    public static final String PATH_V41 = "/phone/v41";
    public static final String PATH_V46 = "/phone/v46";
    public static final String PATH_V47 = "/phone/v47";
    public static final String PATH_V48 = "/phone/v48";
    public static final String PATH_V50 = "/phone/v50";
    public static final String PATH_V53 = "/phone/v53";
    public static final String PATH_V54 = "/phone/v54";
    public static final String PATH_V55 = "/phone/v55";
    public static final String PATH_V56 = "/phone/v56";
    public static final String PATH_V57 = "/phone/v57";
    public static final String PATH_V58 = "/phone/v58";
    public static final String PATH_V59 = "/phone/v59";
    public static final String PATH_V60 = "/phone/v60";
    public static final String PATH_V61 = "/phone/v61";


    public static String buildAppApiUrl(String path, String keyword) {
        return HOST_APPAPI_HTTPS + path + keyword;
    }

    /**
     * Same concatenation as above, against the appsapi host.
     */
    public static String buildAppsApiUrl(String path, String keyword) {
        return HOST_APPSAPI_HTTPS + path + keyword;
    }

    /**
     * Same concatenation against the search host. The keyword is not URL-encoded, so callers pass
     * it ready to use.
     */
    public static String buildSouApiUrl(String path, String keyword) {
        return HOST_SOU_HTTPS + path + keyword;
    }





}
