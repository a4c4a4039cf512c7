/*
 * Base listener with empty begin and end hooks for subclasses to override.
 */
package com.ads.core;

public class SimpleListener {
    public void onEnd() {}
    public void onBegin() {}
}
