// Stand-in for React Native's bridge API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.bridge;

public interface Dynamic {
    boolean isNull();
    boolean asBoolean();
    double asDouble();
    int asInt();
    String asString();
    ReadableArray asArray();
    ReadableMap asMap();
    ReadableType getType();
}
