/*
 * Lets the user type a custom numeric range, a start and an end value, for one filter item, and on
 * confirm turns it into a "from-to" string sent to the FilterResultListener inside a FilterResult.
 * Each change to either field passes through a TextWatcher that rewrites the text with
 * formatDecimalInput and then updates whether the confirm button is enabled. confirm trims both
 * fields with trimTrailingZeros, fills empty ends with 0 and MAX_VALUE_TEXT, swaps reversed bounds
 * and reports null when the range covers everything. setData does the reverse, splitting a stored
 * range back into the two fields, and runs during construction for a default value that matches
 * none of the preset options.
 */
package com.calbedor.ucfilter.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ucfilter.CommonUtils;
import com.calbedor.ucfilter.FilterParamUtils;
import com.calbedor.ucfilter.FilterTracker;
import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.bean.FilterBean;
import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ucfilter.bean.FilterResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 功能：自定义（支持输入的View）
 */
public class FilterCustomView extends FrameLayout
        implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Upper bound meaning "no limit": confirm writes it when the end field is empty or 0, and
     * setData blanks the end field when it finds it.
     */
    public static final String MAX_VALUE_TEXT = "65535";

    private Context context;
    private FilterItem item;
    private FilterResult result;
    private FilterResultListener listener;

    private TextView titleView;
    private EditText startEdit, endEdit;
    private TextView startUnitView, endUnitView;
    private Button confirmButton;
    private String selectedValue;

    public FilterCustomView(Context context, FilterItem item, FilterResultListener listener) {
        super(context);
        this.context = context;
        this.item = item;
        this.listener = listener;
        // The item must be non-null because its title is read here; this one FilterResult instance
        // is refilled on every confirm.
        this.result = new FilterResult(this.item.title);
        // initViews must run before setupInputs, which configures the views it looks up and may
        // call setData on them.
        initViews();
        setupInputs();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_custom, null);
        titleView = view.findViewById(R.id.item_filter_tv_custom_title);
        startEdit = view.findViewById(R.id.edt_start);
        endEdit = view.findViewById(R.id.edt_end);
        startUnitView = view.findViewById(R.id.tv_start_unit);
        endUnitView = view.findViewById(R.id.tv_end_unit);
        confirmButton = view.findViewById(R.id.btn_ok);
        // Stays disabled until updateConfirmButton finds text in at least one field.
        confirmButton.setEnabled(false);
        addView(view);
    }

    private void setupInputs() {
        titleView.setText("自定义" + item.title);
        // Four characters fit "12.3", the longest shape formatDecimalInput keeps: two integer
        // digits, a dot and one decimal.
        startEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});//限制输入4个字符
        endEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});//限制输入4个字符
        // Only digits and the dot can be typed, so formatDecimalInput still has to clear shapes
        // these characters allow, such as "1.2.".
        startEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        endEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        String manufacturer = Build.BRAND;//三星设备额外设置输入类型
        // BRAND is lowercased before the substring test, so "Samsung" and "samsung" both match.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("samsung")) {
            startEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            endEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        confirmButton.setOnClickListener(this);
        startEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writing the field from its own watcher re-enters this method; the loop ends
                // because formatDecimalInput returns already formatted text unchanged, e.g. "123"
                // becomes "12" and "12" then stays "12". Text placed by setData goes through this
                // rewrite too.
                if (!TextUtils.isEmpty(startEdit.getText())) {
                    String str = startEdit.getText().toString();
                    String regex = formatDecimalInput(str.toString());
                    if (!str.equals(regex)) {
                        startEdit.setText(regex);
                        // Moves the cursor to the end of the rewritten text so typing continues
                        // after it.
                        startEdit.setSelection(regex.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the rewrite, so the button state reflects the formatted text of both
                // fields.
                updateConfirmButton(startEdit, endEdit, confirmButton);
            }
        });
        startEdit.setOnClickListener(this);
        endEdit.setOnClickListener(this);
        endEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rewrite as for the start field, applied to the end field.
                if (!TextUtils.isEmpty(endEdit.getText())) {
                    String str = endEdit.getText().toString();
                    String regex = formatDecimalInput(str.toString());
                    if (!str.equals(regex)) {
                        endEdit.setText(regex);
                        endEdit.setSelection(regex.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton(startEdit, endEdit, confirmButton);
            }
        });
        startEdit.setOnFocusChangeListener(this);
        endEdit.setOnFocusChangeListener(this);
        //默认值不在选项中时，才作为自定义值显示
        if (item != null && !TextUtils.isEmpty(item.deafultValue)) {
            boolean isCustom = true;
            if (item.items != null) {
                for (FilterBean s : item.items) {
                    if (item.deafultValue.equals(s.value)) {
                        isCustom = false;
                        break;
                    }
                }
            }
            if (isCustom) {
                setData(item.deafultValue);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on either field shows both unit labels and clears both hints; losing focus hides
        // the soft keyboard for that view.
        if (hasFocus) {
            endUnitView.setVisibility(View.VISIBLE);
            startUnitView.setVisibility(View.VISIBLE);
            startEdit.setHint("");
            endEdit.setHint("");
        } else {
            CommonUtils.hideKeyboard(v, v.getContext());
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The confirm button hides the keyboard before confirm runs; a tap on either field
        // schedules the window adjustment instead.
        if (viewId == R.id.btn_ok) {
            CommonUtils.hideKeyboard(v, v.getContext());
            confirm();
        } else if (viewId == R.id.edt_start || viewId == R.id.edt_end) {
            adjustWindowForInput(v);
        }
    }


    private void confirm() {
        // Nothing happens when both fields are empty, the same state in which the button is
        // disabled.
        if (!TextUtils.isEmpty(startEdit.getText()) || !TextUtils.isEmpty(endEdit.getText())) {
            String startStr = startEdit.getText().toString().trim();
            String endStr = endEdit.getText().toString().trim();
            // Example: start "8.0" and end "" become xfrom "8" and xto "65535", giving "8-65535";
            // start "" and end "0" become "0" and "65535", the full range, which yields null.
            String xfrom = trimTrailingZeros(startStr);
            String xto = trimTrailingZeros(endStr);
            if (TextUtils.isEmpty(xfrom)) {
                xfrom = "0";
            }
            if (TextUtils.isEmpty(xto) || "0".equals(xto)) {
                xto = MAX_VALUE_TEXT;
            }
            // The full 0 to 65535 range is reported as a null value, meaning no range restriction.
            if ("0".equals(xfrom) && MAX_VALUE_TEXT.equals(xto)) {
                selectedValue = null;
            } else {
                selectedValue = xfrom + "-" + xto;
                try {
                    //起始值大于结束值时交换
                    float range = Float.parseFloat(xfrom) - Float.parseFloat(xto);
                    if (range > 0) {
                        selectedValue = xto + "-" + xfrom;
                    }
                } catch (NumberFormatException e) {
                    // Text that Float.parseFloat rejects ends confirm without notifying the
                    // listener, so no new result is sent.
                    return;
                }
            }
            if (listener != null) {
                // Without a listener selectedValue is still computed, but no result is built,
                // tracked or sent.
                String showText = FilterParamUtils.formatRange(selectedValue, item.getUnit());
                result.setTitleAndPair(showText, item.key, selectedValue);
                //记录筛选日志
                FilterTracker.trackFilterClick(context, this.getClass().getSimpleName(), "value", showText);
                listener.onFilterResult(result);
            }
        }
    }

    /**
     * 调整面板
     * 1.输入法顶起面板，并且不改变大小
     */
    private void adjustWindowForInput(final View anchorView) {
        // The adjustment applies only when the field's context is an Activity; any other context
        // is ignored.
        Context context = anchorView.getContext();
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity == null) {
                return;
            }
            // The soft input mode is changed 200 ms after the tap, on the UI thread through the
            // view's message queue, not during the click handler itself.
            anchorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Window window = activity.getWindow();
                    if (window != null) {
                        // ADJUST_PAN pans the window content to keep the focused field visible
                        // instead of resizing the layout.
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                }
            }, 200);
        }
    }

    /**
     * 去掉输入结尾的 . 或者0
     */
    private String trimTrailingZeros(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Only text with a dot after at least one character is trimmed, so ".5" is returned as
            // is; "5." gives "5", "2.00" gives "2", "2.0" gives "2", "2.50" gives "2.5", and "20"
            // has no dot and stays "20".
            if (str.indexOf(".") > 0) {
                if (str.endsWith(".")) {
                    str = str.substring(0, str.length() - 1);
                } else {
                    if (str.endsWith(".00")) {
                        str = str.substring(0, str.length() - 3);
                    } else if (str.endsWith(".0")) {
                        str = str.substring(0, str.length() - 2);
                    } else if (str.endsWith("0")) {
                        str = str.substring(0, str.length() - 1);
                    }
                }
            }
        }
        return str;
    }

    /**
     * 格式化输入（小数点前面和后面的位数）
     */
    private String formatDecimalInput(String str) {
        // With matches(), this accepts a whole integer without a leading zero, or the single "0";
        // "123" is cut to "12".
        if (matchesPattern(str, "^[1-9]\\d*|0$")) {//整数的情况
            //整数只保留前面2位
            str = truncateTo(str, 2);
        } else if (!TextUtils.isEmpty(str) && str.equals("0.")) {
            //如果是0.这样的情况，则不要进行下面的过滤，因为输入0.如果格式化，则 . 无法再次输入
        } else if (matchesPattern(str, "^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0$")) {
            // Reached for shapes like "12.34", "0.05" or ".00": the integer part is cut to two
            // digits and the fraction to one, so "12.34" becomes "12.3" and "0.05" becomes "0.0".
            int index = str.indexOf(".");
            // A dot in first or last position, as in ".0" or "5.", leaves the text unchanged so a
            // fraction can still be typed.
            if (index > 0 && index + 1 < str.length()) {
                String frontStr = str.substring(0, index);
                frontStr = truncateTo(frontStr, 2);
                String endStr = str.substring(index + 1, str.length());
                endStr = truncateTo(endStr, 1);
                str = frontStr + "." + endStr;
            }
        } else {
            // Anything else, such as "00" or "1.2.", is cleared to the empty string.
            str = "";
        }
        return str;
    }

    /**
     * 截取字符串长度
     */
    private String truncateTo(String str, int size) {
        // Text no longer than size, and empty text, comes back unchanged.
        if (!TextUtils.isEmpty(str) && str.length() > size) {
            str = str.substring(0, size);
        }
        return str;
    }

    /**
     * 判断字符串是否匹配正则
     */
    private boolean matchesPattern(String str, String patternStr) {
        // Null or blank input never matches, so callers treat it like a failed match.
        if (str == null || str.trim().length() <= 0) {
            return false;
        }
        try {
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(str);
            return matcher.matches();
        } catch (PatternSyntaxException e) {
            // A malformed pattern is reported as no match rather than thrown.
            return false;
        }
    }

    /**
     * Either field holding text enables the button and also shows the units and clears the hints,
     * the same state that focus produces.
     */
    private void updateConfirmButton(EditText startEdt, EditText endEdt, Button cmButton) {
        if (TextUtils.isEmpty(startEdt.getText())
                && TextUtils.isEmpty(endEdt.getText())) {
            cmButton.setEnabled(false);
        } else {
            cmButton.setEnabled(true);
            endUnitView.setVisibility(View.VISIBLE);
            startUnitView.setVisibility(View.VISIBLE);
            startEdt.setHint("");
            endEdt.setHint("");
        }
    }

    /**
     * Reverses confirm's format: "3-65535" gives start "3" and an empty end, "0-10" gives an empty
     * start and end "10", text without a dash fills only the start field, and "1-2-3" or "3-"
     * leave both fields empty.
     */
    public void setData(String data) {
        String start = "", end = "";
        if (!TextUtils.isEmpty(data) && data.contains("-")) {
            if (data.split("-").length == 2) {
                String[] split = data.split("-");
                start = split[0];
                end = split[1];
                if (MAX_VALUE_TEXT.equals(end)) {
                    end = "";
                }
            }
        } else if (!TextUtils.isEmpty(data)) {
            start = data;
        }
        if ("0".equals(start)) {
            start = "";
        }
        if ("0".equals(end)) {
            end = "";
        }
        // Setting the text fires each field's watcher, which reformats it and refreshes the
        // button.
        if (startEdit != null) {
            startEdit.setText(start);
        }
        if (endEdit != null) {
            endEdit.setText(end);
        }
        if (confirmButton != null) {
            updateConfirmButton(startEdit, endEdit, confirmButton);
        }
    }

    /**
     * 清空操作
     */
    public void clear() {
        // Null clears both fields, and that empty state disables the confirm button.
        setData(null);
    }
}
