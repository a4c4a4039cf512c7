/*
 * Handles the push broadcast and keeps the push services running. If the action matches and
 * PUSHDATA holds an unread PushBean, it shows that push's notification. It then sends browsestatus
 * 3 with the push id, app key and package name to the statistics URL. After that, every broadcast
 * this receiver gets, matching or not, starts PushService and ProtectService if either is not
 * running.
 */
package com.dorrodor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ads.core.AdRequester;
import com.ads.core.AdUtils;
import com.ads.core.ApiUrls;
import com.ads.core.PushNotifier;
import com.dorrodor.bean.ADBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.newthree.PushBean;
import com.dorrodor.service.ProtectService;
import com.dorrodor.service.PushService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动推送Service的广播接收者
 */
public class PushReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.dorrodor.push".equals(intent.getAction())) {
			final Serializable serializableExtra = intent.getSerializableExtra("PUSHDATA");
			// instanceof also filters out a missing extra, since null is never an instance.
			if (serializableExtra  instanceof  PushBean) {
				final PushBean pushBean = (PushBean) serializableExtra;
				// Only hasRead 0 shows a notification and sends the report; any other value skips
				// both.
				if (pushBean.hasRead==0) {
					PushNotifier.showNotification(pushBean);
					AdRequester adRequester = new AdRequester((ADBean) null);
					final Map<String,String> parameter = new HashMap<String, String>();
					parameter.put("push_id",pushBean.pushId);
					parameter.put("key", SdkInit.getAppKey());
					parameter.put("pakname",context.getPackageName());
					parameter.put("browsestatus", "3");
					adRequester.get(ApiUrls.appStatisticsUrl,parameter);
				}
			}
		}
		Log.d("wm", "开始启动服务");
		// Checking first means a service already running gets no extra start command.
		boolean serviceRunning = AdUtils.isServiceRunning(context, PushService.class.getName());
		if (!serviceRunning) {
			Intent i = new Intent();
			i.setClass(context, PushService.class);
			context.startService(i);
		}
		boolean protectServiceRunning = AdUtils.isServiceRunning(context, ProtectService.class.getName());
		if (!protectServiceRunning) {
			Intent i = new Intent();
			i.setClass(context, ProtectService.class);
			context.startService(i);
		}
	}
}
