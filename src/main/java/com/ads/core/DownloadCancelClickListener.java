/*
 * Click handler that only dismisses the DownloadDialog it was given; WebDownloadListener attaches
 * it to the cancel button.
 */
package com.ads.core;

import android.view.View;

 public final class DownloadCancelClickListener implements View.OnClickListener {
     private DownloadDialog dialog;

     public DownloadCancelClickListener(DownloadDialog dialog) {
         this.dialog = dialog;
     }

     @Override
     public final void onClick(View v) {
         this.dialog.dismiss();
     }
}
