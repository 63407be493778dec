package com.calbedor.usedcar.activity.buycar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.cardetail.BargainDialog;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import standin.StandIn;

/** An incoming SMS with a code fills the open bargain dialog's code field. */
@RunWith(RobolectricTestRunner.class)
public class SmsReciverTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void anSmsCodeFillsTheBargainDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        BargainDialog.startBargainDialog(activity.getSupportFragmentManager(), "bargain", activity,
                BargainDialog.CarSource.PERSON, "8", new CarInfoBean(), "砍价", CarListViewFragment.SourceEnum.WEB, null, "", 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{deliverPdu("10690000", "您的验证码：482913，5分钟内有效")});
        sms.putExtra("format", "3gpp");
        new SmsReciver().onReceive(activity, sms);
        shadowOf(Looper.getMainLooper()).idle();

        EditText code = ((BargainDialog) activity.getSupportFragmentManager().findFragmentByTag("bargain"))
                .getView().findViewById(R.id.edt_verificationcode);
        assertEquals("482913", code.getText().toString());
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, UCS-2 body) as the radio hands it on. */
    private static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x21, 0x30, 0x00, 0x23});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }
}
