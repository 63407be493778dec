/*
 * Shared base for the bridge modules. It keeps the React context, an optional instance manager and
 * a weakly held fragment. It also keeps a parameter map that callers hand in through
 * setReactInstanceData and that subclasses read by key with getParamValueString. Its result
 * helpers turn a return code, message and result into one JSON string, with returncode 0 for
 * success and 1 for failure.
 */
package com.calbedor.rnkitnative.module;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.lang.ref.WeakReference;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class AHBaseJavaModule extends ReactContextBaseJavaModule {
    @Nullable
    protected WeakReference<Fragment> mCurrentFragment;
    protected Context mContext;
    protected ReactInstanceManager mInstanceManager;
    private Map<String, Object> mData;

    public AHBaseJavaModule(ReactApplicationContext reactApplicationContext) {
        this(reactApplicationContext, null);
    }

    public AHBaseJavaModule(ReactApplicationContext reactApplicationContext,
                             ReactInstanceManager reactInstanceManager) {
        this(reactApplicationContext, reactInstanceManager, null);
    }

    public AHBaseJavaModule(ReactApplicationContext reactContext,
                             ReactInstanceManager reactInstanceManager, Fragment currentFragment) {
        super(reactContext);
        this.mContext = reactContext;
        this.mInstanceManager = reactInstanceManager;
        if (currentFragment != null) {
            this.mCurrentFragment = new WeakReference<>(currentFragment);
        }
    }

    @Override
    public String getName() {
        return null;
    }

    @Nullable
    public Fragment getCurrentFragment() {
        // Null both when no fragment was given and, through get(), once the fragment has been
        // collected.
        if (mCurrentFragment == null) {
            return null;
        }
        return mCurrentFragment.get();
    }

    public void setReactInstanceData(Map<String, Object> data) {
        mData = data;
    }

    /**
     * Returns null when no map was set, the key is absent or the stored value is not a String, for
     * example an Integer under that key.
     */
    protected String getParamValueString(String paramKey) {
        if (mData != null) {
            Object value = mData.get(paramKey);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return null;
    }

    //调用成功的回调
    public String resultSuccess(Object result) {
        return resultComplete(0, "ok", result);
    }

    //调用失败的回调
    public String resultFail(String message, Object result) {
        return resultComplete(1, message, result);
    }

    /**
     * 调用完成的回调
     *
     * @param returnCode 返回码 ，0表示成功
     * @param message    返回码说明
     * @param result     返回结果
     * @return {'returncode':0,'message':'','result':{}}
     */
    public String resultComplete(int returnCode, String message, Object result) {
        return toJsonResult(returnCode, message, result);
    }

    private String toJsonResult(int returnCode, String message, final Object result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("returncode", returnCode);
            jsonObject.put("message", message);
            // A Map result becomes a nested JSON object and any other non-null result is stored as
            // is; a null result leaves the "result" key out, so resultSuccess(null) gives
            // {"returncode":0,"message":"ok"}.
            if (result != null && result instanceof Map) {
                jsonObject.put("result", new JSONObject((Map) result));
            } else if (result != null) {
                jsonObject.put("result", result);
            }
        } catch (JSONException e) {
            // The object is created before any put, so if a put throws, the fields added so far
            // are still serialised below.
            e.printStackTrace();
        }
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return null;
    }
}
