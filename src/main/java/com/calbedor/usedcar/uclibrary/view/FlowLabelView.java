package com.calbedor.usedcar.uclibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A label in a flow of labels that the user checks and unchecks (the home page's subscription
 * labels). A checked label is filled orange with white text, an unchecked one grey with dark text.
 */
public class FlowLabelView extends AppCompatTextView {
    private boolean checked;

    public FlowLabelView(Context context) {
        this(context, null);
    }

    public FlowLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int h = dp(10);
        int v = dp(5);
        setPadding(h, v, h, v);
        applyState();
    }

    public void setLabelText(String text) {
        setText(text);
    }

    public String getLabelText() {
        return getText() == null ? "" : getText().toString();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setLabelState(boolean checked) {
        this.checked = checked;
        applyState();
    }

    /** Flips the checked state, as a tap does. */
    public void updateState() {
        setLabelState(!checked);
    }

    private void applyState() {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(2));
        bg.setColor(checked ? Color.parseColor("#FF6600") : Color.parseColor("#F2F2F2"));
        setBackground(bg);
        setTextColor(checked ? Color.WHITE : Color.parseColor("#333333"));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
