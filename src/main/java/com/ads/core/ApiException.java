package com.ads.core;

/**
 * The ad server answered with a status other than an ad.
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
