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
 * Typed handles for R.layout.live_car_item, one field per view with an id.
 */
public abstract class LiveCarItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final ImageView ivLiveStatus;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final TextView tvCarInfo;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView tvPrice;

  protected LiveCarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCar, ImageView ivLiveStatus, LinearLayout llTags, TextView tvCarInfo, TextView tvCarName, TextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCar = ivCar;
    this.ivLiveStatus = ivLiveStatus;
    this.llTags = llTags;
    this.tvCarInfo = tvCarInfo;
    this.tvCarName = tvCarName;
    this.tvPrice = tvPrice;
  }

  @NonNull
  public static LiveCarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveCarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveCarItemBinding>inflateInternal(inflater, R.layout.live_car_item, root, attachToRoot, component);
  }

  @NonNull
  public static LiveCarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveCarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LiveCarItemBinding>inflateInternal(inflater, R.layout.live_car_item, null, false, component);
  }

  public static LiveCarItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveCarItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LiveCarItemBinding)bind(component, view, R.layout.live_car_item);
  }
}
