package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_nonet, one field per view with an id.
 */
public abstract class ItemNonetBinding extends ViewDataBinding {
  @NonNull
  public final Button reloadButton;

  protected ItemNonetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button reloadButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reloadButton = reloadButton;
  }

  @NonNull
  public static ItemNonetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemNonetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNonetBinding>inflateInternal(inflater, R.layout.item_nonet, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNonetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemNonetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemNonetBinding>inflateInternal(inflater, R.layout.item_nonet, null, false, component);
  }

  public static ItemNonetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNonetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemNonetBinding)bind(component, view, R.layout.item_nonet);
  }
}
