// Stand-in for React Native's host API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE, BEFORE_RESUME, RESUMED
}
