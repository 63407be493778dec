package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_videocar_view, one field per view with an id.
 */
public abstract class ItemVideocarViewBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalScrollView attentionScrollView;

  protected ItemVideocarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView attentionScrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attentionScrollView = attentionScrollView;
  }

  @NonNull
  public static ItemVideocarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideocarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVideocarViewBinding>inflateInternal(inflater, R.layout.item_videocar_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVideocarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideocarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemVideocarViewBinding>inflateInternal(inflater, R.layout.item_videocar_view, null, false, component);
  }

  public static ItemVideocarViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideocarViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVideocarViewBinding)bind(component, view, R.layout.item_videocar_view);
  }
}
