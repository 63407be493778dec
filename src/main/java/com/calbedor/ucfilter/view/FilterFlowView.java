/*
 * Shows one filter group as a header title above a FlowLayout of tappable option chips built from
 * the FilterItem's FilterBean list. A tap changes the selected flags on those shared beans, sends
 * filterItem.buildResult() to the listener, then rebuilds every chip from the new flags. Three
 * selection modes apply: the unlimited entry clears all others, range items allow one title at a
 * time, and other items drop only rivals that share a positive exclusiveId.
 */
package com.calbedor.ucfilter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbedor.ucfilter.FilterTracker;
import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.bean.FilterBean;
import com.calbedor.ucfilter.bean.FilterItem;

import java.util.List;

public class FilterFlowView extends FrameLayout {
    /**
     * An option with this title means no restriction: tapping it deselects every other option, and
     * it is selected again when a toggle leaves nothing else selected.
     */
    public static final String unlimitedTitle = "不限";

    protected Context context;
    protected FlowLayout flowLayout;
    protected TextView  titleView;

    protected FilterItem     filterItem;
    protected FilterResultListener listener;

    public FilterFlowView(@NonNull Context context, FilterItem bean, FilterResultListener listener) {
        super(context);
        this.context = context;
        this.filterItem = bean;
        this.listener = listener;
        // initViews must come first, because refreshItems writes into titleView and flowLayout,
        // which initViews creates.
        initViews();
        refreshItems();
    }

    protected void refreshItems() {
        // With no item or no option list, the title and any existing chips are left as they are.
        if(filterItem == null || filterItem.items == null) return;
        titleView.setText(filterItem.title);
        final List<FilterBean> list = filterItem.items;
        // Chips are rebuilt from scratch on every refresh so their styling always matches the
        // current selected flags instead of adding duplicates.
        flowLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final FilterBean bean = list.get(i);
            // A null entry is skipped, but i still advances, so the position given to the tracker
            // stays equal to the list index.
            if (bean == null) continue;
            View view = LayoutInflater.from(context).inflate(R.layout.item_filter_flow_item, null);
            // This local titleView shadows the field; it is the chip's own label, not the group
            // header.
            TextView titleView = view.findViewById(R.id.item_filter_tv_title);
            titleView.setText(bean.title);
            int titleColor = context.getResources().getColor(R.color.aColorGray1);
            int background = R.drawable.filter_item;
            if (bean.selected) {
                titleColor = context.getResources().getColor(R.color.aColorOriange);
                background = R.drawable.filter_item_selected;
            }
            titleView.setTextColor(titleColor);
            view.findViewById(R.id.item_filter_ll).setBackgroundResource(background);

            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean selectedEmpty = true;
                    // Tapping the unlimited chip always selects it rather than toggling it, so it
                    // cannot be tapped into an empty state.
                    if(unlimitedTitle.equals(bean.title)){
                        //unlimited
                        bean.selected = true;
                        for(FilterBean tmp: FilterFlowView.this.filterItem.items){
                            if (tmp == null) continue;
                            if(!unlimitedTitle.equals(tmp.title)) {
                                tmp.selected = false;
                            }
                        }
                    } else {
                        bean.selected =  !bean.selected;
                        // Range items allow a single choice: beans with the tapped title take its
                        // new state and every other bean, unlimited included, is cleared. Tapping
                        // an already selected chip therefore leaves nothing selected.
                        if (FilterFlowView.this.filterItem.isRangeType()) {
                            for (FilterBean tmp : FilterFlowView.this.filterItem.items) {
                                if (tmp == null) continue;
                                if(bean.title.equals(tmp.title))
                                    tmp.selected = bean.selected;
                                else
                                    tmp.selected = false;
                                if (tmp.selected) {
                                    selectedEmpty = false;
                                }
                            }
                        } else {
                            //exclusive
                            for (FilterBean tmp : FilterFlowView.this.filterItem.items) {
                                if (tmp == null) continue;
                                // Rivals are dropped only when the tapped bean became selected and
                                // has a positive exclusiveId. For example, with A and B in group 2
                                // and C in group 0, selecting A clears B and keeps C.
                                if(bean.exclusiveId > 0
                                        && bean.exclusiveId == tmp.exclusiveId
                                        && !bean.title.equals(tmp.title)){
                                    if(bean.selected)
                                        tmp.selected = false;
                                }
                                // In this mode the unlimited entry is always cleared before the
                                // empty check below.
                                if(unlimitedTitle.equals(tmp.title)) tmp.selected = false;
                                if (tmp.selected) {
                                    selectedEmpty = false;
                                }
                            }
                        }
                        // Only the first bean titled as unlimited is reselected; if there is none,
                        // the group stays with nothing selected.
                        if (selectedEmpty) {
                            //set unlimited selected
                            for (FilterBean tmp : FilterFlowView.this.filterItem.items) {
                                if (tmp == null) continue;
                                if(unlimitedTitle.equals(tmp.title)){
                                    tmp.selected = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (FilterFlowView.this.listener != null && FilterFlowView.this.filterItem != null) {

                        // Tracking fires only when the tapped bean ends up selected, but the
                        // listener is notified on deselection too. The item key is used, falling
                        // back to the bean key when the item key is empty.
                        if (bean.selected) {
                            String key = FilterFlowView.this.filterItem.key;
                            if(TextUtils.isEmpty(key)){
                                key = bean.key;
                            }
                            FilterTracker.trackItem(context, filterItem, position);
                            FilterTracker.trackFilterClick(context,FilterFlowView.this.getClass().getSimpleName(), key, filterItem.title);
                        }
                        FilterFlowView.this.listener.onFilterResult(FilterFlowView.this.filterItem.buildResult());
                    }
                    // The rebuild replaces the tapped chip itself, so no view from before the tap
                    // should be held.
                    refreshItems();
                }
            });
            flowLayout.addView(view);
        }
    }

    protected void initViews() {
        // The row is inflated without a parent and then added as this frame's only child.
        final  View view = LayoutInflater.from(context).inflate(R.layout.item_filter_flow, null);
        flowLayout = view.findViewById(R.id.flowlayout);
        titleView = view.findViewById(R.id.item_filter_tv_title);
        addView(view);
    }
}
