/*
 * Fetches the SDK's remote configuration and keeps the result on a lazily created singleton.
 * init() sends a GET to ApiUrls.originalConfigureUrl with the app key and package name read from
 * SdkInit, and the callback maps the JSON reply into a ConfigureBean stored on getInstance().
 * Until a reply is mapped, getConfigureBean() returns null, so readers must handle that case. On a
 * request error only logs are written and the stored bean is left as it was.
 */
package com.dorrodor.config;

import com.dorrodor.bean.ADBean;
import com.dorrodor.beantwo.ConfigureBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;
import com.ads.core.ApiUrls;
import com.ads.core.AdRequester;
import com.ads.core.FileLogger;
import com.ads.core.HttpCallback;
import com.ads.core.JsonMapper;
import com.ads.core.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class SdkConfigration {
    private static SdkConfigration instance = null;
    ConfigureBean configureBean ;

    public ConfigureBean getConfigureBean() {
        return configureBean;
    }

    public void setConfigureBean(ConfigureBean configureBean) {
        this.configureBean = configureBean;
    }

    public static void init() {

        // The requester is built without an ADBean; results arrive only through the listener
        // assigned next, which is set before get() is called.
        AdRequester adRequester = new AdRequester((ADBean) null);
        adRequester.listener = new HttpCallback() {
            @Override
            public void Success(int requestType, ADBean adBean, RequestConfig requestConfig) {

            }

            @Override
            public void SuccessJson(int type, String json) {
                LogUtils.getNewInstance("InterceptAdInit").debug(json);
                try {
                    // The bean is assigned before the next line reads system_config.interval_time,
                    // so if that read throws because system_config is null, the catch keeps the
                    // new bean; a mapping failure leaves the old value.
                    SdkConfigration.getInstance().configureBean = JsonMapper.fromJson(ConfigureBean.class,json);
                    LogUtils.getNewInstance("InterceptAdInit").debug(""+SdkConfigration.getInstance().configureBean.system_config.interval_time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(int requestType, Exception exception, RequestConfig requestConfig) {
                LogUtils.getNewInstance("InterceptAdInit").debug("" + exception);
                FileLogger.errorWithThrowable("ConfigrationInit","%s",exception,"获取配置信息失败,使用默认配置信息");
            }
        };
        Map<String,String> map = new HashMap<>();
        // SdkInit must already hold its app key and context; if getContext() returns null, the
        // next line throws a NullPointerException before any request is sent.
        map.put("key",SdkInit.getAppKey());
        map.put("pakname",SdkInit.getContext().getPackageName());
        adRequester.get(ApiUrls.originalConfigureUrl,map);
    }

    public static SdkConfigration getInstance() {
        if (instance == null) {
            synchronized (SdkConfigration.class) {
                // Checked again inside the class lock so two threads racing on first use create
                // only one instance.
                if (instance == null) {
                    instance = new SdkConfigration();
                }

            }
        }

        return instance;

    }
}
