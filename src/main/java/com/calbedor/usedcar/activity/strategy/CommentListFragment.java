/*
 * Shows one article's comments as a paged list, with pull-down refresh and pull-up load-more, and
 * opens reply dialogs through ReplyManager. onViewCreated runs the setup in order: it binds views,
 * reads the article and source from the host Activity's Intent, creates the adapter and
 * ReplyManager, wires the listeners, then loads page 1. initData must run before setListeners,
 * because setListeners calls into mAdapter and mReply. onLoadData keeps pageIndex across calls.
 * From the returned total it sets the pull view's page count, fills the adapter and switches
 * between the list and the empty view.
 */
package com.calbedor.usedcar.activity.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.CommentListAdapter;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.BasePullToRefreshView;

import java.util.List;

public class CommentListFragment extends BaseFragment implements BasePullToRefreshView.OnUpPullListener,
        BasePullToRefreshView.OnDownPullListener, BasePullToRefreshView.OnClickBackgroundListener {
    /**
     * Intent extra holding the article id as a string. It is used only when no serialized Article
     * was passed.
     */
    public static final String KEY_ID = "article_id";
    /**
     * Sent to the server as pagesize and also used to turn the total comment count into a page
     * count.
     */
    private static final int PAGE_SIZE = 24;
    private TitleBar mTitleBar;
    private ReplyManager mReply;
    private Article mArticle;
    private BasePullToRefreshView mPullRefreshView;
    private CommentListAdapter mAdapter;
    private TextView mCommentCount;
    private View mRoot;
    private LinearLayout mLayoutNoData, mBottomLayout;
    /**
     * One-based index of the last page requested. onLoadData moves it before each request and
     * steps it back when a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Set to the Intent action, then replaced by the extra_source extra when present. onClick uses
     * it to decide whether the comment-count button opens the article or finishes.
     */
    private String mSource;
    private RelativeLayout mCommentLayout;
    private ImageView mCommentImg;
    private TextView mCommentTxt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // the container.
        mRoot = inflater.inflate(R.layout.fragment_strategy_comment_list_old, null);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initData, which sets the title on mTitleBar and the adapter
        // on mPullRefreshView.
        initView();
        showLoading();
        initData();
        setListeners();
        onDownPullRefreshing();
    }

    private void initView() {
        mTitleBar = (TitleBar) mRoot.findViewById(R.id.titlebar);
        mCommentCount = (TextView) mRoot.findViewById(R.id.textview_count);
        mCommentLayout = (RelativeLayout) mRoot.findViewById(R.id.strategy_detail_tv_replycount_layout);
        mCommentImg = (ImageView) mRoot.findViewById(R.id.strategy_detail_tv_replycount_img);
        mCommentTxt = (TextView) mRoot.findViewById(R.id.strategy_detail_tv_replycount_txt);
        // On this screen the reply-count button shows an article icon with no count text. onClick
        // makes it lead back to the article.
        mCommentImg.setImageResource(R.drawable.strategy_article);
        mCommentTxt.setVisibility(View.GONE);

        mPullRefreshView = (BasePullToRefreshView) mRoot.findViewById(R.id.pull_to_refreshview);
        mBottomLayout = (LinearLayout) mRoot.findViewById(R.id.layout_bottom);
        mLayoutNoData = (LinearLayout) mRoot.findViewById(R.id.layout_no_comment);
    }

    private void setListeners() {
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticAgent.cStrategyCommentListBack(mContext, CommentListFragment.this.getClass().getSimpleName());
                finishActivity();
            }
        });
        mPullRefreshView.setOnDownPullListener(this);
        mPullRefreshView.setOnUpPullListener(this);
        mPullRefreshView.setOnClickBackgroundListener(this);

        // Both views route to this fragment's onClick, which switches on the view id.
        mCommentLayout.setOnClickListener(this);
        mBottomLayout.setOnClickListener(this);

        mAdapter.setOnReplyListener(new CommentListAdapter.OnReplyListener() {
            @Override
            public void onReply(CommentListModel.CommentListBean.Comment feedback) {
                // The adapter may hand over a null comment; nothing is shown then.
                if (feedback == null) return;
                // The reply targets the tapped comment: its reply id, the object id it belongs to
                // and its author's name.
                mReply.setReplyId(feedback.getReplyId());
                mReply.setArticleId(feedback.getRObjId());
                mReply.setCommentator(feedback.getRMemberName());
                mReply.showReplyDialog();
            }
        });

        // After a successful reply the list reloads from page 1 so the new comment appears.
        mReply.setReplyCallback(new ReplyManager.ReplyCallback() {
            @Override
            public void success() {
                onDownPullRefreshing();
            }
        });
    }

    private void initData() {
        Intent data = mContext.getIntent();
        if (data != null) {
            String mArticleId = data.getStringExtra(KEY_ID);
            // A serialized Article takes precedence. Otherwise a bare Article carrying only the id
            // from KEY_ID is built.
            if (data.getSerializableExtra("extra_article_model") != null) {
                mArticle = (Article) data.getSerializableExtra("extra_article_model");
            }
            if (mArticle == null) {
                mArticle = new Article();
                mArticle.setArticleid(mArticleId);
            }
            mSource = data.getAction();
            if (data.getStringExtra("extra_source") != null) {
                mSource = data.getStringExtra("extra_source");
            }
        }
        mReply = new ReplyManager(mContext);
        mReply.setSource(ReplyManager.Source.STRATEGY_COMMENT_LIST);
        mTitleBar.setTitleText("评论");

        mAdapter = new CommentListAdapter(mContext);
        mPullRefreshView.setAdapter(mAdapter);
    }

    @Override
    public void onClickBackgroundRefreshing() {
        showLoading();
        onDownPullRefreshing();
    }

    @Override
    public void onDownPullRefreshing() {
        // Resets the pull view's own paging state before page 1 is requested.
        mPullRefreshView.reset();
        onLoadData(0);
    }

    private void onLoadData(final int state) {
        mLayoutNoData.setVisibility(View.GONE);
        // State 0 restarts from page 1 and state 1 moves to the next page. A failed load-more
        // steps pageIndex back by one.
        if (state == 0) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        // The request is asynchronous. state is captured so the callback knows whether to replace
        // or append.
        CommentListModel.getCommentList(mContext, mArticle.getArticleid(), PAGE_SIZE, pageIndex, new BaseModel.OnModelRequestCallback<CommentListModel.CommentListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CommentListModel.CommentListBean> responseBean) {
                dismissLoading();
                // total stays 0 when the response is missing, unsuccessful or has no result. The
                // empty view is then shown even if rows were loaded earlier.
                int total = 0;
                if (responseBean != null && responseBean.isSuccess()) {
                    CommentListModel.CommentListBean listBean = responseBean.result;
                    if (listBean != null) {
                        total = listBean.getCommentcount();
                        // Rounds up to whole pages. With 50 comments, 50 % 24 = 2, so 50 / 24 + 1
                        // = 3 pages. With 48 comments it is exactly 2, and with 0 it is 0.
                        mPullRefreshView.mPageCount = total % PAGE_SIZE == 0 ? total / PAGE_SIZE : (total / PAGE_SIZE + 1);
                        mPullRefreshView.mPageIndex = pageIndex;
                        List<CommentListModel.CommentListBean.Comment> commentlist = listBean.getCommentlist();
                        // Page 1 replaces the list and later pages append. A null or empty list
                        // clears the adapter only on a refresh.
                        if (commentlist != null && commentlist.size() > 0) {
                            if (state == 0) {
                                mAdapter.setDataList(commentlist);
                            } else {
                                mAdapter.addDataList(commentlist);
                            }
                        } else if (state == 0) {
                            mAdapter.clearAll();
                        }
                    }
                }
                // With no comments, the count text and the list are hidden in favour of the empty
                // layout.
                if (total == 0){
                    showNoDataView();
                } else {
                    hideNoDataView();
                }
                mCommentCount.setText("共"+total+"条评论");
                // Only a load-more success marks the footer as succeeded; a refresh leaves it
                // untouched.
                if (state == 1) {
                    mPullRefreshView.getLoadMoreView().setState(true);
                }
                mPullRefreshView.loadComplete(true);
                AnalyticAgent.pvStrategyCommentList(mContext, CommentListFragment.this.getClass().getSimpleName(), total);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                // Stepping back lets the next pull-up request the same page again, not skip it.
                if (state == 1) {
                    pageIndex -= 1;
                    mPullRefreshView.getLoadMoreView().setState(false);
                }
                mPullRefreshView.loadComplete(false);
            }
        });
    }


    @Override
    public void onUpPullRefreshing() {
        // State 1 means the next page, appended to the adapter.
        onLoadData(1);
    }

    private void showNoDataView(){
        mCommentCount.setVisibility(View.GONE);
        mPullRefreshView.setVisibility(View.GONE);
        mLayoutNoData.setVisibility(View.VISIBLE);
    }

    private void hideNoDataView(){
        mCommentCount.setVisibility(View.VISIBLE);
        mPullRefreshView.setVisibility(View.VISIBLE);
        mLayoutNoData.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bottom bar starts a top-level comment on the article: empty commentator and
            // reply id 0, unlike the per-comment reply in setListeners.
            case R.id.layout_bottom:
                if (mArticle != null) {
                    AnalyticAgent.cStrategyCommentListInput(mContext, getClass().getSimpleName());
                    mReply.setArticleId(mArticle.getArticleid());
                    mReply.setCommentator("");
                    mReply.setReplyId(0);
                    mReply.showReplyDialog();
                }
                break;
            case R.id.strategy_detail_tv_replycount_layout:
                // When the screen was reached from the message center or a push, there is no
                // article screen beneath it, so a new FragmentRootActivity is opened on the
                // strategy detail. It is passed the article and "commentlist" as its source. Any
                // other source just finishes this activity.
                if (TextUtils.equals("messagecenter", mSource) || TextUtils.equals("strategy_push", mSource)) {
                    Intent i = new Intent(mContext, FragmentRootActivity.class);
                    i.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_DETAIL);
                    i.putExtra("extra_article_model", mArticle);
                    i.putExtra("extra_source", "commentlist");
                    startActivity(i);
                } else {
                    AnalyticAgent.cStrategyCommentListCheck(mContext, getClass().getSimpleName());
                    finishActivity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 resumes the pending reply whatever resultCode is returned.
        if(requestCode == 1001){
            mReply.startReply();
        }
    }
}
