package com.dorrodor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ads.core.AdUtils;

/**
 * Keep-alive companion of PushService: each start, including the system's restart of this
 * sticky service, starts PushService again if it is not running.
 */
public class ProtectService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!AdUtils.isServiceRunning(this, PushService.class.getName())) {
            startService(new Intent(this, PushService.class));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
