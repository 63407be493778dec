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
 * Holds typed references to the page container, the tab bar, its pop hint and the root of R.layout.fragment_maintab.
 */
public abstract class FragmentMaintabBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout flContainer;

  @NonNull
  public final android.widget.LinearLayout llTabbar;

  @NonNull
  public final android.widget.LinearLayout popTab4Layout;

  @NonNull
  public final android.widget.RelativeLayout rootLayout;

  protected FragmentMaintabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout flContainer, android.widget.LinearLayout llTabbar, android.widget.LinearLayout popTab4Layout, android.widget.RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.llTabbar = llTabbar;
    this.popTab4Layout = popTab4Layout;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static FragmentMaintabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMaintabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMaintabBinding>inflateInternal(inflater, R.layout.fragment_maintab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMaintabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMaintabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentMaintabBinding>inflateInternal(inflater, R.layout.fragment_maintab, null, false, component);
  }

  public static FragmentMaintabBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMaintabBinding bindView(@NonNull View view, @Nullable Object component) {
    return (FragmentMaintabBinding)bind(component, view, R.layout.fragment_maintab);
  }
}
