/*
 * Holds the URL, body, status code and headers of an HTTP response, along with cache metadata. The
 * expiry time is worked out lazily on the first getExpireTime call: from the cache-control max-age
 * if present, else from the expires header through HttpUtils.parseTime, else -1. The result is
 * then memoised. setExpireTime overrides that computation. isExpired only reads the stored field,
 * so unless the time was set or fetched first it compares against 0 and reports expired. Header
 * lookups use lowercase keys and are case-sensitive.
 */
package com.calbedor.ums.common.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description http 请求返回类
 */
public class HttpResponse
{
    /**
     * url是当前请求请求的url
     */
    private String url;
    /**
     * 返回body内容
     */
    private String body;
    /**
     * http状态码
     */
    private int statusCode = -1;
    /**
     * 返回http头部
     */
    private Map<String, Object> headers;
    /**
     * 类型
     */
    private int type;
    /**
     * 是否可以缓存
     */
    private boolean cacheable;
    /**
     * Becomes true once expireTime holds a value, whether it was set directly or computed, so a
     * computed -1 is not recomputed on later calls.
     */
    private boolean expireTimeSet;
    /**
     * 过期时间
     */
    private long expireTime;
    /**
     * Leaves url null, type 0, cacheable false and expireTimeSet false through field defaults, so
     * apart from url this matches the other constructor.
     */
    public HttpResponse()
    {
        headers = new HashMap();
    }
    public HttpResponse(String url)
    {
        this.url = url;
        this.type = 0;
        this.cacheable = false;
        this.expireTimeSet = false;
        this.headers = new HashMap();
    }
    /**
     * 获得当前url
     * @return 当前url
     */
    public String getUrl()
    {
        return this.url;
    }
    /**
     * 设置当前url
     * @param url 当前url
     */
    public void setUrl(String url)
    {
        this.url = url;
    }
    /**
     * 获得返回body
     * @return 返回body
     */
    public String getBody()
    {
        return this.body;
    }
    /**
     * 设置返回body
     * @param body body
     */
    public void setBody(String body)
    {
        this.body = body;
    }
    /**
     * 获得statusCode
     * @return statusCode
     */
    public int getStatusCode()
    {
        return this.statusCode;
    }

    /**
     * 设置statusCode
     * @param statusCode statusCode
     */
    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    /**
     * 返回Http头部
     * @return 返回Http头部
     */
    private Map<String, Object> getHeaders()
    {
        return this.headers;
    }

    public void setHeaders(Map<String, Object> headers)
    {
        this.headers = headers;
    }
    public int getType()
    {
        return this.type;
    }
    public void setType(int type)
    {
        if(type < 0)
        {
            throw new IllegalArgumentException("The type of HttpResponse cannot be smaller than 0.");
        }
        else
        {
            this.type = type;
        }
    }
    public void setExpireTime(long expireTime)
    {
        this.expireTimeSet = true;
        this.expireTime = expireTime;
    }

    public long getExpireTime()
    {
        // The first call computes and caches the value. Example: with "max-age=60" read at time T,
        // the result is T + 60000.
        if(!this.expireTimeSet)
        {
            this.expireTimeSet = true;
            this.expireTime = this.computeExpireTime();
        }

        return this.expireTime;
    }

    public boolean isExpired()
    {
        // An expireTime of -1 (no cache headers) or 0 (never set or fetched) is always in the
        // past, so the response counts as expired.
        return System.currentTimeMillis() > this.expireTime;
    }

    public boolean isCacheable()
    {
        return this.cacheable;
    }

    public HttpResponse setCacheable(boolean cacheable)
    {
        this.cacheable = cacheable;
        return this;
    }
    public String getExpires()
    {
        String expires = null;
        try
        {
            // A non-String value stored through setHeaders makes the cast throw; the exception is
            // caught below and null is returned.
            expires = this.headers != null?(String)this.headers.get("expires"):null;
            return expires;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获得缓存超时时间
     * @return max-age 秒数, 无则返回 -1
     */
    private long parseMaxAge()
    {
        try
        {
            // With headers set to null this throws, and the catch turns it into -1.
            String cacheControl = (String)this.headers.get("cache-control");
            if(!TextUtils.isEmpty(cacheControl))
            {
                // Example: "public, max-age=300, no-cache" yields the text between "max-age=" and
                // the next comma, "300", so 300. Without a following comma, the rest of the string
                // is parsed. "max-age=abc" fails to parse and ends as -1.
                int startIndex = cacheControl.indexOf("max-age=");
                if(startIndex != -1)
                {
                    int endIndex = cacheControl.indexOf(",", startIndex);
                    return endIndex != -1?Long.parseLong(cacheControl.substring(startIndex + "max-age=".length(), endIndex)):Long.parseLong(cacheControl.substring(startIndex + "max-age=".length()));
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return -1L;
    }
    private long computeExpireTime()
    {
        long maxAge = this.parseMaxAge();
        // max-age wins over expires and is converted from seconds to milliseconds; with neither
        // header present, the result is -1.
        return maxAge != -1L?System.currentTimeMillis() + maxAge * 1000L:(!TextUtils.isEmpty(this.getExpires())?HttpUtils.parseTime(this.getExpires()):-1L);
    }
    public void putHeader(String key, String value)
    {
        // If headers was set to null, the value is dropped without an error.
        if(this.headers != null)
        {
            this.headers.put(key, value);
        }
    }
    private Object getHeaderValue(String key)
    {
        return this.headers == null?null:this.headers.get(key);
    }
}
