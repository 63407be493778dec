/*
 * A PagerAdapter that shows the pages of a wrapped PagerAdapter, with extra pages of type T
 * inserted at the display positions given by the keys of items. instantiateItem builds an inserted
 * page through the subclass's createView, with a click forwarding to the ItemBinder. Any other
 * position is shifted past the inserted keys and passed to the wrapped adapter. Changes in the
 * wrapped adapter and setItems both call notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, every page is then rebuilt. Wrappers can be nested: createItemView passes the
 * outer display index down as the data index.
 */
package com.calbedor.rnkitnative.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.calbedor.rnkitnative.listener.ItemBinder;
import com.calbedor.rnkitnative.listener.ItemViewCreator;

public abstract class WrapperPagerAdapter<T> extends PagerAdapter implements ItemViewCreator {

    protected Context context;

    protected PagerAdapter adapter;

    /**
     * Keys are display positions in the combined list. The searches below rely on SparseArray
     * keeping its keys in ascending order.
     */
    public SparseArray<T> items;

    /**
     * Display index handed to createView and to a wrapped ItemViewCreator; it is -1 until the
     * first page is built.
     */
    private int currentPosition = -1;
    private ItemBinder itemClickListener;

    /**
     * While true, instantiateItem records its own position as the index. createItemView sets it to
     * false for good, so a nested wrapper keeps the index its parent passed.
     */
    protected boolean trackPosition = true;

    public WrapperPagerAdapter(Context context, PagerAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        if (this.context != null && this.adapter != null) {
            // Re-announces inner data changes from this adapter. The observer is registered only
            // when both context and adapter are non-null.
            this.adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    WrapperPagerAdapter.this.notifyDataSetChanged();
                    super.onChanged();
                }
            });
        }
    }

    public void setItems(SparseArray<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    /**
     * Counts the wrapped pages plus each inserted item whose key falls within the list built so
     * far, meaning keyAt(i) <= adapterCount + i. The binary search finds how many leading items
     * pass. With 3 wrapped pages and keys {1, 10}, key 1 passes (1 <= 3) and key 10 fails (10 >
     * 4), giving 4.
     */
    private int getRealCount() {
        int adapterCount = adapter == null ? 0 : adapter.getCount();
        int operatinCount = items == null ? 0 : items.size();
        int count = adapterCount;
        int start = 0;

        int end = operatinCount - 1;

        while (start <= end) {
            int middle = (end + start) / 2;

            if (items.keyAt(middle) <= middle + adapterCount) {
                start = middle + 1;
            } else {
                end = middle - 1;
            }
        }
        return count + start;
    }

    /**
     * @param position 显示位置
     * @param index    数据游标
     */
    @Override
    public Object createItemView(ViewGroup container, int position, int index) {
        // Stores the caller's data index before building the page, so the nested adapter reports
        // that index instead of its own position.
        trackPosition = false;
        currentPosition = index;
        return instantiateItem(container, position);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        int innerPosition = position;

        if (trackPosition) {
            currentPosition = position;
        }
        // Inserted items take precedence; only positions without a key reach the wrapped adapter.
        Object obj = instantiateFromItems(position);
        if (obj == null && adapter != null) {
            innerPosition = toInnerPosition(position);
            if (adapter instanceof ItemViewCreator) {
                obj = ((ItemViewCreator) adapter).createItemView(container, innerPosition, currentPosition);
            } else {
                obj = adapter.instantiateItem(container, innerPosition);
            }
        }
        if (obj instanceof View && obj != null) {
            View view = (View) obj;
            // A reused view may still be attached elsewhere, and addView throws for a child that
            // already has a parent, so the view is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            container.addView((View) obj);
        }
        return obj;
    }

    /**
     * 表示当前pager上展示的虚拟数据。
     */
    private Object instantiateFromItems(int position) {
        Object obj = null;
        if (items != null) {
            int operatinIndex = items.indexOfKey(position);
            if (operatinIndex >= 0) {
                T item = getItem(position);
                obj = createClickableView(item, position, currentPosition);
            }
        }
        return obj;
    }

    protected T getItem(int position) {
        T item = null;
        if (items != null) {
            int operatinIndex = items.indexOfKey(position);
            if (operatinIndex >= 0) {
                item = items.valueAt(operatinIndex);
            }
        }
        return item;
    }

    /**
     * The listener field is read at click time, so a listener set after the page was built still
     * gets the click. item, position and index are the values captured here.
     */
    private Object createClickableView(final T item, final int position, final int index) {
        Object obj = createView(item, position, index);
        if (obj != null && obj instanceof View) {
            View view = (View) obj;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.bindItem(item, position, index);
                    }
                }
            });
        }
        return obj;
    }

    protected abstract Object createView(T item, int position, int index);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so after notifyDataSetChanged the ViewPager destroys and
        // re-creates all pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 推算列表中添加额外view 后的位置
     */
    private int toInnerPosition(int position) {
        // Subtracts the number of inserted keys below position. It returns -1 for a position that
        // is itself a key, and the position unchanged when items is null. With keys {1, 4},
        // position 5 gives 3 and position 3 gives 2.
        int innerPosition = position;
        if (items != null) {
            if (items.indexOfKey(position) < 0) {
                int minusCount = 0;
                {
                    int start = 0;
                    int end = items == null ? 0 : items.size();
                    end--;

                    int middle;
                    int key;
                    while (start <= end) {
                        middle = (start + end) >> 1;
                        key = items.keyAt(middle);
                        if (position > key) {
                            start = middle + 1;
                        } else if (position < key) {
                            end = middle - 1;
                        }
                    }
                    // When the loop stops, end is start - 1, so this equals start, which is the
                    // count of keys smaller than position. The loop cannot stall on an equal key,
                    // because positions that are keys are handled above.
                    minusCount = 1 + Math.min(end, start);
                }
                innerPosition = position - minusCount;
            } else {
                innerPosition = -1;
            }
        }
        return innerPosition;
    }

    public void setItemClickListener(ItemBinder listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns the index of position within items rather than the item itself, or -1 when no
     * inserted item sits there.
     */
    public int getItemIndex(int position) {
        int operatinIndex = -1;
        if (items != null && items.indexOfKey(position) >= 0) {
            operatinIndex = items.indexOfKey(position);
        }
        return operatinIndex;
    }
}
