package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_car, one field per view with an id.
 */
public abstract class ItemCarBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView activityImage;

  @NonNull
  public final LinearLayout activityLabelLayout;

  @NonNull
  public final LinearLayout bottomTagLayout;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final ImageView collectIcon;

  @NonNull
  public final FrameLayout imageTagLayout;

  @NonNull
  public final ImageView liveIcon;

  @NonNull
  public final TextView markText;

  @NonNull
  public final TextView operateButton;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView savePriceText;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView videoIcon;

  protected ItemCarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView activityImage, LinearLayout activityLabelLayout, LinearLayout bottomTagLayout, ImageView carImage, TextView cityText, ImageView collectIcon, FrameLayout imageTagLayout, ImageView liveIcon, TextView markText, TextView operateButton, TextView priceText, TextView savePriceText, ImageView selectIcon, TextView statusText, TextView subtitleText, TextView titleText, ImageView videoIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityImage = activityImage;
    this.activityLabelLayout = activityLabelLayout;
    this.bottomTagLayout = bottomTagLayout;
    this.carImage = carImage;
    this.cityText = cityText;
    this.collectIcon = collectIcon;
    this.imageTagLayout = imageTagLayout;
    this.liveIcon = liveIcon;
    this.markText = markText;
    this.operateButton = operateButton;
    this.priceText = priceText;
    this.savePriceText = savePriceText;
    this.selectIcon = selectIcon;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.videoIcon = videoIcon;
  }

  @NonNull
  public static ItemCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCarBinding>inflateInternal(inflater, R.layout.item_car, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemCarBinding>inflateInternal(inflater, R.layout.item_car, null, false, component);
  }

  public static ItemCarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCarBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCarBinding)bind(component, view, R.layout.item_car);
  }
}
