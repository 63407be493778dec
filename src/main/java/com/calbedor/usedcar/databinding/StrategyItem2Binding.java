/*
 * Gives typed access to the three id-bearing views of R.layout.strategy_item2: an icon ImageView
 * plus label and name TextViews, each stored once by the constructor. The inflate overloads build
 * the layout with or without a parent, and the bindView overloads wrap an existing tree. Forms
 * without a component argument pass DataBindingUtil.getDefaultComponent() on.
 */
package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

public abstract class StrategyItem2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView nameText;

  /**
   * Takes views positionally as icon, label, name; the subclass supplies bindings[2], bindings[3]
   * and bindings[1] in that order, so the two lists must change together.
   */
  protected StrategyItem2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView labelText, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.nameText = nameText;
  }

  @NonNull
  public static StrategyItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot true the new tree is added under root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StrategyItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StrategyItem2Binding>inflateInternal(inflater, R.layout.strategy_item2, root, attachToRoot, component);
  }

  @NonNull
  public static StrategyItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StrategyItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller adds the returned root view.
    return ViewDataBinding.<StrategyItem2Binding>inflateInternal(inflater, R.layout.strategy_item2, null, false, component);
  }

  public static StrategyItem2Binding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StrategyItem2Binding bindView(@NonNull View view, @Nullable Object component) {
    // bind treats view as an R.layout.strategy_item2 tree, and the result is cast to this type.
    return (StrategyItem2Binding)bind(component, view, R.layout.strategy_item2);
  }
}
