package com.calbedor.usedcar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Concrete binding for R.layout.item_filter_sel. It has no variables, so a binding pass only resets the
 * dirty flag.
 */
public class ItemFilterSelBindingImpl extends ItemFilterSelBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root; the views with ids take slots 1 to 10 in layout order.
    sViewsWithIds.put(R.id.filter_layout, 1);
    sViewsWithIds.put(R.id.filter_scroll, 2);
    sViewsWithIds.put(R.id.filter_container, 3);
    sViewsWithIds.put(R.id.more_shadow, 4);
    sViewsWithIds.put(R.id.expand_button, 5);
    sViewsWithIds.put(R.id.clear_button, 6);
    sViewsWithIds.put(R.id.top_toggle_button, 7);
    sViewsWithIds.put(R.id.left_toggle_button, 8);
    sViewsWithIds.put(R.id.select_button, 9);
    sViewsWithIds.put(R.id.select_icon, 10);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ItemFilterSelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ItemFilterSelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the fields of ItemFilterSelBinding in name order.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.HorizontalScrollView) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.view.View) bindings[4]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.TextView) bindings[7]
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
    return true;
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
}
