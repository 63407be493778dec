package com.calbedor.usedcar.uclogin.login.quick;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.plugin.usedcarhome.HomeScreen;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.funcmodule.im.ConversationActivity;
import com.calbedor.usedcar.uccarlist.SchemeActivity;
import com.melrilio.atcimkit.ATCIMKitManager;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import standin.StandIn;

/**
 * The quick-login page (FragmentRootActivity QUICK_LOGIN): the user types the phone, asks for the
 * code, types the code the server sent, agrees to the privacy terms and taps login; the phone's
 * account is signed in, for the chat too.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static FragmentRootActivity openQuickLogin() {
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.QUICK_LOGIN)
                .putExtra(LoginUtil.loginSourceExtra, LoginUtil.Source.values()[0]);
        return Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
    }

    /** Signed in here, the session serves the chat too: a car's chat link opens the dealer's chat, connected as this user. */
    @Test
    public void theSmsCodeSignsThePhonesAccountIn() {
        HomeScreen.startPlugin();
        FragmentRootActivity activity = openQuickLogin();
        String mobile = "13800000001";
        ((EditText) activity.findViewById(R.id.et_phone)).setText(mobile);
        activity.findViewById(R.id.text_verification_code).performClick();
        // the server knows the phone's account (verifymobilephone 2010600): no picture code is
        // asked and the SMS code is sent
        waitFor(() -> standIn.server().data().smsCode(mobile) != null);

        ((EditText) activity.findViewById(R.id.et_verification_code)).setText(standIn.server().data().smsCode(mobile));
        activity.findViewById(R.id.protocol_userphonenumber_register_cb).performClick();
        activity.findViewById(R.id.button_login).performClick();
        waitFor(UserSessionManager::isLoggedIn);
        assertEquals(500001L, UserSessionManager.getCurrentUser().getUserId());

        // no IM connection of an earlier test's user is left (the settings page's sign-out ends it)
        ATCIMKitManager.Companion.getInstance().logout(activity);
        waitFor(() -> OnlineConfigUtil.isShowIm(activity)); // the online config's chat switch has come
        String car = "{\"carid\":100100,\"dealerid\":9001,\"imuserid\":\"d9001\"}";
        SchemeActivity link = Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("usedcar://scheme.melrilio.com/imchat?param=" + Uri.encode("{\"cardetail\":" + JSONObject.quote(car) + "}"))))
                .setup().get();
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(link).getNextStartedActivity()).setup().get();
        waitFor(() -> chat.getSupportFragmentManager().findFragmentById(R.id.fl_conversation) != null);
        assertEquals("u500001", RongIMClient.getInstance().getCurrentUserId());
        assertEquals(UserSessionManager.getPcPopClub(), standIn.last("/v1/im/getimtoken").get("ucuserauth"));
    }

    /**
     * The SMS code's refusals: a wrong code is refused by the server's check and signs nobody in; with
     * no phone typed, neither the code nor the login can be asked for.
     */
    @Test
    public void aWrongCodeOrNoPhoneSignsNobodyIn() {
        FragmentRootActivity activity = openQuickLogin();
        String mobile = "13800000002";
        EditText phone = activity.findViewById(R.id.et_phone);
        EditText code = activity.findViewById(R.id.et_verification_code);
        phone.setText(mobile);
        activity.findViewById(R.id.text_verification_code).performClick();
        waitFor(() -> standIn.server().data().smsCode(mobile) != null);
        code.setText(standIn.server().data().smsCode(mobile).equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.protocol_userphonenumber_register_cb).performClick();
        activity.findViewById(R.id.button_login).performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(UserSessionManager.isLoggedIn());
        assertNotNull(standIn.server().data().smsCode(mobile)); // not used up by a login

        phone.setText("");
        code.setText("123456");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.text_verification_code).isEnabled());
        assertFalse(activity.findViewById(R.id.button_login).isEnabled());
    }

    /**
     * A phone without an account: the picture code is asked first; a wrong one is refused (a new
     * picture comes), the typed right one has the SMS code sent; skipping the binding registers it.
     */
    @Test
    public void aNewPhonePassesThePictureCodeAndIsRegistered() {
        FragmentRootActivity activity = openQuickLogin();
        String mobile = "13700000077";
        ((EditText) activity.findViewById(R.id.et_phone)).setText(mobile);
        activity.findViewById(R.id.text_verification_code).performClick();
        waitFor(() -> standIn.server().data().imageCode(mobile) != null
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_code)).getDrawable() instanceof BitmapDrawable);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ImageView picture = codeDialog.findViewById(R.id.iv_code);
        BitmapDrawable firstPicture = (BitmapDrawable) picture.getDrawable();
        assertNotNull(firstPicture.getBitmap());

        String first = standIn.server().data().imageCode(mobile);
        ((EditText) codeDialog.findViewById(R.id.et_code)).setText(first.equals("0000") ? "1111" : "0000");
        codeDialog.findViewById(R.id.tv_confirm).performClick();
        // the code typed is the one of the new picture shown
        waitFor(() -> "图形验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())
                && picture.getDrawable() != firstPicture);
        assertNull(standIn.server().data().smsCode(mobile));
        assertTrue(codeDialog.isShowing());

        ((EditText) codeDialog.findViewById(R.id.et_code)).setText(standIn.server().data().imageCode(mobile));
        codeDialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> standIn.server().data().smsCode(mobile) != null && !codeDialog.isShowing());

        ((EditText) activity.findViewById(R.id.et_verification_code)).setText(standIn.server().data().smsCode(mobile));
        activity.findViewById(R.id.protocol_userphonenumber_register_cb).performClick();
        activity.findViewById(R.id.button_login).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 下次吧
        waitFor(UserSessionManager::isLoggedIn);
        assertEquals(mobile, UserSessionManager.getCurrentUser().getMobile());
    }
}
