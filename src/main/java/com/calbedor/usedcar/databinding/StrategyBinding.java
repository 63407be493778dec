/*
 * Gives typed access to the two id-bearing views of R.layout.strategy, a TabPickerLayout and a
 * FrameLayout, each set once in the constructor. The static overloads either inflate that layout
 * or bind an existing tree. Those without a component argument pass
 * DataBindingUtil.getDefaultComponent() on.
 */
package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.TabPickerLayout;

public abstract class StrategyBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TabPickerLayout tabPickerLayout;

  /**
   * Views arrive positionally, frameContainer then tabPickerLayout, matching the order in which
   * the subclass passes bindings[2] and bindings[1].
   */
  protected StrategyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, TabPickerLayout tabPickerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.tabPickerLayout = tabPickerLayout;
  }

  @NonNull
  public static StrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; with attachToRoot true the new tree is added under
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StrategyBinding>inflateInternal(inflater, R.layout.strategy, root, attachToRoot, component);
  }

  @NonNull
  public static StrategyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StrategyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<StrategyBinding>inflateInternal(inflater, R.layout.strategy, null, false, component);
  }

  public static StrategyBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StrategyBinding bindView(@NonNull View view, @Nullable Object component) {
    // bind treats view as an R.layout.strategy tree, and the result is cast to this type.
    return (StrategyBinding)bind(component, view, R.layout.strategy);
  }
}
