/*
 * Contract that HttpDnsManager implements: host and URL checks for both switches, and resolve
 * methods that return a rewritten URL, or null when the original should be kept.
 */
package com.calbedor.ahnetwork.httpdns.resolver;

import com.calbedor.ahnetwork.HttpRequest;

import java.net.URL;

public interface UrlResolver {

    boolean isHttpDnsHost(String host);

    boolean isHttpDnsUrl(URL url);

    boolean isDnsPodHost(String host);

    boolean isDnsPodUrl(URL url);

    URL resolveDnsPodUrl(URL url, HttpRequest.Priority priority);

    URL resolveHttpDnsUrl(URL url);

}
