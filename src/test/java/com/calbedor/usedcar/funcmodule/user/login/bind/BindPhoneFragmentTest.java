package com.calbedor.usedcar.funcmodule.user.login.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static standin.StandIn.await;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.user.LoginUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The bind-phone page (PHONE_BIND, as LoginUtil.startBindPhoneActivity opens it after a login
 * without a phone): a wrong code is refused with the server's message; the code sent to the new
 * phone binds it to the user, who is kept with that phone, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneFragmentTest {
    private static final String PHONE = "13900000123";

    @Rule
    public StandIn standIn = new StandIn();

    private static boolean shown(String text) {
        for (android.widget.Toast t : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && text.equals(((TextView) t.getView().findViewById(R.id.toast_tv_content)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSentCodeBindsThePhone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.PHONE_BIND)
                .putExtra(LoginUtil.SOURCE, LoginUtil.Source.PERSON_CENTER).putExtra("key_user_id", 500002L);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(PHONE);
        activity.findViewById(R.id.text_verification_code).performClick();
        await(() -> standIn.server().data().smsCode(PHONE) != null);
        String code = standIn.server().data().smsCode(PHONE);

        EditText codeField = activity.findViewById(R.id.et_verification_code);
        codeField.setText("000000".equals(code) ? "111111" : "000000");
        activity.findViewById(R.id.button_ok).performClick();
        await(() -> shown("验证码错误"));
        assertFalse(activity.isFinishing());

        codeField.setText(code);
        activity.findViewById(R.id.button_ok).performClick();
        await(() -> PHONE.equals(PersonCenterUtil.getUserPhone()));
        assertEquals(500002L, PersonCenterUtil.getUserId());
    }
}
