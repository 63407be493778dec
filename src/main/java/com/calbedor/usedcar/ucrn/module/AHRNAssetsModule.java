package com.calbedor.usedcar.ucrn.module;

import android.text.TextUtils;

import com.calbedor.rnkitnative.RNAssetManager;
import com.calbedor.rnkitnative.bean.AssetDownloadInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

/**
 * The RN bundles (assets) RNAssetManager holds: JS asks for a bundle's version and local files,
 * or has it updated from the server.
 */
public class AHRNAssetsModule extends ReactContextBaseJavaModule {

    public AHRNAssetsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNAssetsModule";
    }

    @ReactMethod
    public void getAssetInfo(String busName, Promise promise) {
        if (TextUtils.isEmpty(busName)) {
            promise.reject("-1", "busName is empty");
            return;
        }
        AssetDownloadInfo info = RNAssetManager.getAssetInfo(getReactApplicationContext(), busName);
        if (info == null || TextUtils.isEmpty(info.busName)) {
            promise.reject("-2", "no asset " + busName);
            return;
        }
        WritableMap result = Arguments.createMap();
        result.putString("busName", info.busName);
        result.putString("ver", info.ver);
        result.putBoolean("forceUpdate", info.forceUpdate);
        result.putString("fileUrl", info.fileUrl);
        result.putString("fileDir", info.fileDir);
        promise.resolve(result);
    }

    @ReactMethod
    public void updateAsset(String busName) {
        if (!TextUtils.isEmpty(busName)) {
            RNAssetManager.updateAsset(getReactApplicationContext(), busName);
        }
    }
}
