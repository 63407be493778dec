/*
 * Shows a home-page subscription block of tappable labels, with one row per label group, and turns
 * the checked labels into subscription parameters. The view starts hidden. onRefresh() loads the
 * groups through UCPluginSubscribeModel, keeps them in mDatas, rebuilds one single-line FlowLayout
 * per group and then shows itself. A label with an empty key opens the filter page; the other
 * labels act as a single choice within their row. The subscribe button first gathers the checked
 * labels into mSubscribeParams, matching each label by its text back to mDatas, and then sends
 * them with the listener set through setAddSubscribeListener.
 */
package com.calbedor.plugin.usedcarhome.subscribe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.merge.buycar.BaseHeaderView;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.plugin.usedcarhome.UCPluginHomeStatistics;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucfilter.FilterConfig;
import com.calbedor.usedcar.uclibrary.view.FlowLabelView;
import com.calbedor.ucfilter.view.FlowLayout;
import com.calbedor.usedcar.ucview.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UCPluginSubscribeLabelView extends BaseHeaderView {
    private LinearLayout mFlowLayout;
    private TextView mBtnSubscribe;

    private Context mContext;
    /**
     * Maps each checked label's key to its value. It is refilled on every subscribe tap; when two
     * checked labels share a key, the one found later overwrites the earlier one.
     */
    private Map<String, String> mSubscribeParams;
    /**
     * The groups from the last successful load. Only this list can turn a label's display text
     * back into its key and value.
     */
    private List<List<UCPluginSubscribeModel.LableEntity>> mDatas;
    private UCPluginSubscribeModel.OnAddSubscribeCallback mListener;

    public UCPluginSubscribeLabelView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // Inflated without a parent, so the XML root's layout_ attributes are not applied. The
        // view is attached further down with addView.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.plugin_subs_label, null);

        UCBlockTitleView blockTitle = contentView.findViewById(R.id.plugin_subs_title);
        blockTitle.setTitle("我要订阅");

        TextView subtitle = contentView.findViewById(R.id.plugin_subs_subtitle);
        SpannableString ss = new SpannableString("Hi,点击标签添加订阅，最新车源第一个告诉你~");
        // Characters 0 to 3 cover the leading "Hi,", which is drawn at 16 dip and bold.
        ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        subtitle.setText(ss);

        mFlowLayout = contentView.findViewById(R.id.plugin_subs_flow_layout);

        mBtnSubscribe = contentView.findViewById(R.id.plugin_subs_btn);
        mBtnSubscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked labels must be collected first; otherwise onSubscribe would see a
                // null map or the previous tap's selection.
                setLabelEntiry();
                onSubscribe();
            }
        });

        addView(contentView);

        // Stays hidden until onRefresh delivers label groups.
        setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        UCPluginSubscribeModel.getLabels(mContext, new UCPluginSubscribeModel.OnLableListener() {
            @Override
            public void onComplete(List<List<UCPluginSubscribeModel.LableEntity>> datas) {
                // A null result leaves the earlier labels on screen and does not change
                // visibility.
                if (mContext == null || datas == null || mFlowLayout == null)  return;
                mDatas = datas;
                // Cleared so that repeated refreshes replace the rows instead of stacking them.
                mFlowLayout.removeAllViews();
                for (int i = 0; i < datas.size(); i++) {
                    List<UCPluginSubscribeModel.LableEntity> target = datas.get(i);
                    if (target == null) continue;
                    FlowLayout layout = createItemFlowLayout();
                    for (int j = 0; j < target.size(); j++) {
                        UCPluginSubscribeModel.LableEntity enter = target.get(j);
                        if (enter == null) continue;
                        boolean marked = false;
                        // Preselects the first label of group 0, the third label of group 1 and
                        // the first label of group 2. A group that is too short gets no
                        // preselection. Because null entries still advance j, the positions refer
                        // to the raw list.
                        if (i == 0 && j == 0) {
                            marked = true;
                        } else if (i == 1 && j == 2) {
                            marked = true;
                        } else if (i == 2 && j == 0) {
                            marked = true;
                        }
                        View view = createLabel(enter, marked);
                        layout.addView(view);
                    }
                    mFlowLayout.addView(layout);
                }
                setVisibility(View.VISIBLE);
            }
        });
    }

    private void onSubscribe() {
        if (mContext == null) {
            return;
        }
        // Also reached when labels exist but none is checked, since setLabelEntiry then leaves the
        // map empty.
        if (mSubscribeParams == null || mSubscribeParams.isEmpty()) {
            ToastUtil.show(mContext,"至少选择一个订阅条件");
            return;
        }
        // Logs code 2 for the subscribe button; a tap on a filter label logs code 3.
        UCPluginHomeStatistics.usc_2sc_sy_dingyue_click(getContext(), 2, getClass().getSimpleName());
        UCPluginSubscribeModel.requestAddConcerncar(mContext, mSubscribeParams, mListener);
    }

    public void setAddSubscribeListener(UCPluginSubscribeModel.OnAddSubscribeCallback listener) {
        mListener = listener;
    }

    private void setLabelEntiry() {
        // Returns before the clear, so when there are no rows the map keeps its previous contents.
        if (mFlowLayout == null || mFlowLayout.getChildCount() == 0) {
            return;
        }

        if (mSubscribeParams == null) {
            mSubscribeParams = new HashMap<>();
        }
        mSubscribeParams.clear();

        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
            View view = mFlowLayout.getChildAt(i);
            if (view == null || !(view instanceof FlowLayout)) continue;

            FlowLayout itemLayout = (FlowLayout) view;
            List<FlowLayout.Line> lines = itemLayout.getLines();
            // Uses return, not continue, so a row whose lines are null also skips every later row.
            if (lines == null) return;

            for (int j = 0; j < lines.size(); j++) {
                FlowLayout.Line line = lines.get(j);
                if (line == null) continue;

                List<View> childViews = line.getViews();
                if (childViews == null) continue;

                for (int k = 0; k < childViews.size(); k++) {
                    View childView = childViews.get(k);
                    if (childView == null || !(childView instanceof FlowLabelView)) continue;
                    FlowLabelView labelView = (FlowLabelView) childView;
                    if (labelView.isChecked()) {
                        String labelText = labelView.getLabelText();
                        if (!TextUtils.isEmpty(labelText)) {
                            // Matches by visible text, and the first entry with that name in any
                            // group wins. Labels with the same text in different groups therefore
                            // give the same key and value.
                            UCPluginSubscribeModel.LableEntity target = findLabelEntiry(labelText);
                            if (target != null) {
                                mSubscribeParams.put(target.key, target.val);
                            }
                        }
                    }
                }
            }
        }
    }

    private UCPluginSubscribeModel.LableEntity findLabelEntiry(String name) {
        if (mDatas == null || mDatas.size() == 0) {
            return null;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            List<UCPluginSubscribeModel.LableEntity> target = mDatas.get(i);
            if (target == null) continue;
            for (int j = 0; j < target.size(); j++) {
                UCPluginSubscribeModel.LableEntity enter = target.get(j);
                if (enter == null) continue;
                // The caller only passes non-empty text, so name is never null here.
                if (name.equals(enter.name)) return enter;
            }
        }
        return null;
    }

    private FlowLayout createItemFlowLayout() {
        // Sets 10 dp of gap between labels both across and down.
        float verticalSpacing = ScreenUtils.dpToPx(mContext, 10);
        float horizontalSpacing = ScreenUtils.dpToPx(mContext, 10);

        FlowLayout layout = new FlowLayout(mContext);
        // Limits each group to a single line of labels.
        layout.setMaxLine(1);
        layout.setAvgSpace(false);
        layout.setSpacing(horizontalSpacing, verticalSpacing);
        // The 10 dp top padding separates each group's row from the one above.
        layout.setPadding(0, DeviceUtil.dp2px(mContext, 10), 0, 0);

        return layout;
    }

    private View createLabel(final UCPluginSubscribeModel.LableEntity entry, boolean pColor) {
        final FlowLabelView view = new FlowLabelView(mContext);
        // pColor sets whether the label starts checked, as chosen by the preselection rule in
        // onRefresh.
        view.setLabelState(pColor);
        view.setLabelText(entry.name);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty key marks a label that opens the full filter page instead of acting as
                // a condition. It returns before updateState, so a tap never changes this label's
                // checked state.
                if (TextUtils.isEmpty(entry.key)) {
                    FilterBuilder build = new FilterBuilder("首页RN-添加订阅");
                    // The filter page opens only when the context is an Activity, but the
                    // statistic below is logged either way.
                    if (mContext instanceof Activity) {
                        FilterConfig.openFilter((Activity) mContext, build);
                    }
                    // Inside the listener, a bare getClass() is the anonymous listener class, so
                    // this view is named explicitly.
                    UCPluginHomeStatistics.usc_2sc_sy_dingyue_click(getContext(), 3, UCPluginSubscribeLabelView.this.getClass().getSimpleName());
                    return;
                }
                ViewParent container = v.getParent();
                // Only labels placed inside a FlowLayout row react to taps.
                if (container == null || !(container instanceof FlowLayout)) return;

                FlowLayout itemLayout = (FlowLayout) container;
                List<FlowLayout.Line> lines = itemLayout.getLines();
                if (lines == null) return;
                for (int i = 0; i < lines.size(); i++) {
                    FlowLayout.Line line = lines.get(i);
                    if (line == null) continue;

                    List<View> childViews = line.getViews();
                    if (childViews == null) continue;

                    for (int j = 0; j < childViews.size(); j++) {
                        View cview = childViews.get(j);
                        if (cview == null || !(cview instanceof FlowLabelView)) continue;
                        FlowLabelView labelView = (FlowLabelView) cview;
                        // Unchecks every other checked label in the same row, which keeps at most
                        // one checked label per row. The tapped label itself is skipped here and
                        // updated last.
                        if (labelView != view && labelView.isChecked()) {
                            labelView.setLabelState(false);
                        }
                    }
                }

                view.updateState();
            }
        });
        return view;
    }
}
