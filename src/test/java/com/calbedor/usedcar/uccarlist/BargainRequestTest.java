package com.calbedor.usedcar.uccarlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.RPBean;
import com.calbedor.usedcar.uccontent.bean.BargainRecommendBen;
import com.calbedor.usedcar.uccontent.bean.BargainRecommendListBean;
import com.calbedor.usedcar.uccontent.bean.IntentionSeries;
import com.calbedor.usedcar.uccontent.bean.IntentionSeriesList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The price-request (bargain) dialog's requests as uccontent.BargainDialog makes them for a car
 * (CarListModel, CarOfferApi) against the stand-in server: what the form shows (reference price,
 * loan row, recommended cars, intention series) and the offers with their refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class BargainRequestTest {
    @Rule
    public StandIn standIn = new StandIn();

    private Activity activity;
    private final List<ResponseBean<?>> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theFormShowsThePriceRangeLoanRowAndCarsAndSeriesLikeThisOne() {
        CarInfoBean car = new CarInfoBean();
        car.carid = 100100;
        car.seriesid = 442;
        CarListModel.requestReferencePrice(activity, 110000, 110100, "14.45", "2012-01", 30001, collect());
        RPBean rp = (RPBean) await().result;
        String[] range = rp.referenceprice.split("-");
        assertTrue(Double.parseDouble(range[0]) <= 12.52 && 12.52 <= Double.parseDouble(range[1]));

        final boolean[] loan = new boolean[2];
        CarListModel.requestSaleCar(activity, 100100, (show, checked) -> {
            loan[0] = show;
            loan[1] = checked;
            answers.add(new ResponseBean<>());
        });
        await();
        assertTrue(loan[0] && loan[1]);

        CarListModel.requestBargainRecommend(activity, 100100, collect());
        List<BargainRecommendBen> cars = ((BargainRecommendListBean) await().result).list;
        assertEquals(3, cars.size());
        for (BargainRecommendBen c : cars) {
            assertNotEquals(100100, c.getCarid());
            assertTrue(c.getIsselected());
        }
        assertEquals(442, cars.get(0).seriesid);

        CarListModel.requestIntentionSeries(activity, car, 2, collect());
        IntentionSeriesList series = (IntentionSeriesList) await().result;
        assertTrue(series.list.size() <= 2 && !series.list.isEmpty());
        for (IntentionSeries s : series.list) {
            assertNotEquals(442, s.seriesid);
            assertTrue(s.minprice <= s.maxprice);
        }
    }

    @Test
    public void aPersonalOfferGoesOnceADayAndABadPhoneIsRefused() {
        CarOfferApi.submitPersonalOffer(activity, 100100, "11.8", "13900000021", false, false, false, "", "", false, "", 0, null, collect());
        assertTrue(await().isSuccess());
        CarOfferApi.submitPersonalOffer(activity, 100100, "11.5", "13900000021", false, false, false, "", "", false, "", 0, null, collect());
        assertEquals(2030304, await().returncode);
        CarOfferApi.submitPersonalOffer(activity, 100100, "11.5", "1390000", false, false, false, "", "", false, "", 0, null, collect());
        assertEquals(2010002, await().returncode);
    }

    @Test
    public void aDealerTakesFiveOffersADayFromOnePhone() {
        for (int i = 0; i < 6; i++) {
            new CarOfferApi().submitDealerOfferByMobile(activity, "13900000022", 100101 + i, 0, false, false, false, false,
                    "", "", false, "", "", 0, null, collect());
            ResponseBean<?> answer = await();
            assertEquals(i < 5 ? 0 : 2049023, answer.returncode);
        }
    }

    private <T> BaseRequest.ResponseCallback<T> collect() {
        answers.clear();
        return new BaseRequest.ResponseCallback<T>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<T> responseBean) {
                answers.add(responseBean);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                throw new AssertionError("no answer: " + error);
            }
        };
    }

    /** Answers come on the main looper. */
    private ResponseBean<?> await() {
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals(1, answers.size());
        ResponseBean<?> answer = answers.remove(0);
        return answer;
    }
}
