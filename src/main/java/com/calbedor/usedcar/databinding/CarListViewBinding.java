/*
 * Exposes the views of the car_list_view layout as eleven final fields, including the
 * RelativeLayout root itself as rootLayout. It also covers a FilterBarView and a CustomPopupView.
 * Static factories create an instance by inflating R.layout.car_list_view or by binding an
 * existing view of that layout. Each overload without a component forwards
 * DataBindingUtil.getDefaultComponent() to its counterpart.
 */
package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucfilter.FilterBarView;
import com.calbedor.usedcar.ucview.CustomPopupView;

/**
 * Unlike the other bindings, the root view is a public field (rootLayout), so callers can reach it
 * directly as well as through getRoot().
 */
public abstract class CarListViewBinding extends ViewDataBinding {
  @NonNull
  public final FilterBarView filterBar;

  @NonNull
  public final CustomPopupView filterPopupView;

  @NonNull
  public final LinearLayout flCarlist;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView layoutHeaderBgImg;

  @NonNull
  public final LinearLayout llFilterbarHeader;

  @NonNull
  public final LinearLayout llFilterbarLastdate;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout searchRlLastdateCount;

  @NonNull
  public final TextView searchTvCount;

  @NonNull
  public final TextView searchTvLastdate;

  /**
   * The eleven references are stored unchanged, in the order the parameters are declared; the
   * subclass must supply every one of them.
   */
  protected CarListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FilterBarView filterBar, CustomPopupView filterPopupView, LinearLayout flCarlist,
      FrameLayout flTitle, ImageView layoutHeaderBgImg, LinearLayout llFilterbarHeader,
      LinearLayout llFilterbarLastdate, RelativeLayout rootLayout,
      RelativeLayout searchRlLastdateCount, TextView searchTvCount, TextView searchTvLastdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterBar = filterBar;
    this.filterPopupView = filterPopupView;
    this.flCarlist = flCarlist;
    this.flTitle = flTitle;
    this.layoutHeaderBgImg = layoutHeaderBgImg;
    this.llFilterbarHeader = llFilterbarHeader;
    this.llFilterbarLastdate = llFilterbarLastdate;
    this.rootLayout = rootLayout;
    this.searchRlLastdateCount = searchRlLastdateCount;
    this.searchTvCount = searchTvCount;
    this.searchTvLastdate = searchTvLastdate;
  }

  @NonNull
  public static CarListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; attachment to root is governed by attachToRoot alone.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.car_list_view and returns the binding typed as this class.
    return ViewDataBinding.<CarListViewBinding>inflateInternal(inflater, R.layout.car_list_view, root, attachToRoot, component);
  }

  @NonNull
  public static CarListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated view gets no parent, so its layout params are not resolved against a container.
    return ViewDataBinding.<CarListViewBinding>inflateInternal(inflater, R.layout.car_list_view, null, false, component);
  }

  public static CarListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CarListViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the plain ViewDataBinding that the base bind returns for the view and
    // layout id.
    return (CarListViewBinding)bind(component, view, R.layout.car_list_view);
  }
}
