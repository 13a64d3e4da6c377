package com.nb.gongsi.utils;

import java.lang.reflect.ParameterizedType;

public class ClassUtils {

    /**
     * The first type argument of the class's generic superclass, e.g. the ViewModel of
     * BaseActivity&lt;T&gt;.
     */
    public static Class getActualTypeArgument(Class clazz) {
        ParameterizedType type = (ParameterizedType) clazz.getGenericSuperclass();
        return (Class) type.getActualTypeArguments()[0];
    }
}
