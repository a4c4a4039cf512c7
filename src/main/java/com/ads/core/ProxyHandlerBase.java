/*
 * Abstract invocation-handler base type that adds no members.
 */
package com.ads.core;

import java.lang.reflect.InvocationHandler;

public abstract class ProxyHandlerBase implements InvocationHandler {

}
