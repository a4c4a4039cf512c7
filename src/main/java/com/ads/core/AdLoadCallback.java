/*
 * Receives the results of one ad slot's request and turns them into a shown ad. The constructor
 * copies the slot's identity from the requesting bean: id, activity and fragment names, fragment
 * index and onlySimple. On success, that identity is stamped onto the server's ADBean, a view
 * binder is chosen by ad type and kept in the shared TypeControl, and the bean is bound. On code
 * 1005, a placeholder bean with the same identity is stored and a one-time AdLoadTask starts in
 * the background. Other error codes go straight to the ViewEventCallback.
 */
package com.ads.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrodor.bean.ADBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告加载并呈现的监听器
 */

public final class AdLoadCallback implements HttpCallback {
    /**
     * The slot identity is copied at construction. Success and Error write it onto each new bean,
     * so every result stays tied to the requesting slot.
     */
    private String slotId;
    private String acName;
    private String fragmentName;
    private int fragmentIndex;
    private String onlySimple;
    private ADBean bean;
    private TypeControl control;
    private ViewEventCallback callback;
    private ViewGroup container;

    public AdLoadCallback(TypeControl control, ADBean bean, ViewEventCallback callback, ViewGroup container) {
        this.control = control;
        this.bean = bean;
        slotId = bean.getId();
        acName = bean.getAcName();
        fragmentName = bean.getFragmentName();
        fragmentIndex = bean.getFragmentIndex();
        onlySimple = bean.getOnlySymple();
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void SuccessJson(int what, String json) {

    }

    @Override
    public void Success(int what, ADBean ad, RequestConfig config) {


        switch (what) {
            // Only code 1002 is handled. Any other success code does nothing.
            case 1002:// 获得接口数据
                LogUtils.getNewInstance(this).debug((ad == null ? "adbean=null" : ad.toString()));

                // 根据类型创建binderController
                control.type = ad.getType();
                // The ad index is reset to 0 and the id is replaced by the slot id, overriding
                // whatever the parser set.
                ad.setAdIndex(0);
                ad.setId(slotId);
                ad.setAcName(acName);
                ad.setFragmentName(fragmentName);
                ad.setFragmentIndex(fragmentIndex);
                ad.setOnlySymple(onlySimple);
                control.adBean = ad;


                TypeControl controller = control;
                Context context = SdkInit.getContext();
                ViewEventCallback eventCallback = callback;
                ViewGroup viewGroup = container;


                // A binder is created only once per TypeControl. Later responses reuse it even if
                // the new ad type differs; only its error callback and bean are refreshed.
                if (controller.binder == null) {
                    // Each type string maps to one binder class; for example, type "1007" gives a
                    // LeftImgBinder. A type not listed here leaves binder null.
                    if ("19".equals(controller.type)) {
                        LogUtils.getNewInstance("TypeControl").debug("开始实例化HengfuBinderAdapter");
                        controller.binder = new HengfuBinder(viewGroup, context, config);
                    } else if ("1009".equals(controller.type)) {
                        LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                        controller.binder = new PictureTextBinderAdapter(viewGroup, context, config);
                    } else if ("1007".equals(controller.type)) {
                        LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                        controller.binder = new LeftImgBinder(viewGroup, context, config);
                    } else if ("1008".equals(controller.type)) {
                        LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                        controller.binder = new LeftTextBinder(viewGroup, context, config);
                    } else if ("21".equals(controller.type)) {
                        LogUtils.getNewInstance("TypeControl").debug("开始实例化chapingBinderAdapter");
                        ViewGroup chaPingContainer = viewGroup;
                        // Only the type "21" branch copes with a missing container: a new
                        // LinearLayout built from the SDK context takes its place.
                        if (chaPingContainer == null) {
                            chaPingContainer = new LinearLayout(context);
                        }
                        LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                        controller.binder = new ChaPingBinder(chaPingContainer, context, config);
                    } else if ("1010".equals(controller.type)) {
                        LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                        controller.binder = new TopImgBinder(viewGroup, context, config);
                    } else if ("1011".equals(controller.type)) {
                        LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                        controller.binder = new TopTextBinderAdapter(viewGroup, context, config);
                    } else if ("23".equals(controller.type)) {
                        LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                        controller.binder = new FloatBinder(viewGroup, context, config);
                    }

                    // For an unknown type nothing is bound, and no error reaches the
                    // ViewEventCallback.
                    if (controller.binder == null) {
                        LogUtils.getNewInstance("TypeControl").debug("baseBindViewTask == null view will be not bind'");
                        return;
                    }


                }

                // Assigned before bind, so the callback is already in place for anything bind
                // reports.
                controller.binder.errorListener = eventCallback;
                controller.binder.bind(controller.adBean);
                break;
        }

    }

    @Override
    public void Error(int what, Exception ex, RequestConfig config) {
        switch (what) {
            // Code 1005 is sent by the request listeners after a failed request to an
            // ApiUrls.appUrl address.
            case 1005:
                LogUtils.getNewInstance(this).debug("error:" + (bean == null ? "adbean=null" : bean.toString()));
                // A fresh ADBean carries only the slot identity. control.type takes whatever type
                // a new ADBean reports.
                ADBean ad = new ADBean();

                control.type = ad.getType();
                ad.setId(slotId);
                ad.setAdIndex(0);
                ad.setAcName(acName);
                ad.setFragmentName(fragmentName);
                ad.setFragmentIndex(fragmentIndex);
                ad.setOnlySymple(onlySimple);
                control.adBean = ad;

                // A RequestException gets neither callback here, but it still reaches the one-time
                // load below.
                if (ex instanceof NetworkException) {
                    callback.onNetWorkError();
                } else if (!(ex instanceof RequestException)) {
                    callback.threadError(what, ex.getMessage(), ex);
                    FileLogger.errorWithThrowable("HttpAdResultCallBack", "%s", ex, "获取广告失败");
                }

                // 加载任务只启动一次
                TypeControl typeControl = control;
                Context context = SdkInit.getContext();
                // The flag is set before the task is queued, so later 1005 errors on the same
                // TypeControl skip this block for as long as the flag stays true.
                if (!typeControl.errorHandled) {
                    typeControl.errorHandled = true;
                    // A one-thread executor is made for this task. Calling shutdown right after
                    // execute still lets the queued task run, and then lets the thread end.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new AdLoadTask(context, config, callback,
                            new ControlBindListener(typeControl), typeControl.adBean, typeControl.binder, container));
                    executor.shutdown();
                }
                break;
            default:
                FileLogger.errorWithThrowable("HttpAdResultCallBack", "%s", ex, "获取广告失败");
                // An ApiException is reported as 1010. Any other exception keeps the code it
                // arrived with; for example, a parse failure from the listeners stays 1003.
                int customErrorCode = ex instanceof ApiException ? 1010 : what;
                callback.threadError(customErrorCode, ex.getMessage(), ex);
                break;
        }
    }
}
