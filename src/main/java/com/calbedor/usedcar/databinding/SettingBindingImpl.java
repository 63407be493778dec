/*
 * Builds a SettingBinding from a view tree. A static table gives each id-bearing view a slot
 * number, mapBindings walks the tree into a 33-slot array, and the private constructor casts each
 * slot into the matching inherited field. The layout has no variables or observed fields, so the
 * dirty-flag methods only mark whether a pass is pending, and executeBindings only clears that
 * mark.
 */
package com.calbedor.usedcar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedor.usedcar.R;

public class SettingBindingImpl extends SettingBinding {
  /**
   * No included layouts are mapped, so mapBindings receives null for them.
   */
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its array slot; slot 0 is left for the root, which is why numbering
   * starts at 1 and the array has 33 entries for ids 1 to 32.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ll_setting, 1);
    // Worked example: R.id.set_rela_push takes slot 2, and the private constructor passes
    // bindings[2] as pushLayout, so any change here must be matched by the cast index there.
    sViewsWithIds.put(R.id.set_rela_push, 2);
    sViewsWithIds.put(R.id.set_tv_push, 3);
    sViewsWithIds.put(R.id.set_ibtn_push2, 4);
    sViewsWithIds.put(R.id.set_rela_clear, 5);
    sViewsWithIds.put(R.id.set_tv_clear1, 6);
    sViewsWithIds.put(R.id.set_tv_clear2, 7);
    sViewsWithIds.put(R.id.set_rela_update, 8);
    sViewsWithIds.put(R.id.set_tv_update, 9);
    sViewsWithIds.put(R.id.set_ibtn_update, 10);
    sViewsWithIds.put(R.id.set_ibtn_update2, 11);
    sViewsWithIds.put(R.id.set_privacy_layout, 12);
    sViewsWithIds.put(R.id.set_privacy_title, 13);
    sViewsWithIds.put(R.id.set_privacy_icon, 14);
    sViewsWithIds.put(R.id.set_permission_layout, 15);
    sViewsWithIds.put(R.id.set_permission_title, 16);
    sViewsWithIds.put(R.id.set_permission_icon, 17);
    sViewsWithIds.put(R.id.set_rela_friends, 18);
    sViewsWithIds.put(R.id.set_tv_friends, 19);
    sViewsWithIds.put(R.id.set_ibtn_friends, 20);
    sViewsWithIds.put(R.id.set_tv_friends_gift, 21);
    sViewsWithIds.put(R.id.set_rela_aboutus, 22);
    sViewsWithIds.put(R.id.set_tv_aboutus, 23);
    sViewsWithIds.put(R.id.set_ibtn_aboutus, 24);
    sViewsWithIds.put(R.id.set_remove, 25);
    sViewsWithIds.put(R.id.set_tv_remove, 26);
    sViewsWithIds.put(R.id.set_ibtn_remove, 27);
    sViewsWithIds.put(R.id.set_tv_remove_tip, 28);
    sViewsWithIds.put(R.id.rl_personalized_content, 29);
    sViewsWithIds.put(R.id.rl_personalized_content_text, 30);
    sViewsWithIds.put(R.id.personalized_switch, 31);
    sViewsWithIds.put(R.id.exit, 32);
  }

  public SettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 33 is the array size, one more than the highest slot in sViewsWithIds; a smaller value
    // could not hold slot 32, which becomes exitText.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }
  private SettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow SettingBinding's parameter order, not slot order: exitText comes first from
    // bindings[32], and rootLayout from bindings[0]. The 0 is the local field count, because
    // nothing observable is tracked.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[32]
        , (android.widget.LinearLayout) bindings[1]
        , (com.calbedor.usedcar.uclibrary.view.UCSwitchView) bindings[31]
        , (android.widget.RelativeLayout) bindings[29]
        , (android.widget.TextView) bindings[30]
        , (android.widget.ImageButton) bindings[24]
        , (android.widget.ImageButton) bindings[20]
        , (android.widget.ImageButton) bindings[4]
        , (android.widget.ImageButton) bindings[27]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageButton) bindings[11]
        , (android.widget.ImageButton) bindings[17]
        , (android.widget.RelativeLayout) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (android.widget.ImageButton) bindings[14]
        , (android.widget.RelativeLayout) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.RelativeLayout) bindings[22]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[18]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[25]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[9]
        );
    // Clears the root view's tag before setRootTag stores this binding on root, where the library
    // can find it again from the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last, so every field is set before the first pass; it replaces the all-ones initial
    // flag with 1 and requests a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock guards mDirtyFlags, which executeBindings reads and clears under the same monitor.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Called outside the lock; requestRebind schedules a later pass rather than binding inline.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until executeBindings runs, because the constructor leaves the flag
      // at 1.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable ids are handled; every call reports true and nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0 nothing is observed, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags in one locked step, so an invalidateAll that arrives afterwards
      // is kept for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
