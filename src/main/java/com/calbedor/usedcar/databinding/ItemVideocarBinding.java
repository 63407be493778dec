package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_videocar, one field per view with an id.
 */
public abstract class ItemVideocarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView defaultIconImage;

  @NonNull
  public final SimpleDraweeView iconImage;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout shopLayout;

  @NonNull
  public final TextView shopText;

  @NonNull
  public final TextView titleText;

  protected ItemVideocarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView defaultIconImage, SimpleDraweeView iconImage, RelativeLayout rootLayout, LinearLayout shopLayout, TextView shopText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultIconImage = defaultIconImage;
    this.iconImage = iconImage;
    this.rootLayout = rootLayout;
    this.shopLayout = shopLayout;
    this.shopText = shopText;
    this.titleText = titleText;
  }

  @NonNull
  public static ItemVideocarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideocarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVideocarBinding>inflateInternal(inflater, R.layout.item_videocar, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVideocarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideocarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemVideocarBinding>inflateInternal(inflater, R.layout.item_videocar, null, false, component);
  }

  public static ItemVideocarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideocarBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVideocarBinding)bind(component, view, R.layout.item_videocar);
  }
}
