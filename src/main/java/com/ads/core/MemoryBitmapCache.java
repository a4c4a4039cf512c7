/*
 * Keeps image bytes in an in-memory LRU cache keyed by BitmapKeyBean. Its size limit and on/off
 * switch come from the CacheConfig passed to the first getInstance call.
 */
package com.ads.core;

import android.text.format.Formatter;
import android.util.LruCache;

import com.dorrodor.bean.BitmapKeyBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

public final class MemoryBitmapCache {
    private boolean memoryEnabled = true;
    private static MemoryBitmapCache instance;
    /**
     * Package-visible so ResourceCache can read it directly. Those reads bypass the memoryEnabled
     * switch.
     */
    LruCache<BitmapKeyBean, byte[]> lruCache;
    protected LogUtils logger = LogUtils.getNewInstance(this);

    private MemoryBitmapCache(CacheConfig config) {
        // The memory switch comes from isMemoryCache, and the LRU limit comes from memoryCacheSize
        // cast to int.
        memoryEnabled = config.isMemoryCache();
        lruCache = new BitmapLruCache(this, (int) config.memoryCacheSize());
    }

    /**
     * Later calls ignore their config and return the first instance. Creation locks on
     * ImageCache.class rather than on this class.
     */
    public static MemoryBitmapCache getInstance(CacheConfig config) {
        if(instance == null) {
            synchronized(ImageCache.class) {
                if(instance == null) {
                    instance = new MemoryBitmapCache(config);
                }
            }
        }

        return instance;
    }

    public final void putToMemory(BitmapKeyBean key, byte[] bytes) {
        // With memory caching disabled, puts are dropped and nothing is logged.
        if(memoryEnabled) {
            logger.debug("cacheByte 开始保存图片到内存缓存");
            lruCache.put(key, bytes);
            logger.debug("cacheByte lruCache.size() == " + Formatter.formatFileSize(SdkInit.getContext(), lruCache.size()));
        }

    }
}
