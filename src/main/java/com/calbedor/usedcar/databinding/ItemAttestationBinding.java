/*
 * Exposes the root RelativeLayout, an ImageView and two TextViews of the item_attestation layout,
 * along with static factories that inflate that layout or bind an existing view to it. The
 * no-component forms pass DataBindingUtil.getDefaultComponent() to the deprecated forms, which
 * call ViewDataBinding.inflateInternal or bind with the item_attestation layout id. A subclass
 * sets the four final fields once through the protected constructor.
 */
package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

public abstract class ItemAttestationBinding extends ViewDataBinding {
  /**
   * Unlike the other views, this field holds the root of the layout itself, so it is also what
   * getRoot() returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView carIcon;

  @NonNull
  public final TextView brand;

  @NonNull
  public final TextView price;

  protected ItemAttestationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView carIcon, TextView brand, TextView price) {
    // The superclass records the component, root and field count before the views are stored by
    // position.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.carIcon = carIcon;
    this.brand = brand;
    this.price = price;
  }

  @NonNull
  public static ItemAttestationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot behave as in LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAttestationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAttestationBinding>inflateInternal(inflater, R.layout.item_attestation, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAttestationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAttestationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves attaching the new views to the caller.
    return ViewDataBinding.<ItemAttestationBinding>inflateInternal(inflater, R.layout.item_attestation, null, false, component);
  }

  public static ItemAttestationBinding bindTo(@NonNull View view) {
    return bindTo(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAttestationBinding bindTo(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding built for view, and the result is cast to this type.
    return (ItemAttestationBinding)bind(component, view, R.layout.item_attestation);
  }
}
