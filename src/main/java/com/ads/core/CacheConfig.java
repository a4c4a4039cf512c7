package com.ads.core;

/**
 * Where and how long loaded ads are kept: cacheTime is how long a saved copy stays fresh (ms),
 * cachePath the directory of the image files, simpleMode also keeps image bytes in memory,
 * memoryCache switches the memory cache on and memoryCacheSize is its size in bytes.
 */
public class CacheConfig {
    private long cacheTime;
    private String cachePath;
    private boolean simpleMode;
    private boolean memoryCache;
    private long memoryCacheSize;

    public CacheConfig(long cacheTime, String cachePath, boolean simpleMode, boolean memoryCache, long memoryCacheSize) {
        this.cacheTime = cacheTime;
        this.cachePath = cachePath;
        this.simpleMode = simpleMode;
        this.memoryCache = memoryCache;
        this.memoryCacheSize = memoryCacheSize;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getCachePath() {
        return cachePath;
    }

    public boolean isSimpleMode() {
        return simpleMode;
    }

    public boolean isMemoryCache() {
        return memoryCache;
    }

    public long memoryCacheSize() {
        return memoryCacheSize;
    }
}
