/*
 * Looks up fields and methods by name from a class up through its superclasses, makes them
 * accessible, and reads or replaces object arrays held in such fields. The array helpers build a
 * new array of the original's runtime component type and assign it back, so the field ends up
 * pointing at a fresh array instead of a modified one.
 */
package com.calbedor.rnkitnative.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 反射相关的操作类
 */
public class ReflectionUtils {


    /**
     * 获取对象的Field属性
     *
     * @param object
     * @param fieldName
     * @return
     * @throws NoSuchFieldException
     */
    public static Field getField(Object object, String fieldName) throws NoSuchFieldException {
        // The search starts at the runtime class, so private fields declared in superclasses are
        // found; when names shadow, the nearest subclass's field wins, and NoSuchFieldException is
        // thrown once the walk passes Object.
        Class<?> targetClass = object.getClass();
        while (targetClass != null) {
            try {
                Field field = targetClass.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                targetClass = targetClass.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + object.getClass());
    }

    /**
     * 根据将要查找的类，查找父类（如果父类存在），
     * 根据字段名获取字段
     *
     * @param clazz
     * @param fieldName
     *
     * @return
     *
     * @throws NoSuchFieldException
     */
    public static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        // Same walk as above but starting from the given class, for static fields or when no
        // instance is at hand.
        Class<?> targetClass = clazz;
        while (targetClass != null) {
            try {
                Field field = targetClass.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                targetClass = targetClass.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + clazz);
    }

    /**
     * 设置对象的属性
     *
     * @param object
     * @param fieldName
     * @param value
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static void setField(Object object, String fieldName, Object value) throws NoSuchFieldException,
            IllegalAccessException {
        // Field.set unboxes the value for primitive fields and throws IllegalArgumentException
        // when the type does not fit.
        Field field = getField(object, fieldName);
        field.set(object, value);
    }

    /**
     * 获取对象的方法
     *
     * @param object
     * @param methodName
     * @param parameterTypes
     * @return
     * @throws NoSuchMethodException
     */
    public static Method getMethod(Object object, String methodName, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        // Parameter types must match the declaration exactly; the walk also finds private methods
        // of superclasses, and an overriding subclass method is returned first.
        Class<?> targetClass = object.getClass();
        while (targetClass != null) {
            try {
                Method method = targetClass.getDeclaredMethod(methodName, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                targetClass = targetClass.getSuperclass();
            }
        }
        throw new NoSuchMethodException("Method " + methodName + " with parameters " + Arrays.asList(parameterTypes)
                + " not found in " + object.getClass());
    }

    /**
     * 向数组的前面插入数据
     *
     * @param obj
     * @param fieldName
     * @param newElements
     */
    public static void prependToArrayField(Object obj, String fieldName, Object[] newElements)
            throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        // With original [a, b] and newElements [x] the field becomes [x, a, b]. The new array
        // takes the original's component type, so elements that do not fit make arraycopy throw
        // ArrayStoreException.
        Field field = getField(obj, fieldName);
        Object[] original = (Object[]) field.get(obj);
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), newElements.length
                + original.length);
        System.arraycopy(newElements, 0, combined, 0, newElements.length);
        System.arraycopy(original, 0, combined, newElements.length, original.length);
        field.set(obj, combined);
    }

    /**
     * 移除数组前面的removeCount个元素
     */
    public static void removeLeadingArrayElements(Object object, String fieldName, int removeCount)
            throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        // A count of zero or less leaves the field untouched.
        if (removeCount <= 0) {
            return;
        }

        Field field = getField(object, fieldName);
        Object[] original = (Object[]) field.get(object);
        // With [a, b, c] and removeCount 2 the field becomes [c]; removing three or more gives an
        // empty array of the same component type.
        int combinedLength = original.length - removeCount;
        if (combinedLength <= 0) {
            field.set(object, Array.newInstance(original.getClass().getComponentType(), 0));
            return;
        }
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), combinedLength);
        System.arraycopy(original, removeCount, combined, 0, combinedLength);
        field.set(object, combined);
    }
}
