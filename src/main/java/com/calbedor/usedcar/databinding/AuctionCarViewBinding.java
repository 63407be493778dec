/*
 * Exposes the views of the auction_car_view layout as final fields: a RecyclerView, a
 * LoadingStateLayout, a PtrClassicFrameLayout and a TextView. Static factories create an instance
 * by inflating R.layout.auction_car_view or by binding an existing view of that layout. Each
 * overload without a component argument forwards DataBindingUtil.getDefaultComponent() to the
 * matching overload that takes one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.LoadingStateLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The fields are final and non-null, assigned once from the constructor arguments and never
 * reassigned.
 */
public abstract class AuctionCarViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView auctionCarsLists;

  @NonNull
  public final LoadingStateLayout lgvLoading;

  @NonNull
  public final PtrClassicFrameLayout listViewFrame;

  @NonNull
  public final TextView platformRelease;

  /**
   * The constructor only stores references; the caller must already have located each view in the
   * inflated tree.
   */
  protected AuctionCarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView auctionCarsLists, LoadingStateLayout lgvLoading,
      PtrClassicFrameLayout listViewFrame, TextView platformRelease) {
    super(_bindingComponent, _root, _localFieldCount);
    this.auctionCarsLists = auctionCarsLists;
    this.lgvLoading = lgvLoading;
    this.listViewFrame = listViewFrame;
    this.platformRelease = platformRelease;
  }

  @NonNull
  public static AuctionCarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; whether the view joins root depends only on
    // attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AuctionCarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.auction_car_view and returns the binding typed as this class.
    return ViewDataBinding.<AuctionCarViewBinding>inflateInternal(inflater, R.layout.auction_car_view, root, attachToRoot, component);
  }

  @NonNull
  public static AuctionCarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AuctionCarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent, so it stays detached until the caller adds it
    // somewhere.
    return ViewDataBinding.<AuctionCarViewBinding>inflateInternal(inflater, R.layout.auction_car_view, null, false, component);
  }

  public static AuctionCarViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AuctionCarViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the plain ViewDataBinding that the base bind returns for this view and
    // layout id.
    return (AuctionCarViewBinding)bind(component, view, R.layout.auction_car_view);
  }
}
