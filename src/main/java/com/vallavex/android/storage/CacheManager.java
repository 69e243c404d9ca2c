package com.vallavex.android.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps server answers in memory for the life of the process, by key.
 */
public class CacheManager {
    private static CacheManager instance;

    private final Map<String, Object> memoryCache = new HashMap<>();

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public Object getResponseFromMemoryCache(String key) {
        return memoryCache.get(key);
    }

    public void putBeanToMemoryCache(String key, Object bean) {
        memoryCache.put(key, bean);
    }
}
