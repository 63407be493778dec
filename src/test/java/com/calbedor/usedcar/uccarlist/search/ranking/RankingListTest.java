package com.calbedor.usedcar.uccarlist.search.ranking;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The search page's rankings: a ranking list asked through RankingListRequest (stand-in server),
 * shown by a ranking page's RankingItemPageView, a click on a row reaching the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingListTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void popularityListOfTheCityShowsItsSeriesAndReportsTheClickedOne() {
        RankingListBean bean = request(1);
        // asked for the app's city (北京 110100, the default): its four series, one car each, ties by series id
        assertEquals("110100", standIn.last("getranklist").get("cid"));
        List<Long> series = new ArrayList<>();
        for (RankingItemBean item : bean.list) {
            series.add(item.seriesid);
            assertEquals(1, item.onsell);
        }
        assertEquals(List.of(65L, 442L, 588L, 771L), series);

        List<Object[]> clicks = new ArrayList<>();
        RankingItemPageView page = new RankingItemPageView(RuntimeEnvironment.getApplication());
        page.setRankingListener(new RankingCallback() {
            @Override
            public void onListLoaded(int position, RankingListBean b) {
            }

            @Override
            public void onItemClicked(int position, RankingItemBean carItem, int index) {
                clicks.add(new Object[]{position, carItem, index});
            }

            @Override
            public void onPageSelected2(int position) {
            }
        });
        page.setItemData(bean, 1);

        // a list not marked isMore shows up to its first five entries
        assertEquals(4, page.getChildCount());
        assertEquals("朗逸", ((TextView) page.getChildAt(1).findViewById(R.id.ranking_item_name)).getText().toString());
        page.getChildAt(2).performClick();
        assertEquals(1, clicks.size());
        assertEquals(1, clicks.get(0)[0]);
        assertEquals(bean.list.get(2), clicks.get(0)[1]);
        assertEquals(2, clicks.get(0)[2]);
    }

    private static RankingListBean request(int toptype) {
        List<ResponseBean<RankingListBean>> answers = new ArrayList<>();
        RankingListRequest.requestRankingList(RuntimeEnvironment.getApplication(), toptype,
                new BaseRequest.ResponseCallback<RankingListBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<RankingListBean> response) {
                        answers.add(response);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        throw new AssertionError("ranking request failed: " + error);
                    }
                });
        StandIn.await(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).returncode);
        return answers.get(0).result;
    }
}
