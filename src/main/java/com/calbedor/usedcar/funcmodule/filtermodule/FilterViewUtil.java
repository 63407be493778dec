/*
 * Styles a filter RecyclerView as a vertical list with light-grey dividers inset by 15 dp on a
 * side, and converts dp to pixels for that inset.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calbedor.usedcar.widget.modularrecycler.decoration.FlexibleDividerDecoration;
import com.calbedor.usedcar.widget.modularrecycler.decoration.LinearDividerItemDecoration;

public class FilterViewUtil {

    /**
     * The decoration is added on every call, so calling this twice on one RecyclerView draws the
     * dividers twice.
     */
    public static void initRecyclerStyle(Context mContext, RecyclerView mRecyclerView) {
        LinearDividerItemDecoration mItemDecoration = new LinearDividerItemDecoration.Builder(mContext)
                .color(Color.parseColor("#dddee3"))
                .showLastDivider()
                .margin(dip2px(mContext, 15))
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        int itemCount = parent.getAdapter().getItemCount();
                        // Worked out from the adapter's current item count and view types on every
                        // call: the last item, a type 2 item and the item above a type 2 item
                        // show no divider.
                        return position == itemCount - 1  //默认设置最后一条不显示下划线
                                //隐藏该类型item及其上一条的下划线
                                || parent.getAdapter().getItemViewType(position) == 2
                                || position + 1 < itemCount && parent.getAdapter().getItemViewType(position + 1) == 2;
                    }
                }).build();
        mRecyclerView.addItemDecoration(mItemDecoration);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, so 15 dp at density 2.0 gives
        // 30.5, which becomes 30, and at density 1.5 gives 23.
        return (int) (dpValue * scale + 0.5f);
    }
}
