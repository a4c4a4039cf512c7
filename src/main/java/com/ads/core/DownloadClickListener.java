package com.ads.core;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorrodor.bean.DownloadInfo;

import java.io.File;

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

             String url = task.url;
             String userAgent = task.userAgent;
             String contentDisposition = task.contentDisposition;
             String mimeType = task.mimeType;
             long contentLength = task.contentLength;
             File file = task.file;
             Dialog dlg = dialog;
             DownloadInfo info = new DownloadInfo(url, userAgent, contentDisposition, mimeType, contentLength);
             // The receiver gets the same name that was shown in the dialog.
             info.name = file.getName();
             // The download is handed off as a broadcast with action "com.dorrodor.apk.download" and
             // the DownloadInfo under "DOWNLOAD_INFO". It is sent through the listener's context.
             Intent intent = new Intent("com.dorrodor.apk.download");
             intent.putExtra("DOWNLOAD_INFO", info);
             WebDownloadListener.getContext(task.listener).sendBroadcast(intent);
             dlg.dismiss();
         }

     }
}
