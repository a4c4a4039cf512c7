/*
 * Handler processing a request config together with its result callback.
 */
package com.ads.core;

public interface AdResultHandler {
    void handleResult(RequestConfig config, BaseCallback result);
}
