/*
 * WebView download handler that asks the user before a download starts. It derives a file name,
 * places the target file in the app's external "download" files directory, and shows a
 * DownloadDialog with the name, path and formatted size. The download button gets a
 * DownloadClickListener holding a DownloadTask, and the cancel button gets a
 * DownloadCancelClickListener. The static getContext accessor lets DownloadClickListener send its
 * broadcast through this listener's context.
 */
package com.ads.core;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.webkit.DownloadListener;

import com.dorrodor.util.LogUtils;

import java.io.File;

 public final class WebDownloadListener implements DownloadListener {
     private DownloadDialog dialog;
     private Context context;

     public static Context getContext(WebDownloadListener listener) {
         return listener.context;
     }

     public WebDownloadListener(Context context) {
         this.context = context;
     }

     @Override
     public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
         LogUtils.getNewInstance("WebviewDownloadAdapter").debug("url=" + url + "  userAgent=" + userAgent + "  contentDisposition=" + contentDisposition + "  mimetype=" + mimeType + "   contentLength=" + contentLength);
         String fileName;
         if(TextUtils.isEmpty(contentDisposition)) {
             try {
                 fileName = url.replaceAll(".*[/\\?]([^\\.]*\\.[^\\.]*$)", "$1");
             } catch (Exception e) {
                 fileName = "download-" + System.currentTimeMillis();
             }
         } else {
             try {
                 // Takes the filename value, with or without quotes; for example, 'attachment;
                 // filename="report.pdf"' yields "report.pdf".
                 fileName = contentDisposition.replaceAll(".*filename=\\s*\"?([^\"]+)\"?.*", "$1");
             } catch (Exception e) {
                 fileName = "download-" + System.currentTimeMillis();
             }
         }

         if(!TextUtils.isEmpty(fileName)) {
             // Keeps only the last path segment, so a name containing separators cannot place the
             // file outside downloadDir.
             fileName = new File(fileName).getName();
         }

         // Empty names and the bare "." and ".." fall back to a timestamped name.
         if(TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
             fileName = "download-" + System.currentTimeMillis();
         }

         File downloadDir = this.context.getExternalFilesDir("/download");
         if (!downloadDir.exists()) {
             downloadDir.mkdirs();
         }
         File file = new File(downloadDir, fileName);
         LogUtils.getNewInstance("WebviewDownloadAdapter").debug("desFile  " + file.getAbsolutePath());
         DownloadDialog downloadDialog = new DownloadDialog(this.context);
         downloadDialog.fileNameView.setText(fileName);
         downloadDialog.filePathView.setText(file.getAbsolutePath());
         downloadDialog.fileSizeView.setText("文件大小：" + Formatter.formatFileSize(downloadDialog.context, contentLength));
         DownloadDialog.DownloadTask task = new DownloadDialog.DownloadTask(this, url, userAgent, contentDisposition, mimeType, contentLength, file);
         downloadDialog.downloadButton.setText("下载到本地");
         downloadDialog.downloadButton.setOnClickListener(new DownloadClickListener(downloadDialog, task));
         downloadDialog.cancelButton.setText("取消");
         downloadDialog.cancelButton.setOnClickListener(new DownloadCancelClickListener(downloadDialog));
         // Keeps a reference to the dialog that was shown most recently.
         this.dialog = downloadDialog;
         try {
             // Failures from show are caught and only printed, so the user then sees no dialog and
             // no download is offered.
             this.dialog.show();
         } catch (Exception e) {
             e.printStackTrace();
         }

     }
}
