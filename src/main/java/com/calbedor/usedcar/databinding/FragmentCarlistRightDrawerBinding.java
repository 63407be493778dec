package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.fragment_carlist_right_drawer, one field per view with an id.
 */
public abstract class FragmentCarlistRightDrawerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final View viewClose;

  protected FragmentCarlistRightDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutContent, View viewClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContent = layoutContent;
    this.viewClose = viewClose;
  }

  @NonNull
  public static FragmentCarlistRightDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarlistRightDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCarlistRightDrawerBinding>inflateInternal(inflater, R.layout.fragment_carlist_right_drawer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCarlistRightDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarlistRightDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentCarlistRightDrawerBinding>inflateInternal(inflater, R.layout.fragment_carlist_right_drawer, null, false, component);
  }

  public static FragmentCarlistRightDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCarlistRightDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCarlistRightDrawerBinding)bind(component, view, R.layout.fragment_carlist_right_drawer);
  }
}
