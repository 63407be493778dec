package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Holds the row that MainTabView fills with one item per tab, in R.layout.maintab_layout.
 */
public abstract class MaintabLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout tabContainer;

  protected MaintabLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout tabContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabContainer = tabContainer;
  }

  @NonNull
  public static MaintabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MaintabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MaintabLayoutBinding>inflateInternal(inflater, R.layout.maintab_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MaintabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MaintabLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MaintabLayoutBinding>inflateInternal(inflater, R.layout.maintab_layout, null, false, component);
  }

  public static MaintabLayoutBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MaintabLayoutBinding bindView(@NonNull View view, @Nullable Object component) {
    return (MaintabLayoutBinding)bind(component, view, R.layout.maintab_layout);
  }
}
