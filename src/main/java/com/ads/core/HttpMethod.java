/*
 * Request methods; NetBuilder sends POST through its post loader, others as GET.
 */
package com.ads.core;

public enum HttpMethod {
    GET, POST
}
