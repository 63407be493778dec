/*
 * Keeps the device id issued by the server in a static field, persists it in
 * SharedPreferencesData, and registers with the server when needed. getDeviceId answers from
 * memory, then from preferences, with 0 meaning no id. checkDeviceId registers when MobileUtil
 * asks for it or no id is stored. On success it saves the new id and the app version name, and it
 * reports through the listener's onSuccess, using 0 for any failure.
 */
package com.calbedor.usedcar.funcmodule.service;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.AppInfo;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.DeviceIdBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.MobileUtil;

/**
 * 保存/获取手机deviceid
 */
public class DeviceIdNew {
    /**
     * Static so it outlives any instance; 0 means no id is known.
     */
    private static int mDeviceId = 0;
    private Listener mListener;
    private static DeviceIdNew mGetDeviceID = null;

    public interface Listener{
        void onSuccess(int deviceId);
    }

    private DeviceIdNew() {}

    /**
     * Created on the first call; later calls get the same object.
     */
    public static DeviceIdNew getInstance(){
        if(mGetDeviceID == null){
            mGetDeviceID = new DeviceIdNew();
        }
        return mGetDeviceID;
    }

    /**
     * 监听回掉
     */
    public void setListener(Listener listener){
        mListener = listener;
    }

    /**
     * 获取本地保存的deviceid
     */

    private int getDeviceIdPre(){
        // Also overwrites the in-memory id, narrowed to int.
        mDeviceId = (int) SharedPreferencesData.getDeviceId();
        return mDeviceId;
    }
    /**
     * 保存到本地
     */
    public void save(int deviceId){
        SharedPreferencesData.saveDeviceId(deviceId);
    }

    /**
     * 获取deviceid
     * @return
     */
    public int getDeviceId() {
        // Memory comes first, then preferences. After a restart with 1234 stored, the first call
        // loads 1234 and later calls return it from memory; with nothing stored the result stays
        // 0.
        if(mDeviceId!=0){
            return mDeviceId;
        }else if(getDeviceIdPre()!=0){
            mDeviceId = getDeviceIdPre();
            return mDeviceId;
        }
        return mDeviceId;
    }

    /**
     * 检查或注册deviceid
     */
    public void checkDeviceId(final Listener listener) {
        //是否重新注册
        boolean shouldRegister = MobileUtil.shouldRegisterUser();//是否默认注册
        // 本地没有deviceid时需要注册
        if (getDeviceId()==0){
            shouldRegister = true;
        }
        if(shouldRegister) {
            HttpRequest httpRequest = APIHelper.getInstance().regUser(UsedCarApplication.getContext());
            httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onSuccess(String content) {
                    DeviceIdBean deviceIdBean = JsonParser.fromJson(content, DeviceIdBean.class);
                    // Only returncode 0 with a non-null result is accepted. Any other response
                    // is reported through onSuccess with 0, like a failed request.
                    if(deviceIdBean != null && deviceIdBean.returncode == 0 && deviceIdBean.result != null){
                        mDeviceId = deviceIdBean.result.deviceid;
                        save(mDeviceId);
                        String version = AppInfo.getAppVersionName(UsedCarApplication.getContext());
                        SharedPreferencesData.saveVersionName(version);
                        if (listener != null){
                            listener.onSuccess(mDeviceId);
                        }
                    } else if (listener != null) {
                        listener.onSuccess(0);
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError httpError) {
                    if(listener!=null){
                        listener.onSuccess(0);
                    }
                }
            });
            httpRequest.start();
        } else {
            // Reached only when no registration is needed and getDeviceId found a non-zero id,
            // which is reported.
            if(listener!=null){
                listener.onSuccess(mDeviceId);
            }
        }
    }
}
