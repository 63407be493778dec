/*
 * Lowercase header names that HttpResponse also uses as map keys for cache expiry.
 */
package com.calbedor.ums.common.http;

public class CacheHeaders
{
  public static final String EXPIRES = "expires";
  public static final String CACHE_CONTROL = "cache-control";
}
