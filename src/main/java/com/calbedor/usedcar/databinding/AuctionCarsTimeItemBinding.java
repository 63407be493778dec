/*
 * Exposes the six views of the auction_cars_time_item layout as final fields: three TextViews and
 * three plain Views. Static factories produce an instance by inflating
 * R.layout.auction_cars_time_item or by binding a view of that layout that already exists. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to the matching
 * overload that takes one.
 */
package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * The view fields are non-null and final, set once from the constructor and never reassigned.
 */
public abstract class AuctionCarsTimeItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvSecondDescribe;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vLineTop;

  @NonNull
  public final View viewRound;

  /**
   * The constructor stores the references it is given and does no lookup of its own, so the
   * subclass must pass views from the inflated tree in this parameter order.
   */
  protected AuctionCarsTimeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDescribe, TextView tvSecondDescribe, TextView tvTime, View vLine, View vLineTop,
      View viewRound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDescribe = tvDescribe;
    this.tvSecondDescribe = tvSecondDescribe;
    this.tvTime = tvTime;
    this.vLine = vLine;
    this.vLineTop = vLineTop;
    this.viewRound = viewRound;
  }

  @NonNull
  public static AuctionCarsTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AuctionCarsTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.auction_cars_time_item and returns the binding typed as this class, with
    // no cast needed by the caller.
    return ViewDataBinding.<AuctionCarsTimeItemBinding>inflateInternal(inflater, R.layout.auction_cars_time_item, root, attachToRoot, component);
  }

  @NonNull
  public static AuctionCarsTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AuctionCarsTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the inflated view is returned detached from any container.
    return ViewDataBinding.<AuctionCarsTimeItemBinding>inflateInternal(inflater, R.layout.auction_cars_time_item, null, false, component);
  }

  public static AuctionCarsTimeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AuctionCarsTimeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding that the base bind returns for this view and layout id.
    return (AuctionCarsTimeItemBinding)bind(component, view, R.layout.auction_cars_time_item);
  }
}
