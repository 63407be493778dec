package com.calbedor.ahkit.view.sectionlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionListViewTest {

    /** Sections A (2 items) and B (1 item) become rows: A, a0, a1, B, b0. */
    private static class Letters extends SectionListAdapter {
        final int[] counts = {2, 1};

        @Override
        public Object getItem(int section, int position) {
            return "ab".charAt(section) + String.valueOf(position);
        }

        @Override
        public long getItemId(int section, int position) {
            return section * 10 + position;
        }

        @Override
        public int getSectionCount() {
            return counts.length;
        }

        @Override
        public int getCount(int section) {
            return counts[section];
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText((String) getItem(section, position));
            return view;
        }

        @Override
        public View getSectionView(int section, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(String.valueOf("AB".charAt(section)));
            return view;
        }
    }

    /** Clicks on rows reach the listener as (section, position), header rows as section clicks. */
    @Test
    public void clicksArriveBySectionAndPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SectionListView list = new SectionListView(activity);
        list.addHeaderView(new TextView(activity));
        Letters adapter = new Letters();
        list.setAdapter(adapter);
        final List<String> clicks = new ArrayList<>();
        list.setOnItemClickListener(new SectionListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                clicks.add(section + ":" + position);
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
                clicks.add("section " + section);
            }
        });
        for (int row = 1; row <= 5; row++) {
            list.performItemClick(null, row, 0);
        }
        assertEquals("[section 0, 0:0, 0:1, section 1, 1:0]", clicks.toString());
        assertEquals(5, adapter.getCount());
        assertEquals(3, adapter.getPositionForSection(1));
        assertEquals("b0", adapter.getItem(4));
    }
}
