/*
 * Bridges window and screen state between Android and the React Native JS side. On initialize the
 * module registers itself for configuration callbacks on the application context and emits a first
 * screenConfigChangeListener event after a short main-thread delay. Each later configuration
 * change emits that event again, followed 80 ms after by registerScreenStateChangeListener, whose
 * type can carry fold status. JS can call screenOrientation and statusBar, which apply their
 * window changes on the current activity's decor view. ScreenInfo builds every payload, and the
 * callbacks stay registered until onCatalystInstanceDestroy removes them.
 */
package com.calbedor.usedcar.ucrn.module;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.calbedor.rnkitnative.module.AHBaseJavaModule;
import com.calbedor.usedcar.ucrn.base.ReactKeys;
import com.calbedor.usedcar.ucrn.display.DeviceUtils;
import com.calbedor.usedcar.ucrn.display.ScreenUtils2;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

public class AHRNWindowModule extends AHBaseJavaModule implements ComponentCallbacks, ReactKeys {
    public AHRNWindowModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNWindowModule";
    }

    /**
     * Handler on the main looper, created per module instance and used only by initialize to delay
     * the first event.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    public void initialize() {
        super.initialize();
        Log.i(getName(), "initialize");
        final Context context = getReactApplicationContext();
        if (context != null) {
            // Registering on the application context lets onConfigurationChanged run for
            // configuration changes until onCatalystInstanceDestroy unregisters it, so the two
            // calls must stay paired.
            context.registerComponentCallbacks(this);
            //实际项目中，模块加载完成后，因为发送需要再初始化后操作，所以这里需要delay一会
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // foldKey is null here, so the event type comes only from orientation: 0 for
                    // portrait, 1 otherwise.
                    WritableMap writableMap = ScreenInfo.getScreenEvent(context,null,getName()
                            ,"initialize-1000>screenConfigChangeListener");
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("screenConfigChangeListener", writableMap);
                }
            }, 50);

        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        Log.i(getName(), "onCatalystInstanceDestroy");
        if (getReactApplicationContext() != null) {
            // Without this the application context keeps a reference to this module after the
            // React instance is destroyed.
            getReactApplicationContext().unregisterComponentCallbacks(this);
        }
    }

    /**
     * Required by ComponentCallbacks; low-memory signals are ignored.
     */
    @Override
    public void onLowMemory() {
    }

    /**
     * 设置屏幕方向
     */
    @ReactMethod
    public void screenOrientation(int orientation) {
        Log.d(getName(), "screenOrientation screenOrientation " + orientation);
        final int screenOrientation = orientation;
        final Activity activity = getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            // Posting to the decor view applies the change on the UI thread, since React methods
            // are not called on it.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    //横屏
                    if (screenOrientation == 1) {
                        // Each branch compares with the currently requested orientation first, so
                        // repeating the same value does not call setRequestedOrientation again;
                        // values other than 0, 1 and 2 change nothing.
                        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    } else if (screenOrientation == 2) {
                        // 2 returns rotation control to the user's setting through
                        // SCREEN_ORIENTATION_USER.
                        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        }
                    } else if (screenOrientation == 0) {
                        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }
            });
        } else {
            // The request is dropped, not queued; with a null activity the logged isFinishing
            // value is false.
            Log.e(getName(), "activity is null or isFinishing is " + (activity == null ? false : activity.isFinishing()));
        }
    }

    /**
     * 立即隐藏/显示状态栏，没有动画效果
     */
    @ReactMethod()
    public void statusBar(int hideStatusBar) {
        Log.d(getName(), "statusBar isHideStatusBar is " + hideStatusBar);
        final int statusBar = hideStatusBar;
        final Activity activity = getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // 1 hides the status bar by setting FLAG_FULLSCREEN and 0 clears it; any other
                    // value leaves the window unchanged.
                    if (statusBar == 1) {
                        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else if (statusBar == 0) {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            });
        } else {
            Log.e(getName(), "activity is null or isFinishing is " + (activity == null ? false : activity.isFinishing()));

        }
    }


    /***
     * 屏幕旋转之后我们就需要给RN传递刚刚我们获取这些信息
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // newConfig is not read; orientation and sizes are read again from the activity when the
        // posted runnables run. Without a current activity no event is sent for this change.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Runs after the current UI message with foldKey null, so this event's type follows
            // orientation alone.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (getReactApplicationContext() != null) {
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("screenConfigChangeListener",
                                        ScreenInfo.getScreenEvent(activity, null, getName(), "screenConfigChangeListener"));
                    }
                }
            });
            // The fold key is read once, now, while the event built from it is computed 80 ms
            // later; with a non-null key getOrientationType lets a non-zero fold status replace
            // the orientation type.
            final String foldKey=DeviceUtils.getFoldKey(activity);
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(getName(), "registerScreenStateChangeListener=");
                    if (getReactApplicationContext() != null) {
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("registerScreenStateChangeListener"
                                        , ScreenInfo.getScreenEvent(activity,foldKey,getName(),"registerScreenStateChangeListener"));
                    }
                }
            }, 80);
        }
    }


    /**
     * Builds the same screen description in three containers: a Bundle, a WritableMap wrapped with
     * a type field, and a plain Map. Safe-area insets and pad margins are always zero and
     * padFitNavWidth always equals padFitWidth, so a key added to one builder has to be added to
     * the others by hand.
     */
    public static class ScreenInfo {
        /**
         * 注意这里属性名的使用原来驼峰全称是和js一致的
         */
        public static Bundle getScreenBundle(Activity activity) {
            // Unlike getScreenEvent, no type field is included and safeArea is a nested Bundle.
            Bundle screenConfigMap = new Bundle();
            screenConfigMap.putBoolean("isPad", DeviceUtils.isPad((Context) activity));
            screenConfigMap.putBoolean("isPortrait", ScreenUtils2.isPortrait(activity));
            Bundle safeAreaMap = new Bundle();
            safeAreaMap.putInt("top", 0);
            safeAreaMap.putInt("left", 0);
            safeAreaMap.putInt("bottom", 0);
            safeAreaMap.putInt("right", 0);
            screenConfigMap.putBundle("safeArea", safeAreaMap);
            // Width and height are converted from pixels to rounded dp before being reported.
            int padFitWidth = ScreenUtils2.pxToDpRounded(activity, ScreenUtils2.getScreenWidth((Context) activity));
            screenConfigMap.putInt("padFitWidth", padFitWidth);
            int padFitHeight = ScreenUtils2.pxToDpRounded(activity, ScreenUtils2.getScreenHeight((Context) activity));
            screenConfigMap.putInt("padFitHeight", padFitHeight);
            screenConfigMap.putInt("padFitNavWidth", padFitWidth);
            screenConfigMap.putInt("padFitLeftMargin", 0);
            screenConfigMap.putInt("padFitRightMargin", 0);
            return screenConfigMap;
        }

        /**
         * 构建发送给RN的屏幕事件：type 为屏幕方向/折叠状态，screenConfig 为屏幕配置
         */
        public static WritableMap getScreenEvent(Context context,String foldKey,String tag,String event){
            // Resulting shape is {type, screenConfig: {isPortrait, safeArea, isPad, padFitWidth,
            // padFitHeight, padFitLeftMargin, padFitRightMargin, padFitNavWidth}}; foldKey only
            // affects type, and tag and event only label the log line.
            WritableMap mainInfo=Arguments.createMap();
            mainInfo.putInt("type", getOrientationType(context,tag,foldKey));
            WritableMap mWritableMap= Arguments.createMap();
            mWritableMap.putBoolean("isPortrait", ScreenUtils2.isPortrait(context));
            mWritableMap.putMap("safeArea",getSafeAreaMap());
            boolean isPad = DeviceUtils.isPad(context);
            mWritableMap.putBoolean("isPad",isPad);
            int padFitWidth = ScreenUtils2.pxToDpRounded(context, ScreenUtils2.getScreenWidth(context));
            mWritableMap.putInt("padFitWidth",padFitWidth);
            int padFitHeight = ScreenUtils2.pxToDpRounded(context, ScreenUtils2.getScreenHeight(context));
            mWritableMap.putInt("padFitHeight",padFitHeight);
            mWritableMap.putInt("padFitLeftMargin",0);
            mWritableMap.putInt("padFitRightMargin",0);
            mWritableMap.putInt("padFitNavWidth", padFitWidth);
            mainInfo.putMap("screenConfig",mWritableMap);
            Log.i(tag ,event+"，isPad="+isPad+"，padFitWidth="+padFitWidth+",padFitHeight="+padFitHeight);
            return mainInfo;
        }
        /**
         * Here safeArea is a WritableMap held as an Object value, so readers of this map get a
         * React map nested inside a java.util.Map.
         */
        public static Map<String,Object> getScreenMap(Context context){
            Map<String,Object> screenConfigMap=new HashMap<>();
            boolean isPad = DeviceUtils.isPad(context);
            screenConfigMap.put("isPad", isPad);
            screenConfigMap.put("isPortrait", ScreenUtils2.isPortrait(context));
            screenConfigMap.put("safeArea",getSafeAreaMap());
            int padFitWidth = ScreenUtils2.pxToDpRounded(context, ScreenUtils2.getScreenWidth(context));
            screenConfigMap.put("padFitWidth", padFitWidth);
            int padFitHeight = ScreenUtils2.pxToDpRounded(context, ScreenUtils2.getScreenHeight(context));
            screenConfigMap.put("padFitHeight", padFitHeight);
            screenConfigMap.put("padFitLeftMargin", 0);
            screenConfigMap.put("padFitRightMargin", 0);
            screenConfigMap.put("padFitNavWidth", padFitWidth);
            return screenConfigMap;
        }

        /**
         * A new map is built on every call, so each payload gets its own instance with all four
         * insets zero.
         */
        public static WritableMap getSafeAreaMap(){
            Map<String, Object> safeAreaMap = new HashMap<>();
            safeAreaMap.put("top", 0);
            safeAreaMap.put("left", 0);
            safeAreaMap.put("bottom", 0);
            safeAreaMap.put("right", 0);
            return Arguments.makeNativeMap(safeAreaMap);
        }

        /**
         * 竖屏返回0，横屏返回1；有折叠状态时以折叠状态为准
         */
        public static int getOrientationType(Context context, String tag, String foldKey) {
            // Orientation comes from the application context's configuration, not from the context
            // passed in.
            int orientation = context.getApplicationContext().getResources().getConfiguration().orientation;
            int type = orientation == Configuration.ORIENTATION_PORTRAIT
                    ? 0 : 1;

            if(foldKey!=null){//不为null，其实就是动态更新的情况
                int currentFoldStatus=DeviceUtils.getFoldStatus(context,foldKey);//根据折叠屏的具体状态来修改screenType
                Log.i(tag ,"onConfigurationChanged newConfig,orientation="+orientation+",foldStatus="+currentFoldStatus);
                // Example: landscape gives type 1; with a fold key and a fold status of 2 the type
                // becomes 2, while a status of 0 keeps 1. With a fold key the result is therefore
                // not limited to 0 and 1.
                if(currentFoldStatus!=0){
                    type=currentFoldStatus;
                }
            }
            return type;
        }

    }
}
