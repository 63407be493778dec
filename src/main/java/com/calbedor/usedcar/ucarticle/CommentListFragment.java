/*
 * Shows a paged list of an article's comments with pull-down refresh and pull-up load-more, and
 * lets the user reply either to the article or to one comment. onViewCreated finds the views,
 * reads the article and its source from the host activity's intent extras, wires the listeners,
 * then asks for page 1. loadComments sends the article id, PAGE_SIZE and a 1-based page number
 * through CommentListModel. Its callback replaces or appends rows in CommentAdapter, copies the
 * page count and index into the pull-to-refresh view, and switches between the list and the empty
 * layout. One ReplyManager serves the comment rows, the bottom input bar and the login event, and
 * a successful reply reloads page 1.
 */
package com.calbedor.usedcar.ucarticle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.json.JsonUtil;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.ArticleNavigator;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.ucview.BasePullToRefreshView;
import com.calbedor.usedcar.util.RefreshHeaderHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章评论列表
 */
public class CommentListFragment extends BaseFragment implements BasePullToRefreshView.ClickBackgroundListener, BasePullToRefreshView.DownPullListener, BasePullToRefreshView.UpPullListener {
    /**
     * 列表每一页条数
     **/
    private static final int PAGE_SIZE = 24;

    /**
     * Every findViewById in initViews searches this view, so onCreateView must set it before
     * onViewCreated runs.
     */
    private View rootView;
    private TitleBar titleBar;

    private BasePullToRefreshView refreshView;
    private LinearLayout noCommentLayout;
    private LinearLayout bottomLayout;

    private TextView commentCountText;
    private RelativeLayout replyCountLayout;
    private ImageView replyCountImage;
    private TextView replyCountText;
    private CommentAdapter adapter;

    /**
     * Created in initData only when the intent has extras. Each reply reconfigures it: row replies
     * set a target reply id, and the bottom bar sets it back to 0.
     */
    private ReplyManager replyManager;
    /**
     * Holds the KRouterMainSource extra; onClick compares it to decide whether the reply-count
     * button opens the article detail or closes the screen.
     */
    private String source;
    /**
     * Parsed from the KRouterMainModel JSON extra, or a new Article when that extra is absent; its
     * id is then set from the articleids extra.
     */
    private Article article;

