/*
 * Hosts the strategy page: a title bar, a TabPickerLayout of six text tabs, and six
 * StrategyListFragment children, each created with its own number passed to newInstance. Each tab
 * view carries its title string resource id as its tag. A click reads that tag back, and
 * initTabContent maps it to a child fragment and its analytics calls. showContentView hides all
 * six children, adds the chosen one to fragment_container the first time it is shown (tracked in
 * mfragmentSet), and then shows it. initData removes any child fragments already registered before
 * creating new ones, then opens the all tab.
 */
package com.calbedor.usedcar.activity.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.TabPickerLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class StrategyFragment extends BaseFragment implements TabPickerLayout.OnTabClickListener {
    private TitleBar mTitleBar;

    private SharedPreferences mPreference;

    private StrategyListFragment mFragmentAll;
    private StrategyListFragment mFragmentBuy;
    private StrategyListFragment mFragmentDirectBuy;
    private StrategyListFragment mFragmentRole;
    private StrategyListFragment mFragmentMsg;
    private StrategyListFragment mFragmentGuideBuy;

    /**
     * Holds the children already added to the container, so each is added once; it is recreated in
     * initData together with the children.
     */
    private Set<Fragment> mfragmentSet;

    /**
     * Sets the tab order; each id also becomes that tab's tag and the key for initTabContent.
     */
    private final int[] mTitle = {R.string.strategy_all, R.string.strategy_buy,
            R.string.strategy_guidebuy,
            R.string.strategy_directbuy,
            R.string.strategy_role, R.string.strategy_msg};
    private TabPickerLayout mTabPickerLayout;
    private ArrayList<View> mTabPickerViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.strategy_old, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTabPickerLayout = (TabPickerLayout) view.findViewById(R.id.tabpickerlayout);
        mTabPickerLayout.setOnTabClickListener(this);
    }

    private void initData() {
        mTitleBar.setTitleText("攻略");
        mTitleBar.setOnClickListener(onBackListener);
        mfragmentSet = new HashSet<>();
        mPreference = mContext.getSharedPreferences(
                "usedcar_pre",
                Context.MODE_PRIVATE);
        // The shared preferences are handed to UsedCarConstants before any list fragment is
        // created.
        UsedCarConstants.initGLANCEDARTICLESET(mPreference);
        //添加选择的view
        mTabPickerViews.clear();
        for (int text : mTitle) {
            mTabPickerViews.add(getTabItem(text));
        }
        mTabPickerLayout.addViews(mTabPickerViews);
        // 首次默认加载
        FragmentTransaction staleTransaction = getChildFragmentManager().beginTransaction();
        // Removes every child the manager already holds, so only the six new instances below are
        // used; transactions run in commit order, so this removal comes before the first add.
        for (Fragment stale : getChildFragmentManager().getFragments()) {
            staleTransaction.remove(stale);
        }
        staleTransaction.commit();
        // Each tab gets its own number; 0, 119, 120 and 118 are also the values passed to
        // pvStrategy for their tabs.
        mFragmentAll = StrategyListFragment.newInstance(mContext, 0);
        mFragmentBuy = StrategyListFragment.newInstance(mContext, 119);
        mFragmentGuideBuy = StrategyListFragment.newInstance(mContext, 149);
        mFragmentDirectBuy = StrategyListFragment.newInstance(mContext, 150);
        mFragmentRole = StrategyListFragment.newInstance(mContext, 120);
        mFragmentMsg = StrategyListFragment.newInstance(mContext, 118);

        initTabContent(R.string.strategy_all);
    }

    private View getTabItem(int titleId) {
        int margins_right_left = (int) mContext.getResources().getDimension(R.dimen.home_padding);
        // Vertical padding is 0.8 of the horizontal margin, cut down to a whole pixel; a 15px
        // margin gives 12px.
        int padding_top_bottom = (int) (margins_right_left * 0.8);
        TextView textView = new TextView(mContext);
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tvParams.gravity = Gravity.CENTER;
        tvParams.setMargins(margins_right_left, 0, margins_right_left, 0);
        textView.setLayoutParams(tvParams);
        textView.setPadding(0, padding_top_bottom, 0, padding_top_bottom);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_strategy_tab_item));
        textView.setTextColor(getResources().getColorStateList(R.color.tab_tv_selector));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setText(titleId);
        // onItemClick reads this tag to find the tab's content.
        textView.setTag(titleId);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    protected void finishActivity() {
        mContext.finish();
        mContext.overridePendingTransition(0, R.anim.activity_exit_left_right);
    }

    @Override
    public void onItemClick(int position, TabPickerLayout.TabLayout tab) {
        if (tab.getView() != null) {
            if (tab.getView().getTag() != null) {
                if (tab.getView().getTag() instanceof Integer) {
                    // The tag is read back through its string form as the title resource id.
                    int titleId = Integer.valueOf(tab.getView().getTag().toString());
                    initTabContent(titleId);
                }
            }
        }
    }

    /**
     * The direct-buy and guide-buy tabs send only a click event, and the all tab sends only a page
     * view; the other three tabs send both.
     */
    private void initTabContent(int titleId) {
        switch (titleId) {
            case R.string.strategy_all:
                showContentView(mFragmentAll);
                AnalyticAgent.pvStrategy(mContext, getClass().getSimpleName(), 0);
                break;
            case R.string.strategy_buy:
                AnalyticAgent.cStrategyBuyCar(mContext, getClass().getSimpleName());
                showContentView(mFragmentBuy);
                AnalyticAgent.pvStrategy(mContext, getClass().getSimpleName(), 119);
                break;
            case R.string.strategy_directbuy:
                AnalyticAgent.cStrategyDirectBuyCar(mContext, getClass().getSimpleName());
                showContentView(mFragmentDirectBuy);
                break;
            case R.string.strategy_guidebuy:
                AnalyticAgent.cStrategyGuideBuyCar(mContext, getClass().getSimpleName());
                showContentView(mFragmentGuideBuy);
                break;
            case R.string.strategy_msg:
                AnalyticAgent.cStrategyInformation(mContext, getClass().getSimpleName());
                showContentView(mFragmentMsg);
                AnalyticAgent.pvStrategy(mContext, getClass().getSimpleName(), 118);
                break;
            case R.string.strategy_role:
                AnalyticAgent.cStrategyRoll(mContext, getClass().getSimpleName());
                showContentView(mFragmentRole);
                AnalyticAgent.pvStrategy(mContext, getClass().getSimpleName(), 120);
                break;
            default:
                break;
        }
    }

    private void showContentView(StrategyListFragment fragment) {
        // Each hide is committed as a separate transaction, so the chosen fragment is hidden too
        // and then shown again by the last transaction.
        getChildFragmentManager().beginTransaction().hide(mFragmentAll).commit();
        getChildFragmentManager().beginTransaction().hide(mFragmentBuy).commit();
        getChildFragmentManager().beginTransaction().hide(mFragmentGuideBuy).commit();
        getChildFragmentManager().beginTransaction().hide(mFragmentDirectBuy).commit();
        getChildFragmentManager().beginTransaction().hide(mFragmentMsg).commit();
        getChildFragmentManager().beginTransaction().hide(mFragmentRole).commit();
        // The first time a fragment is chosen it is added to the container and recorded; later
        // choices only show it.
        if (!mfragmentSet.contains(fragment)) {
            mfragmentSet.add(fragment);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
        getChildFragmentManager().beginTransaction().show(fragment).commit();
    }
}
