package com.calbedor.usedcar.uclogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.login.UserAccountApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/**
 * Login by SMS code as the quick-login page does it: SmsCodeController asks the server for a code
 * when the phone number is valid and checks the typed code; UserAccountApi logs in with it and
 * UserSessionManager keeps the user until logout. The stand-in server issues and checks the codes.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginRequestTest {
    @Rule
    public StandIn standIn = new StandIn();

    private Activity activity;
    private TextView sendButton;
    private EditText phoneInput;
    private EditText codeInput;
    private SmsCodeController controller;
    private final List<String> verified = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sendButton = new TextView(activity);
        phoneInput = new EditText(activity);
        codeInput = new EditText(activity);
        controller = new SmsCodeController(sendButton, codeInput, phoneInput, true, false);
        controller.setCallback(new SmsCodeController.SendCallback() {
            @Override
            public void onSendMessage(String phone) {
            }

            @Override
            public void onVerifySuccess(String phone, String code) {
                verified.add(code);
            }

            @Override
            public void onSendFailed() {
            }
        });
        controller.setErrorListener(errors::add);
    }

    private String sendCode(String mobile) {
        phoneInput.setText(mobile);
        assertTrue(sendButton.isEnabled());
        sendButton.performClick();
        waitFor(() -> errors.contains("验证码已发送,请查收短信"));
        return standIn.server().data().smsCode(mobile);
    }

    @Test
    public void theSentCodeLogsTheUserInUntilLogout() {
        String mobile = "13800000002";
        String code = sendCode(mobile);
        assertNotNull("the server issued a code", code);
        codeInput.setText(code);
        waitFor(() -> verified.contains(code));

        List<ResponseBean<User>> answers = new ArrayList<>();
        new UserAccountApi().loginByMobileCode(activity, mobile, code, new BaseRequest.ResponseCallback<User>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
                answers.add(responseBean);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                answers.add(null);
            }
        });
        waitFor(() -> !answers.isEmpty());
        UserSessionManager.saveUser(activity, answers.get(0).result);

        assertTrue(UserSessionManager.isLoggedIn());
        assertEquals(500002L, UserSessionManager.getCurrentUser().getUserId());
        assertEquals(mobile, UserSessionManager.getMobile());

        UserSessionManager.clearUser(activity);
        assertFalse(UserSessionManager.isLoggedIn());
    }

    @Test
    public void aWrongCodeIsRefused() {
        String code = sendCode("13800000002");
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> errors.contains("验证码错误"));
        assertTrue(verified.isEmpty());
        assertFalse(UserSessionManager.isLoggedIn());
    }

    @Test
    public void noCodeIsAskedOrCheckedWithoutAPhoneNumber() {
        phoneInput.setText("");
        assertFalse(sendButton.isEnabled());
        phoneInput.setText("2380000000");
        assertFalse(sendButton.isEnabled());

        int requests = standIn.server().received().size();
        controller.verifyAndLogin("", "123456");
        assertEquals("请输入手机号", errors.get(errors.size() - 1));
        assertEquals(requests, standIn.server().received().size());
    }

    /** The app's HTTP layer answers on the main looper: idle it until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
