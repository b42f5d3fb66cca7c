/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): one bean per class for the process. */
package com.msg.android.lib.core.ioc.util;

import com.msg.android.lib.core.ioc.template.annotation.Autowired;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IOCContextUtils {
    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();

    /** The one instance of clazz, made on first use with its @Autowired fields filled. */
    public static Object getBean(Class<?> clazz) {
        synchronized (BEANS) {
            Object bean = BEANS.get(clazz);
            if (bean == null) {
                try {
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    bean = constructor.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create bean " + clazz.getName(), e);
                }
                BEANS.put(clazz, bean);
                autowire(bean);
            }
            return bean;
        }
    }

    /** Fills every @Autowired field of target (and of its superclasses) with its bean. */
    public static void autowire(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Autowired.class)) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, getBean(field.getType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
