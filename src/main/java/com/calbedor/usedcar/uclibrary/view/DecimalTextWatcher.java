package com.calbedor.usedcar.uclibrary.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number field to at most the given count of digits before and after the decimal point
 * (e.g. mileage in ten-thousand km: 2 and 2). Input that goes past either limit is taken back;
 * each accepted change is reported to the listener.
 */
public class DecimalTextWatcher implements TextWatcher {

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence value);
    }

    private final EditText editText;
    private final int integerDigits;
    private final int decimalDigits;
    private OnTextChangedListener listener;
    private String before = "";

    public DecimalTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this.editText = editText;
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        before = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (!fits(text)) {
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), before);
            editText.setSelection(s.length());
            editText.addTextChangedListener(this);
            return;
        }
        if (listener != null) {
            listener.onTextChanged(s);
        }
    }

    /** Digits with at most one point, and no more digits on either side than allowed. */
    boolean fits(String text) {
        if (!text.matches("\\d*\\.?\\d*")) {
            return false;
        }
        int dot = text.indexOf('.');
        String whole = dot < 0 ? text : text.substring(0, dot);
        String fraction = dot < 0 ? "" : text.substring(dot + 1);
        return whole.length() <= integerDigits && fraction.length() <= decimalDigits;
    }
}
