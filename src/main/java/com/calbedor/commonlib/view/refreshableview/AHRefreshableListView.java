package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.uikit.refresh.view.AHUIRefreshListView;

/** The refreshable ListView under the common library's name: the kit's AHUIRefreshListView. */
public class AHRefreshableListView extends AHUIRefreshListView {

    public AHRefreshableListView(Context context) {
        super(context);
    }

    public AHRefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHRefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
