/*
 * Builds a tabbed screen of strategy article lists. Each category from StrategyArticles becomes a
 * text tab tagged with its class id, plus a StrategyListFragment stored under that id. The
 * starting tab comes from an index extra on the launch intent and is reset to 0 when out of range.
 * All list fragments are loaded at once, and only the selected one is shown. Tab clicks look up
 * the fragment by the tapped view's class-id tag, record category-specific statistics and switch
 * the visible fragment.
 */
package com.calbedor.usedcar.ucarticle;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.databinding.StrategyBinding;
import com.calbedor.usedcar.ucview.TabPickerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StrategyFragment extends BaseFragment implements TabPickerLayout.OnTabClickListener {
    private StrategyBinding binding;
    /**
     * Tab views in category order; fragments maps each category class id to its list fragment.
     */
    private ArrayList<View> tabViews = new ArrayList<>();
    private Map<Integer, BaseFragment> fragments = new HashMap<>();
    private int selectedIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned root becomes the fragment's view.
        binding = (StrategyBinding) DataBindingUtil.inflate(inflater, R.layout.strategy, null, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            String index = intent.getStringExtra("index");
            if (!TextUtils.isEmpty(index)) {
                // The extra must be a decimal integer string, or Integer.valueOf throws; without
                // the extra, selectedIndex stays 0.
                selectedIndex = Integer.valueOf(index);
            }
        }
        initTabs();
    }

    private void initTabs() {
        TitleBar titleBar = (TitleBar) binding.getRoot().findViewById(com.calbedor.R.id.titlebar);
        titleBar.setBackgroundResource(R.color.aBackground2);
        titleBar.setTitleText("攻略");
        titleBar.setOnClickListener(onBackListener);

        binding.tabPickerLayout.setOnTabClickListener(this);
        BrowseHistory.loadGlancedArticles();
        LinkedHashMap<Integer, String> categories = StrategyArticles.getCategories(getActivity());
        // With no categories, no tabs or fragments are created and the root fragment array is
        // empty.
        if (categories != null) {
            for (Map.Entry<Integer, String> entry : categories.entrySet()) {
                tabViews.add(createTabView(entry.getKey(), entry.getValue()));
                fragments.put(entry.getKey(), StrategyListFragment.newInstance(entry.getKey()));
            }
            binding.tabPickerLayout.setTabViews(tabViews);
        }

        BaseFragment[] strategyFragments = new BaseFragment[fragments.values().size()];
        fragments.values().toArray(strategyFragments);
        // For example, with 4 categories a saved index of 4 or more falls back to the first tab.
        if (strategyFragments.length <= selectedIndex) {
            selectedIndex = 0; //当攻略数量有变化，需要更新index
        }
        // All list fragments go into the container together; the selected index is then synced to
        // the tab picker, and the fragment for that index's class id is shown.
        loadMultipleRootFragment(R.id.fl_container, selectedIndex, strategyFragments);
        binding.tabPickerLayout.setCurrentItem(selectedIndex);
        showHideFragment(fragments.get(StrategyArticles.getClassIdByIndex(selectedIndex)));
    }



    private View createTabView(int colorId, String name) {
        int padding = (int) mContext.getResources().getDimension(R.dimen.home_padding);
        // Vertical padding is 80% of the horizontal margin, truncated to an int; for example, a 20
        // px margin gives 16 px above and below the text.
        int innerHeight = (int) (padding * 0.8);
        TextView textView = new TextView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(padding, 0, padding, 0);
        textView.setLayoutParams(lp);
        textView.setPadding(0, innerHeight, 0, innerHeight);
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_strategy_tab_item));
        } else {
            textView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_strategy_tab_item));
        }
        textView.setTextColor(ContextCompat.getColorStateList(mContext, R.color.tab_tv_orange_selector));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        textView.setText(name);
        // The tag holds the category class id, which onTabClick reads back to find the fragment.
        textView.setTag(colorId);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void onTabClick(int tabIndex, TabPickerLayout.TabLayout tab) {
        // The tag must be an Integer, and ids without a fragment are ignored, so a click never
        // shows a null fragment.
        if (tab.getView() != null && tab.getView().getTag() != null && tab.getView().getTag() instanceof Integer) {
            int classId = Integer.valueOf(tab.getView().getTag().toString());
            if (fragments.get(classId) == null) {
                return;
            }
            // Each listed class id records its own statistics; other ids still switch fragments
            // without logging.
            switch (classId) {
                case 0:
                    BuyCarStatistics.trackAllTabClick(mContext,this.getClass().getSimpleName());
                    break;
                case 118:
                    BuyCarStatistics.trackStrategyTabClick(mContext, this.getClass().getSimpleName(), classId);
                    BuyCarStatistics.trackBuyCarTabClick(mContext,this.getClass().getSimpleName());
                    break;
                case 119:
                    BuyCarStatistics.trackStrategyTabClick(mContext, this.getClass().getSimpleName(), classId);
                    BuyCarStatistics.trackRateTabClick(mContext,this.getClass().getSimpleName());
                    break;
                case 120:
                    BuyCarStatistics.trackStrategyTabClick(mContext, this.getClass().getSimpleName(), classId);
                    BuyCarStatistics.trackVTabClick(mContext,this.getClass().getSimpleName());
                    break;
                case 149:
                    BuyCarStatistics.trackMessageTabClick(mContext,this.getClass().getSimpleName());
                    break;
                case 152:
                    BuyCarStatistics.trackRoleTabClick(mContext,this.getClass().getSimpleName());
                    break;
                case 150:
                    BuyCarStatistics.trackGuideBuyTabClick(mContext,this.getClass().getSimpleName());
                    break;
            }
            showHideFragment(fragments.get(classId));
        }
    }
}
