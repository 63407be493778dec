package com.calbedor.usedcar.funcmodule.bargain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.server.StandInServer;

/** A bargain request (BargainModel): an offer on a car is sent; one without a mobile number is refused. */
@RunWith(RobolectricTestRunner.class)
public class BargainRequestTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final List<ResponseBean<String>> answers = new ArrayList<>();

    private void offer(String price, String phone) {
        BargainModel.postData(RuntimeEnvironment.getApplication(), 100100, price, "王先生", phone,
                new BaseModel.OnModelRequestCallback<String>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<String> responseBean) {
                        answers.add(responseBean);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        answers.add(null);
                    }
                });
        StandIn.await(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
    }

    @Test
    public void anOfferIsSentAndOneWithoutAPhoneIsRefused() {
        offer("11.5", "13800000001");
        ResponseBean<String> sent = answers.remove(0);
        assertTrue(sent != null && sent.isSuccess());
        StandInServer.Request request = standIn.last("AddCarOfferPersonal.ashx");
        assertEquals("100100", request.params.get("carid"));
        assertEquals("11.5", request.params.get("price"));
        assertEquals("13800000001", request.params.get("phone"));

        offer("11.5", "");
        ResponseBean<String> refused = answers.remove(0);
        assertFalse(refused.isSuccess());
        assertEquals(2010002, refused.returncode);
    }
}
