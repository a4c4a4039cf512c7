/*
 * Reacts to system download broadcasts. For a finished download, it asks DownloadManager for the
 * file's URI and MIME type and opens them with an ACTION_VIEW activity in a new task. For a click
 * on the download notification, it only logs.
 */
package com.dorrodor.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ads.core.FileLogger;
import com.dorrodor.util.LogUtils;

public class DownloadReciver extends BroadcastReceiver {
	private LogUtils logger;
	@Override
	public void onReceive(Context context, Intent intent) {
		logger = LogUtils.getNewInstance("DownloadReciver");
		logger.debug("接收到下载广播");
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			logger.debug("下载完成");
			DownloadManager dl = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			// -1 is the default for a missing id extra; then nothing is opened.
			long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			logger.error("reference = " + reference);
			if (reference != -1) {
			try {
				Intent intentLauncher = new Intent(Intent.ACTION_VIEW);
				intentLauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Failures while reading the URI or MIME type fall to the outer catch, which also
				// records them through FileLogger.
				final String mimeType = dl.getMimeTypeForDownloadedFile(reference);
				final Uri downloadFileUri = dl.getUriForDownloadedFile(reference);
				logger.debug("downloadFileUri=" + downloadFileUri + " mimeType=" + mimeType);
					intentLauncher.setDataAndType(downloadFileUri, mimeType);
					// If the activity cannot start, this inner catch only logs and prints the
					// error, so FileLogger is not called.
					try {
						context.startActivity(intentLauncher);
					} catch (Exception e) {
						logger.error("打开失败");
						e.printStackTrace();
					}
			} catch (Exception e) {
				e.printStackTrace();
                FileLogger.errorWithThrowable("DownloadReciver", "%s", e,"打开安装界面失败");
				logger.error(e.getMessage());
				}
			}
		} else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
			logger.debug( "条目被点击");
		}
	}
}
