package com.calbedor.usedcar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Concrete binding for R.layout.fragment_buycar_title. It has no variables, so a binding pass only resets the
 * dirty flag.
 */
public class FragmentBuycarTitleBindingImpl extends FragmentBuycarTitleBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root; the views with ids take slots 1 to 9 in layout order.
    sViewsWithIds.put(R.id.tv_city, 1);
    sViewsWithIds.put(R.id.layout_search, 2);
    sViewsWithIds.put(R.id.tv_search_hint, 3);
    sViewsWithIds.put(R.id.iv_search, 4);
    sViewsWithIds.put(R.id.layout_subscribe, 5);
    sViewsWithIds.put(R.id.iv_subscribe, 6);
    sViewsWithIds.put(R.id.layout_collect, 7);
    sViewsWithIds.put(R.id.iv_collect, 8);
    sViewsWithIds.put(R.id.tv_collect_count, 9);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public FragmentBuycarTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentBuycarTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the fields of FragmentBuycarTitleBinding in name order.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[3]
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
