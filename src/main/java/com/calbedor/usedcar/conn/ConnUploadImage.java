package com.calbedor.usedcar.conn;

import android.os.Handler;
import android.os.Message;

import com.calbedor.usedcar.bean.Result;
import com.calbedor.usedcar.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The old blocking image upload of the sale-car photo screen: posts one file as a multipart form
 * (the given fields, then the file under fileKey), telling the handler the progress (what 5, arg1 =
 * percent sent). Returns "result" (the answer's return code and message, as
 * ConnUnPackParam.stripCommonResult reads it; -1 when the request failed) and, on success, "img",
 * the server's address of the stored image (result.img). cancelUploading stops a running upload,
 * which then ends as failed. Callers run it off the main thread.
 */
public class ConnUploadImage {
    private static final int UPDATE_PROGRESS = 5;
    private static final int TIMEOUT_MS = 15000;
    private static final String BOUNDARY = "----usedcarUploadBoundary";

    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public Map<String, Object> toUploadFile(Handler handler, File file, String fileKey, String url, Map<String, String> params) {
        Map<String, Object> res = new HashMap<String, Object>();
        JSONObject json = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            long total = Math.max(1, file.length());
            long sent = 0;
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int n;
            try {
                while (!cancelled && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (handler != null) {
                        Message msg = handler.obtainMessage(UPDATE_PROGRESS);
                        msg.arg1 = (int) (sent * 100 / total);
                        handler.sendMessage(msg);
                    }
                }
            } finally {
                in.close();
            }
            if (!cancelled) {
                out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
                out.flush();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream body = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    while ((n = body.read(buf)) != -1) {
                        bytes.write(buf, 0, n);
                    }
                    body.close();
                    json = new JSONObject(bytes.toString("UTF-8"));
                }
            }
            out.close();
        } catch (Exception e) {
            LogUtil.e(ConnUploadImage.class, "upload to " + url + " failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        Result result = ConnUnPackParam.stripCommonResult(json, null);
        res.put("result", result);
        JSONObject body = json == null ? null : json.optJSONObject("result");
        if (result.getReturncode() == 0 && body != null) {
            res.put("img", body.optString("img"));
        }
        return res;
    }

    public void cancelUploading() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }
}
