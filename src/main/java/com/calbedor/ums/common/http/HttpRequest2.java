/*
 * Collects what one HTTP request needs: a URL, optional form parameters, connect and read
 * timeouts, headers and a form-encoded body. Both timeouts start at -1 to mean unset, and their
 * setters accept only non-negative values. setBody replaces the stored body on each call and
 * reuses one builder, which it empties afterwards. NetworkTask fills a request this way and passes
 * it to HttpUtils.post.
 */
package com.calbedor.ums.common.http;

import android.net.Uri;

import com.calbedor.ums.common.HashUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest2
{
    private String url;
    private int connectTimeout;
    private int readTimeout;
    private Map<String, String> params;
    private String encodedBody = "";
    /**
     * Shared scratch buffer for setBody, emptied at the end of each call so the next body does not
     * start with the previous text.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private Map<String, String> headers;
    public HttpRequest2(String url)
    {
        this.url = url;
        // -1 can only come from a constructor, because the setters reject negative values, so it
        // always means "not set by the caller".
        connectTimeout = -1;
        readTimeout = -1;
        headers = new HashMap<String, String>();
    }
    public HttpRequest2(String url, Map<String, String> params)
    {
        this.url = url;
        this.params = params;
        connectTimeout = -1;
        readTimeout = -1;
        headers = new HashMap<String, String>();
    }
    public String getUrl()
    {
        return url;
    }
    public int getConnectTimeout()
    {
        return connectTimeout;
    }
    public void setConnectTimeout(int connectTimeout)
    {
        if (connectTimeout < 0) {
            throw new IllegalArgumentException("timeout can not be negative");
        }
        this.connectTimeout = connectTimeout;
    }
    public int getReadTimeout()
    {
        return readTimeout;
    }
    public void setReadTimeout(int readTimeout)
    {
        if (readTimeout < 0) {
            throw new IllegalArgumentException("timeout can not be negative");
        }
        this.readTimeout = readTimeout;
    }
    public Map<String, String> getParams()
    {
        return this.params;
    }
    public void setParams(Map<String, String> params)
    {
        this.params = params;
    }
    public String encodeParams()
    {
        return HttpUtils.encodeParams(params);
    }
    public String getEncodedBody()
    {
        return this.encodedBody;
    }
    // Builds "content=<body, URL encoded>&checksum=<hash of body>"
    public void setBody(String body)
    {
        stringBuilder.append("content=");
        stringBuilder.append(Uri.encode(body));
        stringBuilder.append("&checksum=");
        stringBuilder.append(HashUtil.md5(body));
        // Example: body "a b" gives "content=a%20b&checksum=" followed by the MD5 of the raw,
        // unencoded "a b".
        encodedBody = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
    }
    public void addHeader(String key, String value)
    {
        headers.put(key, value);
    }
    public String getHeader(String key)
    {
        return headers.get(key);
    }
    public void setUserAgent(String value)
    {
        // Replaces any value stored earlier under the same key through addHeader; HashMap keys are
        // case-sensitive, so "user-agent" would stay as a separate entry.
        headers.put("User-Agent", value);
    }
    public Map<String, String> getHeaders()
    {
        return headers;
    }
    public void setHeaders(Map<String, String> headers)
    {
        // Replaces the whole map, so later addHeader calls write into the map passed in here.
        this.headers = headers;
    }
}
