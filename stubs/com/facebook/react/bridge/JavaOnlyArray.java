// Stand-in for React Native's bridge API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array held on the Java side, as the bridge passes it between JS and native code. */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> backingList = new ArrayList<>();

    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object value : values) {
            array.backingList.add(value);
        }
        return array;
    }

    @Override
    public int size() {
        return backingList.size();
    }

    @Override
    public boolean isNull(int index) {
        return backingList.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) backingList.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) backingList.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) backingList.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) backingList.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) backingList.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) backingList.get(index);
    }

    @Override
    public Dynamic getDynamic(int index) {
        return new DynamicValue(backingList.get(index));
    }

    @Override
    public ReadableType getType(int index) {
        return DynamicValue.typeOf(backingList.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : backingList) {
            result.add(DynamicValue.toJava(value));
        }
        return result;
    }

    @Override
    public void pushNull() {
        backingList.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        backingList.add(value);
    }

    @Override
    public void pushDouble(double value) {
        backingList.add(value);
    }

    @Override
    public void pushInt(int value) {
        backingList.add(value);
    }

    @Override
    public void pushString(String value) {
        backingList.add(value);
    }

    @Override
    public void pushArray(WritableArray array) {
        backingList.add(array);
    }

    @Override
    public void pushMap(WritableMap map) {
        backingList.add(map);
    }

    @Override
    public String toString() {
        return backingList.toString();
    }
}
