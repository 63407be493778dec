/*
 * Builds a StrategyHeaderBinding by mapping the tree into three slots and casting them into the
 * inherited fields: the root RelativeLayout at 0, the pager at 1 and the indicator at 2. The
 * layout has no variables or observed fields, so binding work is limited to setting and clearing a
 * pending flag.
 */
package com.calbedor.usedcar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedor.usedcar.R;

public class StrategyHeaderBindingImpl extends StrategyHeaderBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // R.id.ultra_view_pager takes slot 1 and R.id.ah_Square_flow_indicator slot 2; the constructor
    // reads bindings[1] as the UltraViewPager and bindings[2] as the indicator.
    sViewsWithIds.put(R.id.ultra_view_pager, 1);
    sViewsWithIds.put(R.id.ah_Square_flow_indicator, 2);
  }
  /**
   * The layout root, held privately because it has no entry in sViewsWithIds.
   */
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public StrategyHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 3 is the slot count: the root plus the two mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private StrategyHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.calbedor.usedcar.ucview.AHSquareFlowIndicator) bindings[2]
        , (com.tmall.ultraviewpager.UltraViewPager) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Last step, after every field is set: narrows mDirtyFlags from all bits set to 1 and requests
    // a pass.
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
      // True until executeBindings clears the flag.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
