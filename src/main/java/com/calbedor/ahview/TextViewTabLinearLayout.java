/*
 * Builds a horizontal white bar of centred, clickable text tabs, one per string resource id, and
 * keeps each tab in a map keyed by that id. Tabs are created only by buildTabs, which runs from
 * setTabTexts or the array constructor; the other constructors leave the bar empty. setSelectedTab
 * then gives one tab the selected state and an underline as wide as its text, and gives every
 * other tab passed in a zero-width underline.
 */
package com.calbedor.ahview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahview.util.DensityUtil;
import com.calbedor.usedcar.ucview.R;

import java.util.HashMap;

public class TextViewTabLinearLayout extends LinearLayout {

    /**
     * String resource ids; each one is both a tab's label and its key in textViews.
     */
    private int[] tabTexts;
    private Context context;
    /**
     * Keyed by resource id; a repeated id replaces the earlier map entry while both tabs stay in
     * the layout.
     */
    private HashMap<Integer, TextView> textViews = new HashMap<Integer, TextView>();

    public TextViewTabLinearLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TextViewTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public TextViewTabLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public TextViewTabLinearLayout(Context context, int[] tabTexts) {
        super(context);
        // initView only styles this view itself, so running it before the context field is set has
        // no effect on it; buildTabs needs both tabTexts and context, which the next two lines
        // set.
        initView();
        this.tabTexts = tabTexts;
        this.context = context;
        buildTabs();
    }

    public void setTabTexts(int[] tabTexts) {
        this.tabTexts = tabTexts;
        buildTabs();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setGravity(Gravity.CENTER);
        setLayoutParams(layoutParams);
        // This background replaces the white colour set above, because the last background call
        // wins.
        setBackgroundResource(R.drawable.correlation_line_bottom);
    }

    private void buildTabs() {
        // A single LayoutParams instance is shared by every tab built in this call.
        LayoutParams lParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lParams.gravity = Gravity.CENTER;
        for (int i = 0; i < tabTexts.length; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            textView.setText(tabTexts[i]);
            textView.setTextColor(getResources().getColorStateList(R.color.tab_tv_selector));
            textView.setClickable(true);
            textView.setPadding(DensityUtil.dp2px(context, 40), 5, DensityUtil.dp2px(context, 40),0);
            textView.setCompoundDrawablePadding(5);
            textView.setLayoutParams(lParams);

            Drawable drawable = getResources().getDrawable(R.drawable.correlation_line_bottom_h);
            // The underline is as wide as the measured label text, so every tab starts out with a
            // visible underline.
            drawable.setBounds(0, 0, (int) textView.getPaint().measureText(textView.getText().toString()), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, null, drawable);
            textViews.put(tabTexts[i], textView);
            addView(textView);

        }
    }
    public HashMap<Integer,TextView> getTextViews(){
        return textViews;
    }
    public void setSelectedTab(TextView curTab,TextView ...tabs) {
        curTab.setCompoundDrawables(null, null, null, null);
        Drawable drawable = context.getResources().getDrawable(R.drawable.correlation_line_bottom_h);
        drawable.setBounds(0, 0, (int) curTab.getPaint().measureText(curTab.getText().toString()), drawable.getMinimumHeight());
        curTab.setCompoundDrawables(null, null, null, drawable);
        curTab.setSelected(true);
        for (TextView tab:tabs) {
            tab.setSelected(false);
            Drawable otherDrawable = context.getResources().getDrawable(R.drawable.correlation_line_bottom_h);
            // Zero width draws nothing, while the height, taken from the selected tab's drawable,
            // matches the selected tab's bottom drawable.
            otherDrawable.setBounds(0, 0, 0, drawable.getMinimumHeight());
            tab.setCompoundDrawables(null, null, null, otherDrawable);
        }
    }

}
