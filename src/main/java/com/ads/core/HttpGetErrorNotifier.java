/*
 * Reports a non-200 GET status to onError as a RuntimeException whose message is a fixed prefix
 * followed by the code, for example that prefix then 404.
 */
package com.ads.core;

final class HttpGetErrorNotifier implements Runnable {
    private BaseCallback callback;
    private int responseCode;

    HttpGetErrorNotifier(BaseCallback callback, int responseCode) {
        this.callback = callback;
        this.responseCode = responseCode;
    }

    public final void run() {
        if (this.callback != null) {
            RuntimeException e = new RuntimeException("网络请求失败HttpGetSend" + this.responseCode);
            this.callback.onError(e, e.getMessage());
        }
    }
}
