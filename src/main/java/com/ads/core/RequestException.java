package com.ads.core;

/**
 * Marks the notice that a cached copy is being loaded.
 */
public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
