/*
 * Callback pair invoked either to open an APK or to load a web page.
 */
package com.ads.core;

public interface ApkActionCallback {
    void openApk();
    void loadWebPage();
}
