package com.calbedor.usedcar.activity.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.funcmodule.user.register.RegisterFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The old "registered" page (UserRegisterDone, opened by the register form with the new account's
 * name and password): it shows the service line, and its button opens the old login page with the
 * account filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterDoneFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void nextOpensTheLoginWithTheNewAccount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.UserRegisterDone)
                .putExtra("source", RegisterFragment.Source.PERSON_CENTER)
                .putExtra("name", "新车主ab").putExtra("pwd", "secret1");
        FragmentRootActivity done = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) done.findViewById(R.id.txt_phone_bottom)).getText().toString().matches("请拨打客服电话:[0-9-]+"));

        done.findViewById(R.id.btn_next).performClick();
        assertTrue(done.isFinishing());
        Intent next = shadowOf(done).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.LoginPerson, next.getSerializableExtra("fragment"));
        FragmentRootActivity login = Robolectric.buildActivity(FragmentRootActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新车主ab", ((EditText) login.findViewById(R.id.username_content)).getText().toString());
        assertEquals("secret1", ((EditText) login.findViewById(R.id.pass_content)).getText().toString());
    }
}
