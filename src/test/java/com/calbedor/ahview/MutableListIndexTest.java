package com.calbedor.ahview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahview.mutablelist.MutableListAdapter;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.ahview.mutablelist.MutableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The sectioned brand-style list: its index bar jumps the list to a section, and clicks on the
 * flat list reach the listener as section and position.
 */
@RunWith(RobolectricTestRunner.class)
public class MutableListIndexTest {

    private static final String[] LETTERS = {"A", "B", "C"};
    private static final int[] SIZES = {4, 2, 5};

    private MutableListView list;
    private final List<String> clicks = new ArrayList<>();

    /** A one-level brand list; its index bar is wired the way the brand adapter wires it. */
    private class Brands extends MutableListAdapter {
        @Override public int getLevelCount() { return 1; }
        @Override public int getSectionCount(int level) { return LETTERS.length; }
        @Override public int getCount(int level, int section) { return SIZES[section]; }
        @Override public Object getItem(int level, int section, int item) { return LETTERS[section] + item; }
        @Override public long getItemId(int level, int section, int item) { return section * 100 + item; }

        @Override
        public View getItemView(int level, int section, int item, View convertView, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setText(LETTERS[section] + item);
            tv.setHeight(100);
            return tv;
        }

        @Override
        public View getSectionView(int level, int section, View convertView, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setText(LETTERS[section]);
            tv.setHeight(100);
            return tv;
        }

        @Override
        public IndexBar getIndexBar(int level, MutableListView listView, final MutableListChildView listChild) {
            IndexBar bar = new IndexBar(listChild.getContext());
            bar.setTitles(LETTERS);
            bar.setOnIndexClickListener(new IndexBar.OnIndexClickListener() {
                @Override
                public void onIndexClick(int index, String title) {
                    GroupedAdapter adapter = listChild.getListAdapter();
                    listChild.getListView().setSelection(adapter.getGroupPosition(index));
                }
            });
            return bar;
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new MutableListView(activity);
        activity.setContentView(list);
        list.setOnMutableItemClickListener(new MutableListView.MutableItemClickListener() {
            @Override
            public void onItemClick(MutableListView v, AdapterView<?> parent, View view, int level, int section, int position, long id) {
                clicks.add("item " + section + "/" + position);
            }

            @Override
            public void onSectionClick(MutableListView v, AdapterView<?> parent, View view, int level, int section, long id) {
                clicks.add("section " + section);
            }

            @Override
            public boolean onItemLongClick(MutableListView v, AdapterView<?> parent, View view, int level, int section, int position, long id) {
                return false;
            }
        });
        list.setMutableListAdapter(new Brands());
        relayout();
    }

    private void relayout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
    }

    private void touch(IndexBar bar, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, bar.getWidth() - 1, y, 0);
        bar.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void indexBarJumpsListToTheTouchedSection() {
        MutableListChildView child = list.getChild(0);
        IndexBar bar = child.getIndexBar();
        assertNotNull(bar);
        assertEquals(1 + 4 + 1 + 2 + 1 + 5, child.getListAdapter().getCount());
        float cell = (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) / (float) LETTERS.length;

        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingTop() + cell * 2.5f);
        relayout();
        assertEquals("section C starts after A (1+4) and B (1+2)", 8, child.getListView().getFirstVisiblePosition());
        touch(bar, MotionEvent.ACTION_MOVE, bar.getPaddingTop() + cell * 1.5f);
        relayout();
        assertEquals(5, child.getListView().getFirstVisiblePosition());
    }

    @Test
    public void flatListClicksArriveAsSectionAndPosition() {
        SectionListView lv = list.getChild(0).getListView();
        lv.performItemClick(null, 0, 0);
        lv.performItemClick(null, 7, 0);
        lv.performItemClick(null, 9, 0);
        assertEquals("[section 0, item 1/1, item 2/0]", clicks.toString());
    }

    @Test
    public void popToRootClosesEveryLayerAboveTheRoot() {
        list.pushNextChild(0, false, false);
        list.pushNextChild(1, false, false);
        list.popToRoot();
        assertNull(list.getChild(1));
        assertEquals(1, list.getChildCount());
        assertNotNull(list.getChild(0));
    }

    @Test
    public void aNewAdapterLeavesOnlyItsRoot() {
        list.pushNextChild(0, false, false);
        list.setMutableListAdapter(new Brands());
        assertEquals(1, list.getChildCount());
        assertEquals(list.getChild(0), list.getChildAt(0));
    }
}
