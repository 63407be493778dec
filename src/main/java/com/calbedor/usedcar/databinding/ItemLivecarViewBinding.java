package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calbedor.commonlib.view.AHCircleAnimFlowIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_livecar_view, one field per view with an id.
 */
public abstract class ItemLivecarViewBinding extends ViewDataBinding {
  @NonNull
  public final AHCircleAnimFlowIndicator indicator;

  @NonNull
  public final TextView moreCount;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleMore;

  @NonNull
  public final FrameLayout viewPagerLayout;

  protected ItemLivecarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AHCircleAnimFlowIndicator indicator, TextView moreCount, LinearLayout moreLayout, TextView title, LinearLayout titleMore, FrameLayout viewPagerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.moreCount = moreCount;
    this.moreLayout = moreLayout;
    this.title = title;
    this.titleMore = titleMore;
    this.viewPagerLayout = viewPagerLayout;
  }

  @NonNull
  public static ItemLivecarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLivecarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLivecarViewBinding>inflateInternal(inflater, R.layout.item_livecar_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLivecarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLivecarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemLivecarViewBinding>inflateInternal(inflater, R.layout.item_livecar_view, null, false, component);
  }

  public static ItemLivecarViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLivecarViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLivecarViewBinding)bind(component, view, R.layout.item_livecar_view);
  }
}
