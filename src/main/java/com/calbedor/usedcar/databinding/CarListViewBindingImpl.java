/*
 * Concrete binding for car_list_view. mapBindings collects the root and ten id-bearing views in
 * one pass, and the constructor casts each slot into the parent's fields. Because the root becomes
 * rootLayout, this class keeps no separate root field. With no variables or observed fields, a
 * rebind just clears the dirty flag.
 */
package com.calbedor.usedcar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucfilter.FilterBarView;
import com.calbedor.usedcar.ucview.CustomPopupView;

public class CarListViewBindingImpl extends CarListViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // No included layouts; every view is found by its id.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 10 follow this table and slot 0 is the root. The id fl_tab in slot 2 is the view
    // that the constructor passes on as llFilterbarHeader.
    sViewsWithIds.put(R.id.layout_header_bg_img, 1);
    sViewsWithIds.put(R.id.fl_tab, 2);
    sViewsWithIds.put(R.id.ll_filterbar_lastdate, 3);
    sViewsWithIds.put(R.id.filter_bar, 4);
    sViewsWithIds.put(R.id.search_rl_lastdate_count, 5);
    sViewsWithIds.put(R.id.search_tv_lastdate, 6);
    sViewsWithIds.put(R.id.search_tv_count, 7);
    sViewsWithIds.put(R.id.fl_carlist, 8);
    sViewsWithIds.put(R.id.filter_popupview, 9);
    sViewsWithIds.put(R.id.fl_title, 10);
  }


  /**
   * Every bit starts set, so the binding is pending from construction onwards.
   */
  private long mDirtyFlags = -1L;

  public CarListViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 11 slots: the root plus the ten mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private CarListViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the parent parameters: slot 4 (filter_bar) comes first as
    // FilterBarView, and slot 0, the root, is passed as rootLayout. Slots 7 and 6 arrive as
    // searchTvCount and searchTvLastdate, in that order.
    super(bindingComponent, root, 0
        , (FilterBarView) bindings[4]
        , (CustomPopupView) bindings[9]
        , (LinearLayout) bindings[8]
        , (FrameLayout) bindings[10]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[3]
        , (RelativeLayout) bindings[0]
        , (RelativeLayout) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        );
    // The root is cleared through rootLayout because it holds the same view as slot 0; setRootTag
    // then records this binding on it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Requests the first rebind and leaves hasPendingBindings true until it runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only bit 0 is used, set under the lock so the value stays consistent across threads.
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
    // The local field count is 0, so nothing is observed and this always returns false.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Taking and zeroing the flags under the lock ends the pending state, and no view is changed.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
