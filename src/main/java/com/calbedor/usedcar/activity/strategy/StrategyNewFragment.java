/*
 * Shows a strategy screen with four article-list tabs whose lists share one container and are
 * swapped by hiding and showing them. onViewCreated runs in a fixed order: it loads preferences,
 * builds the title bar and the tab strip, binds the tab TextViews, obtains one list per category
 * type (0, 119, 120 and 118), then opens the first tab. Every tab handler hides all four lists and
 * adds the chosen one to the child fragment manager on its first use. It then shows that list.
 * mfragmentSet records which lists are already added, so that a list is never added twice,
 * including lists restored by tag.
 */
package com.calbedor.usedcar.activity.strategy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.data.UsedCarConstants;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.TextViewTabLinearLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class StrategyNewFragment extends BaseFragment {

    // 标题
    private TitleBar mTitleBar;

    /**
     * Tab strip that creates one TextView per label resource and hands them back in a map keyed by
     * that resource id.
     */
    private TextViewTabLinearLayout mTabLinearLayout;

    private TextView mTextViewAll;
    private TextView mTextViewBuy;
    private TextView mTextViewRole;
    private TextView mTextViewMsg;

    private StrategyListFragment mFragmentAll;
    private StrategyListFragment mFragmentBuy;
    private StrategyListFragment mFragmentRole;
    private StrategyListFragment mFragmentMsg;

    /**
     * Children already added to the child fragment manager; a doTextView method adds its list only
     * when the list is missing here, and otherwise just shows it.
     */
    private Set<Fragment> mfragmentSet;

    private SharedPreferences mPreference;

    /**
     * Passed to the tab strip to create the tabs, and reused in initView as the keys for looking
     * up each tab's TextView.
     */
    private final int[] mTitle = {R.string.strategy_all, R.string.strategy_buy, R.string.strategy_role, R.string.strategy_msg};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.strategy_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first, because findOrCreateList adds restored lists to mfragmentSet, which initData
        // creates.
        initData();

        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setTitleText("攻略");
        mTitleBar.setBackVisibility(View.GONE);

        mTabLinearLayout = (TextViewTabLinearLayout) view.findViewById(R.id.title_tab);
        // Must come before initView, which reads the TextViews this call creates.
        mTabLinearLayout.addTextView(mTitle);

        initView();

        // The type numbers here must match the ones passed to listTag in the doTextView methods:
        // for example, the list created for 119 is later added under "strategy_list_119", and
        // after a restore findOrCreateList(119) finds it under that same tag.
        mFragmentAll = findOrCreateList(0);
        mFragmentBuy = findOrCreateList(119);
        mFragmentRole = findOrCreateList(120);
        mFragmentMsg = findOrCreateList(118);

        // Opens the first tab without a click, so its analytics events also fire on every view
        // creation.
        doTextViewAll();
    }

    private void initData() {
        mfragmentSet = new HashSet<Fragment>();
        mPreference = mContext.getSharedPreferences("usedcar_pre",
                Activity.MODE_PRIVATE);
        UsedCarConstants.initGLANCEDARTICLESET(mPreference);
    }

    /**
     * The tag a list is added under, so that findOrCreateList finds it again after a restore.
     */
    private static String listTag(int type) {
        return "strategy_list_" + type;
    }

    /**
     * Looks up a list by its tag. A restored list is recorded as already added and returned, so
     * its doTextView method only shows it. Otherwise it returns a new instance that is not yet
     * added; its doTextView method adds it on the first selection.
     */
    private StrategyListFragment findOrCreateList(int type) {
        Fragment f = getChildFragmentManager().findFragmentByTag(listTag(type));
        if (f instanceof StrategyListFragment) {
            mfragmentSet.add(f);
            return (StrategyListFragment) f;
        }
        return StrategyListFragment.newInstance(mContext, type);
    }


    private void initView() {
        HashMap<Integer, TextView> textViewHashMap = mTabLinearLayout.getTextViews();
        mTextViewAll = textViewHashMap.get(R.string.strategy_all);
        mTextViewBuy = textViewHashMap.get(R.string.strategy_buy);
        mTextViewRole = textViewHashMap.get(R.string.strategy_role);
        mTextViewMsg = textViewHashMap.get(R.string.strategy_msg);

        setOnClickListener();
    }

    private void setOnClickListener() {
        mTextViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag marks that this tab has been clicked before: the first click only sets
                // it, and cArticleAll is logged from the second click on. Both paths then switch
                // to the tab.
                if (v.getTag() != null) {// 点过此按钮
                    AnalyticAgent.cArticleAll(mContext,
                            StrategyNewFragment.this.getClass().getSimpleName());
                } else {
                    // 为了保存此按钮
                    v.setTag("all");
                }
                doTextViewAll();
            }
        });
        mTextViewBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the first tab, this tab logs its page view on every click; the tag only
                // records that it has been clicked.
                if (v.getTag() == null) {
                    v.setTag("buy");
                }
                doTextViewBuy();
                AnalyticAgent.pvStrategy(mContext,
                        StrategyNewFragment.this.getClass().getSimpleName(), 119);
            }
        });
        mTextViewRole.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    v.setTag("role");
                }
                doTextViewRole();
                AnalyticAgent.pvStrategy(mContext,
                        StrategyNewFragment.this.getClass().getSimpleName(), 120);
            }
        });
        mTextViewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    v.setTag("msg");
                }
                doTextViewMsg();
                AnalyticAgent.pvStrategy(mContext,
                        StrategyNewFragment.this.getClass().getSimpleName(), 118);
            }
        });
    }

    private void doTextViewAll() {
        AnalyticAgent.cStrategyAll(mContext, getClass()
                .getSimpleName());
        AnalyticAgent.pvStrategy(mContext,
                getClass().getSimpleName(), 0);
        // Passes the chosen tab first and the other three after it.
        mTabLinearLayout.setTextViewLine(mTextViewAll,
                mTextViewBuy, mTextViewRole,
                mTextViewMsg);
        mTextViewAll.setSelected(true);
        // Hiding every list before showing one leaves only the chosen list visible.
        this.setAllFragementHidden();
        // First selection: the list is added under its tag, so that findOrCreateList can recover
        // it after a restore.
        if (!mfragmentSet.contains(mFragmentAll)) {
            mfragmentSet.add(mFragmentAll);
            this.getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mFragmentAll, listTag(0))
                    .commit();
        }
        // Shown in its own transaction after the add, so the list becomes visible whether it was
        // just added or added earlier.
        this.getChildFragmentManager().beginTransaction()
                .show(mFragmentAll).commit();
    }

    private void doTextViewBuy() {
        AnalyticAgent.cStrategyBuyCar(mContext, getClass()
                .getSimpleName());
        // Same sequence as doTextViewAll, for type 119: mark the tab, hide all, add once under
        // "strategy_list_119", then show.
        mTabLinearLayout.setTextViewLine(mTextViewBuy,
                mTextViewAll, mTextViewRole, mTextViewMsg);
        mTextViewBuy.setSelected(true);
        this.setAllFragementHidden();
        if (!mfragmentSet.contains(mFragmentBuy)) {
            mfragmentSet.add(mFragmentBuy);
            this.getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mFragmentBuy, listTag(119))
                    .commit();
        }
        this.getChildFragmentManager().beginTransaction()
                .show(mFragmentBuy).commit();
    }

    private void doTextViewRole() {
        AnalyticAgent.cStrategyRoll(mContext, getClass()
                .getSimpleName());
        // Same sequence for type 120, added under "strategy_list_120".
        mTabLinearLayout.setTextViewLine(mTextViewRole,
                mTextViewAll, mTextViewBuy, mTextViewMsg);
        mTextViewRole.setSelected(true);
        this.setAllFragementHidden();
        if (!mfragmentSet.contains(mFragmentRole)) {
            mfragmentSet.add(mFragmentRole);
            this.getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mFragmentRole, listTag(120))
                    .commit();
        }
        this.getChildFragmentManager().beginTransaction()
                .show(mFragmentRole).commit();
    }

    private void doTextViewMsg() {
        AnalyticAgent.cStrategyInformation(mContext,
                getClass().getSimpleName());
        // Same sequence for type 118, added under "strategy_list_118".
        mTabLinearLayout.setTextViewLine(mTextViewMsg,
                mTextViewAll, mTextViewBuy, mTextViewRole);
        mTextViewMsg.setSelected(true);
        this.setAllFragementHidden();
        if (!mfragmentSet.contains(mFragmentMsg)) {
            mfragmentSet.add(mFragmentMsg);
            this.getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mFragmentMsg, listTag(118))
                    .commit();
        }
        this.getChildFragmentManager().beginTransaction()
                .show(mFragmentMsg).commit();
    }

    /**
     * Hides each of the four lists in a separate committed transaction, so all four fields must
     * already be set by onViewCreated.
     */
    private void setAllFragementHidden() {
        // 设置所有的fragement隐藏
        this.getChildFragmentManager().beginTransaction().hide(mFragmentAll)
                .commit();
        this.getChildFragmentManager().beginTransaction().hide(mFragmentBuy)
                .commit();
        this.getChildFragmentManager().beginTransaction().hide(mFragmentMsg)
                .commit();
        this.getChildFragmentManager().beginTransaction().hide(mFragmentRole)
                .commit();
    }

    @Override
    protected void finishActivity() {
        mContext.finish();
        // Closes the host activity with no enter animation (0) and the exit-to-right animation.
        mContext.overridePendingTransition(0, R.anim.activity_exit_left_right);
    }
}
