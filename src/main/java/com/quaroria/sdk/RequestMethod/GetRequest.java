/*
 * Runs in the background to send one tracking hit as a GET request whose query string carries
 * device and app details. doInBackground gathers fixed keys from SdkUtils and GetDeviceNumber,
 * adds numbered extras from the list and then the caller's map entries. It turns them into a URL
 * with SdkUtils.splitJoint and hands that URL to requestByGet. onPostExecute logs the returned
 * status text.
 */
package com.quaroria.sdk.RequestMethod;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.quaroria.sdk.GetDeviceNumber;
import com.quaroria.sdk.utils.SdkUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetRequest extends AsyncTask<String, String, String> {
    public static final String TAG = "GetRequestTag";
    private Context context;
    private Map<String ,Object> map ;
    private String lastUrl;
    private String temp;
    private ArrayList<String> list;
    public GetRequest(Context context, Map<String, Object> map, ArrayList<String> list) {
        this.context = context;
        this.map = map;
        this.list = list;
    }

    @Override
    protected String doInBackground(String... params) {
        String urlDefault    = "https://t.tracker.example/mtker.gif";
        Map<String ,Object> paramMap = new HashMap<String ,Object>();
        paramMap.put("atsc"       , "UTF-8");
        paramMap.put("atsp"       , SdkUtils.getLinuxCPU());
        paramMap.put("atsl"       , getLanguage(context));
        paramMap.put("atstime"    , SdkUtils.getCurrentTime());
        paramMap.put("atssr"      , getDisplay(context));
        paramMap.put("atsbr"      , "");
        paramMap.put("atsos"      , SdkUtils.getAndoridOsVersion());
        paramMap.put("atsmac"     , SdkUtils.getLocalMac(context));
        paramMap.put("atsdid"     , GetDeviceNumber.getDeviceId(context));
        paramMap.put("atsv"       , SdkUtils.getManufacturer());
        paramMap.put("atsversion" , SdkUtils.getVersionName(context));

        // List items become atsp1, atsp2 and so on; a list of two strings adds atsp1 and atsp2,
        // while the unnumbered atsp keeps the CPU value.
        if (list != null) {
            for (int i=1;i<list.size()+1;i++) {
                paramMap.put("atsp" + i, list.get(i - 1));
            }
        }

        // Caller map entries are added last, so any key they share with a fixed one replaces the
        // fixed value.
        if(map!=null&&!map.isEmpty()){
            paramMap.putAll(map);
        }



        urlDefault = SdkUtils.splitJoint(urlDefault, paramMap);
        // The lastUrl field keeps the full request URL after the task builds it.
        lastUrl = urlDefault;
        return requestByGet(lastUrl);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d("GetRequest",result);
    }

    public String requestByGet(String url) {
        String temp = "";
        try {
            //开始经过GET方式连接
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            try {
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                Log.d("GetRequest",conn.getResponseCode()+url);
            } finally {
                conn.disconnect();
            }

            // Gives ok whenever the response code can be read, whatever that code is; only an
            // exception, such as a malformed URL or a connect timeout after five seconds, gives
            // error.
            temp ="ok";

        } catch (Exception e) {
            e.printStackTrace();
            temp = "error";
        }
        return temp;
    }

    public String getLanguage(Context context){
        return (SdkUtils.getLanguage(context));
    }

    public String getDisplay(Context context){
        return (SdkUtils.getDisplay(context));
    }

    public String getLocalMac(Context context){
        return (SdkUtils.getLocalMac(context));
    }

}
