/*
 * Keeps one AdRefreshController per ad tag in a process-wide singleton and starts each
 * controller's watcher thread. showAd creates or refreshes the controller for a tag, makes sure a
 * watcher thread exists and is alive, re-arms the one-time callback, and reloads the refresh
 * interval from the SDK configuration. The static float view is a separate shared slot with a
 * plain getter and setter.
 */
package com.ads.core;

import android.view.ViewGroup;

import com.dorrodor.beantwo.ConfigureBean;
import com.dorrodor.config.SdkConfigration;
import com.dorrodor.view.FloatGuangGaoLinearLayoutView;

import java.util.HashMap;
import java.util.Map;

public class AdViewManager {
    /**
     * Keyed by adTag and created in getInstance, so showAd must be reached through getInstance.
     */
    private Map<String, AdRefreshController> sessions;
    private static FloatGuangGaoLinearLayoutView floatView;

    public static FloatGuangGaoLinearLayoutView getFloatView() {
        return floatView;
    }

    public static void setFloatView(FloatGuangGaoLinearLayoutView floatView) {
        AdViewManager.floatView = floatView;
    }

    private static AdViewManager instance;

    protected AdViewManager() {
    }

    public static AdViewManager getInstance() {
        if (instance == null) {
            synchronized (AdViewManager.class) {
                if (instance == null) {
                    instance = new AdViewManager();
                }
            }
        }
        // The map is checked on its own, so it is created even if the instance already existed.
        if (instance.sessions == null) {
            synchronized (AdViewManager.class) {
                if (instance.sessions == null) {
                    instance.sessions = new HashMap<String, AdRefreshController>();
                }
            }
        }
        return instance;
    }


    public final void showAd(String key, String adTag, ViewGroup container, TextCallback listener, ViewEventCallback adListener) {
        // A second showAd with the same tag reuses the controller and its thread, and only swaps
        // in the new container, callbacks and key.
        AdRefreshController controller = sessions.get(adTag);
        if (controller == null) {
            controller = new AdRefreshController(key, listener, container, adListener, adTag);
            if (sessions != null) {
                sessions.put(controller.adTag, controller);
            }
        } else {
            controller.container = container;
            controller.listener = listener;
            controller.key = key;
            controller.adListener = adListener;
            controller.adTag = adTag;
        }
        controller.failCount = 0;
        // A thread that has finished has set this field to null, so a fresh one is built here.
        if (controller.refreshThread == null) {
            synchronized (AdRefreshController.RefreshThread.class) {
                if (controller.refreshThread == null) {
                    controller.refreshThread = controller.new RefreshThread();
                }

            }
        }
        // Starting a thread that is already running would throw IllegalThreadStateException, so
        // only a thread that is not alive is started.
        if (!controller.refreshThread.isAlive()) {
            controller.refreshThread.start();
        }
        controller.canRetry = true;
        ConfigureBean configureBean = SdkConfigration.getInstance().getConfigureBean();
        try{
            if (configureBean.system_config != null && configureBean.system_config.interval_time != null) {
                // The interval is static and shared by all controllers; for example, 30000 gives
                // 30 ticks, and a non-numeric value keeps the old interval.
                AdRefreshController.refreshInterval = Integer.parseInt(configureBean.system_config.interval_time) / 1000;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
