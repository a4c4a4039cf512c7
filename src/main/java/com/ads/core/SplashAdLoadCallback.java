/*
 * Handles the result of an ad request and turns it into a bound ad view. On success with request
 * code 1002 it stamps the returned ADBean with the caller's id and unique key and stores it and
 * its type in the shared TypeControl. It then creates a binder for that type if none exists yet
 * and hands it the bean. On error code 1005 it builds an empty ADBean the same way and, at most
 * once per TypeControl, runs a SplashAdLoadTask on a background thread; other errors go to the
 * file log.
 */
package com.ads.core;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrodor.bean.ADBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.listener.SplashAdListener;
import com.dorrodor.util.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SplashAdLoadCallback implements HttpCallback {
    private String onlySymple;//唯一标识符
    /**
     * Copied onto the binder's visible flag before every bind.
     */
    private boolean showImmediately;
    private ViewGroup container;
    /**
     * Supplied by the caller and also handed to ControlBindListener; carries the type, bean,
     * binder and errorHandled flag across callbacks.
     */
    private TypeControl typeControl;
    private String id;
    private SplashAdListener splashAdListener;
    public SplashAdLoadCallback(TypeControl typeControl, String id, String unique,
                                SplashAdListener splashAdListener,
                                boolean showImmediately,
                                ViewGroup container)
    {
        this.typeControl=typeControl;
        this.id=id;
        this.onlySymple=unique;
        this.splashAdListener=splashAdListener;
        this.showImmediately=showImmediately;
        this.container=container;
    }
    @Override
    public final void SuccessJson(int requestCode, String json) {

    }

    @Override
    public final void Success(int requestCode, ADBean adBean, RequestConfig requestConfig) {
        // Any other success code is ignored, leaving typeControl unchanged.
        if (requestCode== 1002){
            // The type is read from the response before stamping and picks the binder below.
            typeControl.type = adBean.getType();
            adBean.setAdIndex(0);
            adBean.setId(id);
            adBean.setAcName("MainActivity");
            adBean.setFragmentName("null");
            adBean.setFragmentIndex(0);
            adBean.setOnlySymple(onlySymple);
            typeControl.adBean = adBean;
            Context context = SdkInit.getContext();
            // 按广告类型创建对应的绑定任务
            if (typeControl.binder == null) {
                // Calling equals on the constant keeps a null type from throwing; a null or
                // unlisted type matches no branch.
                if ("19".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化HengfuBinderAdapter");
                    typeControl.binder = new HengfuBinder(container, context, requestConfig);
                } else if ("1009".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    typeControl.binder = new PictureTextBinderAdapter(container, context, requestConfig);
                } else if ("1000".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").debug("开始创建splash界面");
                    typeControl.binder = new KaipingAdAdapter(container, context, requestConfig);
                } else if ("21".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    typeControl.binder = new ChaPingBinder(container, context, requestConfig);
                } else if ("1007".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    typeControl.binder = new LeftImgBinder(container, context, requestConfig);
                } else if ("1008".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    typeControl.binder = new LeftTextBinder(container, context, requestConfig);
                } else if ("1010".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    typeControl.binder = new TopImgBinder(container, context, requestConfig);
                } else if ("1011".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    typeControl.binder = new TopTextBinderAdapter(container, context, requestConfig);
                } else if ("23".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    typeControl.binder = new FloatBinder(container, context, requestConfig);
                }
                // No binder for this type: the bean stays stored on typeControl but is not bound
                // and the listener is not called.
                if (typeControl.binder == null) {
                    LogUtils.getNewInstance("TypeControl").debug("baseBindViewTask == null view will be not bind'");
                    return;
                }
            }
            // Visibility and listener are set on every success, so a reused binder picks up this
            // callback's values.
            typeControl.binder.visible = showImmediately;
            typeControl.binder.splashListener = splashAdListener;
            // The binder gets the bean just stored on typeControl, the same object stamped above.
            typeControl.binder.bind(typeControl.adBean);
        }
    }

    @Override
    public final void Error(int requestCode, Exception e, RequestConfig requestConfig) {
        // Only 1005 starts the fallback; every other error is just logged.
        if (requestCode == 1005) {
            // This bean carries no response data; whatever type ADBean starts with is still copied
            // into typeControl.
            ADBean adBean = new ADBean();
            typeControl.type = adBean.getType();
            adBean.setId(id);
            adBean.setAdIndex(0);
            adBean.setAcName("MainActivity");
            adBean.setFragmentName("null");
            adBean.setFragmentIndex(0);
            adBean.setOnlySymple(onlySymple);
            typeControl.adBean = adBean;
            Context context = SdkInit.getContext();
            // 只启动一次备用流程
            if (!typeControl.errorHandled) {
                // The flag is set before the task is queued and never cleared here, so later 1005
                // errors on the same TypeControl only replace the stored bean.
                typeControl.errorHandled = true;
                // A new single-thread executor per fallback; shutdown right after execute lets the
                // queued task finish and then lets the thread end.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                // The task gets the current binder, which is still null if no success has created
                // one, and a ControlBindListener over the same typeControl.
                executor.execute(new SplashAdLoadTask(context, requestConfig, splashAdListener,
                        new ControlBindListener(typeControl), typeControl.adBean, typeControl.binder, container, showImmediately));
                executor.shutdown();
            }
        } else {
            // Here the exception is logged with a fixed message; requestConfig is not used.
            FileLogger.errorWithThrowable("SplashAdFaild", "%s", e, "获取splash广告失败");
        }
    }
}
