package com.calbedor.ucbrand;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.ahview.mutablelist.MutableListView;

/** What a user does in the brand picker's list: taps the first row of a level that matches. */
public final class BrandPickerTaps {
    private BrandPickerTaps() {
    }

    public interface Match {
        boolean is(Object item);
    }

    /** Taps the first row of the list at this level whose item matches, as a user would. */
    public static void tap(MutableListView list, int level, Match match) {
        shadowOf(Looper.getMainLooper()).idle();
        MutableListChildView child = list.getChild(level);
        GroupedAdapter adapter = child.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!adapter.isGroupPosition(i) && match.is(adapter.getItem(i))) {
                View row = adapter.getView(i, null, child.getListView());
                if (level == 0) {
                    child.getListView().performItemClick(row, i, 0);
                } else {
                    row.performClick();
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no matching row at level " + level);
    }

    /** The first view of this type in the tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
