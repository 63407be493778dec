package com.calbedor.rnkitnative.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection on an object's own or inherited private members, for framework fields and methods
 * that have no public access. The lookups go through ReflectionUtils.
 */
public class ReflectUtil {

    public static Object getFieldValue(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = ReflectionUtils.getField(object, fieldName);
        return field.get(object);
    }

    public static void setFieldValue(Object object, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        ReflectionUtils.setField(object, fieldName, value);
    }

    public static Method findMethod(Object object, String methodName, Class<?>[] parameterTypes) throws NoSuchMethodException {
        return ReflectionUtils.getMethod(object, methodName, parameterTypes);
    }

    public static Object invokeMethod(Object object, String methodName, Object[] args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        return findMethod(object, methodName, types).invoke(object, args);
    }
}
