/*
 * Performs GET and POST calls through HttpUtils and interprets the JSON reply, which carries code
 * and message fields. Code "1001" counts as success: data_type, data_category and the
 * data_response object as a string go to onSuccess. Any other code, a non-200 status or an
 * exception goes to onFailure. The callback is null-checked before each use. doGet always returns
 * "", while doPost returns the data_response text on success and "" otherwise.
 */
package com.calbedor.ums.common.http;

import com.calbedor.ums.common.JsonUtil;
import com.calbedor.ums.common.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class NetworkTask extends BaseTask
{
    public NetworkTask(String url, RequestCallback callback)
    {
        super(url, callback);
    }
    /**
     * Every path returns "", so results reach the caller only through the callback.
     */
    @Override
    public String doGet(final String url)
    {
        try
        {
            HttpResponse response = HttpUtils.get(url);
            // A null response is reported with failure code "1", and any other non-200 status with
            // the status code as text, e.g. "404".
            if(response != null && response.getStatusCode() == 200)
            {
                String result = response.getBody();
                LogUtil.debug("UMS_Agent_NetworkUtls", "code=" + response.getStatusCode() + "response = " + result);
                JSONObject respJson = new JSONObject(result);
                // getString throws if the key is missing; the catch reports this as failure code
                // "1" with the exception message.
                String code = respJson.getString("code");
                String message = respJson.getString("message");
                // "1001" is the only success code; any other value, such as "2001", goes to
                // onFailure with the server's own message.
                if("1001".equals(code))
                {
                    String data_type = respJson.getString("data_type");
                    String data_category = respJson.getString("data_category");
                    // data_response must be a JSON object; an array or plain string there throws
                    // and ends in the catch block.
                    JSONObject data_response = respJson.getJSONObject("data_response");
                    if(callback != null)
                    {
                        callback.onSuccess(data_type, data_category, data_response.toString());
                    }
                }
                else if(callback != null)
                {
                    callback.onFailure(code, message);
                }
            }
            else if(callback != null)
            {
                callback.onFailure(response != null ? String.valueOf(response.getStatusCode()) : "1", "request failed");
            }
        }
        catch(Exception e)
        {
            LogUtil.error("NetworkTask", e.getMessage());
            if(callback != null)
            {
                callback.onFailure("1", e.getMessage());
            }
        }
        return "";
    }
    @Override
    public String doPost(final String url, final HashMap<String, String> map)
    {
        String result = "";
        try
        {
            HttpRequest2 request = new HttpRequest2(url);
            // Both timeouts are set explicitly; without these calls the request keeps -1 for each.
            request.setConnectTimeout(5000);
            request.setReadTimeout(10000);
            // The map goes out as JSON in the form content=<json, URL encoded>&checksum=<hash of json>.
            request.setBody(JsonUtil.toJson(map));
            LogUtil.debug("UMS_Agent_NetworkUtls", "doPost" + url + "--" + map.toString());
            HttpResponse response = HttpUtils.post(request);
            if(response != null && response.getStatusCode() == 200)
            {
                String result2 = response.getBody();
                LogUtil.debug("UMS_Agent_NetworkUtls", "code=" + response.getStatusCode() + "response = " + result2);
                JSONObject respJson = new JSONObject(result2);
                String code = respJson.getString("code");
                String message = respJson.getString("message");
                if("1001".equals(code))
                {
                    String data_type = respJson.getString("data_type");
                    String data_category = respJson.getString("data_category");
                    JSONObject data_response = respJson.getJSONObject("data_response");
                    if(callback != null)
                    {
                        callback.onSuccess(data_type, data_category, data_response.toString());
                    }
                    // The return value carries the same text that onSuccess received, so a caller
                    // can use either one.
                    result = data_response.toString();
                }
                else if(callback != null)
                {
                    callback.onFailure(code, message);
                }
            }
            else if(callback != null)
            {
                // A non-200 status is reported with the status code as the failure code.
                callback.onFailure(String.valueOf(response.getStatusCode()), "request failed");
            }
        }
        catch(Exception e)
        {
            // Every exception in doPost, from network or JSON parsing, is reported as code "99"
            // with a fixed message, unlike doGet, which uses "1" and the exception text.
            if(callback != null)
            {
                callback.onFailure("99", "网络错误");
            }
        }
        return result;
    }
}
