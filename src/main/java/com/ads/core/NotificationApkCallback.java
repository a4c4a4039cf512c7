/*
 * Acts on NotificationActivity's apkurl. openApk hands the URL to the system as an ACTION_VIEW
 * intent, and loadWebPage shows it in the activity's own webview.
 */
package com.ads.core;

import android.content.Intent;
import android.net.Uri;

import com.dorrodor.activity.NotificationActivity;
import com.dorrodor.init.SdkInit;

public final class NotificationApkCallback implements ApkActionCallback {
    private NotificationActivity activity;

    public NotificationApkCallback(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void openApk() {
        Uri uri = Uri.parse(activity.apkurl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Intent.FLAG_ACTIVITY_NEW_TASK is needed when the context passed to
        // startActivity is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started from the SDK's stored context rather than from the activity itself.
        SdkInit.getContext().startActivity(intent);
    }

    @Override
    public final void loadWebPage() {
        activity.webview.loadUrl(activity.apkurl);
    }
}
