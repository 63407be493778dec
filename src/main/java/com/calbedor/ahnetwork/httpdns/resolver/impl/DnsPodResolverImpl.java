package com.calbedor.ahnetwork.httpdns.resolver.impl;

import com.calbedor.ahnetwork.httpdns.DnsPodType;
import com.calbedor.ahnetwork.httpdns.resolver.DnsPodResolver;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resolves a host on a worker thread and answers with its IPv4/IPv6 addresses. The lookup goes
 * through the system resolver; the DNSPod service address given at construction is kept as the
 * configured service but not contacted.
 */
public class DnsPodResolverImpl implements DnsPodResolver {
    /** TTL in seconds reported for system-resolved addresses. */
    public static final int DEFAULT_TTL = 60;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final DnsPodType type;
    private final String serviceUrl;

    public DnsPodResolverImpl(DnsPodType type, String serviceUrl) {
        this.type = type;
        this.serviceUrl = serviceUrl;
    }

    public DnsPodType getType() {
        return type;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    @Override
    public void resolve(final String host, final ResolveCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress[] addresses = InetAddress.getAllByName(host);
                    String[] ips = new String[addresses.length];
                    for (int i = 0; i < addresses.length; i++) {
                        ips[i] = addresses[i].getHostAddress();
                    }
                    if (callback != null) {
                        callback.onSuccess(ips, DEFAULT_TTL);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(String.valueOf(e.getMessage()));
                    }
                }
            }
        });
    }
}
