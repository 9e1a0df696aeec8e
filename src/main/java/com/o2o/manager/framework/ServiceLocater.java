/*
 * Maps each service interface to one shared implementation object, created when the class loads.
 * Callers ask getService with the interface class and get that object back.
 */
package com.o2o.manager.framework;

import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.iremark.impl.IRemarkServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务定位器：按接口取得唯一的实现对象
 */
public class ServiceLocater {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

    static {
        // The only registered service; the instance is built once in the static initializer and
        // handed to every caller.
        SERVICES.put(IRemarkService.class, new IRemarkServiceImpl());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        // An interface that was never registered gives null.
        return (T) SERVICES.get(clazz);
    }
}
