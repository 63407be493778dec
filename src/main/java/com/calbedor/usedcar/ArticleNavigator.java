package com.calbedor.usedcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calbedor.usedcar.ucarticle.CommentListActivity;
import com.calbedor.usedcar.ucarticle.StrategyDetailActivity;
import com.calbedor.usedcar.ucarticle.StrategyListActivity;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.uclibrary.router.RouterKeys;

/**
 * Opens the buying-guide screens: an article's detail, its comments and the article list. The
 * extras are the router keys those screens read: the article as JSON, where it was opened from,
 * and the push that opened it.
 */
public class ArticleNavigator {

    private static Intent detailIntent(Context context, String source, String articleJson, String pushJson,
                                       String from, boolean sourcePush) {
        Intent intent = new Intent(context, StrategyDetailActivity.class);
        intent.putExtra(RouterKeys.ROUTER_MAIN_SOURCE, source);
        intent.putExtra(RouterKeys.ROUTER_MAIN_MODEL, articleJson);
        if (pushJson != null) intent.putExtra(RouterKeys.PUSH_JSON, pushJson);
        if (from != null) intent.putExtra(RouterKeys.FROM, from);
        intent.putExtra(RouterKeys.SOURCE_PUSH, sourcePush);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String articleById(String articleId) {
        Article article = new Article();
        article.setArticleIdFromString(articleId);
        return article.toString();
    }

    public static void openArticle(Context context, String source, String articleJson) {
        start(context, detailIntent(context, source, articleJson, null, null, false));
    }

    public static void openArticle(Context context, String source, String articleJson, String pushJson) {
        start(context, detailIntent(context, source, articleJson, pushJson, null, pushJson != null));
    }

    public static void openArticle(Context context, String source, String articleJson, String pushJson,
                                   String from, boolean sourcePush) {
        start(context, detailIntent(context, source, articleJson, pushJson, from, sourcePush));
    }

    public static void startStrategyDetail(Context context, String source, String articleJson, String pushJson,
                                           String from, boolean sourcePush) {
        openArticle(context, source, articleJson, pushJson, from, sourcePush);
    }

    public static void openStrategyDetailBasic(Context context, String source, String articleJson) {
        openArticle(context, source, articleJson);
    }

    public static void openArticleById(Context context, String source, String articleId, String pushJson) {
        openArticle(context, source, articleById(articleId), pushJson);
    }

    /** An article known only by its web address. */
    public static void openArticleLink(Context context, String source, String url, String pushJson) {
        Article article = new Article();
        article.setUrl(url);
        openArticle(context, source, article.toString(), pushJson);
    }

    public static Intent createArticleIntent(String source, String articleJson, String pushJson, String from,
                                             boolean sourcePush) {
        Intent intent = detailIntent(UsedCarApplication.getContext(), source, articleJson, pushJson, from, sourcePush);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createArticleIntentById(String source, String articleId) {
        return createArticleIntent(source, articleById(articleId), null, null, false);
    }

    public static void openCommentList(Context context, String source, String articleIds, String articleJson) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra(RouterKeys.ROUTER_MAIN_SOURCE, source);
        intent.putExtra(RouterKeys.ARTICLE_IDS, articleIds);
        if (articleJson != null) intent.putExtra(RouterKeys.ROUTER_MAIN_MODEL, articleJson);
        start(context, intent);
    }

    /** The article list, on the tab the index names. */
    public static void openArticleList(Context context, String index) {
        Intent intent = new Intent(context, StrategyListActivity.class);
        intent.putExtra(RouterKeys.INDEX, index);
        start(context, intent);
    }

    /**
     * A video article from a push (its ids hold a "-"): opened in the article screen, which loads
     * it by the ids it carries.
     */
    public static Intent createVideoIntent(String pushJson, String articleIds, String from, boolean sourcePush) {
        Intent intent = createArticleIntent("source_strategy_push", articleById(articleIds), pushJson, from, sourcePush);
        intent.putExtra(RouterKeys.ARTICLE_IDS, articleIds);
        return intent;
    }
}
