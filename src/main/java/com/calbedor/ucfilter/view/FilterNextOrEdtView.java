/*
 * Builds one filter row that either opens a sub-list or takes typed search text, chosen once in
 * the constructor. An item titled "当前搜索" gets the input mode, an edit box whose search key sends
 * the typed text; every other item gets a tappable row with an arrow that reports its title with a
 * null value. Both modes report through OnItemSelectListener, and setValue writes the current
 * value back into whichever widget the mode shows, adding a count badge in select mode.
 */
package com.calbedor.ucfilter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ucfilter.CommonUtils;
import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.bean.FilterItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能：进入下级列表或输入的View
 */

public class FilterNextOrEdtView extends FrameLayout {

    private Context context;
    private FilterItem item;
    private OnItemSelectListener listener;

    private TextView titleView, valueView;
    private EditText editView;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewMode {
    }

    public static final int MODE_SELECT = 0;
    public static final int MODE_INPUT = 1;
    /**
     * Must be decided before initViews, which builds only the widgets of the chosen mode; the mode
     * never changes afterwards.
     */
    private int mode = MODE_SELECT;

    public interface OnItemSelectListener {
        /**
         * value is null for a row tap in select mode and the typed text in input mode.
         */
        void onItemSelect(String itemTitle, String value);
    }

    public FilterNextOrEdtView(Context context, FilterItem item, OnItemSelectListener listener) {
        super(context);
        this.context = context;
        this.item = item;
        this.listener = listener;
        // Only this exact title selects input mode; all other titles keep MODE_SELECT.
        if (this.item != null && "当前搜索".equals(this.item.title)) {
            //动态添加搜索框
            mode = MODE_INPUT;
        }
        initViews();
        // bindTitle reads item.title, so the item passed in must be non-null.
        bindTitle();
    }

    /**
     * 根据模式显示不同的样式
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_next_edt, null);
        titleView = view.findViewById(R.id.item_filter_tv_title);
        editView = view.findViewById(R.id.item_filter_edt);
        valueView = view.findViewById(R.id.item_filter_tv);
        View arrowIv = view.findViewById(R.id.item_filter_arrow);
        if (mode == MODE_SELECT) {
            valueView.setVisibility(View.VISIBLE);
            arrowIv.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reports only the item's title; what happens next is up to the
                    // listener.
                    if (listener != null) {
                        listener.onItemSelect(item.title, null);
                    }
                }
            });
        } else {//搜索的模式
            arrowIv.setVisibility(View.GONE);
            valueView.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
            editView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Other editor actions return false, so they are not consumed here.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        setFilter(v);
                        return true;
                    }
                    return false;
                }
            });
        }
        addView(view);
    }

    private void bindTitle() {
        titleView.setText(item.title);
    }

    private void setFilter(TextView v) {
        if (v != null && listener != null) {
            String value = v.getText().toString();
            // Empty text sends nothing, though the search action is still consumed; the keyboard
            // is hidden only after a value is sent.
            if (!TextUtils.isEmpty(value)) {
                listener.onItemSelect(item.title, value);
                CommonUtils.hideKeyboard(v, context);
            }
        }
    }

    public void setData(String data) {
        // A count of 0 means no badge is drawn.
        setValue(data, 0);
    }

    public void setValue(String data, int selectNum) {
        if (mode == MODE_SELECT) {
            if (valueView != null) {
                valueView.setText(data);
                //右边显示选中数量
                Drawable drawable = (selectNum > 0) ? CommonUtils.createCountBadge(getContext(), selectNum) : null;
                valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                valueView.setCompoundDrawablePadding((selectNum > 0) ? 10 : 0);
                //特殊项设置颜色为灰色
                if ("全国".equals(data) || "不限品牌".equals(data)) {
                    valueView.setTextColor(getContext().getResources().getColor(R.color.aColorGray2));
                } else {
                    valueView.setTextColor(getContext().getResources().getColor(R.color.aColorOriange));
                }
            }
        } else {
            if (editView != null) {
                editView.setText(data);
                // The cursor moves to the end of non-empty text; null or empty data just clears
                // the box.
                if (!TextUtils.isEmpty(data)) {
                    editView.setSelection(data.length());
                }
            }
        }
    }

}
