/*
 * Presents one filter item as a range bar with a title, a unit and a text describing the current
 * selection. minValue and maxValue hold the selection, and 0 with 65535 together mean no
 * restriction, which maps to a null value. Dragging the bar sends the new range through
 * FilterResultListener at once, while setDefaultData only moves the bar and refreshes the text.
 */
package com.calbedor.ucfilter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ucfilter.FilterParamUtils;
import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ucfilter.bean.FilterResult;
import com.calbedor.ucfilter.view.rangebar.RangeBar;

/**
 * 功能：筛选器范围
 */

public class FilterRangeView extends FrameLayout implements RangeBar.OnRangeChangeListener {

    private Context context;
    private FilterItem item;
    private FilterResult result;
    private FilterResultListener listener;

    private TextView titleView, unitView, contentView;
    private RangeBar rangeBar;
    //当前范围
    private int minValue;
    /**
     * With minValue's default 0, this marks the unrestricted state that getSelValue turns into
     * null.
     */
    private int maxValue = 65535;

    public FilterRangeView(Context context, FilterItem item, FilterResultListener listener) {
        super(context);
        this.context = context;
        this.item = item;
        this.listener = listener;
        // The item must be non-null; this one FilterResult is refilled on every range change.
        this.result = new FilterResult(this.item.title);
        initViews();
        bindData();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_range, null);
        titleView = view.findViewById(R.id.item_filter_tv_title);
        unitView = view.findViewById(R.id.item_filter_tv_unit);
        contentView = view.findViewById(R.id.item_filter_tv_content);
        rangeBar = view.findViewById(R.id.item_filter_rangebar);
        rangeBar.setOnRangeChangeListener(this);
        addView(view);
    }

    private void bindData() {
        titleView.setText(item.title);
        unitView.setText("/" + item.getUnit());
        // The bar's bounds come from item.getPriority() and item.getWeight(); the text shows the
        // current minValue and maxValue, 0 and 65535 at first.
        rangeBar.setRange(item.getPriority(), item.getWeight());
        String selText = getSelText();
        contentView.setText(selText);
    }


    public void setDefaultData(String data) {
        if (!TextUtils.isEmpty(data) && data.contains("-")) {
            if (data.split("-").length == 2) {
                String[] split = data.split("-");
                try {
                    // Bounds widen to whole numbers: "1.5-3.2" gives 1 to 4. Data without exactly
                    // one dash keeps the previous values, and a parse failure resets both to the
                    // full range.
                    minValue = (int) Math.floor(Float.parseFloat(split[0]));
                    maxValue = (int) Math.ceil(Float.parseFloat(split[1]));
                } catch (Exception e) {
                    minValue = 0;
                    maxValue = 65535;
                }
            }
        }
        if (rangeBar != null) {
            // This method does not call the listener itself; it only moves the bar and refreshes
            // the text.
            rangeBar.setSelectedValues(minValue, maxValue);
            String selText = getSelText();
            contentView.setText(selText);
        }
    }

    @Override
    public void onRangeChanged(int minSel, int maxSel) {
        // The stored values feed getSelText and getSelValue, so 2 and 10 send the value "2-10"
        // with its formatted text.
        this.minValue = minSel;
        this.maxValue = maxSel;
        String selText = getSelText();
        contentView.setText(selText);
        if (listener != null) {
            String selText2 = getSelText();
            String selValue = getSelValue();
            result.setTitleAndPair(selText2, item.key, selValue);
            listener.onFilterResult(result);
        }
    }

    public String getSelText() {
        String selValue = getSelValue();
        String unit = item.getUnit();
        return FilterParamUtils.formatRange(selValue, unit);
    }

    /**
     * 获取选中的范围
     */
    public String getSelValue() {
        // 0 and 65535 give null, 0 and 30 give "0-30", and 5 and 65535 give "5-65535".
        return (minValue == 0 && maxValue == 65535) ? null : minValue + "-" + maxValue;
    }

}
