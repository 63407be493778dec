/*
 * Renders a filter row with two numeric inputs for a custom range (price, mileage, registration
 * age or displacement, chosen by the item's Key) and reports the confirmed range through
 * FilterMenuCustomListener. Binding clears both fields and sets per-key length limits and allowed
 * characters. initListener then wires the OK button and one text watcher per field. Each watcher
 * rewrites the text through stringFilter on every change, and OK is enabled only while both fields
 * hold text. On OK the two values are trimmed, stripped of a trailing dot or zeros by
 * getFormatValue, put in ascending order, written into the FilterItem's CustomTitle and
 * CustomValue, and passed to the listener.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterUtils;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterPublic;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.impl.HItemAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * c_栏目，item_二级类型，自定义输入框adapter
 */
public class ItemFilterMenuCustomAdapter extends HItemAdapter<List<? extends FilterPublic>> {

    /**
     * Receives the confirmed item; while it is null, OK does nothing at all, not even closing the
     * keyboard.
     */
    private FilterMenuCustomListener menuCustomListener = null;

    public void setMenuCustomListener(FilterMenuCustomListener listener) {
        menuCustomListener = listener;
    }

    /**
     * edittext点击尾部
     */
    private View.OnClickListener edtOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Context is used only when it is an Activity, because the soft input mode is set
            // on that Activity's window.
            final Context context = v.getContext();
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                if (activity != null) {
                    // Posted with a 200 ms delay, so the mode change runs on the UI thread after
                    // the tap; it affects the whole window, not only this row.
                    v.postDelayed(new Runnable() {
                        public void run() {
                            Window w = activity.getWindow();
                            if (w != null) {
                                w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                            }
                        }
                    }, 200);
                }
            }
        }
    };

    public ItemFilterMenuCustomAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public boolean isForViewType(@NonNull List<? extends FilterPublic> data, int position) {
        // Claims entries whose TypeId is 1, 12, 2 or 11. Non-FilterItem entries of those types are
        // always claimed, while a FilterItem is claimed only when ChildTypeId is 1. For TypeId 1
        // and 12 this is the reverse of ItemFilterMenuRadioAdapter, which takes FilterItems whose
        // ChildTypeId is not 1.
        if (data != null && data.get(position) != null) {
            int tmpType = data.get(position).TypeId;
            if (tmpType == 1
                    || tmpType == 12
                    || tmpType == 2
                    || tmpType == 11) {
                if (!(data.get(position) instanceof FilterItem))
                    return true;
                if (((FilterItem) data.get(position)).ChildTypeId == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_item_filter_menu_custom, parent, false);
        // In the Android View, setting even a null click listener marks the row clickable, so the
        // row consumes taps on its background without acting on them.
        view.setOnClickListener(null);
        return new HViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<? extends FilterPublic> data, int position, @NonNull HViewHolder holder) {
        // Only FilterItem entries are bound; anything else claimed by isForViewType leaves the
        // recycled view as it was.
        if (data.get(position) instanceof FilterItem) {
            FilterItem dto = (FilterItem) data.get(position);
            String tmpTitle = dto.Title;
            String tmpchecked_title = "";
            // getUnit switches on the Key, so Key must be non-null; an unknown key yields an empty
            // unit and no suffix.
            final String temKey = getUnit(dto.Key);
            holder.setTag(dto);
            if (!TextUtils.isEmpty(temKey)) {
                // Appends the unit in full-width parentheses, e.g. Title "Price" with Key
                // priceregion becomes "Price（万）".
                tmpTitle = tmpTitle + "（" + temKey + "）";
            }
            // The summary line shows the previously confirmed range only when both CustomTitle and
            // CustomValue are set; otherwise it is cleared, so a recycled row does not keep
            // another item's text.
            if (!TextUtils.isEmpty(dto.CustomTitle) && !TextUtils.isEmpty(dto.CustomValue)) {
                tmpchecked_title = FilterUtils.formatCustom(dto.CustomTitle);
            }

            holder.helper.setText(R.id.tv_title, tmpTitle);

            holder.helper.setText(R.id.tv_content, tmpchecked_title);

            // The inputs always start empty on bind, even when the item already holds a custom
            // range; that range appears only in tv_content.
            holder.helper.setText(R.id.edt_start, "");
            holder.helper.setText(R.id.edt_end, "");

            final EditText edtStart = (EditText) holder.helper.getView(R.id.edt_start);
            final EditText edtEnd = (EditText) holder.helper.getView(R.id.edt_end);

            final Button btnOk = (Button) holder.helper.getView(R.id.btn_ok);
            // OK starts disabled; the text watchers enable it once both fields hold text.
            btnOk.setEnabled(false);
            // The item travels on the button's tag: initListener reads the key from it and the
            // click handler reads the item from it.
            btnOk.setTag(dto);

            String strListenLimit = "0123456789.";
            String strListenLimit_AGE = "0123456789";

            // Both fields accept digits and a dot by default; the registration age case below
            // narrows this to digits only.
            edtStart.setKeyListener(DigitsKeyListener.getInstance(strListenLimit));
            edtEnd.setKeyListener(DigitsKeyListener.getInstance(strListenLimit));

            // Sets the maximum character count per key, e.g. at most 7 characters for a price
            // field. Like getUnit, this switch needs a non-null Key. Keys not listed keep whatever
            // filters the reused EditText already had.
            switch (dto.Key) {
                case "priceregion":
                    edtStart.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                    edtEnd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                    break;
                case "mileageregion":
                    edtStart.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    edtEnd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    break;
                case "registeageregion":
                    edtStart.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                    edtEnd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                    edtStart.setKeyListener(DigitsKeyListener.getInstance(strListenLimit_AGE));
                    edtEnd.setKeyListener(DigitsKeyListener.getInstance(strListenLimit_AGE));
                    break;
                case "displacement":
                    edtStart.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    edtEnd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    break;
                default:
                    break;
            }
            // Must run after the button's tag is set, since initListener wires nothing unless that
            // tag holds a FilterItem.
            initListener(btnOk, edtStart, edtEnd);
        }
    }

    private void initListener(final Button btnOk, final EditText edtStart, final EditText edtEnd) {
        // Without a FilterItem tag on the button, all wiring is skipped and the listeners from any
        // earlier bind stay in place.
        if (btnOk != null && btnOk.getTag() != null && btnOk.getTag() instanceof FilterItem) {

            // The key is captured once, so both watchers filter input by the same per-key rules
            // for this bind.
            final String tmpKey = new String(((FilterItem) btnOk.getTag()).Key);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View btn) {
                    if (btn != null && menuCustomListener != null) {
                        //关闭键盘
                        KeyBoardUtil.closeKeybord(btn, btn.getContext());
                        if (btn.getTag() != null && btn.getTag() instanceof FilterItem) {
                            FilterItem tmpItem = (FilterItem) btnOk.getTag();
                            // Both fields must hold text. The watchers already keep OK disabled
                            // otherwise, and this check repeats that rule at click time.
                            if (!TextUtils.isEmpty(edtStart.getText()) && !TextUtils.isEmpty(edtEnd.getText())) {
                                String temKey = getUnit(tmpItem.Key);

                                String tmp_start = edtStart.getText().toString().trim();
                                String tmp_end = edtEnd.getText().toString().trim();

                                // getFormatValue removes one trailing pattern, e.g. "12." becomes
                                // "12", "3.00" becomes "3" and "3.50" becomes "3.5".
                                tmp_start = getFormatValue(tmp_start);
                                tmp_end = getFormatValue(tmp_end);

                                String custom_title = "";
                                String custom_value = "";

                                // Equal ends give a single-value title but keep a range value,
                                // e.g. "8" and "8" under priceregion give title "8万" and value
                                // "8-8".
                                if (tmp_start.equals(tmp_end)) {
                                    custom_value = tmp_start + "-" + tmp_end;
                                    custom_title = tmp_start + (TextUtils.isEmpty(temKey) ? "" : temKey);
                                } else {
                                    custom_title = tmp_start + "-" + tmp_end + (TextUtils.isEmpty(temKey) ? "" : temKey);
                                    custom_value = tmp_start + "-" + tmp_end;
                                    try {
                                        // Puts the range in ascending order. For example, start
                                        // "20" and end "5" give a difference of 15 > 0, so the
                                        // title becomes "5-20" plus the unit and the value becomes
                                        // "5-20".
                                        float ptmp_start = Float.parseFloat(tmp_start);
                                        float ptmp_end = Float.parseFloat(tmp_end);
                                        float ptmp = ptmp_start - ptmp_end;
                                        if (ptmp > 0) {
                                            custom_title = tmp_end + "-" + tmp_start + (TextUtils.isEmpty(temKey) ? "" : temKey);
                                            custom_value = tmp_end + "-" + tmp_start;
                                        }
                                    } catch (NumberFormatException e) {
                                        // A value that Float cannot parse ends the click with
                                        // nothing written to the item and no callback.
                                        return;
                                    }
                                }
                                // The range is stored on the FilterItem itself, so the next
                                // onBindViewHolder shows it in tv_content.
                                tmpItem.CustomTitle = custom_title;
                                tmpItem.CustomValue = custom_value;

                                // The item is marked selected before the callback, so the listener
                                // receives it already selected.
                                tmpItem.setSel(true);
                                menuCustomListener.finish(tmpItem);
                            }
                        }
                    }
                }
            });
            // replaceWatcher first removes the watcher left by an earlier bind of this recycled
            // view, so watchers tied to other items and buttons stop running.
            replaceWatcher(edtStart, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // When filtering changes the text, setText fires this watcher again; on that
                    // pass the text already equals its filtered form, so the rewrite stops after
                    // one round. Input that fails filtering becomes "" and the field is cleared.
                    if (!TextUtils.isEmpty(edtStart.getText())) {
                        String tmp = edtStart.getText().toString();
                        tmp = stringFilter(tmp, tmpKey);
                        if (!edtStart.getText().toString().equals(tmp)) {
                            edtStart.setText(tmp);
                            //Selection:光标
                            edtStart.setSelection(tmp.length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, so OK always tracks whether both fields currently
                    // hold text.
                    setBtnOkEnabled(edtStart, edtEnd, btnOk);
                }
            });

            // Every tap on either input triggers the delayed soft input mode change.
            edtStart.setOnClickListener(edtOnClickListener);
            edtEnd.setOnClickListener(edtOnClickListener);

            replaceWatcher(edtEnd, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Applies the same filtering as the start field, with the same key.
                    if (!TextUtils.isEmpty(edtEnd.getText())) {
                        String tmp = edtEnd.getText().toString();
                        tmp = stringFilter(tmp, tmpKey);
                        if (!edtEnd.getText().toString().equals(tmp)) {
                            edtEnd.setText(tmp);
                            //Selection:光标
                            edtEnd.setSelection(tmp.length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setBtnOkEnabled(edtStart, edtEnd, btnOk);
                }
            });
        }
    }

    /**
     * 返回合适的格式
     */
    private String getFormatValue(String strValue) {
        String tmp = strValue;
        // Only values whose dot comes after the first character are touched, so "5" and ".5" come
        // back unchanged. Only the first matching suffix is removed, e.g. "2.50" becomes "2.5".
        if (!TextUtils.isEmpty(tmp) && tmp.indexOf(".") > 0) {
            if (tmp.endsWith(".")) {
                tmp = tmp.substring(0, tmp.length() - 1);
            } else if (tmp.endsWith(".00")) {
                tmp = tmp.substring(0, tmp.length() - 3);
            } else if (tmp.endsWith(".0")) {
                tmp = tmp.substring(0, tmp.length() - 2);
            } else if (tmp.endsWith("0")) {
                tmp = tmp.substring(0, tmp.length() - 1);
            }
        }
        return tmp;
    }

    /**
     * 按Key限制整数位和小数位的长度，不合法的输入返回空字符串
     */
    private String stringFilter(String str, String key) {
        // A result of "" marks input as invalid, and the watchers then replace the field text with
        // it.
        String tmp = "";
        // Registration age accepts only a whole number without a leading zero, or a lone 0, cut to
        // two digits; e.g. "07" fails and yields "".
        if ("registeageregion".equals(key)) {
            //正整数年龄最多只允许输入两位
            String regpositive = "^[1-9]\\d*|0$";
            if (regular(str, regpositive)) {
                tmp = substrLen(str, 2);
            }
        } else {
            String regpositive = "^[1-9]\\d*|0$";
            // For other keys, a whole number is cut to an integer-part limit: 2 digits for
            // displacement and mileage, 4 for price, and no cut for unknown keys. For example,
            // "12345" under priceregion becomes "1234".
            if (regular(str, regpositive)) {
                //正整数
                int tmpint = -1;
                switch (key) {
                    case "displacement":
                        tmpint = 0;
                        break;
                    case "priceregion":
                        tmpint = 1;
                        break;
                    case "mileageregion":
                        tmpint = 2;
                        break;
                    default:
                        tmpint = -1;
                        break;
                }
                switch (tmpint) {
                    case 0:
                        tmp = substrLen(str, 2);
                        break;
                    case 1:
                        tmp = substrLen(str, 4);
                        break;
                    case 2:
                        tmp = substrLen(str, 2);
                        break;
                    default:
                        tmp = str;
                        break;
                }
            } else if (!TextUtils.isEmpty(str) && str.equals("0.")) {
                tmp = str;
            } else {
                // Accepted decimal forms are a nonzero integer part with a dot and any digits,
                // "0." followed by digits including a non-zero one, and an optional 0 followed by
                // a dot and only zeros.
                String strStartSmallNum = "^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0$";
                if (regular(str, strStartSmallNum)) {
                    //小数
                    int strindex = str.indexOf(".");
                    // Only a dot with digits on both sides is split; "12." (dot last) and ".0"
                    // (dot first) are returned unchanged.
                    if (strindex > 0 && strindex + 1 < str.length()) {
                        String strS = str.substring(0, strindex);
                        String strE = str.substring(strindex + 1, str.length());
                        int tmpint = -1;
                        switch (key) {
                            case "displacement":
                                tmpint = 0;
                                break;
                            case "priceregion":
                                tmpint = 1;
                                break;
                            case "mileageregion":
                                tmpint = 2;
                                break;
                            default:
                                tmpint = -1;
                                break;
                        }
                        // The integer and fraction parts are cut separately: displacement keeps 2
                        // and 2 digits, price 4 and 2, and mileage 2 and 1. For example,
                        // "12345.678" under priceregion gives "1234.67", and "3.25" under
                        // mileageregion gives "3.2".
                        switch (tmpint) {
                            case 0:
                                tmp = substrLen(strS, 2) + "." + substrLen(strE, 2);
                                break;
                            case 1:
                                tmp = substrLen(strS, 4) + "." + substrLen(strE, 2);
                                break;
                            case 2:
                                tmp = substrLen(strS, 2) + "." + substrLen(strE, 1);
                                break;
                            default:
                                tmp = str;
                                break;
                        }
                    } else {
                        tmp = str;
                    }
                }
            }
        }
        return tmp;
    }

    /**
     * 确保不会越界
     */
    private String substrLen(String str, int len) {
        // Keeps the first len characters; null, empty or shorter strings are returned unchanged,
        // e.g. ("12345", 4) gives "1234".
        String tmpStr = str;
        if (!TextUtils.isEmpty(tmpStr) && tmpStr.length() > len)
            tmpStr = tmpStr.substring(0, len);
        return tmpStr;
    }

    /**
     * 判断条件是否满足
     *
     * @param str  待测试的字符串
     * @param pStr 正则表达式
     * @return 是否满足条件
     */
    private boolean regular(String str, String pStr) {
        boolean isuse = false;
        // Null or blank input never matches. The pattern is compiled on each call, and a syntax
        // error also yields false. matches() requires the whole string to fit the pattern.
        if (str != null && str.trim().length() > 0) {
            try {
                Pattern p = Pattern.compile(pStr);
                Matcher m = p.matcher(str);
                isuse = m.matches();
            } catch (PatternSyntaxException e) {
            }
        }
        return isuse;
    }

    private void replaceWatcher(EditText edt, TextWatcher watcher) {
        // R.id.edt_start serves only as a tag key here, for both fields. Each EditText keeps its
        // own tags, so the start and end watchers never overwrite each other.
        Object old = edt.getTag(R.id.edt_start);
        if (old instanceof TextWatcher) {
            edt.removeTextChangedListener((TextWatcher) old);
        }
        edt.addTextChangedListener(watcher);
        edt.setTag(R.id.edt_start, watcher);
    }

    private void setBtnOkEnabled(EditText edtStart, EditText edtEnd, Button btnOk) {
        // Only emptiness is checked here; the content has already been filtered by the watchers.
        if (!TextUtils.isEmpty(edtStart.getText()) && !TextUtils.isEmpty(edtEnd.getText())) {
            btnOk.setEnabled(true);
        } else {
            btnOk.setEnabled(false);
        }
    }

    /**
     * 根据Key值取相应的单位
     */
    private String getUnit(String strKey) {
        // Gives the unit suffix used in titles and custom titles: 年 for registration age, L for
        // displacement, 万 for price and 万公里 for mileage, otherwise "". A null key throws, because
        // Java's switch on a String requires a non-null value.
        String temKey = "";
        switch (strKey) {
            case "registeageregion":
                temKey = "年";
                break;
            case "displacement":
                temKey = "L";
                break;
            case "priceregion":
                temKey = "万";
                break;
            case "mileageregion":
                temKey = "万公里";
                break;
            default:
                break;
        }
        return temKey;
    }

    /**
     * finish receives the FilterItem after its CustomTitle and CustomValue have been written and
     * it has been marked selected.
     */
    public interface FilterMenuCustomListener {
        /**
         * 自定义输入框,点击确定按钮后的回调
         */
        void finish(FilterItem dto);
    }
}
