package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.facebook.drawee.view.SimpleDraweeView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.keywork_list_item_ad_brand, one field per view with an id.
 */
public abstract class KeyworkListItemAdBrandBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView ivBanner;

  protected KeyworkListItemAdBrandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView ivBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBanner = ivBanner;
  }

  @NonNull
  public static KeyworkListItemAdBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KeyworkListItemAdBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<KeyworkListItemAdBrandBinding>inflateInternal(inflater, R.layout.keywork_list_item_ad_brand, root, attachToRoot, component);
  }

  @NonNull
  public static KeyworkListItemAdBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KeyworkListItemAdBrandBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<KeyworkListItemAdBrandBinding>inflateInternal(inflater, R.layout.keywork_list_item_ad_brand, null, false, component);
  }

  public static KeyworkListItemAdBrandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KeyworkListItemAdBrandBinding bind(@NonNull View view, @Nullable Object component) {
    return (KeyworkListItemAdBrandBinding)bind(component, view, R.layout.keywork_list_item_ad_brand);
  }
}
