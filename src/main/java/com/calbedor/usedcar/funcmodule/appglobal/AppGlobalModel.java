/*
 * Fetches the online configuration list. requestOnlineConfig adds public parameters to the
 * caller's map through ConnPackParam.getPublicParam1 and sends it through BaseModel.request, which
 * parses the reply as ResponseBean<List<OnlineConfigBean>> for the listener.
 */
package com.calbedor.usedcar.funcmodule.appglobal;

import android.content.Context;

import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.appglobal.bean.OnlineConfigBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class AppGlobalModel extends BaseModel {

    private static final String URL_GET_ONLINE_CONFIG = "https://appsapi.melrilio.com/phone/v57/app/onlineconfig.ashx";

    /**
     * 拉取在线配置文件
     */
    public static void requestOnlineConfig(Context context, Map<String, String> params, OnModelRequestCallback<List<OnlineConfigBean>> listener) {
        request(context, 0, URL_GET_ONLINE_CONFIG, ConnPackParam.getPublicParam1(context,params), new TypeToken<ResponseBean<List<OnlineConfigBean>>>() {}, listener);
    }
}
