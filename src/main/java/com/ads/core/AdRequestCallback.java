/*
 * Callback invoked with a request's config and its result callback.
 */
package com.ads.core;

public interface AdRequestCallback {
    void onRequest(RequestConfig config, BaseCallback result);
}
