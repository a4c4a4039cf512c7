/*
 * Posted by HttpPostLoader to the UI handler, it passes the joined reply text to onSuccess with
 * null first, skipping a null callback.
 */
package com.ads.core;

final class PostTextNotifier implements Runnable {
    private BaseCallback callback;
    private StringBuilder text;

    PostTextNotifier(BaseCallback callback, StringBuilder text) {
        this.callback = callback;
        this.text = text;
    }

    public final void run() {
        if (this.callback != null) {
            this.callback.onSuccess(null, this.text.toString());
        }
    }
}
