package com.calbedor.usedcar.funcmodule.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.StandIn;
import standin.server.StandInServer;

/** The push setting's quiet hours, posted by PushTimeRequest to the (stand-in) push server. */
@RunWith(RobolectricTestRunner.class)
public class PushTimeRequestTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void quietHoursAreStoredAndABadTimeIsRefused() throws Exception {
        ResponseBean<?> saved = setPushTime("1", "22:00", "08:00");
        assertEquals(0, saved.returncode);
        Map<?, ?> setting = new Gson().fromJson(new Gson().toJson(saved.result), Map.class);
        assertEquals("22:00", setting.get("starttime"));
        assertEquals("08:00", setting.get("endtime"));
        StandInServer.Request last = lastRequest();
        assertEquals("/phone/v41/push/setpushtime.ashx", last.path);
        assertEquals("POST", last.method);

        ResponseBean<?> refused = setPushTime("1", "25:00", "08:00");
        assertEquals(2050002, refused.returncode);
    }

    private StandInServer.Request lastRequest() {
        return standIn.server().received().get(standIn.server().received().size() - 1);
    }

    private static ResponseBean<?> setPushTime(String state, String start, String end) throws InterruptedException {
        final ResponseBean<?>[] answer = new ResponseBean<?>[1];
        PushTimeRequest.setPushTime(RuntimeEnvironment.getApplication(), state, start, end, "1", "1", "1",
                new BaseRequest.ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<Object> response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        throw new AssertionError("push time request failed: " + error);
                    }
                });
        for (int i = 0; i < 400 && answer[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the push server", answer[0]);
        return answer[0];
    }
}
