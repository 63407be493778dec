package com.calbedor.usedcar.funcmodule.im.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Chatting about a car (the price dialog's chat entry): the dealer's conversation opens on the IM
 * kit's rong:// link, which the chat screen takes, titled with the dealer and carrying the car.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatLauncherTest {

    @Test
    public void chatOpensOnTheDealersConversationCarryingTheCar() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarInfoBean car = new CarInfoBean();
        car.carid = 100100;
        car.imuserid = "d9001";
        car.dealername = "北京诚信二手车";

        ImChatLauncher.open(activity, car);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("rong", intent.getData().getScheme());
        assertEquals("private", intent.getData().getLastPathSegment());
        assertEquals("d9001", intent.getData().getQueryParameter("targetId"));
        JSONObject title = new JSONObject(intent.getData().getQueryParameter("title"));
        assertEquals("北京诚信二手车", title.getString("title"));
        assertEquals(100100, new JSONObject(title.getString("carinfo")).getLong("carid"));
        ResolveInfo screen = activity.getPackageManager().resolveActivity(intent, 0);
        assertEquals("com.calbedor.usedcar.funcmodule.im.ConversationActivity", screen.activityInfo.name);
    }
}
