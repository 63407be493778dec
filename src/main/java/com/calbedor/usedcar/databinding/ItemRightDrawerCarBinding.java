package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_right_drawer_car, one field per view with an id.
 */
public abstract class ItemRightDrawerCarBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView ivCar;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  protected ItemRightDrawerCarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView ivCar, TextView tvDetail, TextView tvPrice, TextView tvStatus, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCar = ivCar;
    this.tvDetail = tvDetail;
    this.tvPrice = tvPrice;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemRightDrawerCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRightDrawerCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRightDrawerCarBinding>inflateInternal(inflater, R.layout.item_right_drawer_car, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRightDrawerCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRightDrawerCarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemRightDrawerCarBinding>inflateInternal(inflater, R.layout.item_right_drawer_car, null, false, component);
  }

  public static ItemRightDrawerCarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRightDrawerCarBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRightDrawerCarBinding)bind(component, view, R.layout.item_right_drawer_car);
  }
}
