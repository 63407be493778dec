package com.calbedor.rnkitnative;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the JS side of the bridge in tests: calls a module's @ReactMethod by name, as JS does,
 * and records what comes back through promises, callbacks and events.
 */
public class JsSide {

    /** Calls the module method JS names, with the arguments JS passes. */
    public static Object call(NativeModule module, String method, Object... args) {
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)
                    && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(module, args);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                } catch (InvocationTargetException e) {
                    throw new AssertionError(e.getCause());
                }
            }
        }
        throw new AssertionError(module.getName() + " has no JS method " + method + "/" + args.length);
    }

    /** Events sent to JS through DeviceEventEmitter: name and body of each. */
    public static List<Object[]> emitted(ReactContext context) {
        List<Object[]> events = new ArrayList<>();
        for (ReactContext.JSCall call : context.getJSCalls()) {
            if ("emit".equals(call.method)) {
                events.add(call.args);
            }
        }
        return events;
    }

    /** A JS promise: settled once, with a value or a rejection code and message. */
    public static class JsPromise implements Promise {
        public boolean resolved;
        public boolean rejected;
        public Object value;
        public String code;
        public String message;

        @Override
        public void resolve(Object value) {
            this.resolved = true;
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            this.rejected = true;
            this.code = code;
            this.message = message;
        }

        @Override
        public void reject(String code, Throwable e) {
            reject(code, e.getMessage());
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            reject(code, message);
        }

        @Override
        public void reject(Throwable reason) {
            reject(null, reason.getMessage());
        }

        @Override
        public void reject(String message) {
            reject(null, message);
        }
    }

    /** A JS callback: records the arguments of each call. */
    public static class JsCallback implements Callback {
        public final List<Object[]> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }
    }
}
