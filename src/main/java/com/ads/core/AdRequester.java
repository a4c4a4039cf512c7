/*
 * Builds ad HTTP requests through NetBuilderFactory and runs them, reporting results to the public
 * listener through an AdRequestListener. The public methods post, get and loadFromCache each store
 * the target URL in the shared url field, fill in the request config and then call dispatch.
 * dispatch first queues the request in RequestManager's queue, tagged with the page the ad belongs
 * to, and then executes it. Set listener before calling any of these methods, because dispatch
 * reads it at that moment.
 */
package com.ads.core;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.YzmgPageBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

import java.util.Map;

public class AdRequester {

    /**
     * May be null; dispatch then passes null to AdRequestListener, and loadFromCache skips its
     * early 1005 callback.
     */
    public HttpCallback listener;
    public String url = null;
    public String charset = "utf-8";
    public ADBean adBean;


    public AdRequester(ADBean adBean) {
        this.adBean = adBean;
    }

    /**
     * This constructor leaves adBean null, so queueRequest skips queueing for requests made
     * through it.
     */
    public AdRequester(String charset) {
        this.charset = charset;
    }

    public final void post(String url, String paramString) {
        this.url = url;
        NetBuilder builder = NetBuilderFactory.create(SdkInit.getContext());
        RequestConfig config = builder.getConfig();
        config.getRequest()
                .setUrl(this.url)

                .setParamString(paramString)
                .setMethod(HttpMethod.POST)
                .setCharset(charset);
        config.getOptions().enableCache().disableCache().setNoRetry();

        builder.setConfig(config);
        dispatch(builder);
    }

    public final void loadFromCache(String url, String paramString) {
        this.url = url;
        NetBuilder builder = NetBuilderFactory.create(SdkInit.getContext());
        RequestConfig config = builder.getConfig();
        config.getRequest()
                .setUrl(this.url)
                .setParamString(paramString)
                .setMethod(HttpMethod.GET)
                .setCharset(charset);
        config.getOptions().enableCache().disableCache().setNoRetry();

        builder.setConfig(config);
        if (null != listener) {
            // Code 1005 with message "加载缓存" is reported synchronously before the request runs, so
            // the listener hears it ahead of any real response.
            listener.Error(1005, new RequestException("加载缓存"), builder.getConfig());

        }
        dispatch(builder);
    }


    public final void get(String url, Map<String, String> map) {
        this.url = url;
        NetBuilder builder = NetBuilderFactory.create(SdkInit.getContext());
        RequestConfig config = builder.getConfig();
        config.getRequest()
                .setUrl(this.url)
                .setParams(map)
                .setMethod(HttpMethod.GET)
                .setCharset(charset);
        config.getOptions().enableCache().disableCache().setNoRetry();

        builder.setConfig(config);
        dispatch(builder);
    }

    /**
     * Queueing happens before execute, so the queue entry exists by the time the request's
     * callbacks can fire.
     */
    private void dispatch(NetBuilder net) {
        queueRequest(adBean, net);
        net.execute(new AdRequestListener(net, this.url, this.listener));
    }

    /**
     * Resolves the ad's page row, inserting it if needed, and adds a tagged QueuedRequest to the
     * shared queue. If adBean is null, nothing is queued.
     */
    public static void queueRequest(ADBean adBean, NetBuilder net) {
        if (adBean != null) {
            ResourceCache cache = ResourceCache.init(net.getConfig().getCacheConfig());
            RequestTag tag = new RequestTag();
            YzmgPageBean fragmentData = new YzmgPageBean(adBean.getAcName(), adBean.getFragmentName(), adBean.getFragmentIndex());
            long pageId = cache.pageStore.queryPageId(fragmentData);
            // A result of -1 means no row matched or the lookup failed. For example, an unseen
            // activity and fragment gives -1, ensurePage inserts the row, and the second query
            // returns its new page_id.
            if (pageId == -1) {
                cache.pageStore.ensurePage(fragmentData);
                pageId = cache.pageStore.queryPageId(fragmentData);

            }
            tag.pageId = pageId;
            tag.adId = adBean.getId();
            tag.adIndex = adBean.getAdIndex();
            tag.onlySimple = adBean.getOnlySymple();

            QueuedRequest request = new QueuedRequest<>();
            request.net = net;
            request.tag = tag;
            RequestQueue queue = RequestManager.getInstance().queue;
            // A duplicate is only logged; the request is still added below, so the queue can hold
            // equal entries.
            if (queue.queue.contains(request)) {
                LogUtils.getNewInstance(queue).debug("已经存在了该链接");
            }
            queue.queue.add(request);
        }
    }


}
