/*
 * Binds the layout R.layout.home_quick_get_car to typed fields: a label row, a more link, and
 * three rows (price, age and brand) of four entries each. A static id-to-slot table is resolved
 * once in the constructor through mapBindings, and instances come from the inflate and bind
 * factories. No variables or observed fields exist, so the dirty flag only marks whether a rebind
 * pass, which binds nothing, is still due.
 */
package com.calbedor.usedcar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;

public class HomeQuickGetCarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the named views slots 1 to 17. Slot 0 belongs to the root, which needs no id entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_quick_car_label, 1);
        sViewsWithIds.put(R.id.tv_more, 2);
        sViewsWithIds.put(R.id.ll_price, 3);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_price_1, 4);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_price_2, 5);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_price_3, 6);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_price_4, 7);
        sViewsWithIds.put(R.id.ll_age, 8);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_age_1, 9);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_age_2, 10);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_age_3, 11);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_age_4, 12);
        sViewsWithIds.put(R.id.ll_brand, 13);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_brand_1, 14);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_brand_2, 15);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_brand_3, 16);
        sViewsWithIds.put(R.id.home_quick_search_car_iv_brand_4, 17);
    }

    // views
    public final android.widget.TextView homeQuickSearchCarIvAge1;
    public final android.widget.TextView homeQuickSearchCarIvAge2;
    public final android.widget.TextView homeQuickSearchCarIvAge3;
    public final android.widget.TextView homeQuickSearchCarIvAge4;
    public final com.calbedor.usedcar.widget.ImageTextView homeQuickSearchCarIvBrand1;
    public final com.calbedor.usedcar.widget.ImageTextView homeQuickSearchCarIvBrand2;
    public final com.calbedor.usedcar.widget.ImageTextView homeQuickSearchCarIvBrand3;
    public final com.calbedor.usedcar.widget.ImageTextView homeQuickSearchCarIvBrand4;
    public final android.widget.TextView homeQuickSearchCarIvPrice1;
    public final android.widget.TextView homeQuickSearchCarIvPrice2;
    public final android.widget.TextView homeQuickSearchCarIvPrice3;
    public final android.widget.TextView homeQuickSearchCarIvPrice4;
    public final android.widget.LinearLayout llAge;
    public final android.widget.LinearLayout llBrand;
    public final android.widget.LinearLayout llPrice;
    /**
     * Unlike the other views, the root RelativeLayout is private, so callers reach it through the
     * binding's getRoot rather than a field.
     */
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.RelativeLayout rlQuickCarLabel;
    public final android.widget.TextView tvMore;

    /**
     * -1 sets every bit, so the binding reads as pending from the start. invalidateAll later
     * narrows this to 0x1, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    public HomeQuickGetCarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 18 slots hold the root plus 17 ids. For example homeQuickSearchCarIvBrand1 reads slot
        // 14, as in the table, and is cast to ImageTextView rather than TextView like the price
        // and age entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.homeQuickSearchCarIvAge1 = (android.widget.TextView) bindings[9];
        this.homeQuickSearchCarIvAge2 = (android.widget.TextView) bindings[10];
        this.homeQuickSearchCarIvAge3 = (android.widget.TextView) bindings[11];
        this.homeQuickSearchCarIvAge4 = (android.widget.TextView) bindings[12];
        this.homeQuickSearchCarIvBrand1 = (com.calbedor.usedcar.widget.ImageTextView) bindings[14];
        this.homeQuickSearchCarIvBrand2 = (com.calbedor.usedcar.widget.ImageTextView) bindings[15];
        this.homeQuickSearchCarIvBrand3 = (com.calbedor.usedcar.widget.ImageTextView) bindings[16];
        this.homeQuickSearchCarIvBrand4 = (com.calbedor.usedcar.widget.ImageTextView) bindings[17];
        this.homeQuickSearchCarIvPrice1 = (android.widget.TextView) bindings[4];
        this.homeQuickSearchCarIvPrice2 = (android.widget.TextView) bindings[5];
        this.homeQuickSearchCarIvPrice3 = (android.widget.TextView) bindings[6];
        this.homeQuickSearchCarIvPrice4 = (android.widget.TextView) bindings[7];
        this.llAge = (android.widget.LinearLayout) bindings[8];
        this.llBrand = (android.widget.LinearLayout) bindings[13];
        this.llPrice = (android.widget.LinearLayout) bindings[3];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag after mapping; setRootTag next links this binding to the
        // root.
        this.mboundView0.setTag(null);
        this.rlQuickCarLabel = (android.widget.RelativeLayout) bindings[1];
        this.tvMore = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Runs last so that a rebind is requested only after all fields are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as hasPendingBindings and executeBindings, so flag reads and writes
        // don't interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so false is returned for any id.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to 0 under the lock. No view is updated, so the pass only clears the
        // pending state.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static HomeQuickGetCarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HomeQuickGetCarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates into root, attaching only when attachToRoot is true. The cast relies on this
        // layout mapping to this binding class.
        return (HomeQuickGetCarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.home_quick_get_car, root, attachToRoot, bindingComponent);
    }

    public static HomeQuickGetCarBinding inflate(LayoutInflater inflater) {
    	return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HomeQuickGetCarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then validates the result in bind.
        return bind(inflater.inflate(R.layout.home_quick_get_car, null, false), bindingComponent);
    }

    public static HomeQuickGetCarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HomeQuickGetCarBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag differs from this layout's root tag, including a null tag, is rejected
        // with a RuntimeException that shows the tag found.
        if (!"layout/home_quick_get_car_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeQuickGetCarBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
