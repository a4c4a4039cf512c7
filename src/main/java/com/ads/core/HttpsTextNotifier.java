/*
 * Posted by HttpsGetLoader to the UI handler, it passes the joined response text to onSuccess with
 * null as the first argument, skipping a null callback.
 */
package com.ads.core;

final class HttpsTextNotifier implements Runnable {
    private BaseCallback callback;
    private StringBuilder text;

    HttpsTextNotifier(BaseCallback callback, StringBuilder text) {
        this.callback = callback;
        this.text = text;
    }

    public final void run() {
        if (this.callback != null) {
            this.callback.onSuccess(null, this.text.toString());
        }
    }
}
