package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.calbedor.uikit.refresh.base.AHUIRefreshView;

/**
 * The pull-to-refresh / load-more list container under the common library's name: the kit's
 * AHUIRefreshView, with its HeaderState, PullToRefreshCallback and LoadMoreCallback.
 */
public abstract class RefreshableView<T extends AbsListView> extends AHUIRefreshView<T> {

    public RefreshableView(Context context) {
        super(context);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
