package com.calbedor.usedcar.widget.refresh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.mvc.MVCHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * A paged list inside a pull-to-refresh frame: pulling the frame refreshes, the frame's header
 * closes when the answer comes, and the load-more footer sits below the RecyclerView's rows.
 * With autoLoadMore the next page loads when the list is scrolled to its end; without it only a
 * tap on the footer loads it.
 */
public class RefreshListHelper<DATA> extends MVCHelper<DATA> {
    private final PtrClassicFrameLayout ptrLayout;
    private final RecyclerView recyclerView;
    private final boolean autoLoadMore;

    public RefreshListHelper(PtrClassicFrameLayout ptrLayout, ILoadViewFactory.ILoadView loadView,
                             ILoadViewFactory.ILoadMoreView loadMoreView, boolean autoLoadMore) {
        super(ptrLayout, loadView, loadMoreView);
        this.ptrLayout = ptrLayout;
        this.recyclerView = (RecyclerView) ptrLayout.getContentView();
        this.autoLoadMore = autoLoadMore;
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !isLoading() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        if (autoLoadMore) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    /** The adapter must be a RecyclerView.Adapter; it is shown with the footer row below it. */
    @Override
    public void setAdapter(IDataAdapter<DATA> adapter) {
        super.setAdapter(adapter);
        final FooterAdapter footerAdapter = new FooterAdapter((RecyclerView.Adapter) adapter);
        recyclerView.setAdapter(footerAdapter);
        setFootViewAdder(new ILoadViewFactory.FootViewAdder() {
            @Override
            public View getContentView() {
                return recyclerView;
            }

            @Override
            public View addFootView(View view) {
                footerAdapter.setFooter(view);
                return view;
            }
        });
    }

    @Override
    protected void onEndRefresh() {
        ptrLayout.refreshComplete();
    }

    /** Shows the wrapped adapter's rows and then one footer row. */
    private static class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_FOOTER = Integer.MIN_VALUE;
        private final RecyclerView.Adapter inner;
        private View footer;

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        void setFooter(View footer) {
            this.footer = footer;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (footer != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (footer != null && position == inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
