package com.calbedor.usedcar.uclogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.calbedor.ahnetwork.AppHolder;
import standin.StandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Login by SMS code against the stand-in server, by the hosts and paths the app's
 * uclogin.login.UserAccountApi names (requestLoginCode, loginByMobileCode), through the settings.
 * Once ahnetwork.HttpRequest, ahkit.BaseRequest and UserSessionManager are in the build, these
 * become UserAccountApi calls with the main looper idled, and the user stored by
 * UserSessionManager.saveUser.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginRequestTest {
    private static final String SEND_CODE_URL = "https://appapi.carmarket.example/phone/v55/user/CreateRegLoginMobileCode.ashx";
    private static final String LOGIN_URL = "https://appapi.carmarket.example/phone/v55/user/RegOrLoginByMobileCode.ashx";

    private static final String USER_INFO_URL = "https://appapi.carmarket.example/phone/v46/car/getuserinfo_new.ashx";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theSentCodeLogsInTheUserOfThatPhoneOnceAndAWrongCodeIsRefused() throws Exception {
        String mobile = "13800000002";
        assertEquals(0, get(SEND_CODE_URL + "?mobile=" + mobile).get("returncode").getAsInt());
        String code = standIn.server().data().smsCode(mobile);
        assertNotNull("the server issued a code", code);

        String wrong = code.equals("000000") ? "111111" : "000000";
        JsonObject refused = get(LOGIN_URL + "?mobile=" + mobile + "&validcode=" + wrong);
        assertNotEquals(0, refused.get("returncode").getAsInt());
        assertEquals("验证码错误", refused.get("message").getAsString());

        JsonObject user = get(LOGIN_URL + "?mobile=" + mobile + "&validcode=" + code).getAsJsonObject("result");
        assertEquals(500002L, user.get("userid").getAsLong());
        assertEquals("卖车的老李", user.get("username").getAsString());
        assertEquals(mobile, user.get("mobile").getAsString());
        assertNotEquals("", user.get("token").getAsString());
        // the user centre's user info answers for the token's user
        JsonObject info = get(USER_INFO_URL + "?userkey=" + user.get("token").getAsString()).getAsJsonObject("result");
        assertEquals(500002L, info.get("userid").getAsLong());
        assertNotEquals(0, get(USER_INFO_URL + "?userkey=nobody").get("returncode").getAsInt());
        // the code is used up
        assertNull(standIn.server().data().smsCode(mobile));
        assertNotEquals(0, get(LOGIN_URL + "?mobile=" + mobile + "&validcode=" + code).get("returncode").getAsInt());
    }

    @Test
    public void anUnknownPhoneRegistersANewUserAndABadNumberGetsNoCode() throws Exception {
        String mobile = "13712345678";
        get(SEND_CODE_URL + "?mobile=" + mobile);
        JsonObject user = get(LOGIN_URL + "?mobile=" + mobile + "&validcode=" + standIn.server().data().smsCode(mobile))
                .getAsJsonObject("result");
        assertEquals("137****5678", user.get("username").getAsString());

        assertNotEquals(0, get(SEND_CODE_URL + "?mobile=").get("returncode").getAsInt());
        assertNotEquals(0, get(SEND_CODE_URL + "?mobile=2380000000").get("returncode").getAsInt());
    }

    private static JsonObject get(String appUrl) throws Exception {
        String url = AppHolder.getListener().resolveUrl(appUrl);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }
}
