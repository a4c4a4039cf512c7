package com.ads.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation on the ad page's own site inside the same WebView, where the page's bridge
 * is, and calls a page script after each page finishes loading.
 */
public final class WebClient extends WebViewClient {
    private final String pageUrl;

    public WebClient(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * A link on the page's own scheme, host and port is loaded in this view; any other link opens
     * in another app, so no other site reaches the bridge.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri page = Uri.parse(pageUrl);
        Uri link = Uri.parse(url);
        if (TextUtils.equals(link.getScheme(), page.getScheme())
                && TextUtils.equals(link.getHost(), page.getHost()) && link.getPort() == page.getPort()) {
            view.loadUrl(url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, link);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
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
