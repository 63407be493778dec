package com.calbedor.ums;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ums.common.AppInfoUtils;
import com.calbedor.ums.common.AppLogger;
import com.calbedor.ums.common.DeviceInfo;
import com.calbedor.ums.common.network.StreamUtils;
import com.calbedor.ums.utils.SwitchButton;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;

import org.json.JSONObject;

public class VisualActivity extends Activity {

    private final String tag = "VisualActivity";
    private TextView signText, switchText, infoText;
    private String sign;
    private SwitchButton switchButton;
    private Handler handler;

    /**
     * Builds a string of decimal digits, so leading zeros survive: randomDigits(4) can return
     * "0387".
     */
    public static String randomDigits(int digits) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public void loginInBackground(final String deviceNum, final String deviceName, final String rndNum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String resultStr = requestLogin(deviceNum, deviceName, rndNum);
                    if (resultStr != null) {
                        // requestLogin returns "" when the request throws, and parsing "" throws
                        // here, so that path ends in the catch below and reports what 2.
                        JSONObject jasonObject = new JSONObject(resultStr);
                        // optInt yields 0 when "state" is absent, which the handler treats as a
                        // refused login.
                        int i = jasonObject.optInt("state");
                        String info = jasonObject.optString("info");
                        Message message = new Message();
                        message.what = i;
                        if (!TextUtils.isEmpty(info)) {
                            // obj stays null for an empty info, so the handler falls back to its
                            // default failure text.
                            message.obj = info;
                        }
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    public String requestLogin(String deviceNum, String deviceName, String rndNum) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.encodedAuthority("collector.example");
        builder.encodedPath("collect/main/login");
        builder.appendQueryParameter("deviceNum", deviceNum);
        builder.appendQueryParameter("rdnum", rndNum);
        builder.appendQueryParameter("deviceNam", deviceName);
        builder.appendQueryParameter("appName", AppInfoUtils.getAppName(VisualActivity.this));
        Uri uri = builder.build();
        String urlstr = uri.toString();
        JSONObject json = new JSONObject();
        try {
            Map<String, String> properties = new HashMap<String, String>();
            HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept", "application/json");
            conn.connect();
            int code = conn.getResponseCode();

            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                String backStr = StreamUtils.readString(inputStream);
                JSONObject backjson = new JSONObject(backStr);
                int status = backjson.optInt("status");
                String info = backjson.optString("info");
                // The server's "status" is passed on as "state", so its value becomes msg.what: 1
                // is success, 2 is failure, anything else is refusal.
                json.put("state", status);
                json.put("info", info);
            } else {
                // A non-200 reply becomes state 0 with no info, so the refused branch shows the
                // default text.
                json.put("state", 0);
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the request or parsing threw; the caller turns this into what 2.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_see);
        signText = (TextView) findViewById(R.id.sign_text);
        switchButton = (SwitchButton) findViewById(R.id.my_switch_button);
        switchText = (TextView) findViewById(R.id.switch_text);
        infoText = (TextView) findViewById(R.id.info_text);

        infoText.setVisibility(View.GONE);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            sign = uri.getQueryParameter("sign");
            // A non-empty sign from the launching URI replaces the stored one and forces
            // visibility off until the next successful login.
            if (sign != null && sign.length() > 0) {
                VisualState.sign = sign;
                VisualState.setCanSee(false);
            }
        }
        // With no sign from the URI or from earlier state, a fresh 4-digit sign is generated.
        if (VisualState.sign == null || "".equals(VisualState.sign)) {
            VisualState.sign = randomDigits(4);
        }
        signText.setText(VisualState.sign);
        AppLogger.log(tag, "onCreate: mCanSee" + VisualState.canSee);
        if (VisualState.canSee) {
            switchText.setText("已打开");
            switchButton.setChecked(VisualState.canSee);
            signText.setVisibility(View.VISIBLE);
        } else {
            switchText.setText("已关闭");
            switchButton.setChecked(VisualState.canSee);
            signText.setVisibility(View.GONE);
        }

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    // The switch already shows checked here; only a what 1 reply keeps it on, and
                    // the other replies uncheck it.
                    loginInBackground(DeviceInfo.getDeviceNum(VisualActivity.this), AppInfoUtils.getDeviceName(), VisualState.sign);
                } else {
                    switchText.setText("已关闭");
                    VisualState.setCanSee(false);
                    VisualState.save();
                    signText.setVisibility(View.GONE);
                    AppLogger.log(tag, "onClick: mVisual" + VisualState.canSee + "sign" + VisualState.sign);
                }
            }
        });

        // what: 1 = login succeeded, 2 = request failed, anything else = login refused
        handler = new Handler() {
            // The Handler is created on the main thread in onCreate, so these view updates run
            // there even though messages come from the worker thread.
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        VisualState.setCanSee(false);
                        VisualState.save();
                        signText.setVisibility(View.GONE);
                        switchText.setText("已关闭");
                        switchButton.setChecked(false);
                        infoText.setVisibility(View.VISIBLE);
                        // Checks the activity's own sign field, so a sign that came from the
                        // launching URI is kept, and only a sign generated locally is replaced
                        // after a failed request.
                        if (TextUtils.isEmpty(sign)) {
                            VisualState.sign = randomDigits(4);
                            signText.setText(VisualState.sign);
                        }
                        if (msg.obj != null) {
                            infoText.setText(msg.obj.toString());
                        } else {
                            infoText.setText("网络请求失败,请重试");
                        }
                        AppLogger.log(tag, "onClick: mVisual" + VisualState.canSee + "sign:" + VisualState.sign);
                        break;
                    case 1:
                        switchText.setText("已打开");
                        VisualState.setCanSee(true);
                        VisualState.save();
                        signText.setVisibility(View.VISIBLE);
                        infoText.setVisibility(View.GONE);
                        AppLogger.log(tag, "onClick: mVisual" + VisualState.canSee + "sign:" + VisualState.sign);
                        break;
                    default:
                        VisualState.setCanSee(false);
                        VisualState.save();
                        signText.setVisibility(View.GONE);
                        switchText.setText("已关闭");
                        switchButton.setChecked(false);
                        infoText.setVisibility(View.VISIBLE);
                        if (msg.obj != null) {
                            infoText.setText(msg.obj.toString());
                        } else {
                            infoText.setText("网络请求失败,请重试");
                        }
                        AppLogger.log(tag, "onClick: mVisual" + VisualState.canSee + "sign:" + VisualState.sign);
                        break;
                }
            }
        };
    }
}
