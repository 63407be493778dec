/*
 * A clickable text span whose look follows a pressed flag. updateDrawState chooses the active or
 * normal text colour and background colour from mIsPressed, then applies the stored text size and
 * underline setting. The flag changes only through setPressed, and subclasses supply onSpanClick,
 * which runs only while the clicked view is attached to a window.
 */
package com.calbedor.uikit.richtext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.ViewCompat;

public  abstract class AbsTouchSpan extends ClickableSpan implements ITouchSpan {

    /**
     * The colour fields default to 0 until set, which draws transparent text and no background.
     */
    private int mNormalTextColor;
    private int mActiveTextColor;
    /**
     * TextPaint.setTextSize takes pixels, and this value always replaces the surrounding text's
     * size, including the default of 10 when setTextSize is never called.
     */
    private float mTextSize = 10;
    private int mNormalBackgroundColor;
    private int mActiveBackgroundColor;
    private boolean mIsPressed;
    private boolean mIsNeedUnderline = false ;

    @Override
    public void onClick(View view) {
        // A click that arrives after the view has left its window is dropped rather than passed to
        // onSpanClick.
        if(ViewCompat.isAttachedToWindow(view)){  //判断view是否已经attached到了window
            onSpanClick(view);
        }
    }

    public abstract void onSpanClick(View widget);

    public int getNormalTextColor() {
        return mNormalTextColor;
    }

    public void setNormalTextColor(int normalTextColor) {
        mNormalTextColor = normalTextColor;
    }

    public int getActiveTextColor() {
        return mActiveTextColor;
    }

    public void setActiveTextColor(int activeTextColor) {
        mActiveTextColor = activeTextColor;
    }

    public int getNormalBackgroundColor() {
        return mNormalBackgroundColor;
    }

    public void setNormalBackgroundColor(int normalBackgroundColor) {
        mNormalBackgroundColor = normalBackgroundColor;
    }

    public int getActiveBackgroundColor() {
        return mActiveBackgroundColor;
    }

    public void setActiveBackgroundColor(int activeBackgroundColor) {
        mActiveBackgroundColor = activeBackgroundColor;
    }

    @Override
    public void setPressed(boolean pressed) {
        mIsPressed = pressed;
    }

    public boolean isPressed() {
        return mIsPressed;
    }

    public boolean isNeedUnderline() {
        return mIsNeedUnderline;
    }

    public void setIsNeedUnderline(boolean isNeedUnderline) {
        mIsNeedUnderline = isNeedUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTextSize(mTextSize);
        // Colours are read on every redraw, so a change to the pressed flag shows only once the
        // text is drawn again.
        ds.setColor(mIsPressed ? mActiveTextColor : mNormalTextColor);
        ds.bgColor = mIsPressed ? mActiveBackgroundColor : mNormalBackgroundColor;
        ds.setUnderlineText(mIsNeedUnderline);
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }
    
}
