/*
 * Builds the collection list screen: a RecyclerView inside a pull-to-refresh frame driven by an
 * MVC helper. ErrorFooter handles the whole-page loading and failure states, and LoadMoreFooter
 * handles the paging footer. The owner passes a data source to loadData, which triggers a refresh,
 * and calls release when done. showCountToast slides a count prompt in at the top and hides it
 * again after 3 seconds.
 */
package com.calbedor.usedcar.uccarlist.collect;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calbedor.ahkit.util.ScreenUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.FragmentCollectListBinding;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.widget.refresh.RefreshListHelper;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.view.vary.VaryViewHelper;

import java.util.List;

public class CollectListView extends BaseCarView {

    private FragmentCollectListBinding binding;

    private Context context;
    /**
     * Created once in initView; loadData swaps its data source and release tears it down.
     */
    private MVCHelper<List<CarInfoBean>> loader;
    private OnRetryListener retryListener;

    public CollectListView(Context context, OnRetryListener l) {
        this.context = context;
        // The listener must be set before initView, which hands it to the adapter.
        this.retryListener = l;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_collect_list, null, false);
        initView();
    }

    @Override
    protected View getRootView() {
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Wires the helper to the layout's refresh frame, using ErrorFooter for page states and
        // LoadMoreFooter for the paging footer.
        loader = new RefreshListHelper<List<CarInfoBean>>(binding.rotateHeaderListViewFrame,
                new ErrorFooter(), new LoadMoreFooter(), false);
        loader.setAdapter(new CollectListAdapter(context, retryListener));
    }

    public void release() {
        loader.destory();
    }

    public void loadData(IAsyncDataSource<List<CarInfoBean>> source) {
        // The source is set before refresh, so the refresh requests from the new source. Scrolling
        // to 0 returns the list to the top for the reloaded data.
        loader.setDataSource(source);
        loader.refresh();
        binding.recyclerView.scrollToPosition(0);
    }

    public void showCountToast(String prompt) {
        // While a prompt is already showing, new ones are blocked, so a second count that arrives
        // within the 3 seconds is dropped rather than replacing the text.
        if (binding.collectListPrompt != null && binding.collectListPrompt.getVisibility() != View.VISIBLE) {
            binding.collectListPrompt.setText(prompt);
            binding.collectListPrompt.setVisibility(View.VISIBLE);
            setTipVisibility(View.VISIBLE);
            // new Handler() uses the calling thread's Looper, so the hide and its slide-out
            // animation run on that thread 3000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.collectListPrompt.setVisibility(View.GONE);
                    setTipVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    private void setTipVisibility(int visibility) {
        if (binding.collectListPrompt == null)
            return;

        // Only the animation is chosen here: from_top_in for VISIBLE and from_top_out for anything
        // else. The caller sets the actual visibility.
        int animId = R.anim.from_top_out;
        if (visibility == View.VISIBLE)
            animId = R.anim.from_top_in;
        Animation animation = AnimationUtils.loadAnimation(context, animId);
        binding.collectListPrompt.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * init(View, OnClickListener) must run first, because every other method uses the stateView and
     * context it stores.
     */
    public class ErrorFooter implements ILoadViewFactory.ILoadView {

        private VaryViewHelper stateView;
        private View.OnClickListener retryClick;
        private Context context;

        @Override
        public void init(View view, View.OnClickListener clickListener) {
            // Stores the application context for the error layout and toast. It also wraps the
            // content view in a VaryViewHelper, so restore can bring the content back after a
            // state layout replaces it.
            context = view.getContext().getApplicationContext();
            retryClick = clickListener;
            stateView = new VaryViewHelper(view);
        }

        @Override
        public void restore() {
            stateView.restoreView();
        }

        /**
         * 错误页面
         */
        @Override
        public void showLoading() {
            // Covers the content with a full-size AHErrorLayout of error type 4 and no fail action
            // text, until restore is called.
            AHErrorLayout view = new AHErrorLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            view.setFailActionContent(null);
            view.setErrorType(4);
            stateView.showLayout(view);
        }

        @Override
        public void tipFail(Exception exception) {
            // Only shows a short toast; the current layout is left as it is.
            Toast.makeText(context, "网络加载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void showEmpty() {

        }

        @Override
        public void showFail(Exception e) {
            // Shows the no-network layout. Its reload button uses the retry click stored in
            // init(View, OnClickListener).
            stateView.showLayout(R.layout.item_nonet);
            Button retryView = (Button) stateView.getCurrentLayout().findViewById(R.id.reload_button);
            retryView.setOnClickListener(retryClick);
        }
    }

    /**
     * Footer text for each paging state. init(holder, listener) must run first, because the other
     * methods use textView.
     */
    public class LoadMoreFooter implements ILoadViewFactory.ILoadMoreView {
        protected TextView textView;
        protected View.OnClickListener clickListener;

        @Override
        public void init(ILoadViewFactory.FootViewAdder holder, View.OnClickListener retryClickListener) {
            // The footer is a centered gray TextView with 16 dp vertical padding, added to the
            // helper's footer slot. The listener from init is kept for the normal and fail states.
            Context context = holder.getContentView().getContext();
            TextView textView = new TextView(context);
            textView.setTextColor(Color.GRAY);
            textView.setPadding(0, ScreenUtil.dpToPx(context, 16), 0, ScreenUtil.dpToPx(context, 16));
            textView.setGravity(Gravity.CENTER);
            holder.addFootView(textView);
            this.textView = textView;
            this.textView.setVisibility(View.VISIBLE);
            this.clickListener = retryClickListener;
        }

        @Override
        public void showNormal() {
            // The normal and fail states both show the text and reattach the listener given in
            // init.
            textView.setVisibility(View.VISIBLE);
            textView.setText("点击加载更多");
            textView.setOnClickListener(clickListener);
        }

        @Override
        public void showLoading() {
            textView.setVisibility(View.VISIBLE);
            textView.setText("正在加载更多...");
            // Clearing the listener makes taps do nothing while a page is loading.
            textView.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception e) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("加载失败，点击重新加载");
            textView.setOnClickListener(clickListener);
        }

        @Override
        public void showNomore() {
            // The footer is hidden and its listener removed, so the end of the list shows no
            // footer.
            textView.setVisibility(View.GONE);
            textView.setText("已经到底了");
            textView.setOnClickListener(null);
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
