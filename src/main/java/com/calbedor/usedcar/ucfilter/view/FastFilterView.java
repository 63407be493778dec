/*
 * Combines a three-column grid of preset ranges with a two-thumb range bar for one range filter.
 * bind takes two items from the builder: the fast item supplies the presets and the stored value,
 * and the range item supplies step, precision, unit and the key used by the OK button. Tapping a
 * preset emits a result at once and moves the thumbs. Dragging the thumbs only updates the label,
 * and the range is emitted when OK is pressed. minValue and maxValue are shared by the bar, the
 * label and the OK handler.
 */
package com.calbedor.usedcar.ucfilter.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.calbedor.ahkit.utils.ScreenUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucfilter.FilterBuilder;
import com.calbedor.usedcar.ucfilter.FilterUtils;
import com.calbedor.usedcar.ucfilter.bean.FilterBean;
import com.calbedor.usedcar.ucfilter.bean.FilterItem;
import com.calbedor.usedcar.ucfilter.bean.FilterResult;
import com.calbedor.usedcar.ucfilter.view.rangebar.RangeBar;
import com.calbedor.usedcar.widget.adapter.CommonAdapter;
import com.calbedor.usedcar.widget.adapter.ViewHolder;

import java.util.Map;

public class FastFilterView extends FrameLayout implements AdapterView.OnItemClickListener, RangeBar.RangeChangeListener {

    private Context context;
    private GridView gridView;
    private BaseAdapter adapter;
    private FilterChangeListener listener;
    private FilterResult result;
    private FilterItem item;
    private RangeBar rangeBar;
    private TextView titleView;
    private TextView unitView;
    private TextView contentView;
    private Button okButton;
    private FilterItem filter;
    /**
     * Together, 0 and 65535 mean no limit, and buildRangeString returns null for exactly that
     * pair.
     */
    private int minValue = 0;
    private int maxValue = 65535;


