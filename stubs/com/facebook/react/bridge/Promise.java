// Stand-in for React Native's bridge API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
    void reject(String code, String message);
    void reject(String code, Throwable e);
    void reject(String code, String message, Throwable e);
    void reject(Throwable reason);
    void reject(String message);
}
