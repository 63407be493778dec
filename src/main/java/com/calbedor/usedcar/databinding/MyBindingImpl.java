package com.calbedor.usedcar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedor.usedcar.R;

/**
 * Concrete binding for R.layout.my. It declares no variables and no expressions, so a binding
 * pass only clears the dirty flag and never touches a view.
 */
public class MyBindingImpl extends MyBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /** Maps view ids to slots in the bindings array. Slot 0 is the root and has no entry here. */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.my_arc_view, 1);
    sViewsWithIds.put(R.id.rv_recommend_app, 2);
    sViewsWithIds.put(R.id.tv_my_phonenumber, 3);
    sViewsWithIds.put(R.id.my_online_service_img, 4);
    sViewsWithIds.put(R.id.tv_my_user_login, 5);
    sViewsWithIds.put(R.id.rl_my_compensation, 6);
    sViewsWithIds.put(R.id.iv_merchant_register, 7);
    sViewsWithIds.put(R.id.iv_my_setting, 8);
    sViewsWithIds.put(R.id.ll_my_menu_browsingrecords, 9);
    sViewsWithIds.put(R.id.ll_my_menu_inquiryrecords, 10);
    sViewsWithIds.put(R.id.ll_my_menu_mycollect, 11);
    sViewsWithIds.put(R.id.ll_my_menu_mysubscribe, 12);
    sViewsWithIds.put(R.id.ll_my_menu_released, 13);
    sViewsWithIds.put(R.id.rl_im_message, 14);
    sViewsWithIds.put(R.id.rl_my_activity_prefecture, 15);
    sViewsWithIds.put(R.id.rl_my_consume_guide, 16);
    sViewsWithIds.put(R.id.rl_my_coupon, 17);
    sViewsWithIds.put(R.id.rl_my_message, 18);
    sViewsWithIds.put(R.id.rl_my_orderrecords, 19);
    sViewsWithIds.put(R.id.rl_my_qf, 20);
    sViewsWithIds.put(R.id.rl_my_rating, 21);
    sViewsWithIds.put(R.id.rl_my_sell, 22);
    sViewsWithIds.put(R.id.my_loading_view, 23);
    sViewsWithIds.put(R.id.rotate_header_list_view_frame, 24);
    sViewsWithIds.put(R.id.ll_dynamic, 25);
    sViewsWithIds.put(R.id.ll_my_user_info, 26);
    sViewsWithIds.put(R.id.tv_my_user_name, 27);
    sViewsWithIds.put(R.id.iv_my_user_icon, 28);
    sViewsWithIds.put(R.id.iv_my_message_center_tip, 29);
    sViewsWithIds.put(R.id.tv_my_login_tip, 30);
    sViewsWithIds.put(R.id.iv_my_unread_dot, 31);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public MyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
  }
  private MyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.calbedor.usedcar.ucview.ArcAnimationView) bindings[1]
        , (android.support.v7.widget.RecyclerView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.view.View) bindings[8]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.RelativeLayout) bindings[14]
        , (android.widget.RelativeLayout) bindings[15]
        , (android.widget.RelativeLayout) bindings[16]
        , (android.widget.RelativeLayout) bindings[17]
        , (android.widget.RelativeLayout) bindings[18]
        , (android.widget.RelativeLayout) bindings[19]
        , (android.widget.RelativeLayout) bindings[20]
        , (android.widget.RelativeLayout) bindings[21]
        , (android.widget.RelativeLayout) bindings[22]
        , (android.widget.FrameLayout) bindings[23]
        , (in.srain.cube.views.ptr.PtrClassicFrameLayout) bindings[24]
        , (android.widget.LinearLayout) bindings[25]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.TextView) bindings[27]
        , (android.widget.ImageView) bindings[28]
        , (android.widget.ImageView) bindings[29]
        , (android.widget.TextView) bindings[30]
        , (android.widget.ImageView) bindings[31]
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
