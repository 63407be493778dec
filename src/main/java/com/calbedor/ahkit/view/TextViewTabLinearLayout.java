/*
 * Builds a horizontal bar of equal-width tabs, one TextView per string resource ID, each with a
 * selector text color and a bottom underline as wide as its text. Tabs are created by the titles
 * constructor or addTextView, and kept in a map keyed by resource ID for the caller to look up.
 * The caller marks the selected tab with setTextViewLine, which sets its selected state, and so
 * its selector color, and shrinks the other tabs' underlines to zero width.
 */
package com.calbedor.ahkit.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.R;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 以tab形式切换的textview容器
 *
 */
public class TextViewTabLinearLayout extends LinearLayout {
    private Context mContext;
    /**
     * String resource IDs, passed to setText as resources.
     */
    private int[] mTitiles;
    /**
     * Keyed by resource ID; a repeated ID replaces the earlier map entry, though both views stay
     * in the layout.
     */
    private HashMap<Integer, TextView> mTextViewHashMap = new HashMap<Integer, TextView>();

    public TextViewTabLinearLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TextViewTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TextViewTabLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public TextViewTabLinearLayout(Context context, int[] titles) {
        super(context);
        init();
        mTitiles = titles;
        mContext = context;
        createTv();//添加Textview
    }

    public void addTextView(int[] titles) {
        // Adds to any tabs already present; nothing is removed first.
        mTitiles = titles;
        createTv();//添加Textview
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        // Replaces the white background set above with this drawable.
        this.setBackgroundResource(R.drawable.correlation_line_bottom);
    }

    private void createTv() {
        // One params object shared by every tab; each has weight 1, so all tabs get equal width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER;

        for (int i = 0; i < mTitiles.length; i++) {
            TextView mTitle = new TextView(mContext);
            mTitle.setGravity(Gravity.CENTER);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTitle.setText(mTitiles[i]);

            XmlResourceParser xrp = getResources().getXml(R.color.tab_tv_selector);
            try {
                // If parsing fails, the stack trace is printed and the tab keeps its default text
                // color; the parser is closed either way.
                ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
                mTitle.setTextColor(csl);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                xrp.close();
            }
            mTitle.setClickable(true);
            mTitle.setPadding(0, 5, 0, 0);
            mTitle.setCompoundDrawablePadding(5);
            mTitle.setLayoutParams(params);
            Drawable img_off = this.getResources().getDrawable(R.drawable.correlation_line_bottom_h);
            // setCompoundDrawables draws with the bounds given, so the underline is sized to the
            // text width and the drawable's minimum height.
            img_off.setBounds(0, 0, (int) mTitle.getPaint().measureText(mTitle.getText().toString()), img_off.getMinimumHeight());
            mTitle.setCompoundDrawables(null, null, null, img_off);

            mTextViewHashMap.put(mTitiles[i], mTitle);
            this.addView(mTitle);
        }
    }

    public HashMap<Integer, TextView> getTextViews() {
        return mTextViewHashMap;
    }

    /**
     * 设置Tab垫底色条
     */
    public void setTextViewLine(TextView tv, TextView... textViews) {
        // Clears the old underline before attaching a new one.
        tv.setCompoundDrawables(null, null, null, null);
        Drawable img_off = mContext.getResources().getDrawable(R.drawable.correlation_line_bottom_h);
        img_off.setBounds(0, 0, (int) tv.getPaint().measureText(tv.getText().toString()), img_off.getMinimumHeight());
        tv.setCompoundDrawables(null, null, null, img_off);
        tv.setSelected(true);
        for (TextView textview : textViews) {
            textview.setSelected(false);
            Drawable img_off1 = mContext.getResources().getDrawable(R.drawable.correlation_line_bottom_h);
            // Zero width hides the line but keeps its height, so unselected tabs keep the same
            // text position as the selected one.
            img_off1.setBounds(0, 0, 0, img_off.getMinimumHeight());
            textview.setCompoundDrawables(null, null, null, img_off1);
        }
    }
}
