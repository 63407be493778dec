package com.calbedor.usedcar.uclogin.login.bind;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * The bind-account page ("去绑定" of the quick login, LoginUtil.startAccountBind) shows the picture
 * code the server drew for the device; a wrong typed code is refused and a new picture comes; the
 * right one passes, and the password is refused (without the hidden 3DES key it goes out empty).
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private String pictureCode() {
        return standIn.server().data().imageCode("device");
    }

    @Test
    public void theTypedPictureCodeIsCheckedBeforeThePassword() {
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        Activity quick = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtil.startAccountBind(quick, LoginUtil.Source.values()[0], "13700000088", "123456");
        Intent intent = shadowOf(quick).getNextStartedActivity();
        FragmentRootActivity bind = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        ImageView picture = bind.findViewById(R.id.image_verification_code);
        waitFor(() -> pictureCode() != null && picture.getDrawable() instanceof BitmapDrawable);

        String first = pictureCode();
        ((EditText) bind.findViewById(R.id.et_user_name)).setText("买车的小王");
        ((EditText) bind.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) bind.findViewById(R.id.et_verification_code)).setText(first.equals("0000") ? "1111" : "0000");
        bind.findViewById(R.id.button_login).performClick();
        waitFor(() -> "图形验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()) && pictureCode() != null);

        ((EditText) bind.findViewById(R.id.et_verification_code)).setText(pictureCode());
        bind.findViewById(R.id.button_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSessionManager.isLoggedIn());
        assertEquals(FragmentRootActivity.LoadFragment.ACCOUNT_BIND, intent.getSerializableExtra("fragment"));
    }
}
