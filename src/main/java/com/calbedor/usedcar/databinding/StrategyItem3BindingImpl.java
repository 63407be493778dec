package com.calbedor.usedcar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedor.usedcar.R;

/**
 * Concrete binding for R.layout.strategy_item3: an article with three pictures. It has no
 * variables, so a binding pass only resets the dirty flag.
 */
public class StrategyItem3BindingImpl extends StrategyItem3Binding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Slot 0 is the root LinearLayout; the title, the picture row with its three pictures and the
    // meta line take slots 1 to 6.
    sViewsWithIds.put(R.id.second_text, 1);
    sViewsWithIds.put(R.id.root_container, 2);
    sViewsWithIds.put(R.id.first_image, 3);
    sViewsWithIds.put(R.id.second_image, 4);
    sViewsWithIds.put(R.id.third_image, 5);
    sViewsWithIds.put(R.id.first_text, 6);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public StrategyItem3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private StrategyItem3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow StrategyItem3Binding's constructor order: the three pictures, the row,
    // then the meta line and the title.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
