/*
 * Fills the bargain dialog binding. A static table maps each view id to a slot number. The public
 * constructor walks the inflated tree once through mapBindings to fill an array by those slots,
 * and the private constructor casts each slot to its widget type and hands it to the superclass
 * fields. The binding has no variables and no observed fields, so the dirty-flag cycle only tracks
 * whether a rebind is pending: invalidateAll sets the flag and schedules a rebind, and
 * executeBindings clears it without touching a view. mDirtyFlags is shared by invalidateAll,
 * hasPendingBindings and executeBindings, and each reads or writes it while synchronized on the
 * instance.
 */
package com.calbedor.usedcar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Adds one view the abstract class does not expose, the FrameLayout root in slot 0, kept in
 * rootLayout.
 */
public class CardetailDialogBargainBindingImpl extends CardetailDialogBargainBinding {

    /**
     * The layout includes no other layouts, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Written only in the static block and read afterwards by mapBindings, so all instances share
     * one table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, which has no id
        // entry, so the slots run 1 to 55.
        sViewsWithIds = new SparseIntArray();
        // Example: rl_dialog takes slot 1, and the private constructor reads bindings[1] back as
        // dialogLayout.
        sViewsWithIds.put(R.id.rl_dialog, 1);
        sViewsWithIds.put(R.id.bargain_business, 2);
        sViewsWithIds.put(R.id.bargain_car_icon, 3);
        sViewsWithIds.put(R.id.bargain_car_original_price, 4);
        sViewsWithIds.put(R.id.bargain_car_mile_year, 5);
        sViewsWithIds.put(R.id.bargain_person, 6);
        sViewsWithIds.put(R.id.bargain_person_title, 7);
        sViewsWithIds.put(R.id.bargain_person_subtitle, 8);
        sViewsWithIds.put(R.id.bargain_layout_price, 9);
        sViewsWithIds.put(R.id.bargain_price_title, 10);
        sViewsWithIds.put(R.id.bargain_price, 11);
        sViewsWithIds.put(R.id.bargain_rp, 12);
        sViewsWithIds.put(R.id.bargain_seekbar, 13);
        sViewsWithIds.put(R.id.bargain_progress_Layout, 14);
        sViewsWithIds.put(R.id.bargain_layout_phone, 15);
        sViewsWithIds.put(R.id.bargain_tv_phone, 16);
        sViewsWithIds.put(R.id.bargain_tv_phone_number, 17);
        sViewsWithIds.put(R.id.edt_phone_number, 18);
        sViewsWithIds.put(R.id.bargain_tv_getverificationcode, 19);
        sViewsWithIds.put(R.id.bargain_tv_modify_phone, 20);
        sViewsWithIds.put(R.id.bargain_line, 21);
        sViewsWithIds.put(R.id.tv_phone_number_err, 22);
        sViewsWithIds.put(R.id.bargain_layout_verification, 23);
        sViewsWithIds.put(R.id.bargain_tv_verification, 24);
        sViewsWithIds.put(R.id.edt_verificationcode, 25);
        sViewsWithIds.put(R.id.tv_verificationcode_err, 26);
        sViewsWithIds.put(R.id.bargain_ll_cbox, 27);
        sViewsWithIds.put(R.id.bargain_cb_sale_car_layout, 28);
        // Example: bargain_cb_sale_car takes slot 29, which the private constructor casts to
        // CheckBox and passes as saleCarCheckBox.
        sViewsWithIds.put(R.id.bargain_cb_sale_car, 29);
        sViewsWithIds.put(R.id.bargain_cb_sale_mothlypayment, 30);
        sViewsWithIds.put(R.id.bargain_cb_sell_car_layout, 31);
        sViewsWithIds.put(R.id.bargain_cb_sell_car, 32);
        sViewsWithIds.put(R.id.bargain_cb_sell_servicechange, 33);
        sViewsWithIds.put(R.id.bargain_cb_rent_layout, 34);
        sViewsWithIds.put(R.id.bargain_cb_rent, 35);
        sViewsWithIds.put(R.id.bargain_cb_intention_layout, 36);
        sViewsWithIds.put(R.id.bargain_cb_intention, 37);
        sViewsWithIds.put(R.id.bargain_ll_cbox_newcar_layout, 38);
        sViewsWithIds.put(R.id.bargain_cb_sale_car_new, 39);
        sViewsWithIds.put(R.id.bargain_cb_sell_car_new, 40);
        sViewsWithIds.put(R.id.bargain_cb_buy_car_new, 41);
        sViewsWithIds.put(R.id.tv_api_err, 42);
        sViewsWithIds.put(R.id.btn_submit, 43);
        sViewsWithIds.put(R.id.bargain_cb_protocol, 44);
        sViewsWithIds.put(R.id.text_message, 45);
        sViewsWithIds.put(R.id.bargain_recommend_layout, 46);
        sViewsWithIds.put(R.id.bargain_recommend_title, 47);
        sViewsWithIds.put(R.id.bargain_recommend_recyclerview, 48);
        sViewsWithIds.put(R.id.layout_close, 49);
        sViewsWithIds.put(R.id.bargain_cb_open_query, 50);
        sViewsWithIds.put(R.id.bargain_open_query_new_layout, 51);
        sViewsWithIds.put(R.id.bargain_cb_open_query_new, 52);
        sViewsWithIds.put(R.id.bargain_series_layout, 53);
        sViewsWithIds.put(R.id.bargain_series_name, 54);
        sViewsWithIds.put(R.id.bargain_spec_name, 55);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    /**
     * mapBindings runs inside the this(...) call, before any field of this instance is set, so
     * every view is found in one pass over the tree.
     */
    public CardetailDialogBargainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 56 is the root's slot 0 plus the 55 id entries. The value must be one more than the
        // largest slot, or mapBindings has no room for the last view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    /**
     * Casts follow the superclass parameter order, not slot order. For example, carMileYear is
     * slot 5 while carOriginalPrice is slot 4. A view whose class does not match its cast fails
     * here with ClassCastException.
     */
    private CardetailDialogBargainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: no observable object is registered, which is why onFieldChange never
        // triggers a rebind.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.CheckBox) bindings[41]
            , (android.widget.CheckBox) bindings[37]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.CheckBox) bindings[44]
            , (android.widget.CheckBox) bindings[35]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.CheckBox) bindings[29]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.CheckBox) bindings[39]
            , (android.widget.TextView) bindings[30]
            , (android.widget.CheckBox) bindings[32]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.CheckBox) bindings[40]
            , (android.widget.TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[23]
            , (android.view.View) bindings[21]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[46]
            , (androidx.recyclerview.widget.RecyclerView) bindings[48]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[12]
            , (android.widget.SeekBar) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[24]
            , (android.widget.Button) bindings[43]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[25]
            , (android.widget.FrameLayout) bindings[49]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.CheckBox) bindings[50]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.CheckBox) bindings[52]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[55]
            );
        // Slot 0 holds the tree root, which mapBindings places there without an id entry.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag now that mapBindings has read it during mapping.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Runs last, once every field is assigned. It marks the binding dirty and schedules the
        // first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Takes the same lock as hasPendingBindings and executeBindings. 0x1L is the only bit ever
        // set.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The rebind is requested after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind is still queued. Once executeBindings zeroes the
            // flags, this returns false until invalidateAll runs again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and value, and stores nothing; no view reads a variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock ends the pending state that
        // hasPendingBindings reports. No view is updated.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
