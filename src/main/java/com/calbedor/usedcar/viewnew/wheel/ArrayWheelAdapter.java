package com.calbedor.usedcar.viewnew.wheel;

import java.util.List;

/**
 * The items of a {@link WheelView} from a list; each shows as its text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final List<T> mItems;

    public ArrayWheelAdapter(List<T> items) {
        mItems = items;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (T item : mItems) {
            max = Math.max(max, String.valueOf(item).length());
        }
        return max;
    }

    @Override
    public int getItemsCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(mItems.get(index));
    }
}
