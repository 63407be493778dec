/*
 * Extends the quick index view so that loading new index data also sizes the view to fit its
 * entries.
 */
package com.calbedor.ucbrand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.calbedor.uikit.index.AHQuickIndexView;
import com.calbedor.uikit.index.IndexEntity;
import com.calbedor.uikit.utils.ScreenUtils;

import java.util.ArrayList;

public class MyLetterListView extends AHQuickIndexView {
    /**
     * Kept from whichever constructor ran, for the dp-to-px conversions in setIndexData.
     */
    private Context mContext;
    public MyLetterListView(Context context) {
        super(context);
        mContext = context;
    }


    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MyLetterListView(Context context,
                            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }


    @Override
    public void setIndexData(ArrayList<IndexEntity> indexData) {
        super.setIndexData(indexData);
        // Height is 17dp per entry plus 30dp, each converted to whole pixels first. For example,
        // at density 2 with 20 entries it is 34*20+60 = 400px. indexData must be non-null, and the
        // view must already have layout params.
        int height = ScreenUtils.dpToPxInt(mContext, 17.0F) * indexData.size() + ScreenUtils.dpToPxInt(mContext, 30.0F);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setGravity(Gravity.CENTER_VERTICAL);
        postInvalidate();
    }
}
