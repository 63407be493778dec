/*
 * Binds the layout R.layout.fragment_car_archives to typed view fields. A static table gives each
 * view id a slot, and the constructor fills those slots once through mapBindings and casts them
 * into final fields. The inflate and bind factories are the ways to get an instance. No variables
 * or observed fields exist, so the dirty flag only tracks a pending rebind pass, which clears it
 * without touching any view.
 */
package com.calbedor.usedcar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;

public class FragmentCarArchivesBinding extends ViewDataBinding {
    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the bindings array. Slots run 1 to 23, and slot
     * 0 is kept for the root view, which is why the root has no entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_add, 2);
        sViewsWithIds.put(R.id.tv_brand_lable, 3);
        sViewsWithIds.put(R.id.tv_brand, 4);
        sViewsWithIds.put(R.id.line_one, 5);
        sViewsWithIds.put(R.id.tv_time_lable, 6);
        sViewsWithIds.put(R.id.tv_time, 7);
        sViewsWithIds.put(R.id.line_two, 8);
        sViewsWithIds.put(R.id.tv_mileage_lable, 9);
        sViewsWithIds.put(R.id.tv_mileage_unit, 10);
        sViewsWithIds.put(R.id.et_mileage, 11);
        sViewsWithIds.put(R.id.line_three, 12);
        sViewsWithIds.put(R.id.tv_city_lable, 13);
        sViewsWithIds.put(R.id.tv_city, 14);
        sViewsWithIds.put(R.id.ll_car_number, 15);
        sViewsWithIds.put(R.id.tv_car_number_lable, 16);
        sViewsWithIds.put(R.id.tv_province_short, 17);
        sViewsWithIds.put(R.id.et_car_number, 18);
        sViewsWithIds.put(R.id.btn_see_report, 19);
        sViewsWithIds.put(R.id.ll_bottom, 20);
        sViewsWithIds.put(R.id.btn_save, 21);
        sViewsWithIds.put(R.id.btn_delete, 22);
        sViewsWithIds.put(R.id.layout_right, 23);
    }

    // views
    public final android.widget.Button btnDelete;
    public final android.widget.Button btnSave;
    public final android.widget.Button btnSeeReport;
    public final android.widget.EditText etCarNumber;
    public final android.widget.EditText etMileage;
    public final android.support.v4.widget.DrawerLayout homeMain;
    public final android.widget.ImageView ivBack;
    public final android.widget.FrameLayout layoutRight;
    public final android.view.View lineOne;
    public final android.view.View lineThree;
    public final android.view.View lineTwo;
    public final android.widget.LinearLayout llBottom;
    public final android.widget.LinearLayout llCarNumber;
    public final android.widget.TextView tvAdd;
    public final android.widget.TextView tvBrand;
    public final android.widget.TextView tvBrandLable;
    public final android.widget.TextView tvCarNumberLable;
    public final android.widget.TextView tvCity;
    public final android.widget.TextView tvCityLable;
    public final android.widget.TextView tvMileageLable;
    public final android.widget.TextView tvMileageUnit;
    public final android.widget.TextView tvProvinceShort;
    public final android.widget.TextView tvTime;
    public final android.widget.TextView tvTimeLable;

    /**
     * Starts at -1 (all bits set), so the binding counts as dirty even before the constructor's
     * invalidateAll. After that, invalidateAll only ever sets bit 0x1.
     */
    private long mDirtyFlags = -1;

    public FragmentCarArchivesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 24 is the root slot plus the 23 mapped ids. Each field below reads the slot given
        // in the static table, e.g. btnDelete reads slot 22 because R.id.btn_delete maps to 22.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.btnDelete = (android.widget.Button) bindings[22];
        this.btnSave = (android.widget.Button) bindings[21];
        this.btnSeeReport = (android.widget.Button) bindings[19];
        this.etCarNumber = (android.widget.EditText) bindings[18];
        this.etMileage = (android.widget.EditText) bindings[11];
        this.homeMain = (android.support.v4.widget.DrawerLayout) bindings[0];
        // Clears the root's layout tag once the views are mapped; setRootTag then attaches this
        // binding to the root.
        this.homeMain.setTag(null);
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.layoutRight = (android.widget.FrameLayout) bindings[23];
        this.lineOne = (android.view.View) bindings[5];
        this.lineThree = (android.view.View) bindings[12];
        this.lineTwo = (android.view.View) bindings[8];
        this.llBottom = (android.widget.LinearLayout) bindings[20];
        this.llCarNumber = (android.widget.LinearLayout) bindings[15];
        this.tvAdd = (android.widget.TextView) bindings[2];
        this.tvBrand = (android.widget.TextView) bindings[4];
        this.tvBrandLable = (android.widget.TextView) bindings[3];
        this.tvCarNumberLable = (android.widget.TextView) bindings[16];
        this.tvCity = (android.widget.TextView) bindings[14];
        this.tvCityLable = (android.widget.TextView) bindings[13];
        this.tvMileageLable = (android.widget.TextView) bindings[9];
        this.tvMileageUnit = (android.widget.TextView) bindings[10];
        this.tvProvinceShort = (android.widget.TextView) bindings[17];
        this.tvTime = (android.widget.TextView) bindings[7];
        this.tvTimeLable = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // Schedules the first binding pass as the last constructor step, after every field is
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes here and the reads in hasPendingBindings and executeBindings all lock on this
        // instance, so each sees a whole flag value.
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
        // No layout variables exist, so every variableId is refused with false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags under the lock. With no expressions to evaluate, the pass
        // only ends the pending state that hasPendingBindings reports.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentCarArchivesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCarArchivesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent, attaching it only if
        // attachToRoot is true. The cast assumes this layout maps to this class.
        return (FragmentCarArchivesBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_car_archives, root, attachToRoot, bindingComponent);
    }

    public static FragmentCarArchivesBinding inflate(LayoutInflater inflater) {
    	return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCarArchivesBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks and wraps the view through bind.
        return bind(inflater.inflate(R.layout.fragment_car_archives, null, false), bindingComponent);
    }

    public static FragmentCarArchivesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCarArchivesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view inflated from this layout carries this tag. Any other view makes this
        // throw a RuntimeException naming the tag it found.
        if (!"layout/fragment_car_archives_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCarArchivesBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
