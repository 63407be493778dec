/*
 * Gives typed access to the two id-bearing views of R.layout.strategy_header, an UltraViewPager
 * and an AHSquareFlowIndicator, both assigned once in the constructor. The static inflate
 * overloads create the layout, optionally under a parent, and the bindView overloads wrap an
 * existing tree. Each form without a component passes DataBindingUtil.getDefaultComponent() on.
 */
package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.AHSquareFlowIndicator;
import com.tmall.ultraviewpager.UltraViewPager;

public abstract class StrategyHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AHSquareFlowIndicator squareFlowIndicator;

  @NonNull
  public final UltraViewPager ultraViewPager;

  /**
   * The indicator comes before the pager here, while the subclass holds them in slots 2 and 1, so
   * its casts must follow this parameter order rather than slot order.
   */
  protected StrategyHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AHSquareFlowIndicator squareFlowIndicator, UltraViewPager ultraViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.squareFlowIndicator = squareFlowIndicator;
    this.ultraViewPager = ultraViewPager;
  }

  @NonNull
  public static StrategyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root supplies the parent, and attachToRoot decides whether the
    // new tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StrategyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StrategyHeaderBinding>inflateInternal(inflater, R.layout.strategy_header, root, attachToRoot, component);
  }

  @NonNull
  public static StrategyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller places the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StrategyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StrategyHeaderBinding>inflateInternal(inflater, R.layout.strategy_header, null, false, component);
  }

  public static StrategyHeaderBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StrategyHeaderBinding bindView(@NonNull View view,
      @Nullable Object component) {
    // bind treats view as an R.layout.strategy_header tree, and the result is cast to this type.
    return (StrategyHeaderBinding)bind(component, view, R.layout.strategy_header);
  }
}
