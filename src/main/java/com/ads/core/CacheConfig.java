package com.ads.core;

/**
 * Where and how long loaded ads are kept: cacheTime is how long a saved copy stays fresh (ms),
 * cachePath the directory of the image files, simpleMode also keeps image bytes in memory,
 * diskCache switches the memory cache on and minSize is its size in bytes.
 */
public class CacheConfig {
    private long cacheTime;
    private String cachePath;
    private boolean simpleMode;
    private boolean diskCache;
    private long minSize;

    public CacheConfig(long cacheTime, String cachePath, boolean simpleMode, boolean diskCache, long minSize) {
        this.cacheTime = cacheTime;
        this.cachePath = cachePath;
        this.simpleMode = simpleMode;
        this.diskCache = diskCache;
        this.minSize = minSize;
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

    public boolean isDiskCache() {
        return diskCache;
    }

    public long minSize() {
        return minSize;
    }
}
