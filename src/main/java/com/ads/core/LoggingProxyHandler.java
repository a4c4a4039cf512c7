/*
 * Builds dynamic proxies that pass each call on to a target object. Every call is logged with its
 * method name and arguments before it runs, and its result is logged after. An exception thrown by
 * the target reaches the caller unchanged.
 */
package com.ads.core;

import com.dorrodor.util.LogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LoggingProxyHandler<T> implements InvocationHandler {

    public T target;
    public LogUtils logger;

    @SuppressWarnings({ "unchecked", "varargs" })
    public static <T> T createProxy(Class<T> classToProxy, LoggingProxyHandler<? extends T>... optionalHandler){
        // Uses only the first handler; calling with none throws ArrayIndexOutOfBoundsException.
        LoggingProxyHandler<T> handler = (LoggingProxyHandler<T>)optionalHandler[0];
        // classToProxy must be an interface, as Proxy.newProxyInstance requires, and the proxy
        // implements only that interface.
        return (T) Proxy.newProxyInstance(classToProxy.getClassLoader(),
                new Class<?>[] { classToProxy }, handler);
    }

    public LoggingProxyHandler(T target){
        this.target = target;
        this.logger = LogUtils.getNewInstance(this);
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
        logger.error(target.getClass().getSimpleName()+"开始执行"+method.getName()+"方法，"+AdUtils.argsToString(args));
        // An exception from the target arrives wrapped in InvocationTargetException and is
        // rethrown unwrapped, so callers get what the target threw.
        Object result;
        try {
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        logger.debug("结果："+result);
        return result;
    }

}
