/*
 * Shows a number as a fixed row of single-digit AutoScrollTextView cells, seven by default.
 * initNumberView rebuilds the row and the digit array for a given length, and setTargetNumber
 * splits a number into zero-padded digits and gives one to each cell.
 */
package com.calbedor.usedcar.widget.scrolltext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calbedor.ahkit.utils.ScreenUtil;
import com.calbedor.usedcar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字面板
 */

public class NumberLayout extends LinearLayout {

    private int mLength = 7;
    private List<AutoScrollTextView> mViews = new ArrayList<>();
    private int[] mNumbers = new int[mLength];
    private Context mContext;


    public NumberLayout(Context context) {
        this(context, null);
    }


    public NumberLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        initNumberView(mLength);
    }

    /**
     * 初始化数字面板
     *
     * @param numLength
     */
    public void initNumberView(int numLength) {
        mLength = numLength;
        removeAllViews();
        mViews.clear();
        mNumbers = new int[numLength];
        // Cell heights are raw pixels chosen by screen width: 75 at 1440 or wider, 45 at 480 or
        // narrower, and 60 otherwise.
        int height = 60;
        if (ScreenUtil.getScreenWidth(mContext) >= 1440) {
            height = 75;
        } else if (ScreenUtil.getScreenWidth(mContext) <= 480) {
            height = 45;
        }
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < numLength; i++) {
            AutoScrollTextView numberView = new AutoScrollTextView(mContext);
            numberView.setTextColor(mContext.getResources().getColor(R.color.aColorWhite));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(0, 0, 4, 0);
            if (ScreenUtil.getScreenWidth(mContext) >= 1440) {
                lp.rightMargin = 8;
            }
            numberView.setLayoutParams(lp);
            mViews.add(numberView);
            addView(numberView);
        }
    }


    /**
     * Left-pads with zeros to the row length: with 7 cells, 305 becomes "0000305" and the cells
     * get 0,0,0,0,3,0,5. A number with more digits than cells keeps only its leading digits, so
     * 12345678 shows 1234567. A negative number passes '-' to Integer.parseInt, which throws
     * NumberFormatException.
     */
    public void setTargetNumber(int number) {
        String targetNumStr = String.valueOf(number);
        int len = 0;
        len = TextUtils.isEmpty(targetNumStr) ? 0 : targetNumStr.length();
        int deltaLen = mNumbers.length - len;
        StringBuilder zeroBuilder = new StringBuilder();
        for (int i = 0; i < deltaLen; i++) {
            zeroBuilder.append("0");
        }
        if (deltaLen > 0) {
            targetNumStr =  zeroBuilder.toString() + targetNumStr;
        }

        for (int i = 0; i < mNumbers.length; i++) {
            mNumbers[i] = 0;
            mNumbers[i] = Integer.parseInt(targetNumStr.substring(i, i + 1));
        }

        // mViews and mNumbers share the length set by initNumberView, so index j matches cell j.
        for (int j = 0; j < mViews.size(); j++) {
            AutoScrollTextView mScrollTextView = mViews.get(j);
            mScrollTextView.setTargetNumber(mNumbers[j]);
        }
    }
}
