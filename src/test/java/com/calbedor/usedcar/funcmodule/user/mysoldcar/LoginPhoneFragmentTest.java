package com.calbedor.usedcar.funcmodule.user.mysoldcar;

import static standin.StandIn.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;


import android.content.Intent;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.StandIn;

/**
 * The old "find my cars by phone" login (LoginPhone, from the title of the old "my cars" page): the code sent to the phone logs its user in and closes the
 * page; a wrong code shows the server's refusal and keeps the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneFragmentTest {
    private static final String PHONE = "13800000001";

    @Rule
    public StandIn standIn = new StandIn();


    @Test
    public void theSentCodeLogsInAndAWrongOneIsRefused() {
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.MYSELLCAR);
        FragmentRootActivity cars = Robolectric.buildActivity(FragmentRootActivity.class, mine).setup().get();
        ((TitleBar) cars.findViewById(R.id.titlebar)).getRight1().performClick();
        Intent opened = shadowOf(cars).getNextStartedActivityForResult().intent;
        assertEquals(FragmentRootActivity.LoadFragment.LoginPhone, opened.getSerializableExtra("fragment"));
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        ((EditText) activity.findViewById(R.id.username_content)).setText(PHONE);
        activity.findViewById(R.id.person_get_yanzheng_btn).performClick();
        await(() -> standIn.server().data().smsCode(PHONE) != null);
        String code = standIn.server().data().smsCode(PHONE);

        EditText codeField = activity.findViewById(R.id.pass_content);
        codeField.setText("000000".equals(code) ? "111111" : "000000");
        activity.findViewById(R.id.person_login_btn).performClick();
        // the signed-out list of the page below shows its own refusal (请先登录) at its time
        await(() -> ShadowToast.getLatestToast() != null && "验证码错误".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv_content)).getText().toString()));
        assertFalse(activity.isFinishing());

        codeField.setText(code);
        activity.findViewById(R.id.person_login_btn).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(PersonCenterUtil.getUser());
        assertEquals(500001L, PersonCenterUtil.getUser().getUserid());
    }
}
