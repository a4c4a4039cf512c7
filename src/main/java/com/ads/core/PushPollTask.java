/*
 * A timer job that requests this app's pending push, sending the SDK app key and the service's
 * package name as GET parameters. It passes the response to PushInsertCallback for storage. Each
 * run builds a fresh network builder from the service.
 */
package com.ads.core;

import com.dorrodor.init.SdkInit;
import com.dorrodor.service.PushService;

import java.util.TimerTask;

public final class PushPollTask extends TimerTask
{
    private PushService service;
    private PushDao database;

    public PushPollTask(PushService paramService, PushDao paramDatabase)
    {
        this.service = paramService;
        this.database = paramDatabase;
    }

    public final void run()
    {
        String appKey = SdkInit.getAppKey();
        String packageName = this.service.getPackageName();
        NetBuilder localNetBuilder = NetBuilderFactory.create(this.service);
        RequestConfig localRequestConfig = localNetBuilder.getConfig();
        localRequestConfig.getRequest().setUrl(ApiUrls.appPushUrl).addParam("key", appKey).addParam("andriod_apkname", packageName).setMethod(HttpMethod.GET).setCharset("utf-8");
        localRequestConfig.getOptions().useDefaultTimeout().useDefaultHeaders().useDefaultRetry();
        localNetBuilder.setConfig(localRequestConfig);
        // The callback gets the same service and store, so it can insert the push and notify.
        localNetBuilder.execute(new PushInsertCallback(this.service, this.database));
    }
}
