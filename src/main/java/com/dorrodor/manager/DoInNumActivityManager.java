/*
 * Starts ad requests and handles ad clicks. Each guanggaowhite method attaches a load callback to
 * a fresh AdRequester. It then requests ApiUrls.appUrl with the id's JSON params Base64- and
 * URL-encoded. The chaping variant checks its dialog and then delegates to guanggaowhiteForIndex.
 * The splash variant uses SplashAdLoadCallback with fixed type "1000". guanggaoClick opens
 * GuanggaoActivity with the click data, or hands it to ClickActionThread when the callback claims
 * the click. If the activity cannot be found, it opens the apk url in a viewer.
 */
package com.dorrodor.manager;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;

import com.ads.core.AdLoadCallback;
import com.ads.core.ApiUrls;
import com.ads.core.AdRequester;
import com.ads.core.ClickActionThread;
import com.ads.core.SplashAdLoadCallback;
import com.ads.core.TypeControl;
import com.ads.core.ViewEventCallback;
import com.dorrodor.activity.GuanggaoActivity;
import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.bean.ObtainAdParamsBean;
import com.dorrodor.defaultImp.DefaultChapingAdapter;
import com.dorrodor.listener.SplashAdListener;
import com.dorrodor.util.LogUtils;

import java.net.URLEncoder;

@SuppressLint("ShowToast")
public class DoInNumActivityManager {
    private volatile static DoInNumActivityManager instance;
    private boolean adEnabled = true;

    private DoInNumActivityManager() {
    }

    /**
     * Every call builds a new manager and overwrites instance, so no state such as adEnabled is
     * shared between callers.
     */
    public static DoInNumActivityManager getnuma() {
        instance = new DoInNumActivityManager();
        return instance;
    }

    public  void guanggaoClick(final Context context, ClickAdParamsBean clickAdParamsBean, ViewEventCallback callback) {
        Intent intent = new Intent();
        intent.setClass(context, GuanggaoActivity.class);
        LogUtils.getNewInstance("DoInNumActivityManager").debug("开始跳转");
        // A null bean does nothing: no activity is started and the callback is not told.
        if (clickAdParamsBean != null) {
            intent.putExtra("url", clickAdParamsBean.getWebUrl());
            intent.putExtra("id", clickAdParamsBean.getAdid());
            intent.putExtra("type", clickAdParamsBean.getShowtype());
            intent.putExtra("status", clickAdParamsBean.getStatus());

            intent.putExtra("apkurl", clickAdParamsBean.getApkurl());

            // NEW_TASK lets the context be a non-Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                // handleClick receives the apk url. A true result sends the intent and bean to
                // ClickActionThread instead of starting GuanggaoActivity.
                if (callback != null && callback.handleClick(clickAdParamsBean.getApkurl())) {
                    handle(intent, clickAdParamsBean);
                    return;
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException ne) {
                ne.printStackTrace();

                startActivityByDefaultBroser(context, intent, clickAdParamsBean);
            }
        }
    }

    public void handle(Intent intent, ClickAdParamsBean clickAdParamsBean) {

        new ClickActionThread(intent, clickAdParamsBean).start();

    }

    /**
     * Runs ClickActionThread first, then an ACTION_VIEW on the apk url. This startActivity has no
     * catch, so a device with no viewer throws to the caller.
     */
    public void startActivityByDefaultBroser(Context context, Intent intent, ClickAdParamsBean clickAdParamsBean) {
        handle(intent, clickAdParamsBean);
        LogUtils.getNewInstance(getClass()).debug("DoInNumActivityManager --- apkurl=" + clickAdParamsBean.getApkurl());
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(clickAdParamsBean.getApkurl()));
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(viewIntent);
    }

    public void onDestory() {
    }

    /**
     * @param onlysimple 广告id唯一标识
     * @param rootView   填充视图的根视图
     * @param id         ad唯一标识
     * @param callback   回调
     */
    @SuppressLint("HandlerLeak")
    public void guanggaowhiteForIndex(String onlysimple, ViewGroup rootView, String id, ViewEventCallback callback) {
        // The skip path needs both ads disabled and a non-null callback to notify; with a null
        // callback the request is made anyway.
        if (!adEnabled&&null!=callback) {
            LogUtils.getNewInstance(this).debug("广告将不会显示");
            callback.noneDisplay();
        } else {
            ADBean adBean = new ADBean();
            adBean.setId(id);
            adBean.setAdIndex(0);        //第几个广告位
            adBean.setAcName("MainActivity");        //页面或Activity的类名
            adBean.setFragmentName("null");    //FragmentName
            adBean.setFragmentIndex(0);    //Fragment组内的哪个页面
            adBean.setOnlySymple(onlysimple);

            final AdRequester adRequester = new AdRequester(adBean);
            TypeControl typeControl = new TypeControl(adBean.getType());
            adRequester.listener = new AdLoadCallback(typeControl, adBean, callback, rootView);
            ObtainAdParamsBean obtainAdParamsBean = new ObtainAdParamsBean(id);
            String json =obtainAdParamsBean.getJsonString();
            LogUtils.getNewInstance(getClass()).debug("GuanggaoActivity --- url=" + json);
            // Example: the JSON bytes are Base64-encoded with DEFAULT flags, which add line
            // breaks. URLEncoder then escapes those breaks and any '+', '/' and '='. This gives a
            // query "?v=<escaped>&id=<id>".
            String onBase64 = new String(Base64.encode(json.getBytes(), Base64.DEFAULT));
            adRequester.loadFromCache(ApiUrls.appUrl, new StringBuilder("?v=").append(URLEncoder.encode(onBase64)).append("&id=").append(id).toString());

        }

    }

    @SuppressLint("HandlerLeak")
    public void guanggaowhiteForChaping(String onlysimple, ViewGroup rootView, String id, DefaultChapingAdapter callback) {
        // A null adapter only logs, and no request is made.
        if (callback==null) {
            Log.e("error", "DefaultChapingAdapter must not be null, ad will not be show");
        } else {
            if (callback!=null) {
                // The dialog is checked before any request; a null dialog reports code 1008
                // through threadError and stops.
                if (callback.getDialog()==null) {
                    callback.threadError(1008, "method getDialog must be return a dialog，not null",new RuntimeException("method getDialog must be return a dialog，not null"));
                    return;//不允许开发者创建的dialog为null
                }
            }
            // The adapter is passed as the ViewEventCallback, so load results arrive on it.
            guanggaowhiteForIndex(onlysimple, rootView, id, callback);
        }
    }

    /**
     * 开屏广告 (onlySimple "SplashAd"). With a null rootView the view comes to listener.success(view),
     * where the host places it and starts its countdown with openTimer.
     */
    public void guanggaowhiteForSplash(ViewGroup rootView, String id, SplashAdListener listener, boolean showImmediately) {
        // No ADBean: the id, "SplashAd", type "1000", showImmediately and rootView go straight to
        // SplashAdLoadCallback.
        AdRequester adRequester = new AdRequester((ADBean) null);
        adRequester.listener = new SplashAdLoadCallback(new TypeControl("1000"), id, "SplashAd", listener, showImmediately, rootView);
        String onBase64 = new String(Base64.encode(new ObtainAdParamsBean(id).getJsonString().getBytes(), Base64.DEFAULT));
        // Same v/id query shape as guanggaowhiteForIndex, built by string concatenation.
        adRequester.loadFromCache(ApiUrls.appUrl, "?v=" + URLEncoder.encode(onBase64) + "&id=" + id);
    }
}
