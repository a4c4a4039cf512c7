/*
 * Reports a non-200 POST status to onError as a RuntimeException whose message is a fixed prefix
 * followed by the code, for example that prefix then 500.
 */
package com.ads.core;

final class PostErrorNotifier implements Runnable {
    private BaseCallback callback;
    private int responseCode;

    PostErrorNotifier(BaseCallback callback, int responseCode) {
        this.callback = callback;
        this.responseCode = responseCode;
    }

    public final void run() {
        if (this.callback != null) {
            RuntimeException e = new RuntimeException("网络请求失败" + this.responseCode);
            this.callback.onError(e, e.getMessage());
        }
    }
}
