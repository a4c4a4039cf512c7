/*
 * Reports an exception that escaped MultipartUploader's inner handling to onError on the UI
 * handler, with the exception's message; a null callback is skipped.
 */
package com.ads.core;

final class MultipartExceptionNotifier implements Runnable {
    private BaseCallback callback;
    private Exception error;

    MultipartExceptionNotifier(BaseCallback callback, Exception ex) {
        this.callback = callback;
        this.error = ex;
    }

    public final void run() {
        if (this.callback != null) {
            this.callback.onError(this.error, this.error.getMessage());
        }
    }
}
