package com.ads.core;

/**
 * Request options. The loaders read with a fixed 5000 ms timeout and never retry, so these calls
 * change nothing.
 */
public class LoadOptions {
    public LoadOptions enableCache() {
        return this;
    }

    public LoadOptions disableCache() {
        return this;
    }

    public LoadOptions setNoRetry() {
        return this;
    }

    public LoadOptions useDefaultTimeout() {
        return this;
    }

    public LoadOptions useDefaultHeaders() {
        return this;
    }

    public LoadOptions useDefaultRetry() {
        return this;
    }
}
