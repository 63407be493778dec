/*
 * Concrete binding for activity_subscriber. The constructor walks the inflated tree once through
 * mapBindings and casts each collected view into the matching parent field. It then marks the
 * binding dirty so a rebind is scheduled. The layout declares no variables or observed fields, so
 * a rebind only clears the dirty flag and never touches a view.
 */
package com.calbedor.usedcar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.widget.PagerSlidingTabStrip;

public class ActivitySubscriberBindingImpl extends ActivitySubscriberBinding {
  /**
   * No included layouts, so mapBindings receives null and collects views by id alone.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 holds the root view, which is
    // why these indices start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.subscribe_title_layout, 1);
    sViewsWithIds.put(R.id.tab_index, 2);
    sViewsWithIds.put(R.id.subscribe_img_return, 3);
    sViewsWithIds.put(R.id.subscribe_tv_login, 4);
    sViewsWithIds.put(R.id.line, 5);
    sViewsWithIds.put(R.id.viewpager, 6);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts with every bit set, so the binding reads as pending even before the constructor's
   * invalidateAll narrows the flags to bit 0.
   */
  private long mDirtyFlags = -1L;

  public ActivitySubscriberBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 7 is the array size: the root in slot 0 plus the six ids in slots 1 through 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivitySubscriberBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast must match the slot assigned above; for example subscribe_tv_login sits in slot 4
    // and arrives as the TextView subscribeTvLogin, and a mismatched index fails here with
    // ClassCastException.
    super(bindingComponent, root, 0
        , (View) bindings[5]
        , (ImageView) bindings[3]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[4]
        , (PagerSlidingTabStrip) bindings[2]
        , (ViewPager) bindings[6]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root tag is cleared before setRootTag records this binding on the root view, which is
    // how a later bind call on that view finds it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flags are read and written only under this object's lock, so invalidation and rebinding
    // on different threads see a consistent value.
    synchronized(this) {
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
    return false;
  }

  @Override
  protected void executeBindings() {
    // Taking and zeroing the flags under the lock makes hasPendingBindings return false
    // afterwards; nothing else happens because no view depends on a variable.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
