package com.ads.core;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.YzmgJsonBean;
import com.dorrodor.bean.YzmgPageBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

import org.json.JSONObject;

/**
 * Worker job for a non-splash ad slot. It resolves the cached config, chooses a binder by type
 * code and parses the JSON. It then posts AdLoadSuccessTask, AdLoadErrorTask or AdNoTypeTask to
 * the UI handler.
 */
public final class AdLoadTask implements Runnable {
    ADBean adBean;
    TypeControl.TypeControlListener callback;
    private ViewEventCallback listener;
    AdViewBinder adView;
    private Context context;
    private ViewGroup container;
    private RequestConfig requestHelper;

    public AdLoadTask(Context paramContext, RequestConfig paramRequestConfig, ViewEventCallback paramViewEventCallback, TypeControl.TypeControlListener paramTypeControlListener, ADBean paramADBean, AdViewBinder paramAdViewBinder, ViewGroup paramViewGroup)
    {
        this.context = paramContext;
        this.requestHelper = paramRequestConfig;
        this.listener = paramViewEventCallback;
        this.callback = paramTypeControlListener;
        this.adBean = paramADBean;
        this.adView = paramAdViewBinder;
        this.container = paramViewGroup;
    }

    public final void run()
    {
        final YzmgPageBean localYzmgPageBean = new YzmgPageBean(this.adBean.getAcName(), this.adBean.getFragmentName(), this.adBean.getFragmentIndex());
        ResourceCache localResourceCache = ResourceCache.init(this.requestHelper.getCacheConfig());
        // -1 means this activity, fragment and fragment index have no cached page. The ad keeps
        // the type and JSON it came with.
        long pageId = localResourceCache.pageStore.queryPageId(localYzmgPageBean);
        YzmgJsonBean localYzmgJsonBean = null;
        if (pageId != -1L)
        {
            String id = this.adBean.getId();
            String onlySymple = this.adBean.getOnlySymple();
            // The cached entry is matched on page id, ad id, ad index and onlySymple.
            localYzmgJsonBean = localResourceCache.configStore.findJsonBeanByKey(pageId, id, this.adBean.getAdIndex(), onlySymple);
            if (localYzmgJsonBean != null)
            {
                this.adBean.setType(localYzmgJsonBean.getAdType());
                // Without a stored type, the JSON "typeid" field is used. optString returns ""
                // when it is absent, which is non-null but matches no binder below.
                if (localYzmgJsonBean.getAdType() == null)
                {
                    try
                    {
                        JSONObject localJSONObject = new JSONObject(localYzmgJsonBean.getJsonString());
                        this.adBean.setType(localJSONObject.optString("typeid"));
                    }
                    catch (Exception localException)
                    {
                        localException.printStackTrace();
                        LogUtils.getNewInstance("LoadErrorAdSplashTask").dob("error=" + localYzmgJsonBean.getJsonString());
                    }
                }
                this.adBean.setJson(localYzmgJsonBean.getJsonString());
            }
        }
        // With no type nothing can be bound, so an error is posted to the UI thread.
        if (this.adBean.getType() != null)
        {
            AdViewBinder localBaseBindViewTask = this.adView;
            // A caller-supplied binder wins. Otherwise the type code selects one, and an unlisted
            // code leaves it null.
            if (this.adView == null)
            {
                if ("19".equals(this.adBean.getType()))
                {
                    localBaseBindViewTask = new HengfuBinder(this.container, this.context, this.requestHelper);
                }
                else if ("1009".equals(this.adBean.getType()))
                {
                    localBaseBindViewTask = new PictureTextBinderAdapter(this.container, this.context, this.requestHelper);
                }
                else if ("1000".equals(this.adBean.getType()))
                {
                    localBaseBindViewTask = new KaipingAdAdapter(this.container, this.context, this.requestHelper);
                }
                else if ("1007".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    localBaseBindViewTask = new LeftImgBinder(this.container, this.context, this.requestHelper);
                }
                else if ("1008".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    localBaseBindViewTask = new LeftTextBinder(this.container, this.context, this.requestHelper);

                }
                else if ("21".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化ChapingAdapter");
                    localBaseBindViewTask = new ChaPingBinder(this.container, this.context, this.requestHelper);
                }else if ("1010".equals(this.adBean.getType())){
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    localBaseBindViewTask = new TopImgBinder(this.container, this.context, this.requestHelper);
                }else if ("1011".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    localBaseBindViewTask = new TopTextBinderAdapter(this.container, this.context, this.requestHelper);
                }else if ("23".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").dob("开始实例化TuwenBinderAdapter");
                    localBaseBindViewTask = new FloatBinder(this.container, this.context, this.requestHelper);
                }

            }
            // When no binder was found, no callback is posted at all.
            this.adView = localBaseBindViewTask;
            if (localBaseBindViewTask == null)
            {
                LogUtils.getNewInstance(this).dob("baseBindViewTask == null view will be not bind'");
            }
            else{
                // The view event callback is attached before the result is posted.
                localBaseBindViewTask.errorListener = this.listener;
                try{
                    // parse() produces a fresh ADBean without these fields, so they are captured
                    // here and restored after parsing.
                    String adId=this.adBean.getId();
                    int adIndex= this.adBean.getAdIndex();
                    String only=this.adBean.getOnlySymple();
                    String type=this.adBean.getType();
                    String json=this.adBean.getJson();

                    try
                    {
                        ADJsonParser localADJsonParser = new ADJsonParser();
                        // Unlike the splash path, a parse failure is only logged. The unparsed
                        // bean is kept and still reaches AdLoadSuccessTask with the fields
                        // restored below.
                        this.adBean = localADJsonParser.parse(this.adBean.getJson());
                    }catch (Exception e){
                        FileLogger.errorWithThrowable("LoadErrorAdTask", "%s", e, new Object[] { "获取splash缓存失败" });
                    }
                    this.adBean.setAcName(localYzmgPageBean.getAcName());
                    this.adBean.setFragmentName(localYzmgPageBean.getFragmentName());
                    this.adBean.setFragmentIndex(localYzmgPageBean.getFragmentIndex());
                    if (localYzmgJsonBean != null)
                    {
                        this.adBean.setType(localYzmgJsonBean.getAdType());
                    }
                    this.adBean.setJson(json);
                    this.adBean.setId(adId);
                    this.adBean.setOnlySymple(only);
                    this.adBean.setAdIndex(adIndex);
                    // The type captured before parsing is applied last, so it overrides the cached
                    // type set a few lines up.
                    this.adBean.setType(type);
                    // Results are delivered on the UI thread through SdkInit's handler.
                    SdkInit.getUiHandle().post(new AdLoadSuccessTask(this));
                }catch (Exception e){
                    e.printStackTrace();
                    SdkInit.getUiHandle().post(new AdLoadErrorTask(this, e));
                    LogUtils.getNewInstance(this).dob("type:" + this.adBean.getType() + "   json：" + this.adBean.getJson()+e.getMessage());
                }
            }
        }else{
            SdkInit.getUiHandle().post(new AdNoTypeTask(this));
            LogUtils.getNewInstance(this).dob("adBean.getType() == null view will be not bind'");
        }
    }
}
