/*
 * Callback receiving a text result and a completion signal.
 */
package com.ads.core;

public interface TextCallback {
    void onComplete();
    void onResult(String txt);
}
