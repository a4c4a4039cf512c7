/*
 * Cache front for ad data. It holds DAOs for pages, JSON and image files, plus the disk ImageCache
 * and the memory cache. init must run with a CacheConfig before getInstance, which returns null
 * until then. Image bytes are looked up in memory first, then on disk, and disk hits are copied
 * into memory.
 */
package com.ads.core;

import com.dorrodor.bean.BitmapKeyBean;
import com.dorrodor.bean.YzmgPageBean;
import com.dorrodor.util.LogUtils;

public class ResourceCache {
    private static volatile ResourceCache instance;
    public PageCacheDao pageStore = new PageCacheDao();
    public JsonCacheDao configStore = new JsonCacheDao();
    public ImageCacheDao fileStore = new ImageCacheDao();
    public ImageCache diskCache;
    private MemoryBitmapCache memoryCache;
    public LogUtils log = LogUtils.getNewInstance(this);

    private ResourceCache(CacheConfig config) {
        // Wires the disk cache to this instance's file DAO and uses configStore as its
        // evictionQueue.
        diskCache = ImageCache.getInstance(config);
        diskCache.cacheDao = fileStore;
        diskCache.evictionQueue = configStore;
        memoryCache = MemoryBitmapCache.getInstance(config);
    }

    public static ResourceCache init(CacheConfig config) {
        if (instance == null) {
            synchronized (ResourceCache.class) {
                if (instance == null) {
                    instance = new ResourceCache(config);
                }
            }
        }
        return instance;
    }

    public static ResourceCache getInstance() {
        return instance;
    }

    public final boolean savePageBean(YzmgPageBean bean) {
        // Returns ensurePage's result unchanged after logging it.
        boolean result = pageStore.ensurePage(bean);
        log.debug("saveJsonBean 开始保存页面信息" + bean + " 是否保存成功" + result);
        return result;
    }

    public final void cacheToMemory(BitmapKeyBean key, byte[] bytes) {
        log.debug("开始缓存到内存" + key.toString());
        memoryCache.putToMemory(key, bytes);
    }

    public final byte[] getCachedBytes(BitmapKeyBean key) {
        // On a memory miss it falls back to the disk cache. A disk hit is promoted into memory, or
        // dropped if memory caching is off. Null means neither layer had the key.
        byte[] data = memoryCache.lruCache.get(key);
        if (data == null) {
            diskCache.logger.debug("cacheByte 开始保存图片到sdCard" + key.toString());
            data = diskCache.readFromCache(key);
            log.debug("从文件缓存中读取" + key.toString());
            if (data != null) {
                memoryCache.putToMemory(key, data);
            }
        } else {
            log.debug("从内存缓存中读取" + key.toString());
        }
        return data;
    }
}
