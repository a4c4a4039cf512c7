/*
 * Callback receiving a request's config together with its result callback.
 */
package com.ads.core;

public interface AdResultCallback {
    void onResult(RequestConfig input, BaseCallback result);
}
