package com.calbedor.usedcar.uclibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An outlined label in a flow of labels that the user selects (the video topics): selected shows
 * an orange border and text, unselected a grey one.
 */
public class FlowLabelBorderView extends AppCompatTextView {
    private boolean labelSelected;

    public FlowLabelBorderView(Context context) {
        this(context, null);
    }

    public FlowLabelBorderView(Context context, AttributeSet attrs) {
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

    public boolean isLabelSelected() {
        return labelSelected;
    }

    public void setLabelState(boolean selected) {
        labelSelected = selected;
        applyState();
    }

    public void toggleLabelState() {
        setLabelState(!labelSelected);
    }

    private void applyState() {
        int color = labelSelected ? Color.parseColor("#FF6600") : Color.parseColor("#999999");
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(2));
        bg.setColor(Color.WHITE);
        bg.setStroke(dp(1), color);
        setBackground(bg);
        setTextColor(color);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
