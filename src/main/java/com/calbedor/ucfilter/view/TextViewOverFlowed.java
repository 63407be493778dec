/*
 * Sets the text and then, after layout, tells a listener whether that text measured as one line is
 * wider than the view minus its horizontal padding.
 */
package com.calbedor.ucfilter.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewOverFlowed extends AppCompatTextView {

    public TextViewOverFlowed(Context context) {
        super(context);
    }

    public TextViewOverFlowed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public void setOverflowText(CharSequence text, final OverflowListener listener) {
        setText(text);
        if (listener != null) {
            // Posted so that the check runs after pending layout, when getWidth returns the
            // laid-out width; without a listener no check is made.
            post(new Runnable() {
                @Override
                public void run() {
                    float textWidth = getPaint().measureText(getText().toString());
                    boolean overFlow = textWidth > getAvailableWidth();
                    listener.onOverflow(overFlow);
                }
            });
        }
    }

    public interface OverflowListener {
        void onOverflow(boolean isOverFlow);
    }
}
