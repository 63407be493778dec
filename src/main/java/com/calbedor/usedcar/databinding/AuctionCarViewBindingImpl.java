/*
 * Concrete binding for auction_car_view. The constructor gathers the root LinearLayout and four
 * id-bearing views through mapBindings, hands the four to the parent constructor and schedules a
 * rebind. With no variables or observed fields in the layout, a rebind clears the dirty flag and
 * changes no view.
 */
package com.calbedor.usedcar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.LoadingStateLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AuctionCarViewBindingImpl extends AuctionCarViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // The layout includes no other layouts, so only id lookups fill the bindings array.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers are fixed by this table and must match the casts in the private constructor;
    // slot 0 stays reserved for the root.
    sViewsWithIds.put(R.id.list_view_frame, 1);
    sViewsWithIds.put(R.id.auction_cars_lists, 2);
    sViewsWithIds.put(R.id.lgvLoading, 3);
    sViewsWithIds.put(R.id.platform_release, 4);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * -1L sets every bit, so the binding counts as pending from the moment it is constructed.
   */
  private long mDirtyFlags = -1L;

  public AuctionCarViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 slots cover the root in slot 0 and the four mapped ids in slots 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private AuctionCarViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the parent constructor's parameter order, not slot order: slot 2
    // (auction_cars_lists) comes first as the RecyclerView, and slot 1 (list_view_frame) arrives
    // third as the PtrClassicFrameLayout.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
        , (LoadingStateLayout) bindings[3]
        , (PtrClassicFrameLayout) bindings[1]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's tag so that setRootTag can record this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so hasPendingBindings is true until
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only bit 0, the single flag this binding uses.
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
    // Returns false because the binding observes no fields, so a field change never triggers a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the flags under the lock; the value read is not used further because the layout has
    // no binding expressions.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
