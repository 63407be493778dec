package com.calbedor.usedcar.widget.modularrecycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.usedcar.widget.modularrecycler.impl.HItemAdapter;
import com.calbedor.usedcar.widget.modularrecycler.impl.HListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The modular list the filter screens build: each item goes to the row adapter that claims it,
 * rows are bound through the holder's helper, and a row click reaches the list's listener with
 * the row's view type and position.
 */
@RunWith(RobolectricTestRunner.class)
public class HListAdapterTest {

    /** Rows for the items that start with the given prefix; text shown through the helper. */
    static class PrefixRows extends HItemAdapter<List<String>> {
        private final String prefix;

        PrefixRows(int viewType, String prefix) {
            super(viewType);
            this.prefix = prefix;
        }

        @Override
        public boolean isForViewType(@NonNull List<String> items, int position) {
            return items.get(position).startsWith(prefix);
        }

        @NonNull
        @Override
        public HViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setId(android.R.id.text1);
            return new HViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(@NonNull List<String> items, int position, @NonNull HViewHolder holder) {
            holder.helper.setText(android.R.id.text1, items.get(position));
            holder.setTag(items.get(position));
        }
    }

    static class TwoKinds extends HListAdapter<List<String>> {
        TwoKinds(List<String> items) {
            adapterManager.add(new PrefixRows(0, "price:"));
            adapterManager.add(new PrefixRows(3, "switch:"));
            setItems(items);
        }
    }

    @Test
    public void itemsGoToTheirRowsAndClicksReportTypeAndPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        TwoKinds adapter = new TwoKinds(new ArrayList<>(Arrays.asList("price:5-10万", "switch:只看有图", "price:10万以上")));
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemClick(View v, int viewType, int position) {
                clicks.add(viewType + "@" + position + "=" + v.getTag());
            }

            @Override
            public boolean onItemLongClick(View v, int viewType, int position) {
                return false;
            }
        });
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(3, list.getChildCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(3, adapter.getItemViewType(1));
        assertEquals("switch:只看有图", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList("3@1=switch:只看有图", "0@2=price:10万以上"), clicks);
    }

    @Test(expected = IllegalArgumentException.class)
    public void anItemNoRowClaimsIsRefused() {
        new TwoKinds(Arrays.asList("brand:宝马")).getItemViewType(0);
    }
}
