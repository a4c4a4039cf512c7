package com.ads.core;

import android.content.Intent;
import android.view.View;

import com.dorrodor.bean.DownloadInfo;

 public final class DownloadClickListener implements View.OnClickListener {
     private DownloadDialog dialog;
     private DownloadDialog.DownloadTask task;

     public DownloadClickListener(DownloadDialog dialog, DownloadDialog.DownloadTask task) {
         this.dialog = dialog;
         this.task = task;
     }

     @Override
     public final void onClick(View v) {
         if (task != null) {

             DownloadInfo info = new DownloadInfo(task.url, task.userAgent, task.contentDisposition, task.mimeType, task.contentLength);
             // The receiver gets the same name that was shown in the dialog.
             info.name = task.file.getName();
             // The download is handed off as a broadcast with action "com.dorrodor.apk.download" and
             // the DownloadInfo under "DOWNLOAD_INFO". It is sent through the listener's context.
             Intent intent = new Intent("com.dorrodor.apk.download");
             intent.putExtra("DOWNLOAD_INFO", info);
             WebDownloadListener.getContext(task.listener).sendBroadcast(intent);
             dialog.dismiss();
         }

     }
}
