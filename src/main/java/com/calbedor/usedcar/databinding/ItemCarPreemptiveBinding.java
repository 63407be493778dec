package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_car_preemptive, one field per view with an id.
 */
public abstract class ItemCarPreemptiveBinding extends ViewDataBinding {
  @NonNull
  public final TextView brandText;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView subtitleText;

  protected ItemCarPreemptiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView brandText, ImageView ivIcon, LinearLayout llLabel, TextView priceText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandText = brandText;
    this.ivIcon = ivIcon;
    this.llLabel = llLabel;
    this.priceText = priceText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static ItemCarPreemptiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCarPreemptiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCarPreemptiveBinding>inflateInternal(inflater, R.layout.item_car_preemptive, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCarPreemptiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCarPreemptiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemCarPreemptiveBinding>inflateInternal(inflater, R.layout.item_car_preemptive, null, false, component);
  }

  public static ItemCarPreemptiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCarPreemptiveBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCarPreemptiveBinding)bind(component, view, R.layout.item_car_preemptive);
  }
}
