/*
 * Resolves an ad's cached config and view binder in a background run, then reports the outcome
 * through the SDK's UI handler. A page key made from the bean's activity, fragment and fragment
 * index selects stored JSON, and the JSON's type picks a binder class unless a binder was passed
 * in. The JSON is then reparsed into a fresh bean that keeps the original identity fields. A
 * success posts AdLoadSuccessTask, an exception posts AdLoadErrorTask and a missing type posts
 * AdNoTypeTask; all three read this task's package-visible callback, adView and adBean fields. A
 * type with no matching binder is only logged, and nothing is posted.
 */
package com.ads.core;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.YzmgJsonBean;
import com.dorrodor.bean.YzmgPageBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

import org.json.JSONObject;

public final class AdLoadTask implements Runnable {
    /**
     * Replaced by the reparsed bean during run, so AdLoadSuccessTask delivers the new bean, not
     * the one passed in.
     */
    ADBean adBean;
    /**
     * May be null; each posted task checks it before calling.
     */
    TypeControl.TypeControlListener callback;
    private ViewEventCallback listener;
    /**
     * When non-null on entry, it is used as is and the type-to-binder mapping is skipped.
     */
    AdViewBinder adView;
    private Context context;
    private ViewGroup container;
    private RequestConfig requestHelper;

    public AdLoadTask(Context context, RequestConfig requestConfig, ViewEventCallback listener, TypeControl.TypeControlListener callback, ADBean adBean, AdViewBinder adView, ViewGroup container)
    {
        this.context = context;
        this.requestHelper = requestConfig;
        this.listener = listener;
        this.callback = callback;
        this.adBean = adBean;
        this.adView = adView;
        this.container = container;
    }

    public final void run()
    {
        // Built before the bean is replaced, so these three values can be copied back onto the
        // reparsed bean.
        final YzmgPageBean pageBean = new YzmgPageBean(this.adBean.getAcName(), this.adBean.getFragmentName(), this.adBean.getFragmentIndex());
        ResourceCache cache = ResourceCache.init(this.requestHelper.getCacheConfig());
        // -1 means no page row; the bean then keeps whatever type and JSON it already carried.
        long pageId = cache.pageStore.queryPageId(pageBean);
        YzmgJsonBean jsonBean = null;
        if (pageId != -1L)
        {
            // The lookup key is the page id plus the bean's id, ad index and onlySymple value.
            jsonBean = cache.configStore.findJsonBeanByKey(pageId, this.adBean.getId(), this.adBean.getAdIndex(), this.adBean.getOnlySymple());
            if (jsonBean != null)
            {
                // The stored type is used first; only when it is null is the JSON's typeid read
                // instead.
                this.adBean.setType(jsonBean.getAdType());
                if (jsonBean.getAdType() == null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(jsonBean.getJsonString());
                        this.adBean.setType(jsonObject.optString("typeid"));
                    }
                    catch (Exception e)
                    {
                        // If the JSON does not parse, the type stays null from the step above, and
                        // the no-type path runs.
                        e.printStackTrace();
                        LogUtils.getNewInstance("LoadErrorAdSplashTask").debug("error=" + jsonBean.getJsonString());
                    }
                }
                this.adBean.setJson(jsonBean.getJsonString());
            }
        }
        // A null type here means neither the caller nor the cache supplied one.
        if (this.adBean.getType() != null)
        {
            AdViewBinder binder = this.adView;
            // Maps type codes to binder classes, for example "1009" to PictureTextBinderAdapter;
            // an unlisted code leaves binder null.
            if (this.adView == null)
            {
                if ("19".equals(this.adBean.getType()))
                {
                    binder = new HengfuBinder(this.container, this.context, this.requestHelper);
                }
                else if ("1009".equals(this.adBean.getType()))
                {
                    binder = new PictureTextBinderAdapter(this.container, this.context, this.requestHelper);
                }
                else if ("1000".equals(this.adBean.getType()))
                {
                    binder = new KaipingAdAdapter(this.container, this.context, this.requestHelper);
                }
                else if ("1007".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    binder = new LeftImgBinder(this.container, this.context, this.requestHelper);
                }
                else if ("1008".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    binder = new LeftTextBinder(this.container, this.context, this.requestHelper);

                }
                else if ("21".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化ChapingAdapter");
                    binder = new ChaPingBinder(this.container, this.context, this.requestHelper);
                }else if ("1010".equals(this.adBean.getType())){
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    binder = new TopImgBinder(this.container, this.context, this.requestHelper);
                }else if ("1011".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    binder = new TopTextBinderAdapter(this.container, this.context, this.requestHelper);
                }else if ("23".equals(this.adBean.getType()))
                {
                    LogUtils.getNewInstance("TypeControl").debug("开始实例化TuwenBinderAdapter");
                    binder = new FloatBinder(this.container, this.context, this.requestHelper);
                }

            }
            // Stored before the null check, so a failed mapping leaves adView null.
            this.adView = binder;
            if (binder == null)
            {
                LogUtils.getNewInstance(this).debug("baseBindViewTask == null view will be not bind'");
            }
            else{
                // The binder receives this task's view event listener for reporting view errors.
                binder.errorListener = this.listener;
                try{
                    // The identity fields are saved before the bean is replaced, then restored on
                    // the new bean.
                    String adId=this.adBean.getId();
                    int adIndex= this.adBean.getAdIndex();
                    String only=this.adBean.getOnlySymple();
                    String type=this.adBean.getType();
                    String json=this.adBean.getJson();

                    try
                    {
                        // A parse failure is only logged, so the old bean goes on and still
                        // reaches the success post.
                        this.adBean = new ADJsonParser().parse(this.adBean.getJson());
                    }catch (Exception e){
                        FileLogger.errorWithThrowable("LoadErrorAdTask", "%s", e, "获取splash缓存失败");
                    }
                    this.adBean.setAcName(pageBean.getAcName());
                    this.adBean.setFragmentName(pageBean.getFragmentName());
                    this.adBean.setFragmentIndex(pageBean.getFragmentIndex());
                    // This type is overwritten by the saved type below, so the callback sees the
                    // type held before reparsing.
                    if (jsonBean != null)
                    {
                        this.adBean.setType(jsonBean.getAdType());
                    }
                    this.adBean.setJson(json);
                    this.adBean.setId(adId);
                    this.adBean.setOnlySymple(only);
                    this.adBean.setAdIndex(adIndex);
                    this.adBean.setType(type);
                    // Posted to the UI handler so the callback runs there, not on this background
                    // thread.
                    SdkInit.getUiHandle().post(new AdLoadSuccessTask(this));
                }catch (Exception e){
                    e.printStackTrace();
                    SdkInit.getUiHandle().post(new AdLoadErrorTask(this, e));
                    LogUtils.getNewInstance(this).debug("type:" + this.adBean.getType() + "   json：" + this.adBean.getJson()+e.getMessage());
                }
            }
        }else{
            // Reports a fixed RuntimeException through AdNoTypeTask.
            SdkInit.getUiHandle().post(new AdNoTypeTask(this));
            LogUtils.getNewInstance(this).debug("adBean.getType() == null view will be not bind'");
        }
    }
}
