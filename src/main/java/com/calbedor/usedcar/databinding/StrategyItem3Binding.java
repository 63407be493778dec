/*
 * Gives typed access to six id-bearing views of R.layout.strategy_item3: three ImageViews, two
 * TextViews and a LinearLayout container, each stored once by the constructor. The inflate
 * overloads create the tree with or without a parent, and the bindView overloads wrap an existing
 * one. Forms without a component pass DataBindingUtil.getDefaultComponent() on.
 */
package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

public abstract class StrategyItem3Binding extends ViewDataBinding {
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Views arrive in a fixed positional order, three images, then the container, then two texts, so
   * any subclass must pass its casts in exactly this order.
   */
  protected StrategyItem3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, ImageView secondImage, ImageView thirdImage,
      LinearLayout rootContainer, TextView firstText, TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.rootContainer = rootContainer;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @NonNull
  public static StrategyItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot true the new tree is added under root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StrategyItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.strategy_item3 and returns the binding created for it,
    // cast to this type.
    return ViewDataBinding.<StrategyItem3Binding>inflateInternal(inflater, R.layout.strategy_item3, root, attachToRoot, component);
  }

  @NonNull
  public static StrategyItem3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StrategyItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with root null and attachToRoot false, so the returned root
    // is unattached.
    return ViewDataBinding.<StrategyItem3Binding>inflateInternal(inflater, R.layout.strategy_item3, null, false, component);
  }

  public static StrategyItem3Binding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StrategyItem3Binding bindView(@NonNull View view, @Nullable Object component) {
    // bind treats view as an R.layout.strategy_item3 tree, and the cast assumes the binding it
    // returns is of this type.
    return (StrategyItem3Binding)bind(component, view, R.layout.strategy_item3);
  }
}
