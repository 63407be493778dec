/*
 * Mutable settings the app builds and passes to HttpDnsManager.init, which copies its fields into
 * shared static settings. Every setter except setEnablePing returns this, so calls can be chained.
 */
package com.calbedor.ahnetwork.httpdns;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpDnsConfig {
    protected Application application;
    protected boolean enablePing;
    protected DnsPodType dnsPodType;
    /**
     * All switches start off, so nothing is enabled unless a setter turns it on.
     */
    protected boolean enableCache = false;
    protected boolean enableDnsPod = false;
    protected boolean enableHttpDns = false;
    /**
     * Stays null until a host setter gets a non-null argument; init treats null and empty alike
     * and keeps its previous host list.
     */
    protected List<String> hostList = null;

    public HttpDnsConfig(Application application) {
        this(application, DnsPodType.Enterprise);
    }

    public HttpDnsConfig(Application application, DnsPodType dnsPodType) {
        this.application = application;
        this.dnsPodType = dnsPodType;
    }

    public void setEnablePing(boolean enablePing) {
        this.enablePing = enablePing;
    }

    public HttpDnsConfig setEnableCache(boolean status) {
        enableCache = status;
        return this;
    }

    public HttpDnsConfig setEnableDnsPod(boolean status) {
        enableDnsPod = status;
        return this;
    }

    public HttpDnsConfig setEnableHttpDns(boolean status) {
        enableHttpDns = status;
        return this;
    }

    /**
     * Replaces the contents but reuses the existing list; a null argument leaves the current hosts
     * untouched rather than clearing them.
     */
    public HttpDnsConfig setHostList(List<String> hostList) {
        if (hostList != null) {
            if (this.hostList == null) {
                this.hostList = new ArrayList<>();
            }
            this.hostList.clear();
            this.hostList.addAll(hostList);
        }

        return this;
    }

    public HttpDnsConfig setHosts(String... hosts) {
        if (hosts != null) {
            setHostList(Arrays.asList(hosts));
        }

        return this;
    }

    /**
     * Appends without checking for duplicates, so adding a host twice stores it twice; setHosts
     * replaces instead.
     */
    public HttpDnsConfig addHosts(String... hosts) {
        if (hosts != null) {
            if (this.hostList == null) {
                this.hostList = new ArrayList<>();
            }

            this.hostList.addAll(Arrays.asList(hosts));
        }

        return this;
    }
}
