/*
 * Concrete binding for a list-item layout whose root is a LinearLayout with 23 id-bearing views
 * beneath it. mapBindings walks the inflated tree once and places each view in the slot given by
 * sViewsWithIds. The private constructor then casts every slot to its view type and passes it to
 * AuctionCarsListItemBinding in that constructor's parameter order. The layout has no variables or
 * observed fields, so dirty tracking comes down to a single flag that executeBindings clears.
 */
package com.calbedor.usedcar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccontent.mysalecar.AuctionCarChartView;

public class AuctionCarsListItemBindingImpl extends AuctionCarsListItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // A null include table means no nested layout bindings are created; every view is found by its
    // id.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 23 follow this table, and slot 0 is the root; the array size given to mapBindings
    // must be one more than the highest slot used here.
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.tv_second_title, 2);
    sViewsWithIds.put(R.id.tv_money, 3);
    sViewsWithIds.put(R.id.rl_status_layout, 4);
    sViewsWithIds.put(R.id.rl_platform_title, 5);
    sViewsWithIds.put(R.id.tv_platform_title, 6);
    sViewsWithIds.put(R.id.tv_platform_evaluate, 7);
    sViewsWithIds.put(R.id.rl_default_time_line, 8);
    sViewsWithIds.put(R.id.tv_time, 9);
    sViewsWithIds.put(R.id.view_round, 10);
    sViewsWithIds.put(R.id.v_line, 11);
    sViewsWithIds.put(R.id.tv_describe, 12);
    sViewsWithIds.put(R.id.tv_second_describe, 13);
    sViewsWithIds.put(R.id.ll_time_axis, 14);
    sViewsWithIds.put(R.id.tv_expansion, 15);
    sViewsWithIds.put(R.id.auction_item_histogram, 16);
    sViewsWithIds.put(R.id.auction_item_newcar_price, 17);
    sViewsWithIds.put(R.id.auction_item_oldcar_price, 18);
    sViewsWithIds.put(R.id.auction_item_chart, 19);
    sViewsWithIds.put(R.id.auction_item_released_layout, 20);
    sViewsWithIds.put(R.id.auction_item_released_title, 21);
    sViewsWithIds.put(R.id.auction_item_released_channel, 22);
    sViewsWithIds.put(R.id.auction_item_released, 23);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Every bit is set at first, so the binding is pending even before invalidateAll runs in the
   * constructor.
   */
  private long mDirtyFlags = -1L;

  public AuctionCarsListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 24 = the root in slot 0 plus the 23 mapped ids; a smaller count would leave some slots out
    // of the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  private AuctionCarsListItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments are ordered by the parent constructor's parameters, not by slot. For example,
    // the first is slot 19, the auction_item_chart view cast to AuctionCarChartView. The last two
    // are the plain Views in slot 11 (v_line) and slot 10 (view_round). Adding or moving an id in
    // the table means updating both its slot and its position here.
    super(bindingComponent, root, 0
        , (AuctionCarChartView) bindings[19]
        , (LinearLayout) bindings[16]
        , (TextView) bindings[17]
        , (TextView) bindings[18]
        , (TextView) bindings[23]
        , (LinearLayout) bindings[22]
        , (RelativeLayout) bindings[20]
        , (TextView) bindings[21]
        , (LinearLayout) bindings[14]
        , (RelativeLayout) bindings[8]
        , (RelativeLayout) bindings[5]
        , (RelativeLayout) bindings[4]
        , (TextView) bindings[12]
        , (TextView) bindings[15]
        , (TextView) bindings[3]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        , (TextView) bindings[13]
        , (TextView) bindings[2]
        , (TextView) bindings[9]
        , (TextView) bindings[1]
        , (View) bindings[11]
        , (View) bindings[10]
        );
    // The root is kept privately as mboundView0 because it is not one of the parent's public
    // fields.
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root's tag is cleared before setRootTag stores this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first rebind, so hasPendingBindings reports true until it runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flags are touched only inside this lock, so threads see a consistent pending state.
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Pending means any dirty bit is still set; since this layout has no variables, only
    // invalidateAll sets bit 0.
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
    // No observables are registered (the local field count is 0), so this returns false and field
    // changes never mark the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Reading and zeroing the flags under the lock clears the pending state; no view is updated
    // afterwards.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
