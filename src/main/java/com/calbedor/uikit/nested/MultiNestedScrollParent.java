/*
 * Nested scroll parent that supplies its header, middle and container views by looking up fixed
 * ids in its own subtree, matching the layout that MultiNestedScrollLayout inflates. The
 * pickUpTopView and resetTopView overrides only call the base versions.
 */
package com.calbedor.uikit.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.uikit.R;
import com.calbedor.uikit.nestedtool.AHNestedScrollParent_V3;

public class MultiNestedScrollParent extends AHNestedScrollParent_V3 {
    public MultiNestedScrollParent(Context context) {
        super(context);
    }

    @Override
    public View getContainerView() {
        // findViewById returns null when the inflated layout has no view with this id.
        return findViewById(R.id.id_nested_scroll_parent_container_parent);
    }

    @Override
    public View getHeaderView() {
        return findViewById(R.id.id_nested_scroll_parent_header_view);
    }

    @Override
    public View getMiddleView() {
        return findViewById(R.id.id_nested_scroll_parent_middle_view);
    }

    @Override
    public void pickUpTopView() {
        super.pickUpTopView();
    }


    @Override
    public void resetTopView() {
        super.resetTopView();
    }

    public MultiNestedScrollParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void resetTopView(boolean keepOffScreenMiddleViewInVisible) {
        super.resetTopView(keepOffScreenMiddleViewInVisible);
    }

    public MultiNestedScrollParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
