/*
 * Passes an exception caught by HttpsGetLoader's task to onError along with its message; a null
 * callback makes running it a no-op.
 */
package com.ads.core;

final class HttpsExceptionNotifier implements Runnable {
    private BaseCallback callback;
    private Exception error;

    HttpsExceptionNotifier(BaseCallback callback, Exception ex) {
        this.callback = callback;
        this.error = ex;
    }

    public final void run() {
        if (this.callback != null) {
            this.callback.onError(this.error, this.error.getMessage());
        }
    }
}