    /**
     * 当前页索引
     **/
    private int pageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_strategy_comment_list, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData uses titleBar and refreshView found by initViews, and
        // initListeners uses the adapter and replyManager that initData creates.
        initViews();
        // Both callbacks in loadComments dismiss this loading state, on success and on failure.
        showLoading();
        initData();
        initListeners();
        //请求数据
        onDownPull();
    }

    /**
     * 初始化视图
     **/
    private void initViews() {
        //顶部标题栏
        titleBar = rootView.findViewById(com.calbedor.R.id.titlebar);
        //共n条评论
        commentCountText = rootView.findViewById(R.id.textview_count);

        replyCountLayout = rootView.findViewById(R.id.strategy_detail_tv_replycount_layout);
        replyCountImage = rootView.findViewById(R.id.strategy_detail_tv_replycount_img);
        replyCountText = rootView.findViewById(R.id.strategy_detail_tv_replycount_txt);
        //设置回复数按钮样式
        replyCountImage.setImageResource(R.drawable.strategy_article);
        replyCountText.setVisibility(View.GONE);

        refreshView = rootView.findViewById(R.id.pull_to_refreshview);
        bottomLayout = rootView.findViewById(R.id.layout_bottom);
        noCommentLayout = rootView.findViewById(R.id.layout_no_comment);

        //设置下拉刷新头部样式
        RefreshHeaderHelper.attachRefreshHeader(mContext, refreshView.getPtrClassicFrameLayout());
    }

    /**
     * 初始化点击事件
     **/
    private void initListeners() {
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                BuyCarStatistics.trackCommentBackClick(mContext, getClass().getSimpleName());
                finishActivity();
            }
        });

        refreshView.setOnDownPullListener(this);
        refreshView.setOnUpPullListener(this);
        refreshView.setOnClickBackgroundListener(this);
        // replyCountLayout and bottomLayout share this fragment's onClick, which switches on the
        // view id.
        replyCountLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        // adapter stays null when the intent had no extras, so row replies are only wired when
        // initData built an adapter.
        if (adapter != null) {
            adapter.setOnReplyListener(new CommentAdapter.OnReplyClickListener() {
                @Override
                public void onReply(CommentListModel.CommentListBean.Comment comment) {
                    if (null != comment && null != replyManager) {
                        //点击评论列表中评论，回复该评论
                        replyManager.setTargetReplyId(comment.getReplyId());
                        replyManager.setObjectId(comment.getRObjId());
                        replyManager.updateHint(comment.getRMemberName());
                        replyManager.show();
                    }
                }
            });
        }

        replyManager.setOnReplyListener(new ReplyManager.OnReplyListener() {
            // After a reply is sent, the list and the count are fetched again from the first page,
            // through loadComments(0).
            @Override
            public void onReplySuccess() {
                //回复成功刷新页面
                onDownPull();
            }
        });
    }

    /**
     * 初始化数据
     **/
    private void initData() {
        Intent intent = getActivity().getIntent();
        if (null != intent && null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            source = bundle.getString("KRouterMainSource");
            String articleIds = bundle.getString("articleids");
            if (bundle.getString("KRouterMainModel") != null) {
                article = JsonUtil.fromJson(bundle.getString("KRouterMainModel"), Article.class);
            }
            if (article == null) {
                article = new Article();
            }
            // Applied after the JSON is parsed, so the articleids extra is the last thing written
            // to the article's id.
            article.setArticleIdFromString(articleIds);

            replyManager = new ReplyManager(mContext);
            replyManager.setSource(ReplyManager.Source.STRATEGY_COMMENT_LIST);
            titleBar.setTitleText("评论");

            adapter = new CommentAdapter(mContext);
            refreshView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackgroundClick() {
        // A background tap shows the loading state and reloads from page 1, the same path as a
        // pull-down.
        showLoading();
        onDownPull();
    }

    @Override
    public void onDownPull() {
        refreshView.startLoadMore();
        // loadType 0 resets pageIndex to 1 and, on success, replaces the adapter's rows.
        loadComments(0);
    }

    /**
     * 加载评论列表
     * 0：下拉刷新，1：上拉加载更多
     **/
    private void loadComments(final int loadType) {
        // The empty layout is hidden at the start of every load and is shown again only if the
        // response reports zero comments.
        noCommentLayout.setVisibility(View.GONE);
        //当前页码
        if (loadType == 0) {
            pageIndex = 1;
        } else {
            // Load-more advances the page before the request. pageIndex is only set back if that
            // request fails.
            pageIndex = pageIndex + 1;
        }
        //请求接口
        CommentListModel.requestCommentList(mContext, String.valueOf(article.getArticleId()), PAGE_SIZE, pageIndex, new BaseRequest.ResponseCallback<CommentListModel.CommentListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CommentListModel.CommentListBean> response) {
                dismissLoading();
                // count stays 0 when the response is null, is unsuccessful, or has no result, and
                // that leads to the empty view and the text 共0条评论.
                int count = 0;
                if (null != response && response.isSuccess()) {
                    CommentListModel.CommentListBean commentListBean = response.result;
                    // Inside this block the page count is the ceiling of count / PAGE_SIZE. For
                    // example, 50 comments give 50 % 24 = 2, so 50 / 24 + 1 = 3 pages; 48 comments
                    // give exactly 2; 0 comments give 0.
                    if (null != commentListBean) {
                        //评论总条数
                        count = commentListBean.getCommentcount();
                        //根据服务器返回的总条数，计算总页数
                        refreshView.pageCount = count % PAGE_SIZE == 0 ? count / PAGE_SIZE : count / PAGE_SIZE + 1;
                        //当前页
                        refreshView.pageIndex = pageIndex;

                        List<CommentListModel.CommentListBean.Comment> commentlist = commentListBean.getCommentlist();
                        // A null or empty list clears the adapter on refresh, but on load-more it
                        // leaves the current rows untouched.
                        if (null != commentlist && commentlist.size() > 0) {
                            if (loadType == 0) {
                                adapter.replaceComments(commentlist);
                            } else {
                                adapter.appendComments(commentlist);
                            }
                        } else {
                            if (loadType == 0) {
                                adapter.clearComments();
                            }
                        }
                    }
                }
                //展示缺省页面或者评论列表页面
                if (count == 0) {
                    // The choice rests on the total count and not on the size of this page's list.
                    // So a load-more page with no rows still keeps the list visible while count is
                    // above 0.
                    showEmptyView();
                } else {
                    showCommentView();
                }
                commentCountText.setText("共" + count + "条评论");
                //更新加载更多view的状态
                if (loadType == 1) {
                    // Only a load-more request updates the load-more footer: true here, false in
                    // onFailure.
                    refreshView.getLoadMoreView().setState(true);
                }
                refreshView.onDataLoaded(true);
                BuyCarStatistics.trackReplyCountClick(mContext, getClass().getSimpleName(), count);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                //更新加载更多view的状态
                if (loadType == 1) {
                    // Undoes the page advance made before the request, so the next pull-up asks
                    // for the same page again.
                    pageIndex--;
                    refreshView.getLoadMoreView().setState(false);
                }
                // On failure the adapter rows and the count text stay as they were. The empty
                // layout stays hidden because loadComments hid it before the request.
                refreshView.onDataLoaded(false);
            }
        });
    }

    @Override
    public void onUpPull() {
        //加载更多
        loadComments(1);
    }

    /**
     * 显示缺省页面
     **/
    private void showEmptyView() {
        commentCountText.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        noCommentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示评论列表
     **/
    private void showCommentView() {
        commentCountText.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.VISIBLE);
        noCommentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // From the messagecenter or source_strategy_push sources, this opens the article
            // detail with the article's toString() value; from any other source it closes the
            // screen.
            case R.id.strategy_detail_tv_replycount_layout:
                //返回攻略详情
                if ("messagecenter".equals(source) || "source_strategy_push".equals(source)) {
                    ArticleNavigator.openStrategyDetailBasic(mContext, "source_commentlist", article.toString());
                } else {
                    BuyCarStatistics.trackBackToArticleClick(mContext, getClass().getSimpleName());
                    finishActivity();
                }
                break;
            case R.id.layout_bottom:
                //输入评论
                if (null == article) {
                    return;
                }
                BuyCarStatistics.trackCommentInputClick(mContext, getClass().getSimpleName());
                //目标内容id
                replyManager.setObjectId(String.valueOf(article.getArticleId()));
                replyManager.updateHint("");
                replyManager.setTargetReplyId(0);
                replyManager.show();
                break;
            default:
                break;
        }
    }

    /**
     * 登录成功后发送回复评论
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessEventBus(LoginSuccessEvent loginSuccessEvent) {
        // EventBus delivers this on the main thread because of ThreadMode.MAIN; any non-null login
        // event triggers sendReply.
        if (null != loginSuccessEvent) {
            replyManager.sendReply();
        }
    }
}