    public FastFilterView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    protected void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_fast, null);
        view.findViewById(R.id.item_filter_range_ll).setBackgroundResource(0);
        titleView = (TextView) view.findViewById(R.id.item_filter_tv_title);
        unitView = (TextView) view.findViewById(R.id.item_filter_tv_unit);
        contentView = (TextView) view.findViewById(R.id.item_filter_tv_content);
        okButton = (Button)view.findViewById(R.id.filter_fast_btn_ok);
        gridView = (GridView) view.findViewById(R.id.filter_registeageregion_gv);
        gridView.setOnItemClickListener(this);
        gridView.setNumColumns(3);
        rangeBar = (RangeBar) view.findViewById(R.id.item_filter_rangebar);
        rangeBar.setOnRangeChangeListener(this);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Screens 800 pixels wide or narrower get a fixed height of 550 pixels; wider screens keep
        // the inflated layout's size.
        if (screenWidth <= 800) {
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 550));
        } else {
            addView(view);
        }
    }

    protected void bindData() {
        if (filter != null && item != null) {
            // Scale, unit and key come from the range item; the title and grid options come from
            // the fast item.
            rangeBar.setScale(filter.getStep(), filter.getPrecision());
            titleView.setText(item.title);
            unitView.setText("/" + filter.getUnit());
            adapter = new CommonAdapter<FilterBean>(context, R.layout.item_filter, item.items) {
                @Override
                public void bindItem(ViewHolder viewHolder, int position, FilterBean itemEntity) {
                    if (itemEntity != null) {
                        viewHolder.setText(R.id.item_filter_tv_title, (CharSequence) itemEntity.title);
                        int fontColor = context.getResources().getColor(R.color.aColorGray1);
                        int bgRes = R.drawable.filter_item;
                        if (itemEntity.selected) {
                            fontColor = context.getResources().getColor(R.color.aColorOriange);
                            bgRes = R.drawable.filter_item_selected;
                        }
                        viewHolder.setTextColor(R.id.item_filter_tv_title, fontColor);
                        viewHolder.getView(R.id.item_filter_ll).setBackgroundResource(bgRes);
                    }
                }
            };
            gridView.setAdapter(adapter);
            // OK builds "min-max" from the current bounds. When the formatted label is "不限", null
            // is passed as the value for filter.key.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        String value = buildRangeString(minValue, maxValue);
                        String valueStr = FilterUtils.formatValue(value, filter.getUnit());
                        if ("不限".equals(valueStr)) {
                            value = null;
                        }
                        result.setValue(valueStr, filter.key, value);
                        listener.onFilterChange(result);
                    }
                }
            });
        }
    }

    public void bind(@NonNull FilterBuilder builder, FilterChangeListener listener) {
        this.listener = listener;
        if (builder != null) {
            this.item = builder.getFastItem();
            this.filter = builder.getRangeItem();
            // Created once per bind with the range item's title and reused for every press of OK.
            result=new FilterResult(filter.title);
        }
        bindData();
        if (builder != null && item != null && adapter != null && rangeBar != null) {
            Map<String, String> value = builder.getParams();
            item.applyParams(value);
            // Moves the thumbs to the stored preset range, or to 0 and 65535 when none is stored.
            setRangeBarValue(item.deafultValue);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses "min-max", rounding the lower bound down and the upper bound up so the thumbs cover
     * the range: "2.5-7.2" gives 2 and 8. Unparsable numbers or a missing dash reset to 0 and
     * 65535. A string like "5-" splits into one part and keeps the previous bounds. The label
     * shows the formatted input, not the rounded bounds.
     */
    private void setRangeBarValue(String value) {
        if (!TextUtils.isEmpty(value) && value.contains("-")) {
            String[] range = value.split("-");
            if (range.length == 2) {
                try {
                    minValue = (int) Math.floor(Float.parseFloat(range[0]));
                    maxValue = (int) Math.ceil(Float.parseFloat(range[1]));
                } catch (Exception e) {
                    minValue = 0;
                    maxValue = 65535;
                }
            }
        } else {
            minValue = 0;
            maxValue = 65535;
        }
        rangeBar.setThumbValues(minValue, maxValue);
        contentView.setText(FilterUtils.formatValue(value, filter.getUnit()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.item.items != null && this.item.items.get(position) != null && adapter != null) {
            this.item.items.get(position).selected = !this.item.items.get(position).selected;
            // 单选只有一个选中,别的置灰
            if (TextUtils.isEmpty(this.item.items.get(position).value)) {
                for (FilterBean firstitem : this.item.items) {
                    firstitem.selected = false;
                }
                item.deafultValue = null;
            } else {
                // Otherwise it is single choice by title. The stored value follows the clicked
                // option, or becomes null when that option was toggled off.
                for (FilterBean firstitem : this.item.items) {
                    if (this.item.items.get(position).title.equals(firstitem.title)) {
                        firstitem.selected = this.item.items.get(position).selected;
                    } else {
                        firstitem.selected = false;
                    }
                }
                if (this.item.items.get(position).selected) {
                    item.deafultValue = this.item.items.get(position).value;
                } else {
                    item.deafultValue = null;
                }
            }

            if (listener != null && item != null) {
                // The bar follows the preset before the result is built. With no listener, neither
                // the bar nor the result is updated.
                setRangeBarValue(item.deafultValue);
                listener.onFilterChange(this.item.buildResult());
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRangeChange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        setRangeBarValue(this.minValue + "-" + this.maxValue);
    }

    /**
     * For example, 3 and 10 give "3-10", while 0 and 65535 give null.
     */
    private String buildRangeString(int min, int max) {
        String value = null;
        if (!(min == 0 && max == 65535)) {
            StringBuilder sb = new StringBuilder();
            sb.append(min).append("-").append(max);
            value = sb.toString();
        }
        return value;
    }
}
