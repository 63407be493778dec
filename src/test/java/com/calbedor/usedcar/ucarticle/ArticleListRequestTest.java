package com.calbedor.usedcar.ucarticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.ucarticle.bean.ArticleBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The buying-guide article list as the strategy list page loads it (StrategyArticles.
 * requestArticleList): newest first, paged, by class, the introduction cut to the length asked.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleListRequestTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void articlesComeNewestFirstPagedAndByClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleBean page1 = list(activity, 1, 3, 4, StrategyArticles.TYPE_ALL);
        assertEquals(List.of(702L, 701L, 703L), ids(page1));
        assertEquals(2, page1.pagecount);
        assertEquals(4, page1.articlelist.get(0).getArticleIntroduce().length());
        assertEquals(List.of(700L), ids(list(activity, 2, 3, 4, StrategyArticles.TYPE_ALL)));
        assertEquals(List.of(701L, 700L), ids(list(activity, 1, 10, 20, StrategyArticles.TYPE_BUY_KNOWLEDGE)));
    }

    private static List<Long> ids(ArticleBean bean) {
        List<Long> ids = new ArrayList<>();
        for (Article a : bean.articlelist) {
            ids.add(a.getArticleId());
        }
        return ids;
    }

    private static ArticleBean list(Activity activity, int page, int size, int chars, int type) {
        List<ResponseBean<ArticleBean>> answers = new ArrayList<>();
        StrategyArticles.requestArticleList(activity, page, size, chars, type, new BaseRequest.ResponseCallback<ArticleBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<ArticleBean> responseBean) {
                answers.add(responseBean);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                answers.add(null);
            }
        });
        StandIn.await(() -> !answers.isEmpty());
        assertTrue(answers.get(0).isSuccess());
        return answers.get(0).result;
    }
}
