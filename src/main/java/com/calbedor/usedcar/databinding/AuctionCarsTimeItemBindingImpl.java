/*
 * Concrete binding for auction_cars_time_item. A RelativeLayout root and six id-bearing views are
 * collected in one pass through mapBindings, cast to their types and passed to the parent
 * constructor. A rebind is then requested. No variables or observed fields exist, so a rebind does
 * nothing but clear the dirty flag.
 */
package com.calbedor.usedcar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

public class AuctionCarsTimeItemBindingImpl extends AuctionCarsTimeItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts, so every bound view is found by its id alone.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The ids take slots 1 to 6 in layout order, and slot 0 is the root; the constructor reads
    // back the same slot numbers.
    sViewsWithIds.put(R.id.tv_time, 1);
    sViewsWithIds.put(R.id.v_line_top, 2);
    sViewsWithIds.put(R.id.view_round, 3);
    sViewsWithIds.put(R.id.v_line, 4);
    sViewsWithIds.put(R.id.tv_describe, 5);
    sViewsWithIds.put(R.id.tv_second_describe, 6);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * -1L marks every bit dirty until invalidateAll sets the flags to 1.
   */
  private long mDirtyFlags = -1L;

  public AuctionCarsTimeItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 7 = the root slot plus the six mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private AuctionCarsTimeItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parameter order differs from slot order: tv_describe (slot 5) comes first, and the three
    // Views follow as slot 4 (v_line), slot 2 (v_line_top) and slot 3 (view_round).
    super(bindingComponent, root, 0
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[1]
        , (View) bindings[4]
        , (View) bindings[2]
        , (View) bindings[3]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the root's tag so that setRootTag can attach this binding to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves the binding pending until executeBindings clears the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0 is the only flag in use, since nothing else is tracked.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so a field change never requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Zeroing the flags under the lock ends the pending state; the copy taken is not used further.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
