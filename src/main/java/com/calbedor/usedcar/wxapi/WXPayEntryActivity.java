package com.calbedor.usedcar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付结果回调页：WeChat opens it with the result of the PayReq the car-detail pages'
 * "payEvent" sent. A successful payment is kept as the pay object until the page that started it
 * comes back, passes it to its "weiXinPayCallBack" and clears it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static JSONObject sPayObject;

    private IWXAPI mApi;

    /** The last successful payment's result, null when there is none waiting. */
    public static JSONObject getPayObject() {
        return sPayObject;
    }

    public static void clearPayObject() {
        sPayObject = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, null);
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            JSONObject payObject = new JSONObject();
            try {
                payObject.put("errCode", resp.errCode);
                payObject.put("errStr", resp.errStr);
                payObject.put("transaction", resp.transaction);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sPayObject = payObject;
        }
        finish();
    }
}
