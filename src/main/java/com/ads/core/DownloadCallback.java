package com.ads.core;

/**
 * One method per outcome of the choice: onAccept or onReject.
 */
public interface DownloadCallback {
    void onReject();
    void onAccept();
}
