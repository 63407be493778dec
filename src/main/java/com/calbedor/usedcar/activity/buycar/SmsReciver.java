/*
 * Listens for incoming SMS. When READ_SMS is granted, it starts TimerService and scans each
 * message for six characters that follow a fixed four-character label. It then rebroadcasts that
 * code only to this app's package, under its own action, in the "Code" extra.
 */
package com.calbedor.usedcar.activity.buycar;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.usedcar.funcmodule.service.TimerService;
import com.calbedor.usedcar.util.PermissionsCheckerUtil;

public class SmsReciver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SmsReciver","收到一条新的消息");
        // Without READ_SMS nothing runs: the service is not started and no message is parsed.
        if (PermissionsCheckerUtil.lacksPermission(context,Manifest.permission.READ_SMS)){
            return;
        }
        Intent service = new Intent(context, TimerService.class);
        context.startService(service);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object[] object = (Object[]) bundle.get("pdus");
            int lenth = object == null ? 0 : object.length;
            if (lenth != 0) {
                // Each PDU is decoded on its own, so the label and all six characters must fall
                // within one part.
                for (int i = 0; i < object.length; i++) {
                    byte[] pdus = (byte[]) object[i];
                    SmsMessage smsMessage = SmsMessage.createFromPdu(pdus);
                    String contentText = smsMessage.getDisplayMessageBody();
                    if (!TextUtils.isEmpty(contentText)) {
                        int index = contentText.indexOf("验证码：");
                        // The code spans index+4 up to index+10. For "验证码：123456" the label is at
                        // 0, length 10 passes, and substring(4, 10) gives "123456". Shorter text
                        // is skipped.
                        if (index >= 0 && contentText.length() >= index + 10) {
                            String fourNum = contentText.substring(index + 4, index + 10);
                            if (fourNum != null && fourNum.length() == 6) {
                                // The received intent itself is reused with a new action and
                                // package, and one broadcast goes out per matching part.
                                intent.setAction("com.calbedor.usedcar.ACTION_SMS_CODE");
                                intent.setPackage(context.getPackageName());
                                intent.putExtra("Code", fourNum);
                                context.sendBroadcast(intent);
                            }
                        }
                    }

                }
            }
        }
    }
}
