package com.calbedor.usedcar.uccarlist.search.ranking;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;

import java.util.List;

/**
 * The entries of one ranking page, one row each (place, series, lowest price, cars on sale).
 * A list marked isMore shows its entries from the sixth on, any other its first five. A click
 * on a row goes to the listener with the page position and the entry's index in the list.
 */
public class RankingItemPageView extends LinearLayout {

    private static final int FIRST_PART = 5;

    private RankingCallback listener;

    public RankingItemPageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setRankingListener(RankingCallback listener) {
        this.listener = listener;
    }

    public void setItemData(RankingListBean bean, final int position) {
        removeAllViews();
        if (bean == null || bean.list == null) {
            return;
        }
        List<RankingItemBean> items = bean.list;
        int start = bean.isMore ? FIRST_PART : 0;
        int end = bean.isMore ? items.size() : Math.min(FIRST_PART, items.size());
        for (int i = start; i < end; i++) {
            final RankingItemBean item = items.get(i);
            if (item == null) {
                continue;
            }
            View row = LayoutInflater.from(getContext()).inflate(R.layout.ranking_item_row, this, false);
            ((TextView) row.findViewById(R.id.ranking_item_place)).setText(String.valueOf(i + 1));
            ((TextView) row.findViewById(R.id.ranking_item_name)).setText(item.seriesname);
            TextView info = row.findViewById(R.id.ranking_item_info);
            info.setText((TextUtils.isEmpty(item.minprice) ? "" : item.minprice + "万起  ") + item.onsell + "辆在售");
            final int index = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClicked(position, item, index);
                    }
                }
            });
            addView(row);
        }
    }
}
