/*
 * On API 25 only, uses reflection to swap the handler inside a Toast's internal TN object for a
 * wrapper. The wrapper runs the original handler's message handling but catches and prints
 * exceptions thrown during dispatch. The reflected fields are looked up again on each hook call.
 * If the lookup or the swap fails, the toast keeps its original handler.
 */
package com.calbedor.uikit.toast;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Hook Toast
 * 在 Android 7.1 (API 25) 上捕获 Toast 显示时抛出的异常
 * </p>
 * 1. hook 掉 Toast$TN 中的 mHandler。
 * 2. SafelyHandlerWrapper 实际上就是对 mHandler 的 wrapper。
 * 3. SafelyHandlerWrapper 通过 try catch 的方式，捕获了异常。
 */
class HookToast {

    private static boolean isInitialized = false;
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    /**
     * hook Toast;
     */
    public static void hook(Toast toast) {
        // An exact match with 25; every other API level is left untouched.
        if (Build.VERSION.SDK_INT != 25) {
            return;
        }

        init();

        if (isInitialized) {
            hookHandler(toast);
        }
    }

    /**
     * Any reflection failure is printed and leaves the original handler in place.
     */
    private static void hookHandler(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isInitialized ends true only when both field lookups succeed.
     */
    private static void init() {
        if (!isInitialized) {
            isInitialized = true;
        }

        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            // mHandler is looked up on the declared type of mTN, which is the TN class.
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
            isInitialized = false;
            e.printStackTrace();
        }
    }

    private static class SafelyHandlerWrapper extends Handler {

        private Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // The superclass runs the message's callback or calls handleMessage, which hands
                // the message to the original handler; an Exception from either is caught, while
                // Errors still propagate.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            //需要委托给原Handler执行
            impl.handleMessage(msg);
        }
    }
}
