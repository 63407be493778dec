package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

/** commonlib's name for the image view that shows a URL: the atcvideokit AHImageView does the work. */
public class AHImageView extends com.melrilio.atcvideokit.view.imageview.AHImageView {

    public AHImageView(Context context) {
        super(context);
    }

    public AHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
