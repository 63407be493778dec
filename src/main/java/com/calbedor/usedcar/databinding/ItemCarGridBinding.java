package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_car_grid, one field per view with an id.
 */
public abstract class ItemCarGridBinding extends ViewDataBinding {
  @NonNull
  public final TextView brandText;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView subtitleText;

  protected ItemCarGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView brandText, ImageView carImage, TextView cityText, TextView priceText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandText = brandText;
    this.carImage = carImage;
    this.cityText = cityText;
    this.priceText = priceText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static ItemCarGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCarGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCarGridBinding>inflateInternal(inflater, R.layout.item_car_grid, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCarGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCarGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemCarGridBinding>inflateInternal(inflater, R.layout.item_car_grid, null, false, component);
  }

  public static ItemCarGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCarGridBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCarGridBinding)bind(component, view, R.layout.item_car_grid);
  }
}
