/*
 * Runs in the background to send the same device and app details as the GET task, but in a
 * form-encoded POST body. doInBackground builds the fixed keys and the numbered list extras.
 * requestByPost then writes the caller map, the built map and the device id to the connection and
 * reports 200 or error. onPostExecute logs that result.
 */
package com.quaroria.sdk.RequestMethod;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.quaroria.sdk.GetDeviceNumber;
import com.quaroria.sdk.utils.SdkUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostRequest extends AsyncTask<String ,String ,String> {
    private Context context;
    private Map<String ,Object> map;
    private ArrayList<String> list;

    public PostRequest(Context context , Map<String,Object> map ,ArrayList<String> list) {
        this.context = context;
        this.map = map;
        this.list = list;
    }

    @Override
    protected String doInBackground(String... params) {
        String urlDefault    = "https://t.tracker.example/mtker.gif";
        String temp ;
        Map<String ,Object> paramMap = new HashMap<String ,Object>();
        paramMap.put("atsc"        , "UTF-8");
        paramMap.put("atsp"        , SdkUtils.getLinuxCPU());
        paramMap.put("atsl"        , getLanguage());
        paramMap.put("atstime"    , SdkUtils.getCurrentTime());
        paramMap.put("atssr"      , getDisplay());
        paramMap.put("atsbr"      , "");
        paramMap.put("atsos"      , SdkUtils.getAndoridOsVersion());
        paramMap.put("atsmac"     , SdkUtils.getLocalMac(context));
        paramMap.put("atsdid"     , GetDeviceNumber.getDeviceId(context));
        paramMap.put("atsv"       , SdkUtils.getManufacturer());
        paramMap.put("atsversion" , SdkUtils.getVersionName(context));



        // As in the GET task, list items become atsp1, atsp2 and so on; the caller map is not
        // merged here but is encoded separately in requestByPost.
        if(list!=null){
            for(int i = 1;i<list.size()+1;i++){
                paramMap.put("atsp"+i , list.get(i - 1));
            }
        }
        temp = requestByPost(urlDefault ,paramMap);
        return temp;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d("PostRequest",result);
    }

    public String requestByPost(String url ,Map<String ,Object> paramMap) {
        String temp = "";
        String deviceId;
        HttpURLConnection httpURLConnection = null;

        try {
            deviceId = GetDeviceNumber.getDeviceId(context);
            //开始通过Post方式连接
            URL u = new URL(url);
            httpURLConnection = (HttpURLConnection) u.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(5000);

            DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
            try {
            // The body is the caller map's encoding, then the built map's, then atsdid once more
            // from a fresh getDeviceId call, URL-encoded as UTF-8; how the parts are separated
            // depends on what urlParamsEncode returns.
            String params = SdkUtils.urlParamsEncode(map) +
                            SdkUtils.urlParamsEncode(paramMap) +
                            "atsdid="+ URLEncoder.encode(deviceId, "UTF-8");
            out.writeBytes(params);
            out.flush();
            } finally {
            out.close(); // flush and close
            }

            // Only HTTP 200 counts as success; any other code or an exception gives error.
            if(httpURLConnection.getResponseCode() == 200){
                temp = "200";
            }else{
                temp ="error";
            }

        } catch (Exception e) {
            e.printStackTrace();
            temp = "error";
        } finally {
            // Disconnect runs on success and on failure alike; it is skipped only when no
            // connection was ever opened.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return temp;
    }




    /**
     * Unlike the GET task, these helpers read the context field instead of taking it as a
     * parameter.
     */
    public  String getLanguage(){
        return (SdkUtils.getLanguage(context));
    }

    public String getDisplay(){
        return (SdkUtils.getDisplay(context));
    }


}
