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
 * Typed handles for R.layout.mysalecars, one field per view with an id.
 */
public abstract class MysalecarsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTabAuction;

  @NonNull
  public final TextView tvTabReleased;

  protected MysalecarsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTabAuction, TextView tvTabReleased) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTabAuction = tvTabAuction;
    this.tvTabReleased = tvTabReleased;
  }

  @NonNull
  public static MysalecarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MysalecarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MysalecarsBinding>inflateInternal(inflater, R.layout.mysalecars, root, attachToRoot, component);
  }

  @NonNull
  public static MysalecarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MysalecarsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MysalecarsBinding>inflateInternal(inflater, R.layout.mysalecars, null, false, component);
  }

  public static MysalecarsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MysalecarsBinding bind(@NonNull View view, @Nullable Object component) {
    return (MysalecarsBinding)bind(component, view, R.layout.mysalecars);
  }
}
