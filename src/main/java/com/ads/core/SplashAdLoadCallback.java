package com.ads.core;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrodor.bean.ADBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.listener.SplashAdListener;
import com.dorrodor.util.LogUtils;

import java.util.concurrent.Executors;

/**
 * Turns the splash ad response into a bound ad view, or starts the fallback flow on error.
 */
public final class SplashAdLoadCallback implements HttpCallback {
    private String onlySymple;//唯一标识符
    private boolean showImmediately;
    private ViewGroup container;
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
        if (requestCode== 1002){
            // These values overwrite whatever the response carried: index 0, the caller's id and
            // unique symbol, and fixed activity and fragment names.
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
            if (typeControl.baseBindViewTask == null) {
                if ("19".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化HengfuBinderAdapter");
                    typeControl.baseBindViewTask = new HengfuBinderAdapter(container, context, requestConfig);
                } else if ("1009".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    typeControl.baseBindViewTask = new TuwenBinderAdapter(container, context, requestConfig);
                } else if ("1000".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").dob("开始创建splash界面");
                    typeControl.baseBindViewTask = new SplashBinderAdapter(container, context, requestConfig);
                } else if ("21".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    typeControl.baseBindViewTask = new Type21BinderAdapter(container, context, requestConfig);
                } else if ("1007".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    typeControl.baseBindViewTask = new Type1007BinderAdapter(container, context, requestConfig);
                } else if ("1008".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    typeControl.baseBindViewTask = new Type1008BinderAdapter(container, context, requestConfig);
                } else if ("1010".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    typeControl.baseBindViewTask = new Type1010BinderAdapter(container, context, requestConfig);
                } else if ("1011".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    typeControl.baseBindViewTask = new Type1011BinderAdapter(container, context, requestConfig);
                } else if ("23".equals(typeControl.type)) {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    typeControl.baseBindViewTask = new Type23BinderAdapter(container, context, requestConfig);
                }
                // An unknown type string leaves no task. Nothing is bound and the listener is not
                // called.
                if (typeControl.baseBindViewTask == null) {
                    LogUtils.getNewInstance("TypeControl").dob("baseBindViewTask == null view will be not bind'");
                    return;
                }
            }
            // These are set on every response, so a reused task gets this call's listener and show
            // flag.
            typeControl.baseBindViewTask.showImmediately = showImmediately;
            typeControl.baseBindViewTask.splashAdListener = splashAdListener;
            typeControl.baseBindViewTask.bindView(typeControl.adBean);
        }
    }

    @Override
    public final void Error(int requestCode, Exception e, RequestConfig requestConfig) {
        // Only 1006 starts the fallback; every other error is just logged.
        if (requestCode == 1006) {
            // A fresh bean replaces any earlier one, so the type comes from the bean's default.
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
            if (!typeControl.fallbackStarted) {
                typeControl.fallbackStarted = true;
                Executors.newSingleThreadExecutor().execute(new SplashAdFallbackTask(context, requestConfig, splashAdListener,
                        new TypeControlCallback(typeControl), typeControl.adBean, typeControl.baseBindViewTask, container, showImmediately));
            }
        } else {
            FileLogger.errorWithThrowable("SplashAdFaild", "%s", e, "获取splash广告失败");
        }
    }
}
