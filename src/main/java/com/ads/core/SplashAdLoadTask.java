/*
 * A splash-screen variant of the ad load run. It looks up the cached ad JSON for the bean's page,
 * settles the ad type, picks a binder unless one was supplied, and rebuilds the bean from the JSON
 * before posting the result through the UI handler. Unlike AdLoadTask, it has no branch for type
 * 1009, passes the show-immediately flag and splash listener to the binder, calls covert on the
 * rebuilt bean, and sends a parse failure to SplashLoadErrorTask. Results reach the callback
 * through SplashLoadSuccessTask, SplashLoadErrorTask and SplashNoTypeTask; a type with no binder
 * is only logged.
 */
package com.ads.core;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.YzmgJsonBean;
import com.dorrodor.bean.YzmgPageBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.listener.SplashAdListener;
import com.dorrodor.util.LogUtils;

import org.json.JSONObject;

public final class SplashAdLoadTask implements Runnable
{
    /**
     * May be null; each posted splash task checks it before calling.
     */
    TypeControl.TypeControlListener callback;
    /**
     * Replaced by the reparsed bean during run; SplashLoadSuccessTask delivers the replacement.
     */
    ADBean adBean;
    /**
     * When non-null on entry, the type-to-binder mapping is skipped.
     */
    AdViewBinder adView;
    private Context context;
    private ViewGroup container;
    private RequestConfig requestHelper;
    private SplashAdListener listener;
    /**
     * Copied into the binder's visible field before the bean is rebuilt.
     */
    private boolean showImmediately;

    public SplashAdLoadTask(Context paramContext, RequestConfig paramRequestConfig, SplashAdListener paramSplashAdListener, TypeControl.TypeControlListener paramTypeControlListener, ADBean paramADBean, AdViewBinder paramAdViewBinder, ViewGroup paramViewGroup, boolean showImmediately)
    {
        this.context = paramContext;
        this.requestHelper = paramRequestConfig;
        this.listener = paramSplashAdListener;
        this.callback = paramTypeControlListener;
        this.adBean = paramADBean;
        this.adView = paramAdViewBinder;
        this.container = paramViewGroup;
        this.showImmediately = showImmediately;
    }

    public final void run()
    {
        // Kept aside so its values can be copied back onto the rebuilt bean.
        final YzmgPageBean localYzmgPageBean = new YzmgPageBean(this.adBean.getAcName(), this.adBean.getFragmentName(), this.adBean.getFragmentIndex());
        ResourceCache localResourceCache = ResourceCache.init(this.requestHelper.getCacheConfig());
        // -1 means no page row; the bean then keeps whatever type and JSON it arrived with.
        long pageId = localResourceCache.pageStore.queryPageId(localYzmgPageBean);
        YzmgJsonBean localYzmgJsonBean = null;
        if (pageId != -1L)
        {
            String id = this.adBean.getId();
            String onlySymple = this.adBean.getOnlySymple();
            localYzmgJsonBean = localResourceCache.configStore.findJsonBeanByKey(pageId, id, this.adBean.getAdIndex(), onlySymple);
            if (localYzmgJsonBean != null)
            {
                // The stored type comes first; the JSON's typeid is read only when the stored type
                // is null.
                this.adBean.setType(localYzmgJsonBean.getAdType());
                if (localYzmgJsonBean.getAdType() == null)
                {
                    try
                    {
                        this.adBean.setType(new JSONObject(localYzmgJsonBean.getJsonString()).optString("typeid"));
                    }
                    catch (Exception localException)
                    {
                        // If the stored type is null and the JSON does not parse, the type stays
                        // null and SplashNoTypeTask is posted.
                        localException.printStackTrace();
                        LogUtils.getNewInstance("LoadErrorAdSplashTask").debug("error=" + localYzmgJsonBean.getJsonString());
                    }
                }
                this.adBean.setJson(localYzmgJsonBean.getJsonString());
            }
        }
        if (this.adBean.getType() != null)
        {
            AdViewBinder localBaseBindViewTask = this.adView;
            // Maps type codes to binders, for example "23" to FloatBinder; "1009" has no branch
            // here, so it leaves the binder null and nothing is posted.
            if (this.adView == null)
            {
                if ("19".equals(this.adBean.getType()))
                {
                    localBaseBindViewTask = new HengfuBinder(this.container, this.context, this.requestHelper);

                }
                else if ("1000".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance(this).debug("开始创建splash界面");
                    localBaseBindViewTask = new KaipingAdAdapter(this.container, this.context, this.requestHelper);
                }
                else if ("1007".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    localBaseBindViewTask = new LeftImgBinder(this.container, this.context, this.requestHelper);
                }
                else if ("1008".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    localBaseBindViewTask = new LeftTextBinder(this.container, this.context, this.requestHelper);
                }
                else if("21".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    localBaseBindViewTask = new ChaPingBinder(this.container, this.context, this.requestHelper);
                }else if ("1010".equals(this.adBean.getType())) {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    localBaseBindViewTask = new TopImgBinder(this.container, this.context, this.requestHelper);
                } else if ("1011".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                     localBaseBindViewTask = new TopTextBinderAdapter(this.container, this.context, this.requestHelper);
                } else if ("23".equals(this.adBean.getType())) {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    localBaseBindViewTask = new FloatBinder(this.container, this.context, this.requestHelper);
                }
            }
            // Stored before the null check, so a failed mapping leaves adView null.
            this.adView = localBaseBindViewTask;
            if (localBaseBindViewTask == null)
            {
                LogUtils.getNewInstance(this).debug("baseBindViewTask == null view will be not bind'");
            }else {
                // Set before parsing, so a binder that reaches the error path already carries
                // these values.
                localBaseBindViewTask.visible = this.showImmediately;
                localBaseBindViewTask.splashListener = this.listener;
                try {
                    // The identity fields are saved before the bean is replaced, then restored on
                    // the new bean.
                    String adId=this.adBean.getId();
                    int adIndex= this.adBean.getAdIndex();
                    String only=this.adBean.getOnlySymple();
                    String type=this.adBean.getType();
                    String json=this.adBean.getJson();
                    // The parse is not wrapped on its own; a parse exception goes straight to the
                    // catch, which posts SplashLoadErrorTask.
                    this.adBean = new ADJsonParser().parse(this.adBean.getJson());
                    // Runs before the saved fields are restored, so it works on the parsed values.
                    this.adBean.covert();
                    this.adBean.setAcName(localYzmgPageBean.getAcName());
                    this.adBean.setFragmentName(localYzmgPageBean.getFragmentName());
                    this.adBean.setFragmentIndex(localYzmgPageBean.getFragmentIndex());
                    this.adBean.setJson(json);
                    this.adBean.setId(adId);
                    this.adBean.setOnlySymple(only);
                    this.adBean.setAdIndex(adIndex);
                    // The saved type overrides whatever the parser produced.
                    this.adBean.setType(type);
                    // The callback runs through the UI handler, not on this background thread.
                    SdkInit.getUiHandle().post(new SplashLoadSuccessTask(this));
                }catch (Exception e){
                    e.printStackTrace();
                    SdkInit.getUiHandle().post(new SplashLoadErrorTask(this, e));
                    LogUtils.getNewInstance(this).debug("type:" + this.adBean.getType() + "   json：" + this.adBean.getJson()+e.getMessage());
                }
            }
        }else{
            // Reports a fixed RuntimeException through SplashNoTypeTask.
            SdkInit.getUiHandle().post(new SplashNoTypeTask(this));
            LogUtils.getNewInstance(this).debug("adBean.getType() == null view will be not bind'");
        }
    }
}
