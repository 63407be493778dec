// Stand-in for React Native's view manager API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Finds the setter a manager declares for a prop and calls it with the converted value. */
class PropSetters {
    static void set(Object manager, View view, String key, ReadableMap props) {
        for (Class<?> c = manager.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(key)) {
                    Class<?> type = method.getParameterTypes()[1];
                    invoke(manager, method, view, convert(type, props, key, prop.defaultBoolean(), prop.defaultInt(), prop.defaultFloat(), prop.defaultDouble()));
                    return;
                }
                ReactPropGroup group = method.getAnnotation(ReactPropGroup.class);
                if (group != null) {
                    String[] names = group.names();
                    for (int i = 0; i < names.length; i++) {
                        if (names[i].equals(key)) {
                            Class<?> type = method.getParameterTypes()[2];
                            invoke(manager, method, view, i, convert(type, props, key, false, group.defaultInt(), group.defaultFloat(), group.defaultDouble()));
                            return;
                        }
                    }
                }
            }
        }
    }

    private static Object convert(Class<?> type, ReadableMap props, String key, boolean defBoolean, int defInt, float defFloat, double defDouble) {
        boolean isNull = props.isNull(key);
        if (type == boolean.class) {
            return isNull ? defBoolean : props.getBoolean(key);
        } else if (type == int.class) {
            return isNull ? defInt : props.getInt(key);
        } else if (type == float.class) {
            return isNull ? defFloat : (float) props.getDouble(key);
        } else if (type == double.class) {
            return isNull ? defDouble : props.getDouble(key);
        } else if (isNull) {
            return null;
        } else if (type == Integer.class) {
            return props.getInt(key);
        } else if (type == Boolean.class) {
            return props.getBoolean(key);
        } else if (type == Float.class) {
            return (float) props.getDouble(key);
        } else if (type == Double.class) {
            return props.getDouble(key);
        } else if (type == String.class) {
            return props.getString(key);
        } else if (type == ReadableMap.class) {
            return props.getMap(key);
        } else if (type == ReadableArray.class) {
            return props.getArray(key);
        } else if (type == Dynamic.class) {
            return props.getDynamic(key);
        }
        throw new IllegalArgumentException("Unsupported prop type " + type + " for " + key);
    }

    private static void invoke(Object manager, Method method, Object... args) {
        try {
            method.setAccessible(true);
            method.invoke(manager, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
