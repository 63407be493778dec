package com.calbedor.usedcar.networknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.EvaluteHistoryListBean;
import com.calbedor.usedcar.beannew.LimitMoveBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The old screens' requests that networknew.APIHelper lacked, answered by the stand-in server:
 * the launch screen's saved sale-clue phone (dropped once accepted, kept when refused), the
 * valuation tool's history and the move-in standard of a city.
 */
@RunWith(RobolectricTestRunner.class)
public class APIHelperTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> bodies = new ArrayList<>();

    @Test
    public void theSavedSaleCluePhoneIsDroppedOnlyOnceAccepted() {
        SharedPreferences pre = app.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        pre.edit().putString("contactnum", "1380000").commit();
        int received = standIn.server().received().size();
        HttpRequest refused = APIHelper.getInstance().updateSaleCulePhone(app, "1380000");
        waitUntilDone(refused, received);
        assertEquals("1380000", pre.getString("contactnum", ""));

        pre.edit().putString("contactnum", "13912345678").commit();
        received = standIn.server().received().size();
        HttpRequest accepted = APIHelper.getInstance().updateSaleCulePhone(app, "13912345678");
        waitUntilDone(accepted, received);
        assertEquals("", pre.getString("contactnum", ""));
    }

    @Test
    public void aValuationMadeShowsInTheHistory() {
        listenAndStart(APIHelper.getInstance().evaluteRecordAdd(app, 110000, 110100, 3.5f, "2018-06", 30001, 0));
        listenAndStart(APIHelper.getInstance().evaluteGetHistoryList(app));

        EvaluteHistoryListBean history = JsonParser.fromJson(bodies.get(1), EvaluteHistoryListBean.class);
        assertEquals(0, history.returncode);
        assertEquals("朗逸", history.result.list.get(0).seriesname);
        assertEquals("北京", history.result.list.get(0).cname);
        assertEquals("2018-06", history.result.list.get(0).firstregtime);
    }

    @Test
    public void aCityHasItsMoveInStandardAndAnUnlistedOneNone() {
        listenAndStart(APIHelper.getInstance().asyncLimitArea(app, 110000, 110100));
        listenAndStart(APIHelper.getInstance().asyncLimitArea(app, 440000, 441900));

        LimitMoveBean beijing = JsonParser.fromJson(bodies.get(0), LimitMoveBean.class);
        assertEquals("国六b", beijing.result.getNorm());
        LimitMoveBean dongguan = JsonParser.fromJson(bodies.get(1), LimitMoveBean.class);
        assertEquals(0, dongguan.returncode);
        assertEquals("", dongguan.result.getNorm());
    }

    private void listenAndStart(HttpRequest request) {
        int expected = bodies.size() + 1;
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                bodies.add(data);
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                bodies.add("error " + error);
            }
        });
        request.start();
        StandIn.await(() -> bodies.size() >= expected);
        assertEquals(expected, bodies.size());
    }

    /** Waits until the server has the request, then lets the main thread run its listener. */
    private void waitUntilDone(HttpRequest request, int receivedBefore) {
        assertNotNull(request);
        StandIn.await(() -> standIn.server().received().size() != receivedBefore);
        // a refused phone leaves nothing to wait for: the listener is given a second to run
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
