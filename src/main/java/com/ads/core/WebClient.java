package com.ads.core;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the same WebView and calls a page script after each page finishes
 * loading.
 */
public final class WebClient extends WebViewClient {
    /**
     * Returning true after loadUrl keeps the link from being handled outside this view.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every finished page, so each page is expected to define
        // get_app_facility.
        view.loadUrl("javascript:get_app_facility()");
    }

    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }
}
