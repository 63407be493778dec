package com.calbedor.usedcar.funcmodule.im.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calbedor.ahnetwork.AppHolder;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrilio.atcimkit.ATCIMKitManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import standin.StandIn;

/**
 * The IM connection of a signed-in user: the IM token comes from the server once and is kept for
 * that user; the kit connects with it and, once the user's own profile has come, puts it on what
 * the user sends.
 */
@RunWith(RobolectricTestRunner.class)
public class IMInitModelTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void tokenFetchedOnceThenKeptAndTheKitConnectsWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no IM connection of an earlier test's user is left, as in a new process
        com.melrilio.atcimkit.ATCIMKitManager.Companion.getInstance().logout(RuntimeEnvironment.getApplication());
        String mobile = "13900000017";
        call("https://appapi.carmarket.example/phone/v55/user/CreateRegLoginMobileCode.ashx?mobile=" + mobile);
        JsonObject login = call("https://appapi.carmarket.example/phone/v55/user/RegOrLoginByMobileCode.ashx?mobile="
                + mobile + "&validcode=" + standIn.server().data().smsCode(mobile)).getAsJsonObject("result");
        User user = new User();
        user.setUserId(login.get("userid").getAsLong());
        user.setPcpopclub(login.get("userkey").getAsString());
        user.setLoginType(0);
        UserSessionManager.saveUser(app, user);
        String imUser = "u" + login.get("userid").getAsLong();

        IMInitModel.Companion.init(app);
        AtomicReference<String> token = new AtomicReference<>();
        IMInitModel.Companion.getRongUserLoginInfo().subscribe(token::set);
        // this user's own profile (an earlier user's may still be held)
        StandIn.await(() -> token.get() != null && ("用户" + user.getUserId()).equals(IMInitModel.Companion.getMMyNick()));
        assertEquals(imUser, token.get());
        assertEquals(String.valueOf(user.getUserId()), AppPreferences.getString(AppPreferences.cacheImUserIdKey));
        // kept: the second ask answers at once, with no request
        assertEquals(imUser, IMInitModel.Companion.getRongUserLoginInfo().blockingGet());

        assertEquals(imUser, ATCIMKitManager.Companion.getInstance().connectIM(token.get(), true).blockingGet());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, ATCIMKitManager.Companion.getInstance().getConnectStatus());
        assertEquals("用户" + user.getUserId(), RongIM.getInstance().getCurrentUserInfo().getName());
    }

    private static JsonObject call(String appUrl) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHolder.getListener().resolveUrl(appUrl)).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }
}
