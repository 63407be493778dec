/*
 * Builds a brand picker from one inflated layout: a title bar, a sectioned brand list, a letter
 * index and an error/loading layout. Touching the index scrolls the list to that section.
 * Scrolling the list moves the index highlight to the section of the first visible row, or to "热"
 * at the very top. Back presses, refresh requests and brand taps all go to one
 * BranchSelectViewListener, which callers supply through setBranchSelectViewListener after
 * construction.
 */
package com.calbedor.ucbrand.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.calbedor.ahview.TitleBar;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.adapter.PluginBrandSelectAdapter;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.view.loading.UCUILoadingView;
import com.calbedor.uikit.index.IndexEntity;
import com.calbedor.uikit.index.OnTouchingChangedListener;
import com.calbedor.uikit.nav.headerlistview.AHPinnedHeaderListView;
import com.calbedor.uikit.nav.headerlistview.SectionBaseAdapter;
import com.calbedor.uikit.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BranchSelectView extends FrameLayout {

    private Context mContext;
    protected MyLetterListView mLetterListView;
    private PluginBrandSelectAdapter mPluginBrandSelectAdapter;
    protected AHPinnedHeaderListView mQuickListView;//分组的ListView
    private UCUILoadingView mErrorLayout;
    private String mPreLetter; //记录上次触发的字母
    /**
     * Null until setBranchSelectViewListener is called; every callback that uses it checks for
     * null first, so actions before then are ignored.
     */
    private BranchSelectViewListener mBranchSelectViewListener;

    public BranchSelectView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Looks up the child views from the inflated layout and wires them together; the public
     * setters rely on the fields it fills.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.ucbrand_activity_plugin_brand_select, this, true);

        TitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText("选择品牌");
        titleBar.setBackOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null == mBranchSelectViewListener){
                    return;
                }
                mBranchSelectViewListener.onBack();
            }
        });

        mErrorLayout = findViewById(R.id.error_layout);
        mLetterListView = findViewById(R.id.letter_list_view);
        // The listener reads mQuickListView only when a touch happens, so it works even though
        // that field is assigned further down.
        mLetterListView.setOnTouchingChangedListener(new OnTouchingChangedListener() {
            @Override
            public void onTouchingIndexShow(IndexEntity indexEntity) {
                if (indexEntity == null) {
                    return;
                }
                String letter = indexEntity.letter;
                if (letter != null && (!letter.equals(mPreLetter))) {
                    mPreLetter = letter;
                }
                int section = indexEntity.section;
                // Section 0 uses the plain ListView selection to reach the very first row; any
                // other section goes through the list's section-and-offset overload with offset
                // -1.
                if (section == 0) {
                    mQuickListView.setSelection(0);
                } else {
                    mQuickListView.setSelection(section, -1);
                }

            }
        });

        mQuickListView = findViewById(R.id.quick_list_view);
        mQuickListView.setDividerHeight(0);
        mPluginBrandSelectAdapter = new PluginBrandSelectAdapter(mContext);
        // At construction mBranchSelectViewListener is still null, so the adapter only gets a real
        // listener when setBranchSelectViewListener passes it again.
        mPluginBrandSelectAdapter.setOnBrandSelectListener(mBranchSelectViewListener);
        mQuickListView.setAdapter(mPluginBrandSelectAdapter);
        mQuickListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at 0, so a first callback at position 0 skips the adapter lookup and only the
            // top-of-list check below applies.
            private int firstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (this.firstVisibleItem != firstVisibleItem) {// 首个可见项未变化时不重复更新索引
                    this.firstVisibleItem = firstVisibleItem;

                    if (mPluginBrandSelectAdapter != null) {
                        // Maps the row to its section, then the section to its name. For example,
                        // when row 12 becomes first, the adapter returns the section holding row
                        // 12 and its name, and the index highlights that name.
                        int sectionPosition = mPluginBrandSelectAdapter.getSectionForPosition(firstVisibleItem);
                        String sectionName = mPluginBrandSelectAdapter.getSectionName(sectionPosition);
                        mLetterListView.updateIndex(sectionName);
                    }
                }

                //滑动到列表顶部时将字母索引切换为“热”
                if (firstVisibleItem == 0) {
                    // Runs on every callback while position 0 is first, not only on change. "热" is
                    // shown when the first row sits flush at top 0, or when the second row starts
                    // below the top edge.
                    View child0 = mQuickListView.getChildAt(0);//第1行
                    View child1 = mQuickListView.getChildAt(1);//第2行
                    if (child0 != null && child0.getTop() == 0) {
                        mLetterListView.updateIndex("热");
                    }

                    if (child1 != null && child1.getTop() > 0) {
                        mLetterListView.updateIndex("热");
                    }
                }
            }
        });


        mErrorLayout.setActionListener(new UCUILoadingView.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // With a network, a failed load is retried through onRefresh; without one, the
                // layout is switched to loading type 2 and nothing is requested.
                if (NetUtil.CheckNetState(mContext)) {
                    //点击刷新
                    if(null == mBranchSelectViewListener){
                        return;
                    }
                    mBranchSelectViewListener.onRefresh();
                } else {
                    mErrorLayout.setLoadingType(2);
                }
            }

            @Override
            public void onNoDataStatusAction(View view) {
                // Type 4 is set before the listener check, so the layout changes even when no
                // listener is registered.
                mErrorLayout.setLoadingType(4);
                if(null == mBranchSelectViewListener){
                    return;
                }
                mBranchSelectViewListener.onRefresh();
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != mPluginBrandSelectAdapter) {
            mPluginBrandSelectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置点击选择和刷新操作监听
     *
     * @param branchSelectViewListener
     */
    public void setBranchSelectViewListener(BranchSelectViewListener branchSelectViewListener) {
        // Stores the listener for back and refresh actions and also hands it to the adapter, which
        // reports brand taps.
        mBranchSelectViewListener = branchSelectViewListener;
        if (null != mPluginBrandSelectAdapter) {
            mPluginBrandSelectAdapter.setOnBrandSelectListener(branchSelectViewListener);
        }
    }

    public void setData(Map<String, List<BrandBean>> letterAndItemMap) {
        if (null != mPluginBrandSelectAdapter) {
            mPluginBrandSelectAdapter.setData(letterAndItemMap);
            mPluginBrandSelectAdapter.notifyDataSetChanged();
        }

    }

    public void setErrorLayoutVisibility(boolean visible){
        if(null == mErrorLayout){
            return;
        }
        mErrorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setErrorType(int type){
        if(null == mErrorLayout){
            return;
        }
        mErrorLayout.setLoadingType(type);
    }

    /**
     * Passes the list to the adapter only; unlike setData, it issues no notifyDataSetChanged here.
     */
    public void setHotBrands(List<BrandBean> brandBeanList) {
        if (null != mPluginBrandSelectAdapter) {
            mPluginBrandSelectAdapter.setHotBrands(brandBeanList);
        }
    }

    public void setNoDataActionContent(String content) {
        if (null != mErrorLayout && null != content) {
            mErrorLayout.setNoDataActionContent(content);
        }
    }

    /**
     * The entries' section values are what the touch listener above scrolls to, and
     * MyLetterListView resizes itself to their count.
     */
    public void setPy(ArrayList<IndexEntity> list) {
        if (null != mLetterListView) {
            mLetterListView.setIndexData(list);
        }
    }

    /**
     * 选择对应header位置
     * @param section 位置
     * @param offset 距离顶部偏移
     */
    public void setSectionPosition(int section, int offset){
        if(null == mQuickListView){
            return;
        }

        mQuickListView.setSelection(section, offset);
    }

    /**
     * Adds back and refresh callbacks to the adapter's brand-select callback, so one object serves
     * the title bar, the error layout and the list.
     */
    public interface BranchSelectViewListener extends PluginBrandSelectAdapter.OnBrandSelectListener {
        void onBack();

        void onRefresh();
    }


}
