// Stand-in for MVCHelper's com.shizhefei.mvc.ILoadViewFactory (library not served): the views of a
// list's load states (first load, failure, empty) and of its load-more footer.
package com.shizhefei.mvc;

import android.view.View;

public interface ILoadViewFactory {

    interface ILoadView {
        void init(View switchView, View.OnClickListener onClickRefreshListener);

        void restore();

        void showLoading();

        void tipFail(Exception exception);

        void showEmpty();

        void showFail(Exception exception);
    }

    interface ILoadMoreView {
        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showLoading();

        void showFail(Exception exception);

        void showNomore();
    }

    interface FootViewAdder {
        View getContentView();

        View addFootView(View view);
    }
}
