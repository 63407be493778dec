/*
 * Builds and sends the request that sets the on/off state and push timing for one push category on
 * the server. The caller's values go into a sorted map, which APIHelper.toSigndMap turns into the
 * signed parameter set. BaseModel.request then sends it to the fixed endpoint and hands the reply,
 * parsed as a ResponseBean, to the callback.
 */
package com.calbedor.usedcar.funcmodule.push;

import android.content.Context;

import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class PushModel extends BaseModel
{

    public static final String POST_PUBLIC_SETPUSHTIME_INTERFACE = "https://api.carsite.example/phone/v41/Push/setpushtime.ashx";

    /**
     * 设置我的关注车系推送时间
     */
    public static void setSubscribePushTime(Context context,String state , String starttime , String endtime , String allowperson , String allowsystem ,String type , OnModelRequestCallback callback)
    {
        // A TreeMap keeps the parameter keys in sorted order when the map is handed on for
        // signing.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("state",state);
        params.put("starttime",starttime);
        params.put("endtime",endtime);
        params.put("allowperson",allowperson);
        params.put("allowsystem",allowsystem);
        params.put("type",type);
        // 1 = POST
        request(context, 1, POST_PUBLIC_SETPUSHTIME_INTERFACE, APIHelper.toSigndMap(context, params), new TypeToken<ResponseBean>()
        {
        }, callback);
    }
}
