package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calbedor.usedcar.ucview.FlowLayoutView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_subscribe_filter, one field per view with an id.
 */
public abstract class ItemSubscribeFilterBinding extends ViewDataBinding {
  @NonNull
  public final FlowLayoutView flowLayout;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView subscribeEditText;

  @NonNull
  public final TextView subscribeNowText;

  @NonNull
  public final TextView subscribeTitleText;

  protected ItemSubscribeFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlowLayoutView flowLayout, LinearLayout rootLayout, TextView subscribeEditText, TextView subscribeNowText, TextView subscribeTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flowLayout = flowLayout;
    this.rootLayout = rootLayout;
    this.subscribeEditText = subscribeEditText;
    this.subscribeNowText = subscribeNowText;
    this.subscribeTitleText = subscribeTitleText;
  }

  @NonNull
  public static ItemSubscribeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSubscribeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSubscribeFilterBinding>inflateInternal(inflater, R.layout.item_subscribe_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSubscribeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSubscribeFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemSubscribeFilterBinding>inflateInternal(inflater, R.layout.item_subscribe_filter, null, false, component);
  }

  public static ItemSubscribeFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubscribeFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSubscribeFilterBinding)bind(component, view, R.layout.item_subscribe_filter);
  }
}
