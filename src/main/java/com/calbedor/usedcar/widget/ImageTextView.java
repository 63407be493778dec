package com.calbedor.usedcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An entry of an image above its caption (the home page's quick brand entries): callers set the
 * caption with {@link #setTextVal} and load the picture into {@link #getImageView()}.
 */
public class ImageTextView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int side = Math.round(40 * density);
        addView(imageView, new LayoutParams(side, side));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = Math.round(4 * density);
        addView(textView, textParams);
    }

    public void setTextVal(CharSequence text) {
        textView.setText(text);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
