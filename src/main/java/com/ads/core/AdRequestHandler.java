/*
 * Handler taking a request config and the callback for its outcome.
 */
package com.ads.core;

public interface AdRequestHandler {
    void handleRequest(RequestConfig input, BaseCallback callback);
}
