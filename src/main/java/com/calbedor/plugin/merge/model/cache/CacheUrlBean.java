package com.calbedor.plugin.merge.model.cache;

import java.util.Date;

/**
 * 缓存接口Bean
 */

public class CacheUrlBean {
    /**
     * Full url or url prefix; getCacheUrlBean matches request urls by startsWith.
     */
    public String url; // 缓存的接口
    /**
     * Minutes; zero or less turns caching off, see isExpired.
     */
    public long time; // 接口配置的过期时间
    public long createTime; // 本地创建时间
    public CacheUrlBean() {
        // Milliseconds; isExpired takes data cached before this moment as stale.
        createTime = new Date().getTime();
    }
}
