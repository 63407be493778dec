/*
 * Keeps the numeric device id that the server assigns. It caches the id in a static field,
 * persists it through SharedPreferencesData and fetches it with CarApi.regUser when needed.
 * Callers use getInstance, then either getDeviceId for a direct read or requestDeviceId for a
 * callback; zero always means no id is known. After a successful fetch, requestDeviceId also
 * stores the app's current version name, and isVersionBelowThreshold checks that stored name so an
 * id saved under version 5.5.2 or earlier is fetched again.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.text.TextUtils;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.api2.CarApi;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.user.login.DeviceIdBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdManager {

    private DeviceIdListener listener;

    /**
     * Static, so the cached id is shared by the whole process; 0 stands for "not yet known".
     */
    private static int deviceId;

    private static DeviceIdManager instance;

    private DeviceIdManager() {

    }

    /**
     * Creates the single instance on the first call and returns it after that.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }

        return instance;
    }

    public void setListener(DeviceIdListener listener) {
        this.listener = listener;
    }

    private int loadDeviceId() {
        // Reads the stored id, narrows it to int, and updates the static cache as well.
        deviceId = (int) SharedPreferencesData.getDeviceId();
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
        // Persisted so that a later process start can reload it through loadDeviceId.
        SharedPreferencesData.saveDeviceId(deviceId);
    }

    /**
     * Returns the cached id, or else the one stored in preferences; when neither is set the result
     * stays 0.
     */
    public int getDeviceId() {
        if (deviceId != 0) {
            return deviceId;
        }

        if (loadDeviceId() != 0) {
            deviceId = loadDeviceId();
            return deviceId;
        }

        return deviceId;
    }

    public void requestDeviceId(final DeviceIdListener listener) {
        // Evaluated before the cache check so that an id saved by an old version is refreshed even
        // when one is present.
        boolean needUpdateDid = isVersionBelowThreshold();
        // Example: a stored id of 1234 with saved version "6.0.1" skips the network and calls back
        // with 1234 at once.
        if (getDeviceId() != 0 && !needUpdateDid) {
            if (listener != null) {
                listener.onDeviceId(deviceId);
            }
            return;
        }
        CarApi.regUser(UsedCarApplication.getContext(), new BaseRequest.ResponseCallback<DeviceIdBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<DeviceIdBean> response) {
                // A response with a nonzero returncode or a null result stores nothing and fires
                // no callback.
                if (response != null && response.returncode == 0 && response.result != null) {
                    int deviceId = response.result.deviceid;

                    setDeviceId(deviceId);

                    // 更新用户版本号
                    AppPreferences.setVersionName(AppInfoUtil.getVersionName(UsedCarApplication.getContext()));

                    // 请求dId回调
                    if (listener != null) {
                        listener.onDeviceId(deviceId);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError httpError) {
                if (listener != null) {
                    // A failure reports 0, the same value used for "no id".
                    listener.onDeviceId(0);
                }
            }
        });
    }


    /**
     * 获取是否不高于5.5.2版本
     */
    private boolean isVersionBelowThreshold() {
        // Compares the version name saved after the last successful fetch; an empty value returns
        // true, so a first run always fetches.
        String previousVersion = AppPreferences.getVersionName();
        if (TextUtils.isEmpty(previousVersion)) {
            return true;
        }

        try {

			/*-------------分割版本号---------------*/
            String versionPattern="^\\d+.\\d+.\\d+";
            Pattern r = Pattern.compile(versionPattern);
            Matcher m = r.matcher(previousVersion);
            // A name that does not start with three numeric groups is treated as recent, so no
            // refetch happens.
            if (!m.find()) {
                return false;
            }

            String[] hosts;
            String splitVersion;
            splitVersion = m.group();
            hosts = splitVersion.split("\\.");

            int[] ints=new int[hosts.length];
            for(int j=0;j<hosts.length;j++){
                ints[j]=Integer.parseInt(hosts[j]);
            }

            boolean need = false;

            // 取整版本号
            if (ints.length == 1 && ints[0] < 5) {
                need = true;
            }

            // 取大子版本号
            try {
                if (ints.length == 2 && (ints[0] < 5 || (ints[0] == 5 && ints[1] <= 5))) {
                    need = true;
                }
            } catch (Exception e) {
            }

            // 取全版本号
            try{
                // Example: "5.4.9" or "4.9.0" returns true here; "5.5.2" returns true at the next
                // check; "5.5.3" and "5.6.0" fall through to need, which stays false.
                if (hosts.length == 3 && (ints[0] < 5 || (ints[0] == 5 && ints[1] < 5))) {
                    return true;
                }
                if (hosts.length == 3 && (ints[0] == 5 && ints[1] == 5 && ints[2] <= 2)) {
                    return true;
                }
            } catch (Exception e) {
            }

            return need;

        } catch (Exception e) {
            // Any failure, such as a numeric group too large for int, counts as not needing a
            // refetch.
            return false;
        }
    }

    /**
     * Callback for requestDeviceId; it receives the id, or 0 after a network failure.
     */
    public interface DeviceIdListener {

        void onDeviceId(int deviceId);
    }
}
