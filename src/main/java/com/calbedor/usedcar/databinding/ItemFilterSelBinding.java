package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_filter_sel, one field per view with an id.
 */
public abstract class ItemFilterSelBinding extends ViewDataBinding {
  @NonNull
  public final TextView clearButton;

  @NonNull
  public final TextView expandButton;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final HorizontalScrollView filterScroll;

  @NonNull
  public final TextView leftToggleButton;

  @NonNull
  public final View moreShadow;

  @NonNull
  public final LinearLayout selectButton;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView topToggleButton;

  protected ItemFilterSelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clearButton, TextView expandButton, LinearLayout filterContainer, LinearLayout filterLayout, HorizontalScrollView filterScroll, TextView leftToggleButton, View moreShadow, LinearLayout selectButton, ImageView selectIcon, TextView topToggleButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.expandButton = expandButton;
    this.filterContainer = filterContainer;
    this.filterLayout = filterLayout;
    this.filterScroll = filterScroll;
    this.leftToggleButton = leftToggleButton;
    this.moreShadow = moreShadow;
    this.selectButton = selectButton;
    this.selectIcon = selectIcon;
    this.topToggleButton = topToggleButton;
  }

  @NonNull
  public static ItemFilterSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFilterSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFilterSelBinding>inflateInternal(inflater, R.layout.item_filter_sel, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFilterSelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFilterSelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemFilterSelBinding>inflateInternal(inflater, R.layout.item_filter_sel, null, false, component);
  }

  public static ItemFilterSelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFilterSelBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFilterSelBinding)bind(component, view, R.layout.item_filter_sel);
  }
}
