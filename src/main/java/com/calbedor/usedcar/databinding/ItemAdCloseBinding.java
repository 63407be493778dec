package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_ad_close, one field per view with an id.
 */
public abstract class ItemAdCloseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView adImage;

  @NonNull
  public final ImageView closeButton;

  protected ItemAdCloseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView adImage, ImageView closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adImage = adImage;
    this.closeButton = closeButton;
  }

  @NonNull
  public static ItemAdCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAdCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAdCloseBinding>inflateInternal(inflater, R.layout.item_ad_close, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAdCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAdCloseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemAdCloseBinding>inflateInternal(inflater, R.layout.item_ad_close, null, false, component);
  }

  public static ItemAdCloseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAdCloseBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAdCloseBinding)bind(component, view, R.layout.item_ad_close);
  }
}
