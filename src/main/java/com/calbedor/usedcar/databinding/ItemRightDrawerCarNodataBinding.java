package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_right_drawer_car_nodata, one field per view with an id.
 */
public abstract class ItemRightDrawerCarNodataBinding extends ViewDataBinding {
  protected ItemRightDrawerCarNodataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemRightDrawerCarNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRightDrawerCarNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRightDrawerCarNodataBinding>inflateInternal(inflater, R.layout.item_right_drawer_car_nodata, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRightDrawerCarNodataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRightDrawerCarNodataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemRightDrawerCarNodataBinding>inflateInternal(inflater, R.layout.item_right_drawer_car_nodata, null, false, component);
  }

  public static ItemRightDrawerCarNodataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRightDrawerCarNodataBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRightDrawerCarNodataBinding)bind(component, view, R.layout.item_right_drawer_car_nodata);
  }
}
