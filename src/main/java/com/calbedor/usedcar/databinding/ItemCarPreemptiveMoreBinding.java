package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_car_preemptive_more, one field per view with an id.
 */
public abstract class ItemCarPreemptiveMoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView preMoreText;

  protected ItemCarPreemptiveMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView preMoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.preMoreText = preMoreText;
  }

  @NonNull
  public static ItemCarPreemptiveMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCarPreemptiveMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCarPreemptiveMoreBinding>inflateInternal(inflater, R.layout.item_car_preemptive_more, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCarPreemptiveMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCarPreemptiveMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemCarPreemptiveMoreBinding>inflateInternal(inflater, R.layout.item_car_preemptive_more, null, false, component);
  }

  public static ItemCarPreemptiveMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCarPreemptiveMoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCarPreemptiveMoreBinding)bind(component, view, R.layout.item_car_preemptive_more);
  }
}
