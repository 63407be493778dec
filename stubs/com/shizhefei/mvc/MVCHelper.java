// Stand-in for MVCHelper's com.shizhefei.mvc.MVCHelper (library not served): drives a paged list.
// refresh() asks the data source for the first page and loadMore() for the next; the answer goes to
// the adapter on the main thread and the load views show the state (loading, empty, failed, more,
// no more). A subclass that owns the list's footer hands it over with setFootViewAdder.
package com.shizhefei.mvc;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MVCHelper<DATA> {
    private final View contentView;
    private final ILoadViewFactory.ILoadView loadView;
    private final ILoadViewFactory.ILoadMoreView loadMoreView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IDataAdapter<DATA> adapter;
    private IAsyncDataSource<DATA> dataSource;
    private RequestHandle requestHandle;
    private boolean loading;
    private boolean footerReady;

    public MVCHelper(View contentView, ILoadViewFactory.ILoadView loadView, ILoadViewFactory.ILoadMoreView loadMoreView) {
        this.contentView = contentView;
        this.loadView = loadView;
        this.loadMoreView = loadMoreView;
        if (loadView != null) {
            loadView.init(contentView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setAdapter(IDataAdapter<DATA> adapter) {
        this.adapter = adapter;
    }

    public IDataAdapter<DATA> getAdapter() {
        return adapter;
    }

    public void setDataSource(IAsyncDataSource<DATA> dataSource) {
        this.dataSource = dataSource;
    }

    /** The load-more footer goes into the list through this adder. */
    public void setFootViewAdder(ILoadViewFactory.FootViewAdder adder) {
        if (loadMoreView == null || adder == null) {
            return;
        }
        loadMoreView.init(adder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        footerReady = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public void refresh() {
        if (adapter == null || dataSource == null) {
            return;
        }
        cancel();
        loading = true;
        if (loadView != null) {
            if (adapter.isEmpty()) {
                loadView.showLoading();
            } else {
                loadView.restore();
            }
        }
        onStartRefresh();
        try {
            requestHandle = dataSource.refresh(new Sender(true));
        } catch (Exception e) {
            new Sender(true).sendError(e);
        }
    }

    public void loadMore() {
        if (adapter == null || dataSource == null || loading || !dataSource.hasMore()) {
            return;
        }
        loading = true;
        if (footerReady) {
            loadMoreView.showLoading();
        }
        try {
            requestHandle = dataSource.loadMore(new Sender(false));
        } catch (Exception e) {
            new Sender(false).sendError(e);
        }
    }

    public void cancel() {
        if (requestHandle != null && requestHandle.isRunning()) {
            requestHandle.cancle();
        }
        requestHandle = null;
        loading = false;
    }

    public void destory() {
        cancel();
        handler.removeCallbacksAndMessages(null);
    }

    /** Called as a refresh starts; a pull-to-refresh subclass shows its header here. */
    protected void onStartRefresh() {
        // the base list has no refresh header to show or close
    }

    /** Called when a refresh has its answer; a pull-to-refresh subclass closes its header here. */
    protected void onEndRefresh() {
        // the base list has no refresh header to show or close
    }

    private final class Sender implements ResponseSender<DATA> {
        private final boolean isRefresh;

        Sender(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void sendData(final DATA data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    adapter.notifyDataChanged(data, isRefresh);
                    if (isRefresh) {
                        onEndRefresh();
                        if (loadView != null) {
                            if (adapter.isEmpty()) {
                                loadView.showEmpty();
                            } else {
                                loadView.restore();
                            }
                        }
                    }
                    if (footerReady) {
                        if (dataSource.hasMore()) {
                            loadMoreView.showNormal();
                        } else {
                            loadMoreView.showNomore();
                        }
                    }
                }
            });
        }

        @Override
        public void sendError(final Exception exception) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    if (isRefresh) {
                        onEndRefresh();
                        if (loadView != null) {
                            if (adapter.isEmpty()) {
                                loadView.showFail(exception);
                            } else {
                                loadView.tipFail(exception);
                            }
                        }
                    } else if (footerReady) {
                        loadMoreView.showFail(exception);
                    }
                }
            });
        }
    }
}
