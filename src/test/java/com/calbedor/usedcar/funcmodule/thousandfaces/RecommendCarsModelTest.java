package com.calbedor.usedcar.funcmodule.thousandfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.thousandfaces.model.RecommendCarsModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** Recommended cars ("thousand faces"): the newest cars first, a page at a time, more while pages remain. */
@RunWith(RobolectricTestRunner.class)
public class RecommendCarsModelTest {
    @Rule
    public StandIn standIn = new StandIn();

    private CarInfoListBean page(int pageIndex) {
        final List<ResponseBean<CarInfoListBean>> answers = new ArrayList<>();
        RecommendCarsModel.getRecommendCarsList(RuntimeEnvironment.getApplication(), 3, pageIndex,
                new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> responseBean) {
                        answers.add(responseBean);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        answers.add(null);
                    }
                });
        StandIn.await(() -> !answers.isEmpty());
        assertTrue(answers.get(0) != null && answers.get(0).isSuccess());
        return answers.get(0).result;
    }

    @Test
    public void newestCarsComeFirstPageByPage() {
        CarInfoListBean first = page(1);
        List<Long> ids = new ArrayList<>();
        for (CarInfoBean car : first.getCarlist()) {
            ids.add(car.getCarId());
        }
        assertEquals("[100110, 100121, 100120]", ids.toString());
        assertEquals(1, first.getHasmore());
        CarInfoListBean last = page(first.getPagecount());
        assertEquals(first.getRowcount() - 3 * (first.getPagecount() - 1), last.getCarlist().size());
        assertEquals(0, last.getHasmore());
    }
}
