/*
 * A FrameLayout that wraps a RecyclerView in a pull-to-refresh frame and stacks, in this order, a
 * no-network view, an error layout and a short-lived prompt label over it. PtrContentChecker
 * decides whether a down-pull may start and passes the refresh to OnDownPullListener.
 * PtrStateListener maps pull distance to header states and calls stopRefresh(true) after 10
 * seconds if the refresh has not completed. LoadMoreScrollListener calls OnUpPullListener once
 * when scrolling settles on the last item and sets upPullLoading, which blocks further calls until
 * resetUpPullLoading or setEnabledUpPull clears it. All three helpers hold this view only through
 * a weak reference.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.RingAnimHeaderView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.CarRecyclerViewBinding;
import com.calbedor.usedcar.databinding.ItemNonetBinding;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.ref.WeakReference;

public class CarRecyclerView extends FrameLayout {

    public CarRecyclerViewBinding binding;
    private Context context;

    private RingAnimHeaderView headerView;
    private OnUpPullListener upPullListener;
    private OnDownPullListener downPullListener;
    private CanRefreshListener canRefreshListener;
    private RecyclerView.Adapter adapter;
    /**
     * Load-more stays off until setEnabledUpPull(true) is called.
     */
    private boolean upPullEnabled = false;
    /**
     * This is true from the moment onLoadMore fires until the owner clears it; while it is set,
     * idle scrolls at the end trigger nothing.
     */
    private boolean upPullLoading = false;

    private AHErrorLayout errorLayout;
    private View noNetView;
    private TextView promptView;

    public CarRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(@NonNull Context context) {
        this.context = context;

        binding = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.car_recycler_view, this, true);

        headerView = new RingAnimHeaderView(this.context);
        binding.ptrFrame.setHeaderView(headerView.getRootView());
        binding.ptrFrame.disableWhenHorizontalMove(true);
        binding.ptrFrame.setLastUpdateTimeRelateObject(this);
        // The handler decides whether a pull may start and begins the refresh, while the UI
        // handler drives the header's visual states.
        binding.ptrFrame.setPtrHandler(new PtrContentChecker(this));
        binding.ptrFrame.addPtrUIHandler(new PtrStateListener(this));

        binding.recycler.addOnScrollListener(new LoadMoreScrollListener(this));

        initNoNetView();
        initErrorLayout();

        // The prompt label is added last so it is drawn above the list, no-network and error
        // views.
        addView(createPromptView());
    }

    private void initErrorLayout() {
        errorLayout = new AHErrorLayout(context);
        errorLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorLayout.setFailActionContent(null);
        errorLayout.setErrorType(4);
        errorLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.aBackground));
        addView(errorLayout);
    }

    private void initNoNetView() {
        ItemNonetBinding nonetBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_nonet, this, true);
        noNetView = nonetBinding.getRoot();
        noNetView.setBackgroundColor(ContextCompat.getColor(context, R.color.aBackground));
        // Reload replaces the no-network view with the error layout and asks the down-pull
        // listener to refresh. With no listener set, the tap does nothing and the view stays.
        nonetBinding.reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != downPullListener) {
                    setNoNetVisible(false);
                    setErrorVisible(true);
                    downPullListener.onRefresh();
                }
            }
        });
    }

    private void setErrorVisible(boolean visible) {
        if (null == errorLayout) {
            return;
        }

        errorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setNoNetVisible(boolean visible) {
        if (null == noNetView) {
            return;
        }

        noNetView.setVisibility(visible ? VISIBLE : GONE);
    }

    public LinearLayout getHoverLayout() {
        if (null == binding) {
            return null;
        }

        return binding.hoverLayout;
    }

    public RecyclerView getRecyclerView() {
        if (null == binding || null == binding.recycler) {
            return null;
        }

        return binding.recycler;
    }

    public void setEnabledDownPull(boolean enabled) {
        if (null != binding && null != binding.ptrFrame) {
            binding.ptrFrame.setEnabled(enabled);
        }
    }

    /**
     * Changing the enable flag also clears any pending load-more lock.
     */
    public void setEnabledUpPull(boolean enabled) {
        upPullEnabled = enabled;
        upPullLoading = false;
    }

    public void resetUpPullLoading() {
        upPullLoading = false;
    }

    /**
     * This ends the refresh animation and hides the error layout, and it shows the no-network view
     * only when isNetWorkGood is false. The timeout path passes true, so it hides that view.
     */
    public void stopRefresh(boolean isNetWorkGood) {
        if (null != binding && null != binding.ptrFrame) {
            binding.ptrFrame.refreshComplete();
            setErrorVisible(false);
            setNoNetVisible(!isNetWorkGood);
        }
    }

    public void scrollToTop() {
        if (null != binding && null != binding.recycler) {
            binding.recycler.scrollToPosition(0);
        }
    }

    /**
     * The default manager is a LinearLayoutManager. Load-more fires only with a
     * LinearLayoutManager or a subclass of it, such as GridLayoutManager.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        setAdapterWithLayoutManager(adapter, new LinearLayoutManager(context));
    }

    public void setAdapterWithLayoutManager(RecyclerView.Adapter adapter, RecyclerView.LayoutManager lm) {
        // Any null argument leaves the current adapter and layout manager in place.
        if (null == adapter || null == binding || null == binding.recycler || null == lm) {
            return;
        }

        this.adapter = adapter;
        binding.recycler.setLayoutManager(lm);
        binding.recycler.setAdapter(this.adapter);
    }

    public void addScrollListener(RecyclerView.OnScrollListener lis) {
        if (null == lis || null == binding || null == binding.recycler) {
            return;
        }

        binding.recycler.addOnScrollListener(lis);
    }

    /**
     * While a prompt is showing, a second call within its 3 seconds is dropped, not queued. The
     * no-argument Handler binds to the calling thread's looper, so this must run on a thread that
     * has one, normally the main thread.
     */
    public void showPrompt(String message) {
        if (null == promptView || promptView.getVisibility() == VISIBLE) {
            return;
        }

        promptView.setText(message);
        promptView.setVisibility(VISIBLE);
        setPromptAnim(VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                promptView.setVisibility(GONE);
                setPromptAnim(GONE);
            }
        }, 3000);
    }

    private View createPromptView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, DeviceUtil.dip2px(context, 10), 0, 0);
        int padding_lr = DeviceUtil.dip2px(context, 15);
        int padding_tb = DeviceUtil.dip2px(context, 5);

        promptView = new TextView(context);
        promptView.setLayoutParams(lp);
        promptView.setGravity(Gravity.CENTER);
        promptView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        promptView.setBackgroundResource(R.drawable.bg_orange_round);
        promptView.setPadding(padding_lr, padding_tb, padding_lr, padding_tb);
        promptView.setTextColor(ContextCompat.getColor(context, R.color.white));
        promptView.setText("提示...");
        promptView.setVisibility(GONE);
        return promptView;
    }

    private void setPromptAnim(int visibile) {
        if (null == promptView) {
            return;
        }

        // Any value other than VISIBLE selects the out animation.
        int animResId = (visibile == VISIBLE) ? R.anim.from_top_in : R.anim.from_top_out;
        Animation anim = AnimationUtils.loadAnimation(context, animResId);
        promptView.startAnimation(anim);
    }

    public void setOnUpPullListener(OnUpPullListener listener) {
        this.upPullListener = listener;
    }

    public void setOnDownPullListener(OnDownPullListener listener) {
        this.downPullListener = listener;
    }

    public void setOnUpPullCanDoRefreshListener(CarRecyclerView.CanRefreshListener listener) {
        this.canRefreshListener = listener;
    }

    public interface OnUpPullListener {
        void onLoadMore();
    }

    public interface OnDownPullListener {
        void onRefresh();
    }

    /**
     * Returning true blocks pull-to-refresh, because PtrContentChecker vetoes the pull.
     */
    public interface CanRefreshListener {
        boolean canRefresh();
    }

    /**
     * Maps pull distance to RingAnimHeaderView states. When a refresh begins, it arms a 10-second
     * timeout that calls stopRefresh(true); onUIRefreshComplete removes that timeout, so a refresh
     * that finishes in time is not stopped again.
     */
    private static class PtrStateListener implements PtrUIHandler {

        private WeakReference<CarRecyclerView> viewRef;
        private static final int MSG_REFRESH_TIMEOUT = 101;
        // 刷新超时后结束刷新状态
        private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (null != viewRef.get()) {
                    switch (msg.what) {
                        case MSG_REFRESH_TIMEOUT:
                            viewRef.get().stopRefresh(true);
                            break;
                    }
                }
            }
        };

        /**
         * Set once a pull passes the release threshold. It is cleared in onUIRefreshComplete() so each pull starts
         * fresh.
         */
        boolean releaseReached = false;

        public PtrStateListener(CarRecyclerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            if (null == viewRef.get()) {
                return;
            }

            if (null != viewRef.get().headerView) {
                viewRef.get().headerView.onState(RefreshableView.HeaderState.STATE_PULL_TO_REFRESH);
            }
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            if (null == viewRef.get()) {
                return;
            }

            if (null != viewRef.get().headerView) {
                viewRef.get().headerView.onState(RefreshableView.HeaderState.STATE_REFRESHING);
            }
            // The delay is 10,000 ms. An earlier refresh's message still pending would also fire,
            // because messages are removed only on completion.
            timeoutHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIMEOUT, 1000 * 10);
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            releaseReached = false;
            timeoutHandler.removeMessages(MSG_REFRESH_TIMEOUT);
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            if (null == viewRef.get()) {
                return;
            }

            int refreshHeight = indicator.getOffsetToRefresh();
            int currentPosition = indicator.getCurrentPosY();

            // The release state appears past 110% of the refresh offset. With an offset of 100px,
            // Y 111 shows release-to-refresh and Y 110 does not. After that point, settling back
            // to exactly the offset switches the header to refreshing.
            if (currentPosition > refreshHeight * 1.1) {
                releaseReached = true;
                viewRef.get().headerView.onState(RefreshableView.HeaderState.STATE_RELEASE_TO_REFRESH);
            } else if (currentPosition == refreshHeight) {
                if (releaseReached) {
                    viewRef.get().headerView.onState(RefreshableView.HeaderState.STATE_REFRESHING);
                }
            }
        }
    }

    /**
     * Decides whether a downward pull may start, and passes the start of a refresh to the
     * down-pull listener.
     */
    private static class PtrContentChecker implements PtrHandler {

        private WeakReference<CarRecyclerView> viewRef;

        public PtrContentChecker(CarRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A true canRefresh vetoes the pull outright, before any scroll check.
            if (null != viewRef.get() && null != viewRef.get().canRefreshListener && viewRef.get().canRefreshListener.canRefresh()) {
                return false;
            }

            // When the content is a RelativeLayout, its first RecyclerView child is tested instead
            // of the wrapper. The pull is then allowed only while that list is at its top.
            if (content instanceof RelativeLayout && ((RelativeLayout) content).getChildCount() > 0) {
                RecyclerView view = null;
                RelativeLayout rl = (RelativeLayout) content;
                int childCount = rl.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (rl.getChildAt(i) instanceof RecyclerView) {
                        view = (RecyclerView)rl.getChildAt(i);
                        break;
                    }
                }

                if (null != view) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
                }
            }

            // Other content, or a RelativeLayout with no RecyclerView child, is checked as it is.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (null == viewRef) {
                return;
            }

            if (null != viewRef.get().downPullListener) {
                viewRef.get().downPullListener.onRefresh();
            }
        }
    }

    /**
     * Triggers load-more once the list comes to rest with its last item completely visible.
     */
    private static class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        private WeakReference<CarRecyclerView> viewRef;

        public LoadMoreScrollListener(CarRecyclerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (null == viewRef || null == viewRef.get() || null == recyclerView
                    || null == viewRef.get().upPullListener) {
                return;
            }

            // Only the idle state counts, so a fling past the end triggers nothing until it stops.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            if (!viewRef.get().upPullEnabled || viewRef.get().upPullLoading) {
                return;
            }

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With 20 items, position 19 must be completely visible, and a cut-off last row
                // does not count. An empty list also matches, because both sides are -1.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    viewRef.get().upPullListener.onLoadMore();
                    // The lock is set after onLoadMore returns, and the owner must clear it for
                    // the next page.
                    viewRef.get().upPullLoading = true;
                }
            }
        }
    }
}
