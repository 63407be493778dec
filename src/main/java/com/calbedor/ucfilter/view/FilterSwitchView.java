/*
 * Shows one filter item as a titled on/off switch. The starting position comes from comparing
 * item.deafultValue with the item's open and close values. Each later toggle writes the matching
 * open or close value back into the item and sends it to the listener as a FilterResult, tracking
 * the click only when the switch turns on.
 */
package com.calbedor.ucfilter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ucfilter.FilterTracker;
import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ucfilter.bean.FilterResult;

/**
 * 功能：开关选项
 */

public class FilterSwitchView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private FilterItem item;
    private FilterResultListener listener;
    private FilterResult result;

    private TextView titleView;
    private UISwitchButton switchButton;

    public FilterSwitchView(Context context, FilterItem item, FilterResultListener listener) {
        super(context);
        this.item = item;
        this.context = context;
        this.listener = listener;
        // The item must be non-null; this one FilterResult is refilled on every toggle.
        this.result = new FilterResult(this.item.title);
        initViews();
        bindData();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_switch, null);
        titleView = view.findViewById(R.id.filter_item_switch_tv_title);
        switchButton=view.findViewById(R.id.filter_item_switch_switch);
        addView(view);
    }

    private void bindData() {
        titleView.setText(item.title);
        if (item != null && !TextUtils.isEmpty(item.deafultValue)) {
            // A default matching neither close nor open leaves the switch as the layout set it;
            // item.close must be non-null here, and item.open too when the first test fails.
            if (item.close.equals(item.deafultValue)) {
                switchButton.setChecked(false);
            } else if (item.open.equals(item.deafultValue)) {
                switchButton.setChecked(true);
            }
        }
        // The listener is attached only after the starting state is applied, so loading the
        // default sends no result.
        switchButton.setOnCheckedChangeListener(this);
    }

    public void setChecked(boolean checked) {
        if (switchButton != null) {
            switchButton.setChecked(checked);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            // The item's stored value changes only when a listener exists, so it and the reported
            // result change together.
            item.deafultValue = isChecked ? item.open : item.close;
            // Switched off, the display title is empty while the close value is still sent under
            // the item's key.
            result.setTitleAndPair(isChecked ? item.title : "", item.key, item.deafultValue);
            if (isChecked) {//只有开启的时候进行打点
                FilterTracker.trackFilterClick(context, this.getClass().getSimpleName(), item.key, item.title);
            }
            listener.onFilterResult(result);
        }
    }
}
