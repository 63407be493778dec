/*
 * Fills the wallet binding. The static table gives layout_web slot 1 and lgvLoading slot 2, and
 * mapBindings fills an array with the root in slot 0. The private constructor then casts slots 1
 * and 2 into the superclass fields and keeps the root FrameLayout itself. The binding declares no
 * variables or observed fields, so the instance-locked mDirtyFlags only records whether a rebind
 * is pending: invalidateAll sets it and schedules one, and executeBindings clears it.
 */
package com.calbedor.usedcar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

public class FragmentWalletBindingImpl extends FragmentWalletBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Filled once here and only read later by mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_web, 1);
        sViewsWithIds.put(R.id.lgvLoading, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public FragmentWalletBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is root slot 0 plus the two id slots; the size must exceed the largest slot, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentWalletBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (com.calbedor.usedcar.ucview.LoadingStateLayout) bindings[2]
            );
        // Slot 0 holds the root FrameLayout, which the abstract class does not expose.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it.
        this.rootLayout.setTag(null);
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        // Runs after every field is set: it marks the binding dirty and schedules the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero until executeBindings resets the flags under the same lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared. Every id is reported as not set, and the value is dropped.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags here ends the pending state; no view is changed.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
