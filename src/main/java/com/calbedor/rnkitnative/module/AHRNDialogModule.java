/*
 * Shows native dialogs on the current activity when JavaScript asks for them. These are confirm
 * dialogs with one or two buttons whose taps invoke the JS callbacks, a menu whose choice is
 * reported by index, and a single loading dialog. The loading dialog is kept in a field and paired
 * with an activity lifecycle callback registered on the application. It is closed either by
 * hideProgressDialog or when the current activity is destroyed. Errors such as a missing activity
 * are caught and printed, not passed to JavaScript.
 */
package com.calbedor.rnkitnative.module;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.rnkitnative.view.alert.CommonDialog;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供 android 端原生弹窗
 * AlertViewModule
 */
public class AHRNDialogModule extends ReactContextBaseJavaModule {
    /**
     * The one loading dialog being tracked, if any; showProgressDialog replaces it, and
     * hideProgressDialog or the destroy callback closes it.
     */
    LoadingDialog vProgressDialog;

    public AHRNDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void showOKDialog(String title, String content, String okText, final Callback okCallback) {
        try {
            // getCurrentActivity can return null; any failure while building or showing the dialog
            // is caught below, and then no callback ever reaches JavaScript.
            CommonDialog dialog = new CommonDialog(getCurrentActivity());
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            dialog.setRightButton(okText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    okCallback.invoke();
                }
            });
            dialog.setMessage(content);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void showCancelDialog(String title, String content, String cancelText, final Callback cancelCallback) {
        try {
            CommonDialog dialog = new CommonDialog(getCurrentActivity());
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            dialog.setLeftButton(cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelCallback.invoke();
                }
            });
            dialog.setMessage(content);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void showOKAndCancelDialog(String title, String content, String okText, String cancelText, final Callback okCallback, final Callback cancelCallback) {
        try {
            CommonDialog dialog = new CommonDialog(getCurrentActivity());
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            dialog.setRightButton(okText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    okCallback.invoke();
                }
            });
            dialog.setLeftButton(cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelCallback.invoke();
                }
            });

            dialog.setMessage(content);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void showMenuDialog(ReadableArray array, final Callback callback) {
        try {
            // A null or empty array, or a missing callback, returns without showing anything.
            if (array == null || array.size() == 0 || callback == null) {
                return;
            }

            List<Object> objects = array.toArrayList();
            List<String> menuList = new ArrayList<String>();
            for (Object object : objects) {
                // Non-string entries are dropped, and the menu is built from the filtered strings
                // alone, so positions refer to menuArray and not to the JS array: for ["a", 1,
                // "b"], "b" sits at index 1.
                if (object instanceof String) {
                    menuList.add(object.toString());
                }
            }
            // If no entry is a string, no menu is shown and the callback is never called.
            if (menuList.size() > 0) {
                String[] menuArray = menuList.toArray(new String[menuList.size()]);
                CommonDialog.showMenuDialog(getCurrentActivity(), menuArray, new CommonDialog.MenuClickListener() {
                    @Override
                    public void onMenuItemClick(String text, int index) {
                        callback.invoke(index);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void showProgressDialog(String title) {
        // An empty title does nothing, and any loading dialog already on screen is left as it is.
        if (!TextUtils.isEmpty(title)) {
            try {
                // Closes the previous loading dialog first, because the field can hold only one.
                if (vProgressDialog != null) {
                    vProgressDialog.cancel();
                    vProgressDialog.dismiss();
                }

                vProgressDialog = LoadingDialog.showLoadingText(getCurrentActivity(), title);
                // Neither the back key nor a tap outside closes it; only hideProgressDialog or the
                // destruction of the current activity does.
                vProgressDialog.setCancelable(false);
                vProgressDialog.setCanceledOnTouchOutside(false);

                // Hooks activity destruction so the dialog is closed if the activity goes away
                // before JavaScript hides it.
                registerActivityLifecycleCallbacks(getCurrentActivity().getApplication());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void hideProgressDialog() {
        if (vProgressDialog != null) {
            try {
                vProgressDialog.cancel();
                vProgressDialog.dismiss();
                ((Application) getReactApplicationContext().getApplicationContext()).
                        unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getName() {
        return "AHRNAlertViewModule";
    }

    @Override
    public void onCatalystInstanceDestroy() {

    }

    private void registerActivityLifecycleCallbacks(Application app) {
        if (app == null) {
            return;
        }

        // Unregistering first means the callback stays registered at most once, however many
        // loading dialogs are shown.
        app.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        app.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the destruction of the current React activity closes the dialog, and other
            // activities are ignored; the callback then unregisters itself.
            if (vProgressDialog != null && activity == getCurrentActivity()) {
                try {
                    vProgressDialog.cancel();
                    vProgressDialog.dismiss();
                    activity.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
