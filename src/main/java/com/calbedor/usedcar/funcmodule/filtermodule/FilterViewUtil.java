package com.calbedor.usedcar.funcmodule.filtermodule;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calbedor.usedcar.widget.modularrecycler.decoration.FlexibleDividerDecoration;
import com.calbedor.usedcar.widget.modularrecycler.decoration.LinearDividerItemDecoration;

import java.util.HashMap;
import java.util.Map;

public class FilterViewUtil {

    public static void initRecyclerStyle(Context mContext, RecyclerView mRecyclerView) {
        LinearDividerItemDecoration mItemDecoration = new LinearDividerItemDecoration.Builder(mContext)
                .color(Color.parseColor("#dddee3"))
                .showLastDivider()
                .margin(dip2px(mContext, 15))
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    // Rebuilt on every call, so the hidden positions follow the adapter's
                    // current item count and view types.
                    Map<Integer, Integer> hideDividerPosition = null;

                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        hideDividerPosition = new HashMap<Integer, Integer>();  //默认设置最后一条不显示下划线
                        int itemCount = parent.getAdapter().getItemCount();
                        if (itemCount > 0) {
                            hideDividerPosition.put(itemCount - 1, itemCount);
                        }
                        if (position + 1 < itemCount && parent.getAdapter().getItemViewType(position + 1) == 2) {
                            hideDividerPosition.put(position, position + 1);
                        }

                        // A type 2 item hides its own divider; the item above it hides its
                        // divider as well.
                        if (parent.getAdapter().getItemViewType(position) == 2) {
                            //隐藏该类型item及其上一条的下划线
                            if (position > 0)
                                hideDividerPosition.put(position - 1, position);
                            return true;
                        } else
                            //已记录的位置不显示下划线
                            return hideDividerPosition.containsKey(position);
                    }
                }).build();
        mRecyclerView.addItemDecoration(mItemDecoration);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds, e.g. 15 dp at density 1.5 is 22.5 and gives 23 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
