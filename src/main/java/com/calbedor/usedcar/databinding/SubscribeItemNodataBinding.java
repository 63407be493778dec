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
 * Typed handles for R.layout.subscribe_item_nodata, one field per view with an id.
 */
public abstract class SubscribeItemNodataBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonNoData;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final TextView tvNoDataContent;

  @NonNull
  public final TextView tvNoDataTitle;

  protected SubscribeItemNodataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonNoData, ImageView ivNoData, TextView tvNoDataContent, TextView tvNoDataTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNoData = buttonNoData;
    this.ivNoData = ivNoData;
    this.tvNoDataContent = tvNoDataContent;
    this.tvNoDataTitle = tvNoDataTitle;
  }

  @NonNull
  public static SubscribeItemNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscribeItemNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubscribeItemNodataBinding>inflateInternal(inflater, R.layout.subscribe_item_nodata, root, attachToRoot, component);
  }

  @NonNull
  public static SubscribeItemNodataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscribeItemNodataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SubscribeItemNodataBinding>inflateInternal(inflater, R.layout.subscribe_item_nodata, null, false, component);
  }

  public static SubscribeItemNodataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubscribeItemNodataBinding bind(@NonNull View view, @Nullable Object component) {
    return (SubscribeItemNodataBinding)bind(component, view, R.layout.subscribe_item_nodata);
  }
}
