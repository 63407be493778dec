package com.calbedor.usedcar.ucrn.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.rnkitnative.module.AHBaseJavaModule;
import com.calbedor.rnkitnative.utils.RnConstants;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.ucrn.RNActivity;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AHRNRouteModule extends AHBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    private static final String USEDCAR_SCHEME_LOGIN = "usedcar://login";
    private static final String USEDCAR_SCHEME_CHE168_COM = "usedcar://scheme.uc.example";
    private static final String AUTOHOME_RNINSIDEBROWSER_URL = "usedcar://rninsidebrowser?url=";

    public static final String TAG = "AHRNRouteModule";

    public AHRNRouteModule(ReactApplicationContext reactContext) {super(reactContext);}

    @Override
    public String getName() {
        return "AHRNRouteModule";
    }

    @ReactMethod
    public void route(String url, Promise promise) {
        // Needs a promise, a non-empty url and a current activity. Otherwise the call is
        // rejected, or does nothing when there is no promise.
        if (promise == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            promise.reject("E_INVALID_URL", "url is empty");
            return;
        }
        if (getCurrentActivity() == null) {
            promise.reject("E_NO_ACTIVITY", "no current activity");
            return;
        }
        // The prefixes are checked in this order, and none of them is a prefix of another, so at
        // most one branch matches.
        if (url.startsWith(AUTOHOME_RNINSIDEBROWSER_URL)) {
            String encodeUri = url.substring(AUTOHOME_RNINSIDEBROWSER_URL.length(), url.length());
            try {
                String decodeUri = URLDecoder.decode(encodeUri, "UTF-8");
                jumpRNActivity(getCurrentActivity(), decodeUri);
            } catch (UnsupportedEncodingException e) {
                promise.reject("E_DECODE", e);
                return;
            }
        } else if (url.startsWith(USEDCAR_SCHEME_CHE168_COM)) {
            // The buy-car route does not open a new screen. It closes the current activity and
            // posts an EventBean carrying the parsed parameters.
            if (url.startsWith("usedcar://scheme.uc.example/rnhomegobuycar")) {
                String previous = "首页-切换到买车页面";
                Map mapParams = new HashMap();
                String urlOriginFlag = "usedcar://scheme.uc.example/rnhomegobuycar?param=";
                if (url.startsWith(urlOriginFlag)) {
                    // 49 is the length of urlOriginFlag, so the substring is the encoded JSON that
                    // follows "?param=".
                    String substring = url.substring(49, url.length());
                    if (!TextUtils.isEmpty(substring)) {
                        try {
                            String decode = URLDecoder.decode(substring, "UTF-8");
                            JSONObject jsonObject = new JSONObject(decode);
                            Iterator<String> iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // Values are read as strings and empty values are dropped. If
                                // decoding or JSON parsing fails, the stack trace is printed,
                                // whatever was added so far is kept, and the navigation still goes
                                // ahead.
                                String value = jsonObject.getString(key);
                                if (!TextUtils.isEmpty(value)) {
                                    mapParams.put(key, value);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The current activity is finished before the event is posted.
                getCurrentActivity().finish();
                EventBus.getDefault().post(new EventBean(previous, mapParams));
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getCurrentActivity().startActivity(intent);
            }
        } else if (url.startsWith(USEDCAR_SCHEME_LOGIN)) {
            LoginUtil.startOperatorLogin(getCurrentActivity(), LoginUtil.Source.WEB_LOGIN);
        } else {
            // An unrecognized URL only shows a toast, and the promise is still resolved.
            Toast.makeText(mContext, "uri:" + url, Toast.LENGTH_LONG).show();
        }
        // Resolves with null right after dispatching, without waiting for the target screen. This
        // is reached by every branch that did not reject.
        promise.resolve(null);
    }

    public static void jumpRNActivity(Context activity, String uri) {
        if (uri.startsWith("rn://")) {
            String remotePath = uri.substring(5, uri.length());
            String showReactModuleName = "";
            String showReactValue = "RNModules";
            if (!TextUtils.isEmpty(remotePath)) {
                // the query part is optional
                int queryIndex = remotePath.indexOf("?");
                String prefix = queryIndex >= 0 ? remotePath.substring(0, queryIndex) : remotePath;
                if (!TextUtils.isEmpty(prefix)) {
                    String[] split = prefix.split("/");
                    int length = split.length;
                    if (length > 0) {
                        showReactModuleName = split[0];
                        if (length > 1) {
                            showReactValue = split[1];
                        }
                    }
                }
            }
            String queryString = "";
            if (remotePath.contains("?")) {
                queryString = remotePath.substring(remotePath.indexOf("?") + 1, remotePath.length());
            }
            Intent intent = new Intent(activity, RNActivity.class);
            intent.putExtra(RnConstants.EXTRA_MODULE, showReactModuleName);
            intent.putExtra(RnConstants.EXTRA_COMPONENT, showReactValue);
            if (!TextUtils.isEmpty(queryString)) {
                intent.putExtra(RnConstants.EXTRA_PARAMS, queryString);
            }
            activity.startActivity(intent);
        } else if (uri.startsWith("http")) {
            Intent intent = new Intent(activity, RNActivity.class);
            int bundleIndex = uri.indexOf("index.bundle");
            String url = bundleIndex >= 0 ? uri.substring(0, bundleIndex + "index.bundle".length()) : uri;
            intent.putExtra(RnConstants.EXTRA_MODULE, url);

            // 取param用于判断模块
            String param = "";
            if (uri.contains("?")) {
                param = uri.substring(uri.indexOf("?") + 1, uri.length());
            }
            String[] split = param.split("&");
            for (String str : split) {
                // Any query pair that contains "component" anywhere is matched. It takes the text
                // after the first "=", and a later match overwrites an earlier one.
                if (!(str.indexOf("component") < 0)) {
                    if (str.contains("=")) {
                        String component = str.split("=")[1];
                        intent.putExtra(RnConstants.EXTRA_COMPONENT, component);
                    }
                }
            }
            if(!TextUtils.isEmpty(param)){
                intent.putExtra(RnConstants.EXTRA_PARAMS,param);
            }
            activity.startActivity(intent);
        } else {
            // Any other scheme only shows a toast.
            Toast.makeText(activity, "url-usedcar:" + uri, Toast.LENGTH_LONG).show();
        }
    }

    @Override public void onHostResume() {

    }

    @Override public void onHostPause() {

    }

    @Override public void onHostDestroy() {

    }

    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override public void onNewIntent(Intent intent) {

    }
}
