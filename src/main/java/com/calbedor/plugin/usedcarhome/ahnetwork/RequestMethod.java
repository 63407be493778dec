/*
 * String constants for the HTTP GET and POST request methods.
 */
package com.calbedor.plugin.usedcarhome.ahnetwork;

/**
 * Description: 请求方式
 */
public class RequestMethod {
    public static final String GET = "GET";
    public static final String POST = "POST";
}
