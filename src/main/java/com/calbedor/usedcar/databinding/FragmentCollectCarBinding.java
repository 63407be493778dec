package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.calbedor.usedcar.widget.PagerSlidingTabStrip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.fragment_collect_car, one field per view with an id.
 */
public abstract class FragmentCollectCarBinding extends ViewDataBinding {
  @NonNull
  public final PagerSlidingTabStrip tabIndex;

  @NonNull
  public final ViewPager viewPager;

  protected FragmentCollectCarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PagerSlidingTabStrip tabIndex, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabIndex = tabIndex;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentCollectCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCollectCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCollectCarBinding>inflateInternal(inflater, R.layout.fragment_collect_car, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCollectCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCollectCarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentCollectCarBinding>inflateInternal(inflater, R.layout.fragment_collect_car, null, false, component);
  }

  public static FragmentCollectCarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCollectCarBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCollectCarBinding)bind(component, view, R.layout.fragment_collect_car);
  }
}
