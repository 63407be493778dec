// Stand-in for Infer's assertion helpers (com.facebook.infer.annotation), used by React Native code.
package com.facebook.infer.annotation;

public class Assertions {
    public static <T> T assertNotNull(T object) {
        if (object == null) {
            throw new AssertionError();
        }
        return object;
    }

    public static <T> T assertNotNull(T object, String explanation) {
        if (object == null) {
            throw new AssertionError(explanation);
        }
        return object;
    }

    public static void assertCondition(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }
}
