package com.calbedor.ucbrand.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.ucbrand.R;

/**
 * Typed handles for R.layout.ucbrand_hotbrand_item, one field per view with an id.
 */
public abstract class UcbrandHotbrandItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llOneLineBrands;

  @NonNull
  public final android.widget.LinearLayout llTwoLineBrands;

  protected UcbrandHotbrandItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llOneLineBrands, android.widget.LinearLayout llTwoLineBrands) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llOneLineBrands = llOneLineBrands;
    this.llTwoLineBrands = llTwoLineBrands;
  }

  @NonNull
  public static UcbrandHotbrandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UcbrandHotbrandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UcbrandHotbrandItemBinding>inflateInternal(inflater, R.layout.ucbrand_hotbrand_item, root, attachToRoot, component);
  }

  @NonNull
  public static UcbrandHotbrandItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UcbrandHotbrandItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<UcbrandHotbrandItemBinding>inflateInternal(inflater, R.layout.ucbrand_hotbrand_item, null, false, component);
  }

  public static UcbrandHotbrandItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UcbrandHotbrandItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (UcbrandHotbrandItemBinding)bind(component, view, R.layout.ucbrand_hotbrand_item);
  }
}
