/*
 * Holds process-wide SDK state (application context, validated config, package name, a main-thread
 * handler) and runs one-time start-up. init checks its arguments and the config, stores them, and
 * starts the download service. When push is on, it also clears read pushes and starts the push and
 * protect services. It then marks itself done, loads location and sends an install report built
 * from the app key, package name, device id and MAC address. getContext throws until init has
 * stored a context, so anything reaching it needs init to have run first. isNotExitSplashPictrue
 * looks in the local page and image caches for a downloaded splash picture.
 */
package com.dorrodor.init;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ads.core.AdRequester;
import com.ads.core.AdUtils;
import com.ads.core.ApiUrls;
import com.ads.core.AppKeyHolder;
import com.ads.core.Constants;
import com.ads.core.ImageCacheDao;
import com.ads.core.LocationHelper;
import com.ads.core.PageCacheDao;
import com.ads.core.LogSwitch;
import com.ads.core.PushDao;
import com.ads.core.SecondarySingleton;
import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.LocationInfo;
import com.dorrodor.bean.YzmgImageBean;
import com.dorrodor.bean.YzmgPageBean;
import com.dorrodor.beantwo.AdIdBean;
import com.dorrodor.beantwo.ResponseMsgBean;
import com.dorrodor.config.SDKConfig;
import com.dorrodor.config.SdkConfigration;
import com.dorrodor.service.DownloadService;
import com.dorrodor.service.ProtectService;
import com.dorrodor.service.PushService;
import com.dorrodor.util.LogUtils;

import java.io.File;
import java.util.List;

/**
 * SDK初始化
 */
public class SdkInit {
    /**
     * Set only after the services are started; any later init call returns at once, so a second
     * config passed in is ignored.
     */
    private static boolean isInit = false;
    private static String RPackageName;
    public static boolean useXml = true;

    public static Handler getUiHandle() {
        return uiHandle;
    }

    /**
     * Bound to the main looper, so runnables posted through getUiHandle run on the UI thread
     * whichever thread posts them.
     */
    private static Handler uiHandle = new Handler(Looper.getMainLooper());

    public static List<AdIdBean> getAdids() {
        return null;
    }

    public static LocationInfo getLocationInfo() {
        return LocationHelper.getLocationInfo();
    }

    /**
     * Null until init runs; afterwards the package name of the stored context.
     */
    public static String getRPackageName() {
        return RPackageName;
    }

    /**
     * Assigned only after config.check() returns code 0, so a non-null value has passed that
     * check.
     */
    private static SDKConfig config;

    public static String getAppKey() {
        return AppKeyHolder.getAppKey();
    }

    public static void setAppKey(String key) {
        AppKeyHolder.setAppKey(key);
    }

    public static SDKConfig getConfig() {
        return config;
    }


    public static void init(Context context, SDKConfig config) {

        // This return comes before any argument check, so once init has succeeded even a null
        // context or config does not throw.
        if (isInit) {
            return;
        }
        if (config == null) {
            throw new RuntimeException("config must not be null");
        }
        // Resource id 0 is never a valid Android resource, so it is treated as an unset icon.
        if (config.getIc_luncher() == 0) {
            throw new RuntimeException("please init config for icon id");
        }
        if (context == null) {
            throw new IllegalArgumentException("context not null please init in you application");
        }
        // Stored before config.check(), so code run during the check can call getContext. It also
        // stays set if the check throws, while isInit stays false, so init can be retried.
        SdkInit.context = context;
        //检查config
        ResponseMsgBean msg = config.check();
        // A nonzero code rejects the config and its message becomes the exception text; the config
        // field keeps its old value.
        if (msg.getCode() != 0) {
            throw new RuntimeException(msg.getMsg());
        }

        SdkInit.config = config;
        RPackageName = getContext().getPackageName();
        // The switch value is copied once here; later changes to LogSwitch do not reach
        // LogUtils.showLog.
        LogUtils.showLog = LogSwitch.getInstance().active;
        SecondarySingleton.getInstance();
        SdkConfigration.init();
        /**
         * 启动下载服务
         */
        try {
            // A failure here is only printed, so push start-up and the install report still run.
            getContext().startService(new Intent(getContext(), DownloadService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 启动推送
         */
        if (config.getIsPush()) {
            // Read pushes are deleted before the push services start, and the count is logged.
            long deletedCount = new PushDao().deleteReadPushes();
            LogUtils.getNewInstance(new Constants()).debug("callback:" + "pushdel count:" + deletedCount);

            Context pushContext = getContext();
            pushContext.startService(new Intent(pushContext, PushService.class));
            pushContext.startService(new Intent(pushContext, ProtectService.class));
        }
        Log.e("SDKINIT", "false");
        isInit = true;

        /**
         * 从新获取key
         */
        AppKeyHolder.getAppKey();
        /**
         * 获取地理位置
         */
        LocationHelper.loadBaiduLocation();
        {

            Context appContext = SdkInit.getContext();
            // The install report goes through loadFromCache to installUrl with no ad bean
            // attached.
            AdRequester adRequester = new AdRequester((ADBean) null);

            // The query starts with '&', for example "&key=K&pakname=P&imei=I&mac=M". Values are
            // appended as they are, with no URL encoding.
            StringBuilder params = new StringBuilder();
            params.append("&key=").append(SdkInit.getAppKey());
            params.append("&pakname=").append(appContext.getPackageName());
            params.append("&imei=").append(AdUtils.getDeviceId(appContext));
            params.append("&mac=").append(AdUtils.getMacAddress(appContext));
            adRequester.loadFromCache(ApiUrls.installUrl, params.toString());
        }
    }

    private static Context context;

    /**
     * Throws IllegalArgumentException until init has stored a context; every SdkInit path that
     * reads the context goes through here.
     */
    public static Context getContext() {

        if (context == null) {
            throw new IllegalArgumentException("please init in you application");
        }
        return context;
    }

    /**
     * Returns false only when a cached splash image exists on disk for page MainActivity, fragment
     * "null", index 0. Any missing step returns true.
     */
    public static boolean isNotExitSplashPictrue() {
        ADBean adBean = new ADBean();
        adBean.setAdIndex(0);        //第几个广告位
        adBean.setAcName("MainActivity");        //页面或Activity的类名
        adBean.setFragmentName("null");    //FragmentName
        adBean.setFragmentIndex(0);    //Fragment组内的哪个页面
        adBean.setOnlySymple("SplashAd");
        YzmgPageBean yzmgPageBean = new YzmgPageBean(adBean.getAcName(), adBean.getFragmentName(), adBean.getFragmentIndex());
        // -1 means no cached page row, which falls through to return true.
        long page_id = new PageCacheDao().queryPageId(yzmgPageBean);
        if (page_id != -1) {

            YzmgImageBean yzmgImageBean = new YzmgImageBean();
            yzmgImageBean.setPage_id(page_id);
            yzmgImageBean.setIdIndex(adBean.getAdIndex());
            // "1000" is the same type that guanggaowhiteForSplash hands to its TypeControl.
            yzmgImageBean.setAdType("1000");//isSplanshAd
            yzmgImageBean.setOnlySimple("SplashAd");
            yzmgImageBean.setImageType("0");
            String path = new ImageCacheDao().queryDiskCachePath(yzmgImageBean);
            // A path alone is not enough: a recorded path whose file was deleted still counts as
            // no splash picture.
            if (path != null) {
                if (new File(path).exists()) {
                    return false;
                }
            }

        }
        return true;
    }

}
