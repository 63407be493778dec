/*
 * Asynchronous host lookup contract; ResolveCallback receives either the addresses with a TTL or
 * an error message.
 */
package com.calbedor.ahnetwork.httpdns.resolver;

/**
 * @description dns解析的统一接口
 */
public interface DnsPodResolver {
    public void resolve(final String host, final ResolveCallback callback);


    interface ResolveCallback {

        void onSuccess(String[] ips, int ttl);

        void onFailure(String error);
    }
}
