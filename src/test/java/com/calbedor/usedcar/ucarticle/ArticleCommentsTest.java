package com.calbedor.usedcar.ucarticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * An article's comments as the comment list page loads them (CommentListModel): newest first,
 * numbered by floor, a reply carrying the comment it answers, paged by the count the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentsTest {
    @Rule
    public StandIn standIn = new StandIn();

    private CommentListModel.CommentListBean load(Activity activity, String articleId, int pageSize, int pageIndex) {
        List<ResponseBean<CommentListModel.CommentListBean>> answers = new ArrayList<>();
        CommentListModel.requestCommentList(activity, articleId, pageSize, pageIndex,
                new BaseRequest.ResponseCallback<CommentListModel.CommentListBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<CommentListModel.CommentListBean> responseBean) {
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

    @Test
    public void theCommentsShowNewestFirstWithTheCommentAReplyAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentListModel.CommentListBean page1 = load(activity, "700", 2, 1);
        assertEquals(3, page1.getCommentcount());
        List<CommentListModel.CommentListBean.Comment> comments = page1.getCommentlist();
        assertEquals(2, comments.size());
        assertEquals(3, comments.get(0).getRFloor());
        assertNull(comments.get(0).getQuote());
        CommentListModel.CommentListBean.Comment reply = comments.get(1);
        assertEquals("卖车的老李", reply.getRMemberName());
        assertEquals(2, reply.getRFloor());
        assertEquals("过户前一定要先查违章，不然很麻烦", reply.getQuote().getRContent());
        assertEquals(1, reply.getQuote().getRFloor());

        List<CommentListModel.CommentListBean.Comment> page2 = load(activity, "700", 2, 2).getCommentlist();
        assertEquals(1, page2.size());
        assertEquals(1, page2.get(0).getRFloor());
        assertEquals(0, load(activity, "701", 24, 1).getCommentcount());
    }
}
