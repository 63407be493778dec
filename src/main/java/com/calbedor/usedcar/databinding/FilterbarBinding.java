package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.filterbar, one field per view with an id.
 */
public abstract class FilterbarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutBrand;

  @NonNull
  public final LinearLayout layoutFilter;

  @NonNull
  public final LinearLayout layoutFilterBar;

  @NonNull
  public final LinearLayout layoutOrderBy;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final LinearLayout layoutSwitch;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvOrderBy;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvSwitch;

  protected FilterbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutBrand, LinearLayout layoutFilter, LinearLayout layoutFilterBar, LinearLayout layoutOrderBy, LinearLayout layoutRight, LinearLayout layoutSwitch, TextView tvBrand, TextView tvFilter, TextView tvOrderBy, TextView tvRight, TextView tvSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutBrand = layoutBrand;
    this.layoutFilter = layoutFilter;
    this.layoutFilterBar = layoutFilterBar;
    this.layoutOrderBy = layoutOrderBy;
    this.layoutRight = layoutRight;
    this.layoutSwitch = layoutSwitch;
    this.tvBrand = tvBrand;
    this.tvFilter = tvFilter;
    this.tvOrderBy = tvOrderBy;
    this.tvRight = tvRight;
    this.tvSwitch = tvSwitch;
  }

  @NonNull
  public static FilterbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FilterbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FilterbarBinding>inflateInternal(inflater, R.layout.filterbar, root, attachToRoot, component);
  }

  @NonNull
  public static FilterbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FilterbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FilterbarBinding>inflateInternal(inflater, R.layout.filterbar, null, false, component);
  }

  public static FilterbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FilterbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (FilterbarBinding)bind(component, view, R.layout.filterbar);
  }
}
