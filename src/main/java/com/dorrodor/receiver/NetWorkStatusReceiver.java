/*
 * On each connectivity-change broadcast, reads the active network and calls AdUtils.iterateList
 * when it is Wi-Fi or mobile. With no active network, or any other type, nothing runs.
 */
package com.dorrodor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ads.core.AdUtils;

public class NetWorkStatusReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo == null) {
				// no active network: nothing to do
			} else {
				int netType = activeNetInfo.getType();
				if (netType == ConnectivityManager.TYPE_WIFI) {
					AdUtils.iterateList();
				} else if (netType == ConnectivityManager.TYPE_MOBILE) {
					// Both branches below call iterateList, so for mobile networks neither subtype
					// nor roaming changes the outcome.
					int mobileprotolType = activeNetInfo.getSubtype();
					TelephonyManager telephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					if (mobileprotolType == TelephonyManager.NETWORK_TYPE_UMTS
							&& !telephonyManager.isNetworkRoaming()) {
						AdUtils.iterateList();
					} else {
						AdUtils.iterateList();
					}
				}
			}
		}
	}

}
