package com.dorrodor.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;

import com.dorrodor.bean.DownloadInfo;
import com.dorrodor.receiver.NetWorkStatusReceiver;
import com.dorrodor.util.LogUtils;

/**
 * Receives "com.dorrodor.apk.download" from the download dialog and hands the file to the system
 * DownloadManager, which shows the progress notification; DownloadReciver opens the finished
 * file. Also listens for network changes, which apps targeting Android 7 and later can only
 * receive through a receiver registered at runtime.
 */
public class DownloadService extends Service {
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver netWorkStatusReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                enqueue((DownloadInfo) intent.getSerializableExtra("DOWNLOAD_INFO"));
            }
        };
        registerReceiver(downloadReceiver, new IntentFilter("com.dorrodor.apk.download"));
        netWorkStatusReceiver = new NetWorkStatusReceiver();
        registerReceiver(netWorkStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Downloads into getExternalFilesDir("/download")/name, the path the dialog showed.
     */
    private void enqueue(DownloadInfo info) {
        LogUtils.getNewInstance("DownloadService").debug("download " + info.url + " -> " + info.name);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.url));
        request.addRequestHeader("User-Agent", info.userAgent);
        request.setMimeType(info.mimeType);
        request.setDestinationInExternalFilesDir(this, "/download", info.name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(netWorkStatusReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
