package com.ads.core;

import android.util.LruCache;

import com.dorrodor.bean.BitmapKeyBean;

/**
 * The memory cache of image bytes, sized by their length.
 */
final class BitmapLruCache extends LruCache<BitmapKeyBean, byte[]> {
    private MemoryBitmapCache owner;

    BitmapLruCache(MemoryBitmapCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(BitmapKeyBean key, byte[] value) {
        return value.length;
    }
}
