package com.calbedor.usedcar.funcmodule.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The old search box's store suggestions (SearchModule.getStoreList, as widget.search.CarSearchView
 * asks after the series): the stores whose name holds the typed word, at most the number asked.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSuggestionTest {
    @Rule
    public StandIn standIn = new StandIn();

    private StoreBean ask(String word, int num) {
        List<ResponseBean<StoreBean>> answers = new ArrayList<>();
        SearchModule.getStoreList(RuntimeEnvironment.getApplication(), word, num, new BaseModel.OnModelRequestCallback<StoreBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<StoreBean> response) {
                answers.add(response);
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
    public void storesNamedByTheWordComeBackUpToTheNumberAsked() {
        long named = standIn.server().data().list("dealers").stream()
                .filter(d -> d.get("dealername").getAsString().contains("北京")).count();
        StoreBean stores = ask("北京", 6);
        assertEquals("北京", stores.getKw());
        assertEquals(named, stores.getList().size());
        for (ShopRecommendBean store : stores.getList()) {
            assertTrue(store.getDealername().contains("北京"));
        }

        long all = standIn.server().data().list("dealers").stream()
                .filter(d -> d.get("dealername").getAsString().contains("二手车")).count();
        assertTrue(all > 2);
        assertEquals(2, ask("二手车", 2).getList().size());
    }
}
