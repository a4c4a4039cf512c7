package com.ads.core;

/**
 * One request's parameters, its options and the cache settings of the ads it loads.
 */
public class RequestConfig {
    private RequestParams request;
    private LoadOptions options;
    private CacheConfig cacheConfig;

    public RequestConfig(RequestParams request, LoadOptions options, CacheConfig cacheConfig) {
        this.request = request;
        this.options = options;
        this.cacheConfig = cacheConfig;
    }

    public RequestParams getRequest() {
        return request;
    }

    public LoadOptions getOptions() {
        return options;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }
}
