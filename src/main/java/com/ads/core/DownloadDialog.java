/*
 * Download confirmation dialog built from the layout "dialog_webview_download". That layout, its
 * style and its view ids are all resolved by name through AdUtils.getResourceId. The private
 * constructor does all setup, and the public one only supplies the "dialog" style. The buttons and
 * text views are public so the caller can fill them and attach click handlers. DownloadTask
 * carries the WebView download parameters and the target file through to the download click
 * handler.
 */
package com.ads.core;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrodor.util.LogUtils;

import java.io.File;

 public final class DownloadDialog extends Dialog {
     public Button downloadButton;
     public Button cancelButton;
     public TextView fileNameView;
     public TextView filePathView;
     public TextView fileSizeView;
     public Context context;
     private int layoutId;

     public DownloadDialog(@NonNull Context context) {
         this(context, AdUtils.getResourceId("style", "dialog"));
         // The style id is looked up a second time only for this debug log.
         LogUtils.getNewInstance("DownloadWebviewDialog").debug(AdUtils.getResourceId("style", "dialog") + "");
     }

     private DownloadDialog(@NonNull Context context, @StyleRes int themeResId) {
         super(context, themeResId);
         this.context = context;
         this.layoutId = AdUtils.getResourceId("layout", "dialog_webview_download");
         View contentView = View.inflate(context, this.layoutId, null);
         setContentView(contentView);
         // Each id is found by resource name, so the layout must contain views with these names
         // and matching types. A missing name leaves its field null, and the setFocusable calls
         // below then throw.
         int et_filename = AdUtils.getResourceId("id", "et_filename");
         int et_filepath = AdUtils.getResourceId("id", "et_filepath");
         int bt_download = AdUtils.getResourceId("id", "bt_download");
         int bt_cancel = AdUtils.getResourceId("id", "bt_cancel");
         int tv_filesize = AdUtils.getResourceId("id", "tv_filesize");
         this.fileNameView = contentView.findViewById(et_filename);
         this.filePathView = contentView.findViewById(et_filepath);
         this.downloadButton = contentView.findViewById(bt_download);
         this.cancelButton = contentView.findViewById(bt_cancel);
         this.fileSizeView = contentView.findViewById(tv_filesize);
         // Makes the name and path views not focusable, so they only display values.
         this.filePathView.setFocusable(false);
         this.fileNameView.setFocusable(false);
         WindowManager.LayoutParams params = this.getWindow().getAttributes();
         // The dialog takes 90% of the display width; for example, a 1080-pixel-wide display gives
         // 972 pixels.
         params.width = (int) (this.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9F);
         params.height = WindowManager.LayoutParams.WRAP_CONTENT;
         this.getWindow().setAttributes(params);
         // Back presses and outside touches are ignored, so only the button listeners can close
         // the dialog.
         this.setCancelable(false);
         this.setCanceledOnTouchOutside(false);
     }

     /**
      * Holds one download's parameters and target file until the user confirms;
      * DownloadClickListener reads every field.
      */
     public static final class DownloadTask {
         public WebDownloadListener listener;
         public String url;
         public String userAgent;
         public String contentDisposition;
         public String mimeType;
         public long contentLength;
         public File file;

         /**
          * The listener is kept so DownloadClickListener can reach its context for sending the
          * broadcast.
          */
         public DownloadTask(WebDownloadListener listen, String url, String userAgent, String contentDisposition, String mimeType, long contentLength, File file) {
             this.listener = listen;
             this.url = url;
             this.userAgent = userAgent;
             this.contentDisposition = contentDisposition;
             this.mimeType = mimeType;
             this.contentLength = contentLength;
             this.file = file;
         }
     }
}
