package com.calbedor.rnkitnative.component;

import android.util.TypedValue;
import android.widget.TextView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * A native text view for JS: text, size (DIP), colour, line count and bold.
 */
public class TextViewManager extends SimpleViewManager<TextView> {
    public static final String REACT_CLASS = "AHRNTextView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected TextView createViewInstance(ThemedReactContext reactContext) {
        return new TextView(reactContext);
    }

    @ReactProp(name = "text")
    public void setText(TextView view, String text) {
        view.setText(text);
    }

    @ReactProp(name = "fontSize", defaultFloat = 14f)
    public void setFontSize(TextView view, float fontSize) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
    }

    @ReactProp(name = "color", customType = "Color")
    public void setColor(TextView view, Integer color) {
        if (color != null) {
            view.setTextColor(color);
        }
    }

    @ReactProp(name = "numberOfLines", defaultInt = Integer.MAX_VALUE)
    public void setNumberOfLines(TextView view, int numberOfLines) {
        view.setMaxLines(numberOfLines);
    }

    @ReactProp(name = "bold")
    public void setBold(TextView view, boolean bold) {
        view.getPaint().setFakeBoldText(bold);
        view.invalidate();
    }
}
