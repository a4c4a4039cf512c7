package com.ads.core;

public final class AdContainer {
    public CacheConfig primaryAdInfo;
    public RequestParams bannerAdInfo = null;
    public RequestBuilder splashAdInfo = null;
    public ViewProvider popupAdInfo = null;
    public LoadOptions feedAdInfo = null;

    /**
     * The byte argument is ignored; this is the only public way to reach the private constructor.
     */
    public AdContainer(byte unused) {
        this();
    }

    private AdContainer() {
    }

    public static final class AdContainerHolder {

    }

}
