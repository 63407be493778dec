package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.car_recycler_view, one field per view with an id.
 */
public abstract class CarRecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout hoverLayout;

  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final RecyclerView recycler;

  protected CarRecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout hoverLayout, PtrClassicFrameLayout ptrFrame, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hoverLayout = hoverLayout;
    this.ptrFrame = ptrFrame;
    this.recycler = recycler;
  }

  @NonNull
  public static CarRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CarRecyclerViewBinding>inflateInternal(inflater, R.layout.car_recycler_view, root, attachToRoot, component);
  }

  @NonNull
  public static CarRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarRecyclerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CarRecyclerViewBinding>inflateInternal(inflater, R.layout.car_recycler_view, null, false, component);
  }

  public static CarRecyclerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CarRecyclerViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (CarRecyclerViewBinding)bind(component, view, R.layout.car_recycler_view);
  }
}
