package com.ads.core;

/**
 * A request was not sent because no network is connected.
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
