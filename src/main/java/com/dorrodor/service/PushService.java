package com.dorrodor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ads.core.PushDao;
import com.ads.core.PushPollTask;

import java.util.Timer;

/**
 * Polls the push endpoint with PushPollTask: at once, then every POLL_INTERVAL ms.
 */
public class PushService extends Service {
    private static final long POLL_INTERVAL = 10 * 60 * 1000L;
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        timer.schedule(new PushPollTask(this, new PushDao()), 0L, POLL_INTERVAL);
    }

    /**
     * Sticky, so the system starts the service again after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
