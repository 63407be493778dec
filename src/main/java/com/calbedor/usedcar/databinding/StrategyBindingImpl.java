/*
 * Builds a StrategyBinding by mapping the tree into three slots: 0 is the root LinearLayout, 1 the
 * tab picker and 2 the frame container. With no variables or observed fields, the dirty flag only
 * marks whether a pass is pending, and executeBindings just clears it.
 */
package com.calbedor.usedcar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedor.usedcar.R;

public class StrategyBindingImpl extends StrategyBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // R.id.tab_picker_layout takes slot 1, which the constructor casts to TabPickerLayout;
    // R.id.fl_container takes slot 2, cast to FrameLayout.
    sViewsWithIds.put(R.id.tab_picker_layout, 1);
    sViewsWithIds.put(R.id.fl_container, 2);
  }
  /**
   * The layout root, kept private because it has no entry in sViewsWithIds and is not exposed as a
   * field.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public StrategyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root plus two mapped ids, the highest being 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private StrategyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[2]
        , (com.calbedor.usedcar.ucview.TabPickerLayout) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag before setRootTag stores this binding on root.
    this.mboundView0.setTag(null);
    setRootTag(root);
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
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable id is reported as set and nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Read and cleared under the lock, so an invalidateAll made concurrently is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
