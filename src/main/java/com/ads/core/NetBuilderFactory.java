package com.ads.core;

import android.content.Context;

import java.io.File;

/**
 * Builds a NetBuilder with an empty GET request and the SDK's cache settings: saved ads stay fresh
 * for 30 minutes, their images live in the app's cache directory under ad_cache and are kept in a
 * 4 MB memory cache as well.
 */
public final class NetBuilderFactory {
    public static NetBuilder create(Context context) {
        CacheConfig cacheConfig = new CacheConfig(30 * 60 * 1000L,
                new File(context.getCacheDir(), "ad_cache").getAbsolutePath(), true, true, 4 * 1024 * 1024);
        return new NetBuilder(context, new RequestConfig(new RequestParams(), new LoadOptions(), cacheConfig));
    }
}
