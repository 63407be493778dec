package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.fragment_carlist_bottom_right_floating, one field per view with an id.
 */
public abstract class FragmentCarlistBottomRightFloatingBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibBackTop;

  @NonNull
  public final LinearLayout llHover;

  @NonNull
  public final RelativeLayout rlFloating;

  @NonNull
  public final RelativeLayout rlHeaderContainer;

  @NonNull
  public final TextView secondaryEntry;

  protected FragmentCarlistBottomRightFloatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibBackTop, LinearLayout llHover, RelativeLayout rlFloating, RelativeLayout rlHeaderContainer, TextView secondaryEntry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBackTop = ibBackTop;
    this.llHover = llHover;
    this.rlFloating = rlFloating;
    this.rlHeaderContainer = rlHeaderContainer;
    this.secondaryEntry = secondaryEntry;
  }

  @NonNull
  public static FragmentCarlistBottomRightFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarlistBottomRightFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCarlistBottomRightFloatingBinding>inflateInternal(inflater, R.layout.fragment_carlist_bottom_right_floating, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCarlistBottomRightFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarlistBottomRightFloatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentCarlistBottomRightFloatingBinding>inflateInternal(inflater, R.layout.fragment_carlist_bottom_right_floating, null, false, component);
  }

  public static FragmentCarlistBottomRightFloatingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCarlistBottomRightFloatingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCarlistBottomRightFloatingBinding)bind(component, view, R.layout.fragment_carlist_bottom_right_floating);
  }
}
