/*
 * Holds one eagerly created instance that owns the shared queue of requested ads.
 */
package com.ads.core;

public final class RequestManager {
    private static final RequestManager instance = new RequestManager();
    public RequestQueue queue = new RequestQueue();

    public static RequestManager getInstance() {
        return instance;
    }
}
