package com.calbedor.usedcar.funcmodule.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * The old register screen (UserRegister in the old FragmentRootActivity, as the login page opens
 * it): the code sent to the phone registers the user and opens the done page; a wrong code shows
 * the server's refusal and keeps the form.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
    private static final String PHONE = "13900000091";

    @Rule
    public StandIn standIn = new StandIn();

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv_content)).getText().toString();
    }

    @Test
    public void theSentCodeRegistersAndAWrongOneIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.UserRegister);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_username)).setText("新车主ab");
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(PHONE);
        activity.findViewById(R.id.person_get_yanzheng_btn).performClick();
        await(() -> ShadowToast.getLatestToast() != null && "验证码已发送".equals(toast()));
        String code = standIn.server().data().smsCode(PHONE);
        ((EditText) activity.findViewById(R.id.edt_pwd)).setText("secret1");
        ((EditText) activity.findViewById(R.id.edt_pwd_confirm)).setText("secret1");
        ((CheckBox) activity.findViewById(R.id.cbx_isread)).setChecked(true);

        EditText codeField = activity.findViewById(R.id.pass_content);
        codeField.setText("000000".equals(code) ? "111111" : "000000");
        ShadowToast.reset();
        activity.findViewById(R.id.btn_register).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", toast());
        assertFalse(activity.isFinishing());

        codeField.setText(code);
        activity.findViewById(R.id.btn_register).performClick();
        await(activity::isFinishing);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.UserRegisterDone, done.getSerializableExtra("fragment"));
        assertEquals("新车主ab", done.getStringExtra("name"));
    }
}
