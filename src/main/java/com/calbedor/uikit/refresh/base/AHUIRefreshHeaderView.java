package com.calbedor.uikit.refresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The header a refreshable list shows above its content while it is pulled: the list tells it the
 * pull state and how far (0 to 1) the pull has gone toward a refresh. Each state has its indicator
 * text; subclasses build their views in init, which the constructors call.
 */
public abstract class AHUIRefreshHeaderView extends RelativeLayout {

    protected String mPullStatusIndictorText = "下拉刷新";
    protected String mReleaseStatusIndictorText = "松开刷新";
    protected String mRefreshingStatusIndictorText = "刷新中…";

    public AHUIRefreshHeaderView(Context context) {
        super(context);
        init(context);
    }

    public AHUIRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract void init(Context context);

    public abstract void onState(AHUIRefreshView.HeaderState state);

    public abstract void setProgress(float progress);

    public void setPullStatusIndictorText(String text) {
        mPullStatusIndictorText = text;
    }

    public void setReleaseStatusIndictorText(String text) {
        mReleaseStatusIndictorText = text;
    }

    public void setRefreshingStatusIndictorText(String text) {
        mRefreshingStatusIndictorText = text;
    }
}
