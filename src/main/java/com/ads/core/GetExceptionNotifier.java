/*
 * Reports a caught exception to the callback's onError, with the exception's own message as the
 * text; without a callback it does nothing.
 */
package com.ads.core;

final class GetExceptionNotifier implements Runnable {
    private BaseCallback callback;
    private Exception error;

    GetExceptionNotifier(BaseCallback callback, Exception ex) {
        this.callback = callback;
        this.error = ex;
    }

    public final void run() {
        if (this.callback != null) {
            this.callback.onError(this.error, this.error.getMessage());
        }
    }
}
