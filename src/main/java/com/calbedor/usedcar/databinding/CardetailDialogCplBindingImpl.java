package com.calbedor.usedcar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Concrete binding for R.layout.cardetail_dialog_cpl. It has no variables, so a binding pass only resets the
 * dirty flag.
 */
public class CardetailDialogCplBindingImpl extends CardetailDialogCplBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root; the views with ids take slots 1 to 14 in layout order.
    sViewsWithIds.put(R.id.tv_message, 1);
    sViewsWithIds.put(R.id.layout_cpl_tip, 2);
    sViewsWithIds.put(R.id.tv_phone, 3);
    sViewsWithIds.put(R.id.btn_change_phone, 4);
    sViewsWithIds.put(R.id.edt_phone_number, 5);
    sViewsWithIds.put(R.id.tv_phone_error, 6);
    sViewsWithIds.put(R.id.layout_code, 7);
    sViewsWithIds.put(R.id.edt_verificationcode, 8);
    sViewsWithIds.put(R.id.btn_send_code, 9);
    sViewsWithIds.put(R.id.layout_code_hint, 10);
    sViewsWithIds.put(R.id.tv_code_error, 11);
    sViewsWithIds.put(R.id.tv_agreement, 12);
    sViewsWithIds.put(R.id.btn_submit, 13);
    sViewsWithIds.put(R.id.btn_cancel, 14);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public CardetailDialogCplBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private CardetailDialogCplBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the fields of CardetailDialogCplBinding in name order.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[14]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[9]
        , (android.widget.Button) bindings[13]
        , (android.widget.EditText) bindings[5]
        , (android.widget.EditText) bindings[8]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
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
