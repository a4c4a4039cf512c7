package com.ads.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorrodor.init.SdkInit;

/**
 * Runs one request on the loader that fits it: a multipart upload when it has files, a POST, an
 * https GET or a plain GET. Without a connected network the callback gets a NetworkException
 * instead.
 */
public class NetBuilder {
    // The loaders hold themselves only weakly in their tasks, so they are kept here.
    private static final HttpGetLoader httpGetLoader = new HttpGetLoader();
    private static final HttpsGetLoader httpsGetLoader = new HttpsGetLoader();
    private static final HttpPostLoader httpPostLoader = new HttpPostLoader();
    private static final MultipartUploader multipartUploader = new MultipartUploader();

    private Context context;
    private RequestConfig config;
    // The callback of a call made without a network, for AdUtils.iterateList to run it again.
    BaseCallback waiting;

    public NetBuilder(Context context, RequestConfig config) {
        this.context = context;
        this.config = config;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    public void execute(final BaseCallback callback) {
        RequestParams request = config.getRequest();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            waiting = callback;
            SdkInit.getUiHandle().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new NetworkException("网络未连接"), "网络未连接");
                }
            });
        } else if (!request.getFilePaths().isEmpty()) {
            multipartUploader.handleRequest(config, callback);
        } else if (request.getMethod() == HttpMethod.POST) {
            httpPostLoader.handleRequest(config, callback);
        } else if (request.getUrl().startsWith("https")) {
            httpsGetLoader.handleResult(config, callback);
        } else {
            httpGetLoader.onRequest(config, callback);
        }
    }
}
